// Stand-in for BroadLink SDK's cn.com.broadlink.base.BLBaseHttpAccessor (SDK not served by any registry).
// Written from its callers in cn.com.broadlink, on OkHttp 4: HTTP POST of a text or byte body, or a
// multipart form (String values as fields, File values as file parts), with the given headers.
// Returns the response body text for a 2xx answer, otherwise null. The String-body and multipart
// forms take the timeout in seconds (AccountHttpClient passes timeoutSec), the byte[] form in
// milliseconds (BLIRCode passes 30000 for 30 s). The trust manager is used for HTTPS.
package cn.com.broadlink.base;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BLBaseHttpAccessor {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    protected BLBaseHttpAccessor() {
    }

    public static String post(String url, Map<String, String> headers, String body, int timeoutSec,
                              BLTrustManager trustManager) {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        return post(url, headers, bytes, timeoutSec * 1000, trustManager);
    }

    public static String post(String url, Map<String, String> headers, byte[] body, int timeoutMs,
                              BLTrustManager trustManager) {
        return execute(url, headers, RequestBody.create(body == null ? new byte[0] : body, JSON),
                timeoutMs, trustManager);
    }

    public static String multipartPost(String url, Map<String, String> headers, Map<String, Object> parts,
                                       int timeoutSec, BLTrustManager trustManager) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (parts != null) {
            for (Map.Entry<String, Object> part : parts.entrySet()) {
                Object value = part.getValue();
                if (value instanceof File) {
                    File file = (File) value;
                    form.addFormDataPart(part.getKey(), file.getName(), RequestBody.create(file, OCTET));
                } else if (value != null) {
                    form.addFormDataPart(part.getKey(), String.valueOf(value));
                }
            }
        }
        if (parts == null || parts.isEmpty()) {
            form.addFormDataPart("text", "");
        }
        return execute(url, headers, form.build(), timeoutSec * 1000, trustManager);
    }

    private static String execute(String url, Map<String, String> headers, RequestBody body, int timeoutMs,
                                  BLTrustManager trustManager) {
        try {
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS);
            if (trustManager != null && url.startsWith("https://")) {
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(null, new TrustManager[]{trustManager}, null);
                client.sslSocketFactory(ssl.getSocketFactory(), trustManager);
            }
            Request.Builder request = new Request.Builder().url(url).post(body);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        request.header(header.getKey(), header.getValue());
                    }
                }
            }
            try (Response response = client.build().newCall(request.build()).execute()) {
                ResponseBody responseBody = response.body();
                if (!response.isSuccessful() || responseBody == null) {
                    BLCommonTools.error("HTTP " + response.code() + " from " + url);
                    return null;
                }
                return responseBody.string();
            }
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }
}
