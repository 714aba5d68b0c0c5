/*
 * Starts the push client once per process and caches its registration id in a static field, which
 * the device-info reply reads later.
 */
package com.melrofen.feilu;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

public class App extends Application {
    /**
     * 推送注册 id，deviceInfo 调用时作为 deviceId 上报
     */
    public static String registrationId;

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.init(this);
        registrationId = JPushInterface.getRegistrationID(this);
    }
}
