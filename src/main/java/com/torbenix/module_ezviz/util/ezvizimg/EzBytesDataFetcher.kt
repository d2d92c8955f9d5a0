/*
 * Glide data fetcher that downloads image bytes over HTTP and, when the URL marks them encrypted,
 * decrypts them with a password derived from the camera's stored code before handing them to Glide
 * as a ByteBuffer. loadData runs synchronously: it looks up the camera row by serial, executes the
 * OkHttp call, reads the body, decrypts if flagged, then reports through the callback. The call
 * and response are kept in fields so cancel() can abort the request and cleanup() can close the
 * response.
 */
package com.torbenix.module_ezviz.util.ezvizimg

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.torbenix.service_device.db.EzvizDatabase
import com.videogo.openapi.EZOpenSDK

import java.io.IOException
import java.nio.ByteBuffer

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import pers.dpal.common.app.AppHelper
import pers.dpal.common.util.AESUtils

class EzBytesDataFetcher(val url: String, val deviceSerial: String) : DataFetcher<ByteBuffer> {
    private var response: Response? = null
    private var call: Call? = null
    /**
     * Each fetcher instance builds its own client.
     */
    private val okHttpClient = OkHttpClient.Builder()
            .build()
    private val ezOpenSDK = EZOpenSDK.getInstance()

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
        // The camera may be absent, in which case an empty string is passed to AESUtils.decrypt.
        val camera = EzvizDatabase.getInstance(AppHelper.context).ezvizCamera().getCamera(deviceSerial)
        val request = Request.Builder()
                .url(url)
                .get()
                .build()
        call = okHttpClient.newCall(request)
        try {
            response = call?.execute()
            // Reads the whole body into memory at once.
            val bytes = response?.body!!.bytes()
            bytes?.let {
                var decryptData: ByteArray? = bytes
                // Decryption happens only when the URL contains the literal text isEncrypted=1;
                // otherwise the raw bytes are passed through.
                if (url.contains("isEncrypted=1")) {
                    val password = AESUtils.decrypt(camera?.code ?: "")
                    decryptData = ezOpenSDK.decryptData(bytes, password)
                }
                // A null result from decryptData is reported to Glide as a load failure.
                if (decryptData != null) {
                    val byteBuffer = ByteBuffer.wrap(decryptData)
                    callback.onDataReady(byteBuffer)
                } else {
                    callback.onLoadFailed(Exception("解密失败"))
                }
            } ?: kotlin.run {
                callback.onLoadFailed(Exception("数据为空"))
            }
        } catch (e: IOException) {
            e.printStackTrace()
            callback.onLoadFailed(e)
        }
        // The response is closed after every attempt, whether it succeeded or failed.
        response?.close()
    }


    override fun cleanup() {
        response?.close()
    }

    override fun cancel() {
        call?.cancel()
    }

    override fun getDataClass(): Class<ByteBuffer> {
        return ByteBuffer::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }
}
