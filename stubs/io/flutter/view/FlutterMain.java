// Stand-in for Flutter's FlutterMain: there is no Flutter native library to load here.
package io.flutter.view;

import android.content.Context;

public class FlutterMain {
    public static void startInitialization(Context applicationContext) {
    }
}
