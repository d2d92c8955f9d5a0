// Stand-in for JShare's JShareInterface (not served by Maven Central). User info needs a user
// signed in through the platform's client app, and this stand-in has no way to sign one in, so
// getUserInfo never reports a user: it answers onError (action ACTION_USER_INFO) with
// ERROR_NOT_INITIALISED before init, ERROR_UNKNOWN_PLATFORM for a name other than Wechat or QQ,
// ERROR_CLIENT_NOT_INSTALLED when the client app is missing and ERROR_NOT_AUTHORIZED otherwise.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;

public class JShareInterface {
    public static final int ACTION_USER_INFO = 8;
    public static final int ERROR_NOT_INITIALISED = 40001;
    public static final int ERROR_UNKNOWN_PLATFORM = 40002;
    public static final int ERROR_CLIENT_NOT_INSTALLED = 40009;
    public static final int ERROR_NOT_AUTHORIZED = 41001;
    private static Context appContext;
    private static boolean debug;

    public static void setDebugMode(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (debug) {
            Log.d("JShare", "initialised");
        }
    }

    public static void getUserInfo(String platformName, AuthListener listener) {
        boolean known = Wechat.Name.equals(platformName) || QQ.Name.equals(platformName);
        Platform platform = Wechat.Name.equals(platformName) ? new Wechat()
                : QQ.Name.equals(platformName) ? new QQ() : new Platform(String.valueOf(platformName), null) { };
        int code;
        String message;
        if (appContext == null) {
            code = ERROR_NOT_INITIALISED;
            message = "JShareInterface.init was not called";
        } else if (!known) {
            code = ERROR_UNKNOWN_PLATFORM;
            message = "unknown platform " + platformName;
        } else if (!installed(platform.getClientPackage())) {
            code = ERROR_CLIENT_NOT_INSTALLED;
            message = platformName + " client is not installed";
        } else {
            code = ERROR_NOT_AUTHORIZED;
            message = "no user is signed in to " + platformName;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(platform, ACTION_USER_INFO, code, new IllegalStateException(message)));
    }

    private static boolean installed(String packageName) {
        try {
            appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
