// Stand-in for the WeChat pay SDK (billing, not run here): WeChat answers by starting the app's
// wxapi.WXPayEntryActivity with its response; unpaid (cancelled, -2) unless a test says otherwise.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String signType;
}
