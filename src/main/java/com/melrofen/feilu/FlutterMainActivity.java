/*
 * Hosts the Flutter UI and answers calls that arrive on the "feiluChannel" method channel: wxpay,
 * alipay, notification, deviceInfo, map and location. The engine comes from FlutterActivity's
 * default provider or from one cached under "app_flutter_engine", and configureFlutterEngine
 * registers plugins and makes this activity the channel handler. Payment and location calls are
 * answered later rather than at once: their Result is kept in mResult or mLocationResult. mResult
 * is completed by the PaymentUtil Alipay callbacks or by a PayResultEvent posted on EventBus;
 * mLocationResult is completed by the location callback. EventBus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.melrofen.feilu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melrofen.feilu.event.PayResultEvent;
import com.melrofen.feilu.map.MapActivity;
import com.melrofen.feilu.model.DeviceInfoVO;
import com.melrofen.feilu.model.SimpleTransDividerBean;
import com.melrofen.feilu.model.WxPrepay;
import com.melrofen.feilu.util.BdMapLocationUtils;
import com.melrofen.feilu.util.DeviceUtils;
import com.melrofen.feilu.util.GsonUtils;
import com.melrofen.feilu.util.PaymentUtil;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.android.SplashScreen;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.view.FlutterMain;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FlutterMainActivity extends FlutterActivity implements MethodChannel.MethodCallHandler, PaymentUtil.PayStatusCallBack {

    /**
     * The pending payment call and the pending location call; other calls answer at once through
     * their own Result, so they leave these alone.
     */
    private MethodChannel.Result mResult;
    private MethodChannel.Result mLocationResult;
    /**
     * Created only once per activity instance, so a repeated configureFlutterEngine reuses the
     * same channel and just re-attaches this handler.
     */
    private MethodChannel mMethodChannel;
    /**
     * Used for the alipay call, whose outcome reaches this activity through the callback set in
     * onCreate; wxpay uses static PaymentUtil methods and reports back through EventBus instead.
     */
    private PaymentUtil paymentUtil = new PaymentUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration onEvent never receives PayResultEvent, and a wxpay call would
        // stay unanswered.
        EventBus.getDefault().register(this);
        FlutterMain.startInitialization(this.getApplicationContext());

        // On API 21 and above the status bar is made transparent and content is laid out beneath
        // it, so Flutter draws to the full screen height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        paymentUtil.setPayStatusCallBack(this);
    }

    //设置启动页
    @Override
    public SplashScreen provideSplashScreen() {
        return new CustomSplash();
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        // The default provider returns null when no engine is supplied to the activity; only then
        // is the shared cached engine looked up or created.
        FlutterEngine flutterEngine = super.provideFlutterEngine(context);
        if (flutterEngine != null)
            return flutterEngine;
        FlutterEngine engine = FlutterEngineCache.getInstance().get("app_flutter_engine");
        // The engine is built from the application context and cached, so later instances of this
        // activity reuse it and its Dart state instead of starting a new one.
        if (engine == null) {
            engine = new FlutterEngine(context.getApplicationContext());
            FlutterEngineCache.getInstance().put("app_flutter_engine", engine);
        }
        return engine;
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        if (mMethodChannel == null) {
            mMethodChannel = new MethodChannel(flutterEngine.getDartExecutor(), "feiluChannel");
        }
        mMethodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Names are matched ignoring case; a method matching none of these branches gets no reply
        // at all.
        if (methodCall.method.equalsIgnoreCase("wxpay")) {
            //微信支付
            mResult = result;
            // The argument is taken in its string form; if it is empty, no payment starts, and the
            // result just stored stays unanswered.
            if (TextUtils.isEmpty(methodCall.arguments.toString())) {
                return;
            }
            if (PaymentUtil.isWeixinAvilible(this)) {
                // The argument JSON is parsed into WxPrepay; the outcome arrives later as a
                // PayResultEvent handled in onEvent.
                PaymentUtil.payWeChat(this, GsonUtils.gson.fromJson(methodCall.arguments.toString(), WxPrepay.class));
            } else {
                // When the app is missing, only a toast is shown and mResult is never answered.
                Toast.makeText(this, "手机未安装微信！", Toast.LENGTH_SHORT).show();
            }
        } else if (methodCall.method.equalsIgnoreCase("alipay")) {
            //支付宝支付
            mResult = result;
            if (TextUtils.isEmpty(methodCall.arguments.toString())) {
                return;
            }
            if (PaymentUtil.isAliPayInstalled(this)) {
                // The raw argument string is handed on unchanged; the outcome comes back through
                // onALiPaySuccess or onALiPayFailed.
                paymentUtil.payAliPays(this, methodCall.arguments.toString());
            } else {
                Toast.makeText(this, "手机未安装支付宝！", Toast.LENGTH_SHORT).show();
            }

        } else if (methodCall.method.equalsIgnoreCase("notification")) {
            //消息提醒
            String notification = getSharedPreferences("data", MODE_PRIVATE).getString("status", "");
            // A stored "1" is answered with "2" and then overwritten with "2", so the next call
            // answers "1"; any other stored value, including the empty default, answers "1" and
            // changes nothing.
            if (notification.equals("1")) {
                result.success("2");
                SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
                editor.putString("status", "2");
                editor.apply();
            } else {
                result.success("1");

            }
        } else if (methodCall.method.equalsIgnoreCase("deviceInfo")) {
            //获取设备信息
            DeviceInfoVO deviceInfoVO = new DeviceInfoVO();
            // The fields are serialised with Gson and sent as a JSON string; deviceId comes from
            // App.registrationId.
            deviceInfoVO.deviceInfo = DeviceUtils.getSystemModel();
            deviceInfoVO.currVesion = DeviceUtils.getAppVersionName(this);
            deviceInfoVO.deviceId = App.registrationId;
            deviceInfoVO.os = DeviceUtils.getOsVersion();
            result.success(GsonUtils.gson.toJson(deviceInfoVO));
        } else if (methodCall.method.equalsIgnoreCase("map")) {
            //进入地图
            if (TextUtils.isEmpty(methodCall.arguments.toString())) {
                return;
            }
            SimpleTransDividerBean simpleTransDividerBean = GsonUtils.gson.fromJson(methodCall.arguments.toString(), SimpleTransDividerBean.class);
            Intent intent = new Intent(this, MapActivity.class);
            // Type 1 puts the whole raw JSON under "orderSub", and any other type puts it under
            // "marketCarOrder"; Flutter gets no reply to a map call.
            if (simpleTransDividerBean.type == 1) {
                intent.putExtra("orderSub", methodCall.arguments.toString());
            } else {
                intent.putExtra("marketCarOrder", methodCall.arguments.toString());
            }
            startActivity(intent);
        } else if (methodCall.method.equalsIgnoreCase("location")) {
            //用户定位
            mLocationResult = result;
            // Location starts only after all three permissions are held; otherwise it resumes in
            // onRequestPermissionsResult.
            if (lacksPermission(permissions)) {
                ActivityCompat.requestPermissions(this, permissions, OPEN_SET_REQUEST_CODE);
            } else {
                doLocation();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case OPEN_SET_REQUEST_CODE:
                // An empty grantResults array does nothing. A single denial shows a toast and
                // returns, leaving the location call unanswered. Location runs only when every
                // entry is granted.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "未获得定位权限", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    doLocation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The location string is sent back as the reply to the pending location call.
     */
    private void doLocation() {
        // A new locator is created on each call; its callback sends the location string through
        // the pending mLocationResult.
        BdMapLocationUtils bdMapLocationUtils = new BdMapLocationUtils();
        bdMapLocationUtils.doCallBackMethod(FlutterMainActivity.this);
        bdMapLocationUtils.setCallBack(new BdMapLocationUtils.LocationCallBack() {
            @Override
            public void callBack(String result) {
                // The catch stops a failing reply, such as a second reply to the same Result, from
                // escaping the callback.
                try {
                    mLocationResult.success(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否缺少所给权限中的任一项
     */
    public boolean lacksPermission(String[] permissions) {
        // Returns true at the first permission not granted; an empty array returns false.
        for (String str : permissions) {
            if (ContextCompat.checkSelfPermission(this, str) !=
                    PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onALiPaySuccess() {
        //支付宝支付成功
        try {
            // mResult here is the Result saved by the most recent wxpay or alipay call.
            mResult.success(PaymentUtil.doPaySuccess());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onALiPayFailed(String msg) {
        //支付宝支付失败
        try {
            mResult.success(PaymentUtil.doPayFailed(msg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //微信支付回调
    @Subscribe
    public void onEvent(PayResultEvent event) {
        if (null == event) {
            return;
        }
        // Code 0 is answered as success, -1 as failure and -2 as a cancellation; any other code
        // sends no reply.
        int code = event.getPayResultCode();
        if (code == -1) {
            //支付失败
            mResult.success(PaymentUtil.doPayFailed("支付失败"));
        } else if (code == 0) {
            //支付成功
            mResult.success(PaymentUtil.doPaySuccess());
        } else if (code == -2) {
            //取消支付
            mResult.success(PaymentUtil.doPayFailed("取消支付"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with onCreate, so a destroyed activity is not kept as an EventBus
        // subscriber.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Splash shown until Flutter draws: a white container with a 100×100 progress spinner centred
     * in it. transitionToFlutter runs its completion at once, so the switch has no animation.
     */
    private static class CustomSplash implements SplashScreen {

        @Nullable
        @Override
        public View createSplashView(@NonNull Context context, @Nullable Bundle savedInstanceState) {
            FrameLayout container = new FrameLayout(context);
            container.setBackgroundColor(Color.WHITE);
            ProgressBar progressBar = new ProgressBar(context);
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(100, 100);
            frameLayoutParams.gravity = Gravity.CENTER;
            container.addView(progressBar, frameLayoutParams);
            return container;
        }

        @Override
        public void transitionToFlutter(@NonNull Runnable onTransitionComplete) {
            //进入Flutter页面回调
            onTransitionComplete.run();
        }
    }

    /**
     * The same code is passed to requestPermissions and checked in onRequestPermissionsResult.
     */
    private static final int OPEN_SET_REQUEST_CODE = 100;
    /**
     * As an instance field it is set when the object is constructed, so it is ready before
     * onMethodCall despite being declared last.
     */
    private String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    };
}
