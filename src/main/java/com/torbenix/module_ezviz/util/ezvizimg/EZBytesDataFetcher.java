/*
 * Fetches image bytes for Glide with a blocking OkHttp GET on the given URL, decrypts them with
 * the SDK when the URL asks for it, and hands the result to Glide as a ByteBuffer. loadData keeps
 * the call and the response in fields, so cancel can abort the request in flight and cleanup can
 * close the response. loadData also closes the response itself once the callback has run.
 */
package com.torbenix.module_ezviz.util.ezvizimg;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.videogo.openapi.EZOpenSDK;

import java.io.IOException;
import java.nio.ByteBuffer;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pers.dpal.common.net.Tls12SocketFactory;
import pers.dpal.common.net.TrustManager;
import pers.dpal.common.util.AESUtils;
import pers.dpal.common.util.SPUtil;

/**
 * 萤石图片为Bytes数据，需要通过Sdk解析,并且萤石通过OkHttp请求，所以请求部分需要自己实现
 */
public class EZBytesDataFetcher implements DataFetcher<ByteBuffer> {

    /**
     * If the URL contains "isEncrypted=1", the downloaded bytes are decrypted before delivery.
     */
    private String url;
    private OkHttpClient okHttpClient;
    private Call call;
    private Response response;
    private EZOpenSDK ezOpenSDK;
    /**
     * Key under which SPUtil stores the AES-encrypted decryption key for this device.
     */
    private String deviceSerial;

    public EZBytesDataFetcher(String url, String deviceSerial) {
        okHttpClient = new OkHttpClient.Builder().
                sslSocketFactory(new Tls12SocketFactory(new TrustManager()), new TrustManager()).
                build();
        this.url = url;
        this.deviceSerial = deviceSerial;
        this.ezOpenSDK = EZOpenSDK.getInstance();
    }

    @Override
    public void loadData(Priority priority, final DataCallback<? super ByteBuffer> callback) {
        Request request = new Request.Builder().url(url).get().build();
        call = okHttpClient.newCall(request);

        try {
            // The call is synchronous, and the response is kept in a field so that cleanup can
            // close it as well.
            response = call.execute();

            byte[] data = response.body().bytes();

            // 萤石加密过的图片，需要特殊处理
            if (data != null && url.contains("isEncrypted=1")) {
                // The stored key is first decrypted with AESUtils and then passed to the SDK's
                // decryptData.
                String key = AESUtils.decrypt(SPUtil.getString(deviceSerial));
                data = ezOpenSDK.decryptData(data, key);
            }

            if (data != null) {
                callback.onDataReady(ByteBuffer.wrap(data));
            } else {
                // A null result, for example from decryptData, is reported as a failure rather
                // than wrapped.
                callback.onLoadFailed(new Exception("数据为空"));
            }

        } catch (IOException e) {
            e.printStackTrace();
            callback.onLoadFailed(e);
        }

        // The response is closed whether loading succeeded or failed; cleanup may close it again.
        if (response != null) {
            response.close();
        }

    }

    @Override
    public void cleanup() {
        if (response != null) {
            response.close();
        }
    }

    @Override
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public Class<ByteBuffer> getDataClass() {
        return ByteBuffer.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
