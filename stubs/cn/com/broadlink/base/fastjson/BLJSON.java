// Stand-in for BroadLink SDK's cn.com.broadlink.base.fastjson.BLJSON (SDK not served by any registry).
// Written from its caller (RemoteControlHandler): parseObject maps JSON text onto a class by field
// name, here with Gson; it returns null for null, empty or malformed text.
package cn.com.broadlink.base.fastjson;

import cn.com.broadlink.base.BLCommonTools;

import com.google.gson.Gson;

public final class BLJSON {

    private static final Gson GSON = new Gson();

    private BLJSON() {
    }

    public static <T> T parseObject(String text, Class<T> type) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }
}
