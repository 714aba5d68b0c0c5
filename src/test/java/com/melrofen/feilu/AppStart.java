/*
 * Runs the app end to end under Robolectric, driven by a script, and prints what happens. It
 * launches MainActivity and builds FlutterMainActivity from the intent MainActivity started,
 * printing the screen before and after its first frame. Each script line either fakes a phone
 * event through FlutterSide or sends a channel call. After every line it prints the newly started
 * activities, new replies and new toasts. The printed and toasts counters remember what was
 * already shown, so each item prints once.
 */
package com.melrofen.feilu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.melrofen.feilu.map.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start (not a test): the phone's launcher opens MainActivity; then the Flutter side
 * sends the calls in the file that -Dcalls names (one a line: method, then its arguments), and each
 * reply, toast and started activity is printed. Lines that begin with "@" play the phone:
 * "@install package", "@grant" (location permissions), "@position lat lng" (the device's fix),
 * "@push" (a push notification arrives), "@deny" (the user denies the permission dialog). Last, the launcher opens the app again.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Pops the intent MainActivity started and reuses it, so the Flutter screen gets the same
        // extras a real launch would give it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        System.out.println("MainActivity finished: " + main.isFinishing() + "; started " + intent.getComponent().getShortClassName());
        // Only create() runs here, so describe sees the screen before its first frame; the
        // remaining lifecycle steps follow on the next lines.
        ActivityController<FlutterMainActivity> screen = Robolectric.buildActivity(FlutterMainActivity.class, intent).create();
        System.out.println("FlutterMainActivity before the first frame: " + describe(screen.get()));
        screen.start().postCreate(null).resume().visible();
        System.out.println("FlutterMainActivity after the first frame: " + describe(screen.get()));

        FlutterSide flutter = new FlutterSide(screen.get());
        int printed = 0;
        int toasts = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
            // Splits at the first run of whitespace only: "@position 30.5 114.25" gives
            // ["@position", "30.5 114.25"], so the arguments stay one string.
            String[] parts = line.trim().split("\\s+", 2);
            String arguments = parts.length > 1 ? parts[1] : "";
            System.out.println("> " + line);
            if (parts[0].equals("@install")) {
                FlutterSide.install(arguments);
            } else if (parts[0].equals("@grant")) {
                FlutterSide.grantLocation();
            } else if (parts[0].equals("@position")) {
                String[] latLng = arguments.split("\\s+");
                FlutterSide.position(Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1]));
            } else if (parts[0].equals("@push")) {
                FlutterSide.push();
            } else if (parts[0].equals("@deny")) {
                // Delivers a denial straight to the activity with request code 100, the code
                // ChannelTest checks the location request is made with.
                flutter.activity.onRequestPermissionsResult(100, new String[]{"location"}, new int[]{PackageManager.PERMISSION_DENIED});
            } else if (!parts[0].isEmpty()) {
                flutter.call(parts[0], arguments);
                // call() clears replies, so the counter restarts at zero for the fresh list.
                printed = 0;
            }
            // Launches what the last line made the app start before printing replies. A wxpay
            // reply, for instance, only arrives once WXPayEntryActivity runs.
            for (Activity started : FlutterSide.launchStarted()) {
                System.out.println("  started " + describe(started));
            }
            // Prints only replies added since the last print, late ones included, such as a
            // location fix that arrives on an "@position" line.
            for (; printed < flutter.replies.size(); printed++) {
                System.out.println("  reply: " + flutter.replies.get(printed));
            }
            // The header re-reads the toast count after each print. Two toasts from one line
            // therefore print only the latest text, once.
            for (; toasts < ShadowToast.shownToastCount(); toasts = ShadowToast.shownToastCount()) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
        // A second launcher start, to show that a new screen reuses the cached engine.
        FlutterSide again = FlutterSide.launch();
        System.out.println("launched again: a new FlutterMainActivity " + (again.activity != screen.get())
                + ", same engine from FlutterEngineCache " + (again.activity.getFlutterEngine() == screen.get().getFlutterEngine()));
    }

    /**
     * Names the activity and, for the map and Flutter screens, sums up what they show. BaiduMap's
     * overlays and mapStatus are read as public fields.
     */
    private static String describe(Activity activity) {
        String name = activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "");
        if (activity instanceof MapActivity) {
            BaiduMap map = ((MapView) activity.findViewById(R.id.bd_map_view)).getMap();
            name += ": " + map.overlays.size() + " overlays, centre "
                    + (map.mapStatus == null ? "none" : map.mapStatus.target.latitude + "," + map.mapStatus.target.longitude + " zoom " + map.mapStatus.zoom)
                    + ", panel " + ((TextView) activity.findViewById(R.id.tv_copy)).getText();
        } else if (activity instanceof FlutterMainActivity) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Tells the two states apart only by whether the first content child is a ViewGroup.
            name = content.getChildAt(0) instanceof ViewGroup ? "white splash with a centred 100x100 spinner" : "the Flutter view";
        }
        return name;
    }
}
