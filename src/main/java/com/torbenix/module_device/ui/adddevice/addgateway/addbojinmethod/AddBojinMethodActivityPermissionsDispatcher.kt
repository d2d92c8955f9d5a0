/*
 * Handles the runtime CAMERA permission: if it is already granted the scanner opens at once,
 * otherwise it is requested. The answer returns through the activity's onRequestPermissionsResult
 * into the extension below.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.addbojinmethod

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Matched in the when below, and kept separate from the activity-result request codes.
 */
private const val REQUEST_SCANGATEWAYMAC = 0

private val PERMISSION_SCANGATEWAYMAC = arrayOf(Manifest.permission.CAMERA)

fun AddBojinMethodActivity.scanGatewayMacWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(
            this,
            *PERMISSION_SCANGATEWAYMAC
        )
    ) {
        scanGatewayMac()
    } else {
        ActivityCompat.requestPermissions(
            this, PERMISSION_SCANGATEWAYMAC,
            REQUEST_SCANGATEWAYMAC
        )
    }
}

fun AddBojinMethodActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_SCANGATEWAYMAC -> {
            // Every entry in grantResults must be granted before the scanner opens.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                scanGatewayMac()
            } else {
                deniedGo()
            }
        }
    }
}
