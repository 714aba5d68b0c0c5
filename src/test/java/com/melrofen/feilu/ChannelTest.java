/*
 * Checks each "feiluChannel" method of the Flutter screen by calling it as Flutter would and
 * comparing the replies. Robolectric gives each test a fresh application, so installed packages,
 * permissions and prefs start empty, and the field launches the app anew for every test. Payment
 * replies are compared as exact PayResultVO JSON strings, built by PAID and failed().
 */
package com.melrofen.feilu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alipay.sdk.app.PayTask;
import com.melrofen.feilu.model.DeviceInfoVO;
import com.melrofen.feilu.util.GsonUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private static final String PAID = "{\"code\":0,\"msg\":\"支付成功\"}";
    private final FlutterSide flutter = FlutterSide.launch();

    /**
     * Builds the expected failure JSON. The message is pasted in without escaping, so it must
     * contain no quote or backslash.
     */
    private static String failed(String msg) {
        return "{\"code\":-1,\"msg\":\"" + msg + "\"}";
    }

    @Test
    public void wxpayAnswersWeChatsResult() throws Exception {
        String prepay = "{\"prePayId\":\"wx201\",\"nonceStr\":\"n1\",\"mchId\":\"m1\"}";
        // Without WeChat installed, wxpay sends no reply at all and only toasts.
        assertTrue(flutter.call("wxpay", prepay).isEmpty());
        assertEquals("手机未安装微信！", ShadowToast.getTextOfLatestToast());
        FlutterSide.install("com.tencent.mm");
        // With WeChat present but empty arguments, there is still no reply and nothing is started.
        assertTrue(flutter.call("wxpay", "").isEmpty());
        assertTrue(FlutterSide.launchStarted().isEmpty());

        // launchStarted launches the activity the pay started, and that is when the reply arrives.
        // With no answer set, the pay ends as a cancel.
        flutter.call("wxpay", prepay);
        FlutterSide.launchStarted();
        assertEquals(List.of(failed("取消支付")), flutter.replies);
        // answerNextPay sets what the next pay reports: 0 leads to the success JSON, -1 to the
        // failure JSON.
        IWXAPI.answerNextPay(0);
        flutter.call("wxpay", prepay);
        FlutterSide.launchStarted();
        assertEquals(List.of(PAID), flutter.replies);
        IWXAPI.answerNextPay(-1);
        flutter.call("wxpay", prepay);
        FlutterSide.launchStarted();
        assertEquals(List.of(failed("支付失败")), flutter.replies);
    }

    @Test
    public void alipayAnswersAlipaysResult() throws Exception {
        // Alipay repeats wxpay's install and empty-argument checks. Its reply comes from a worker
        // thread, which call() waits for; by default the pay ends as a user cancel.
        assertTrue(flutter.call("alipay", "app_id=1&biz_content=x").isEmpty());
        assertEquals("手机未安装支付宝！", ShadowToast.getTextOfLatestToast());
        FlutterSide.install("com.eg.android.AlipayGphone");
        assertTrue(flutter.call("alipay", "").isEmpty());
        assertEquals(List.of(failed("用户中途取消")), flutter.call("alipay", "app_id=1&biz_content=x"));
        // Makes the next Alipay pay succeed.
        PayTask.answerNextPaid();
        assertEquals(List.of(PAID), flutter.call("alipay", "app_id=1&biz_content=x"));
    }

    @Test
    public void notificationAnswersTwoOnceAfterAPush() throws Exception {
        // Answers "1" with no pending push. After a push it answers "2" once; the flag is then
        // cleared and "1" comes back.
        assertEquals(List.of("1"), flutter.call("notification", ""));
        FlutterSide.push();
        assertEquals(List.of("2"), flutter.call("notification", ""));
        assertEquals(List.of("1"), flutter.call("notification", ""));
    }

    @Test
    public void deviceInfoAnswersModelVersionsAndPushId() throws Exception {
        // Decodes the reply into DeviceInfoVO and checks each field against Build, the app version
        // and the push registration id.
        DeviceInfoVO info = GsonUtils.gson.fromJson((String) flutter.call("deviceInfo", "").get(0), DeviceInfoVO.class);
        assertEquals(Build.MODEL, info.deviceInfo);
        assertEquals(Build.VERSION.RELEASE, info.os);
        assertEquals("1.0.0", info.currVesion);
        assertEquals(App.registrationId, info.deviceId);
        assertFalse(info.deviceId.isEmpty());
    }

    @Test
    public void mapOpensMapActivityWithTheContentUnderItsType() throws Exception {
        // The type field picks the extra: type 1 passes the whole JSON as "orderSub", type 2 as
        // "marketCarOrder", and never both.
        String track = "{\"type\":1,\"content\":\"{}\"}";
        flutter.call("map", track);
        Intent intent = shadowOf(flutter.activity).getNextStartedActivity();
        assertEquals(track, intent.getStringExtra("orderSub"));
        String cars = "{\"type\":2,\"content\":\"[]\"}";
        flutter.call("map", cars);
        intent = shadowOf(flutter.activity).getNextStartedActivity();
        assertEquals(cars, intent.getStringExtra("marketCarOrder"));
        assertFalse(intent.hasExtra("orderSub"));
    }

    @Test
    public void locationAnswersTheFixOnlyWithPermission() throws Exception {
        // Without permission the call requests it with code 100 and replies nothing. A denial
        // toasts, and a fix arriving afterwards is not reported.
        assertTrue(flutter.call("location", "").isEmpty());
        assertEquals(100, shadowOf(flutter.activity).getLastRequestedPermission().requestCode);
        flutter.activity.onRequestPermissionsResult(100, new String[]{"a"}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未获得定位权限", ShadowToast.getTextOfLatestToast());
        FlutterSide.position(30.5, 114.25);
        assertTrue(flutter.replies.isEmpty());

        // Once permission is granted, each call reports exactly one fix. The second call sees only
        // the new position because call() cleared the old reply.
        FlutterSide.grantLocation();
        flutter.call("location", "");
        FlutterSide.position(30.5, 114.25);
        assertEquals(List.of("{\"lat\":30.5,\"lng\":114.25}"), flutter.replies);
        flutter.call("location", "");
        FlutterSide.position(39.9, 116.4);
        assertEquals(List.of("{\"lat\":39.9,\"lng\":116.4}"), flutter.replies);
    }

    @Test
    public void pendingPaymentAndLocationKeepTheirOwnReplies() throws Exception {
        FlutterSide.install("com.tencent.mm");
        FlutterSide.grantLocation();
        List<Object> pay = new ArrayList<>(), location = new ArrayList<>();
        DartExecutor dart = flutter.activity.getFlutterEngine().getDartExecutor();
        // Uses invokeMethod with a separate reply sink, unlike call(), so these replies never land
        // in flutter.replies.
        dart.invokeMethod("feiluChannel", new MethodCall("wxpay", "{\"prePayId\":\"wx201\"}"), pay::add);
        dart.invokeMethod("feiluChannel", new MethodCall("location", ""), location::add);
        assertEquals(List.of("1"), flutter.call("notification", ""));
        FlutterSide.launchStarted();
        FlutterSide.position(30.5, 114.25);
        assertEquals(List.of(failed("取消支付")), pay);
        assertEquals(List.of("{\"lat\":30.5,\"lng\":114.25}"), location);
        assertEquals(List.of("1"), flutter.replies);
    }
}
