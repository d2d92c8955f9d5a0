/*
 * Fetches the camera's verify code from the server through the view model and starts playback with
 * it. A non-empty response is stored encrypted on the camera and decrypted for the player. An
 * empty response starts playback without a code.
 */
package com.torbenix.module_ezviz.ui.cameravideo

import android.text.TextUtils
import android.util.Log

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.util.AESUtils

/**
 * 获取安全秘钥获取播放权限
 **/
@Suppress("EXPERIMENTAL_API_USAGE")
internal suspend fun CameraVideoActivity.playVideo() {
    // catch with an empty body ends the flow quietly on error, so a failed fetch emits nothing and
    // playback does not start.
    viewModel.fetchVideoCode(camera).catch { }
        .collect {
            Log.d("--VIDEO1--", "dataObject" + it.dataObject)
            if (!TextUtils.isEmpty(it.dataObject)) {
                camera.code = it.dataObject
                val verifyCode: String = AESUtils.decrypt(it.dataObject)
                Log.d("--VIDEO1--", "decrypt---" + player.toString())
                player.setPlayVerifyCode(verifyCode)
                player.startRealPlay()
                player.setHandler(mHandler)

            } else {
                player.startRealPlay()
                player.setHandler(mHandler)
            }
        }
}
