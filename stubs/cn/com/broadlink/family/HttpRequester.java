// Stand-in for BroadLink SDK's cn.com.broadlink.family.HttpRequester (package-private in the SDK,
// not in the given sources, SDK not served by any registry). Written from its callers BLFamily and
// FamilyImpl: one shared requester that posts JSON (or JSON plus a file as multipart fields "text"
// and "picdata") through BLBaseHttpAccessor, adding the headers "token" (the login token) and
// "sign" = md5(json + appKey) to the caller's headers. Returns the reply text or null.
package cn.com.broadlink.family;

import cn.com.broadlink.base.BLBaseHttpAccessor;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLTrustManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class HttpRequester {

    private static final int TIMEOUT_SEC = 30;
    private static HttpRequester instance;

    String appKey;

    private HttpRequester() {
    }

    static synchronized HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    String post(String url, Map<String, String> headers, String json, String token) {
        return BLBaseHttpAccessor.post(url, heads(headers, json, token), json, TIMEOUT_SEC, new BLTrustManager());
    }

    String postMultipart(String url, Map<String, String> headers, String json, File file, String token) {
        Map<String, Object> parts = new HashMap<>();
        parts.put("text", json);
        if (file != null) {
            parts.put("picdata", file);
        }
        return BLBaseHttpAccessor.multipartPost(url, heads(headers, json, token), parts, TIMEOUT_SEC,
                new BLTrustManager());
    }

    private Map<String, String> heads(Map<String, String> headers, String json, String token) {
        Map<String, String> heads = new HashMap<>();
        if (headers != null) {
            heads.putAll(headers);
        }
        if (token != null) {
            heads.put("token", token);
        }
        heads.put("sign", BLCommonTools.md5((json == null ? "" : json) + (appKey == null ? "" : appKey)));
        return heads;
    }
}
