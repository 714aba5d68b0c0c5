/*
 * Checks the launch path. MainActivity hands off to the Flutter screen and finishes. The Flutter
 * screen shows a white splash with a centred 100x100 spinner until the main looper runs, registers
 * on EventBus, and shares one cached engine across screens. A debug flag instead keeps
 * MainActivity as a native screen with location, map and pay buttons.
 */
package com.melrofen.feilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.melrofen.feilu.map.MapActivity;
import com.melrofen.feilu.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngineCache;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartsFlutterScreenAndFinishes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity shows which activity MainActivity asked for, without launching
        // it.
        assertEquals(FlutterMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void flutterScreenShowsSplashUntilFirstFrameAndKeepsOneEngine() throws Exception {
        // Runs create() only, with no resume, so the splash is still the first content child here.
        FlutterMainActivity first = Robolectric.buildActivity(FlutterMainActivity.class).create().get();
        ViewGroup content = first.findViewById(android.R.id.content);
        FrameLayout splash = (FrameLayout) content.getChildAt(0);
        assertEquals(Color.WHITE, ((ColorDrawable) splash.getBackground()).getColor());
        FrameLayout.LayoutParams spinner = (FrameLayout.LayoutParams) splash.getChildAt(0).getLayoutParams();
        assertTrue(splash.getChildAt(0) instanceof ProgressBar);
        assertEquals(100, spinner.width);
        assertEquals(100, spinner.height);
        assertEquals(Gravity.CENTER, spinner.gravity);
        assertEquals(Color.TRANSPARENT, first.getWindow().getStatusBarColor());
        // Registration lets the PayResultEvent posted by WXPayEntryActivity reach this screen.
        assertTrue(EventBus.getDefault().isRegistered(first));
        // Idling lets the first frame through, after which the splash no longer holds the first
        // slot.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(content.getChildAt(0) != splash);

        // A second launch must reuse the engine cached under "app_flutter_engine" instead of
        // making a new one.
        FlutterSide second = FlutterSide.launch();
        assertSame(first.getFlutterEngine(), second.activity.getFlutterEngine());
        assertSame(FlutterEngineCache.getInstance().get("app_flutter_engine"), first.getFlutterEngine());
        // the channel now answers the newest screen
        assertEquals(List.of("1"), second.call("notification", ""));
    }

    @Test
    public void nativeScreenButtonsLocateOpenMapAndPay() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // isNativeDebug is private, so it is set by reflection before setup(), which makes it
        // already true when onCreate runs.
        Field nativeDebug = MainActivity.class.getDeclaredField("isNativeDebug");
        nativeDebug.setAccessible(true);
        nativeDebug.set(controller.get(), true);
        MainActivity main = controller.setup().get();
        assertFalse(main.isFinishing());
        FlutterSide.grantLocation();
        // The location button shows the fix as a toast once a position arrives, in the same JSON
        // shape the location call replies with.
        main.findViewById(R.id.but_location).performClick();
        FlutterSide.position(30.5, 114.25);
        assertEquals("{\"lat\":30.5,\"lng\":114.25}", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.but_map).performClick();
        main.findViewById(R.id.but_wx).performClick();
        // Both clicks only record start intents. launchStarted launches them in click order.
        List<Activity> started = FlutterSide.launchStarted();
        assertTrue(started.get(0) instanceof MapActivity);
        assertTrue(started.get(1) instanceof WXPayEntryActivity);
    }
}
