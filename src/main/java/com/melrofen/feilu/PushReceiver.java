/*
 * Only flags that a push arrived, in private shared preferences; the Flutter side's notification
 * call reads the flag later.
 */
package com.melrofen.feilu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到推送通知时记下 status "1"，Flutter 端的 notification 调用据此提醒一次
 */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("status", "1").apply();
    }
}
