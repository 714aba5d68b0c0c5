// Stand-in for the WeChat pay SDK (billing, not run here): WeChat answers by starting the app's
// wxapi.WXPayEntryActivity with its response; unpaid (cancelled, -2) unless a test says otherwise.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static int nextAnswer = -2;
    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    /** A test's own call: how WeChat answers the next pay request (0 paid, -1 failed). */
    public static void answerNextPay(int errCode) {
        nextAnswer = errCode;
    }

    public boolean registerApp(String appId) {
        return true;
    }

    /**
     * Reaches no WeChat, unlike the real SDK: it starts the app's own WXPayEntryActivity at once
     * with the set answer, then resets that answer to cancelled.
     */
    public boolean sendReq(PayReq req) {
        Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_ERR_CODE, nextAnswer);
        nextAnswer = -2;
        context.startActivity(intent);
        return true;
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (!intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        handler.onResp(resp);
        return true;
    }
}
