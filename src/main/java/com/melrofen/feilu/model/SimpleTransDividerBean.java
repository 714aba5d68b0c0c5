/*
 * Envelope with a type number and untyped content; MapActivity turns content back into a string
 * and parses it again.
 */
package com.melrofen.feilu.model;

public class SimpleTransDividerBean {
    public int type;
    public Object content;
}
