// Stand-in for JPush's JPushInterface (not served by Maven Central). There is no push server
// behind it. init needs the app key in the manifest meta-data "JPUSH_APPKEY"; with it, the first
// init makes a registration id (kept in shared preferences) and broadcasts it to the app's
// JPushMessageReceiver, which calls onRegister. Without the key nothing is registered and
// getRegistrationID returns "". Messages reach the receiver as broadcasts (see deliver) with the
// ACTION_ and EXTRA_ names below.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.security.SecureRandom;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.intent.NOTIFICATION_DISMISSED";
    public static final String ACTION_NOTIFICATION_CLICK_ACTION = "cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    private static final String TAG = "JPush";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";
    private static boolean debug;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String appKey = appKey(app);
        if (appKey == null || appKey.trim().isEmpty()) {
            Log.e(TAG, "no JPUSH_APPKEY meta-data in the manifest: not registered");
            return;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            // The registration id is made here from random bytes and kept on the device, unlike
            // JPush, which gets it from its server when the app registers.
            byte[] bytes = new byte[8];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            id = sb.toString();
            prefs.edit().putString(KEY_ID, id).apply();
        }
        if (debug) {
            Log.d(TAG, "registered as " + id);
        }
        Intent registered = new Intent(ACTION_REGISTRATION_ID);
        registered.putExtra(EXTRA_REGISTRATION_ID, id);
        deliver(app, registered);
        Intent connected = new Intent(ACTION_CONNECTION_CHANGE);
        connected.putExtra(EXTRA_CONNECTION_CHANGE, true);
        deliver(app, connected);
    }

    /**
     * Sends the intent to each receiver of the app's manifest that extends JPushMessageReceiver
     * (by name, so no intent filter is needed), or to the app's package when none is declared.
     */
    public static void deliver(Context context, Intent intent) {
        boolean sent = false;
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_RECEIVERS);
            if (info.receivers != null) {
                for (ActivityInfo receiver : info.receivers) {
                    Class<?> type;
                    try {
                        type = Class.forName(receiver.name, false, context.getClassLoader());
                    } catch (ClassNotFoundException e) {
                        continue;
                    }
                    if (JPushMessageReceiver.class.isAssignableFrom(type)) {
                        context.sendBroadcast(new Intent(intent).setClassName(context, receiver.name));
                        sent = true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // Fall back to the package broadcast below.
        }
        if (!sent) {
            context.sendBroadcast(new Intent(intent).setPackage(context.getPackageName()));
        }
    }

    /** The id made by init, or "" before a successful init. */
    public static String getRegistrationID(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
    }

    private static String appKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get("JPUSH_APPKEY");
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
