/*
 * Plain string holder for nonce, prepay id, sign type, timestamp, signature and merchant number.
 */
package com.melrofen.feilu.model;

public class WxPrepay {
  public String nonceStr;
  public String prePayId;
  public String signType;
  public String timestamp;
  public String paySign;
  public String mchId;/*微信商户编号 */
}
