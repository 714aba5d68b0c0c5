/*
 * Starts WeChat and Alipay payments and builds the JSON pay result sent back to Flutter. WeChat
 * pay is fire-and-forget: payWeChat fills a PayReq from the prepay fields and sends it, and the
 * outcome returns later through WXPayEntryActivity. Alipay runs on a new thread and then posts to
 * the main looper. It reports through the PayStatusCallBack, which must be set before payAliPays
 * is called. doPaySuccess and doPayFailed wrap a code and a message into PayResultVO JSON.
 */
package com.melrofen.feilu.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.melrofen.feilu.R;
import com.melrofen.feilu.model.PayResultVO;
import com.melrofen.feilu.model.WxPrepay;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信、支付宝支付，及回给 Flutter 端的支付结果 JSON（PayResultVO：0 成功，-1 失败）
 */
public class PaymentUtil {
    private PayStatusCallBack payStatusCallBack;

    public interface PayStatusCallBack {
        void onALiPaySuccess();

        void onALiPayFailed(String msg);
    }

    public void setPayStatusCallBack(PayStatusCallBack payStatusCallBack) {
        this.payStatusCallBack = payStatusCallBack;
    }

    /**
     * 微信是否安装
     */
    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * 支付宝是否安装
     */
    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the next line means the app is present.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 微信支付：结果由 WXPayEntryActivity 以 PayResultEvent 发回
     */
    public static void payWeChat(Activity activity, WxPrepay wxPrepay) {
        String appId = activity.getString(R.string.wx_app_id);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // The app id comes from the wx_app_id resource. WXPayEntryActivity reads the same resource
        // when it handles the reply, so both must agree.
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = wxPrepay.mchId;
        req.prepayId = wxPrepay.prePayId;
        // A fixed package value. Every other field is copied from wxPrepay as it is, so a prepay
        // field the server left out is sent as null.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxPrepay.nonceStr;
        req.timeStamp = wxPrepay.timestamp;
        req.sign = wxPrepay.paySign;
        req.signType = wxPrepay.signType;
        api.sendReq(req);
    }

    /**
     * 支付宝支付：SDK 要求在子线程调用，结果回到主线程
     */
    public void payAliPays(Activity activity, String orderInfo) {
        new Thread(() -> {
            // payV2 blocks until the pay flow ends and then returns its result map, which is why
            // it runs off the main thread.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            new Handler(Looper.getMainLooper()).post(() -> {
                // Only resultStatus "9000" counts as success. Any other status, a user cancel
                // included, goes to onALiPayFailed with the memo text as the message.
                if ("9000".equals(result.get("resultStatus"))) {
                    payStatusCallBack.onALiPaySuccess();
                } else {
                    payStatusCallBack.onALiPayFailed(result.get("memo"));
                }
            });
        }).start();
    }

    public static String doPaySuccess() {
        return toJson(0, "支付成功");
    }

    public static String doPayFailed(String msg) {
        return toJson(-1, msg);
    }

    /**
     * toJson(-1, "x") gives {"code":-1,"msg":"x"}. With Gson's default settings a null msg, such
     * as a missing memo, is left out, giving {"code":-1}.
     */
    private static String toJson(int code, String msg) {
        PayResultVO payResultVO = new PayResultVO();
        payResultVO.code = code;
        payResultVO.msg = msg;
        return GsonUtils.gson.toJson(payResultVO);
    }
}
