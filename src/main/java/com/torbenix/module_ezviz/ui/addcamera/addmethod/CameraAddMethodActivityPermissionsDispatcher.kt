/*
 * Gates the scan behind the CAMERA permission. If the permission is already held, the scan starts
 * at once. Otherwise it is requested with code 0, and the forwarded result either starts the scan
 * or calls deniedScan.
 */
@file:JvmName("CameraAddMethodActivityPermissionsDispatcher")

package com.torbenix.module_ezviz.ui.addcamera.addmethod

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_SCANCODECHECK = 0

private val PERMISSION_SCANCODECHECK = arrayOf(Manifest.permission.CAMERA)

fun CameraAddMethodActivity.scanCodeCheckWithPermissionCheck() {

    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SCANCODECHECK)) {
        scanCodeCheck()
    } else {

        ActivityCompat.requestPermissions(this, PERMISSION_SCANCODECHECK, REQUEST_SCANCODECHECK)
    }
}


fun CameraAddMethodActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SCANCODECHECK -> {
            // An empty result array, as from a cancelled request, counts as denied.
            if ((PermissionUtils.verifyPermissions(*grantResults))) {
                scanCodeCheck()
            } else {
                deniedScan()
            }
        }
    }
}
