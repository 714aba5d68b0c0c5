/*
 * One status-list row with a description and a time. Content is set only by the three-argument
 * constructor; otherwise it stays null.
 */
package com.melrofen.feilu.model;

public class TransBean {
    public TransBean(String transDesc, String time) {
        this.transDesc = transDesc;
        this.time = time;
    }

    public TransBean(String transDesc, String content, String time) {
        this.transDesc = transDesc;
        this.content = content;
        this.time = time;
    }

    public String transDesc;
    public String time;
    public String content;
}
