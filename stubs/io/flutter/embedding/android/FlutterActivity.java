// Stand-in for Flutter's embedding (FlutterActivity): no Flutter engine or renderer runs here.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Takes the engine, lets the subclass configure it, shows the splash view and, when the engine's
 * first frame comes, hands over to the Flutter view (a blank view here).
 */
public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
        }
        configureFlutterEngine(flutterEngine);
        View flutterView = new View(this);
        // A null splash screen throws here, unlike the real FlutterActivity; the handover runs on
        // the next main-loop turn, not at a drawn frame.
        SplashScreen splashScreen = provideSplashScreen();
        setContentView(splashScreen.createSplashView(this, savedInstanceState));
        // 首帧
        new Handler(Looper.getMainLooper()).post(() ->
                splashScreen.transitionToFlutter(() -> setContentView(flutterView)));
    }

    /** No engine id in the intent is read here: null lets the subclass choose. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public SplashScreen provideSplashScreen() {
        return null;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
