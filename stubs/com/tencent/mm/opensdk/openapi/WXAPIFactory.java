// Stand-in for the WeChat pay SDK (billing, not run here): WeChat answers by starting the app's
// wxapi.WXPayEntryActivity with its response; unpaid (cancelled, -2) unless a test says otherwise.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    /**
     * The appId is ignored here.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI(context);
    }
}
