// Stand-in for the push client SDK (no push server here): gives this install its own
// registration id and keeps it. The server's notification is the broadcast
// ACTION_NOTIFICATION_RECEIVED, sent to the app by a test or the start.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        if (!prefs.contains("registration_id")) {
            // This stub makes the id locally at once; JPush gets it from its server.
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences("push", Context.MODE_PRIVATE).getString("registration_id", "");
    }
}
