/*
 * Gates opening the speech screen on the record-audio permission. If the permission is already
 * held, the screen opens at once; otherwise a request is made with code 0, and its result,
 * forwarded by MainActivity, either opens the screen or shows the denial toast.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package com.torbenix.gthome.ui.main

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_TOSPEECHACTIVITY = 0

private val PERMISSION_TOSPEECHACTIVITY = arrayOf("android.permission.RECORD_AUDIO")

/**
 * <p>desc：录音权限检查及请求结果处理<p>
 */

fun MainActivity.toSpeechActivityWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_TOSPEECHACTIVITY)) {
        toSpeechActivity()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_TOSPEECHACTIVITY, REQUEST_TOSPEECHACTIVITY)
    }
}

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results for any other request code are ignored.
    when (requestCode) {
        REQUEST_TOSPEECHACTIVITY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                toSpeechActivity()
            } else {
                deniedGo()
            }
        }
    }
}
