/*
 * Holds a numeric result code together with its message text.
 */
package com.melrofen.feilu.model;

public class PayResultVO {
    public int code;
    public String msg;
}
