/*
 * Carries one int pay result code, set by the constructor and replaceable later through the
 * setter.
 */
package com.melrofen.feilu.event;

public class PayResultEvent {

    public PayResultEvent(int payResultCode) {
        this.payResultCode = payResultCode;
    }

    private int payResultCode;

    public int getPayResultCode() {
        return payResultCode;
    }

    public void setPayResultCode(int payResultCode) {
        this.payResultCode = payResultCode;
    }
}
