// Stand-in for iFlytek's SpeechUtility (not served by Maven Central): the one-time set-up that
// records the app id the speech objects need; without it (or without an appid) no recognizer or
// synthesizer can be created.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final Context context;
    private final String appId;

    private SpeechUtility(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    /** params is "key=value" pairs joined by ","; "appid" must be present. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        String appId = null;
        if (params != null) {
            for (String pair : params.split(",")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].trim().equals("appid") && !kv[1].trim().isEmpty()) {
                    appId = kv[1].trim();
                }
            }
        }
        utility = appId == null ? null : new SpeechUtility(context, appId);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    Context getContext() {
        return context;
    }
}
