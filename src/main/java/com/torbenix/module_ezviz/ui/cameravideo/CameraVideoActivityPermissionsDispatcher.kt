/*
 * Guards openTalk behind RECORD_AUDIO. openTalkWithPermissionCheck calls openTalk at once if the
 * permission is held, and otherwise requests it under REQUEST_OPENTALK. The answer comes back
 * through onRequestPermissionsResult and goes to openTalk or deniedTalkPermission.
 */
@file:JvmName("CameraVideoActivityPermissionsDispatcher")

package com.torbenix.module_ezviz.ui.cameravideo

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_OPENTALK = 1

private val PERMISSION_OPENTALK = arrayOf( Manifest.permission.RECORD_AUDIO)

fun CameraVideoActivity.openTalkWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_OPENTALK)) {
        openTalk()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_OPENTALK, REQUEST_OPENTALK)
    }
}

/**
 * Request codes other than REQUEST_OPENTALK are ignored.
 */
fun CameraVideoActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_OPENTALK -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                openTalk()
            } else {
                deniedTalkPermission()
            }
        }
    }
}
