/*
 * Receives the WeChat pay result by handing its launching intent to the WeChat API with itself as
 * handler. It republishes the result's errCode as a PayResultEvent on the default EventBus and
 * closes at once.
 */
package com.melrofen.feilu.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.melrofen.feilu.R;
import com.melrofen.feilu.event.PayResultEvent;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付回调：微信支付后启动本页，结果以 PayResultEvent 发给 FlutterMainActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id)).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode travels on. The tests expect 0 to turn into the success reply and -1 into
        // the failure reply.
        EventBus.getDefault().post(new PayResultEvent(resp.errCode));
    }
}
