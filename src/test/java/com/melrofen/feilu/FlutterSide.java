/*
 * Drives the app from outside for the tests and AppStart. A launch goes through MainActivity to
 * the Flutter screen, and calls go over the engine's feiluChannel with their replies gathered in
 * one list. Started activities are launched by hand, because Robolectric only records start
 * intents. Phone events (installed packages, granted permissions, position fixes and push
 * broadcasts) are faked through Robolectric shadows, idling the main looper so that posted work
 * runs before a check.
 */
package com.melrofen.feilu;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import io.flutter.plugin.common.MethodCall;

/**
 * Plays the Flutter side and the phone for the tests and the start: the launch, the
 * "feiluChannel" calls and their replies, the activities that the app starts.
 */
class FlutterSide {
    final FlutterMainActivity activity;
    /**
     * Holds every reply of the latest call(), late ones included, until the next call() clears it.
     */
    final List<Object> replies = new ArrayList<>();

    FlutterSide(FlutterMainActivity activity) {
        this.activity = activity;
    }

    /** The phone's launcher starts MainActivity, which starts the Flutter screen. */
    static FlutterSide launch() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first launched activity is taken to be the Flutter screen MainActivity started.
        return new FlutterSide((FlutterMainActivity) launchStarted().get(0));
    }

    List<Object> call(String method, Object arguments) throws InterruptedException {
        // Cleared here, so a reply arriving later for an earlier call lands in the new list.
        replies.clear();
        activity.getFlutterEngine().getDartExecutor().invokeMethod("feiluChannel", new MethodCall(method, arguments), replies::add);
        // 支付宝的结果从子线程回到主线程
        for (int i = 0; i < 10 && replies.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        return replies;
    }

    /** Launches, as Android does, each activity that the app has started. */
    static List<Activity> launchStarted() {
        List<Intent> intents = new ArrayList<>();
        Intent next;
        // Drains every recorded start intent. Adding each one at index 0 reverses the drain order,
        // and the tests rely on the result being start order, as LaunchTest expects the map before
        // the pay.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) { // not the system's permission dialog
                intents.add(0, next);
            }
        }
        List<Activity> launched = new ArrayList<>();
        for (Intent intent : intents) {
            try {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() runs the lifecycle through resume, so onCreate work, such as
                // WXPayEntryActivity handling its intent, happens here.
                launched.add(Robolectric.buildActivity(type, intent).setup().get());
            } catch (ClassNotFoundException e) {
                // A component naming a class that cannot be loaded becomes an unchecked error, so
                // callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        return launched;
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A PackageInfo registered with the shadow package manager is enough for getPackageInfo to
        // find it, which is what the payment install checks use.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void grantLocation() {
        // Grants the fine, coarse and extra-commands location permissions together. Call it before
        // the call that needs them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
    }

    /** The device reports a position fix. */
    static void position(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        Context app = RuntimeEnvironment.getApplication();
        // Hands the fix to listeners registered with the shadow manager. Idling then runs
        // callbacks posted to the main looper, such as BdMapLocationUtils'.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The push server's notification reaches the app. */
    static void push() {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage makes this an explicit broadcast to this app only. Idling delivers it to a
        // receiver registered for the action before the method returns.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
