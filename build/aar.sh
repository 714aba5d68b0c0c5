#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack each AAR's classes into target/classes, then let
# Debian's aapt make R for the app and for every AAR package, and the resource package
# (target/app.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target; res=(); pkgs=()
mkdir -p $t/classes $t/generated-sources/r
for aar in $t/aar/*.aar; do
    d=${aar%.aar}
    rm -rf "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
    done
    if [ -d "$d/res" ]; then
        # aapt 1 rejects <id name="x"/> in values
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
        res+=(-S "$d/res")
    fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk -F $t/app.ap_
