/*
 * Serves a JavaScriptCore function named "nativeControl" that turns script requests into
 * device-control calls. handleRequest flattens the JSON parameters into strings, unboxes the
 * optional byte payload and forwards "did", "subdid" and "command" with that payload to
 * BLLet.Controller.dnaControl, returning its string.
 */
package cn.com.broadlink.jsbridge;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import cn.com.broadlink.jsbridge.api.NativeBridge;
import cn.com.broadlink.sdk.BLLet;
import org.json.JSONException;
import org.json.JSONObject;
import org.liquidplayer.webkit.javascriptcore.JSContext;
import org.liquidplayer.webkit.javascriptcore.JSFunction;

public final class NativeControlFunction extends JSFunction implements NativeBridge {
    public NativeControlFunction(JSContext context, String functionName) {
        super(context, functionName);
    }

    @Override
    public final void log(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public final String handleRequest(String params, Byte[] data) {
        Map<String, String> hashMap = new HashMap<>();
        byte[] bytes = null;
        // Each value is stored through String.valueOf, so 5 becomes "5" and a nested object
        // becomes its JSON text; a JSONException is printed, and keys read before the failure are
        // kept.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    hashMap.put(key, String.valueOf(json.get(key)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The payload is unboxed element by element, then decoded with the platform default
        // charset.
        if (data != null) {
            bytes = new byte[data.length];
            for (int i = 0; i < data.length; i++) {
                bytes[i] = data[i].byteValue();
            }
        }
        // Missing keys pass null to dnaControl.
        return BLLet.Controller.dnaControl(hashMap.get("did"), hashMap.get("subdid"), hashMap.get("command"),
                bytes == null ? null : new String(bytes));
    }

    @Override
    public final String getVersion() {
        return "1.2.3.4.5";
    }

    @Override
    public final String getName() {
        return "nativeControl";
    }
}
