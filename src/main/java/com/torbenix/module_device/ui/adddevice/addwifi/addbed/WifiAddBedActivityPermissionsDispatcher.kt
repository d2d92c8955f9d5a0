/*
 * Gates addEtherGateway behind the camera permission. The check function runs it at once if the
 * permission is already held, otherwise it requests it under code 2. The activity must forward its
 * permission results to the handler, which finishes the flow.
 */
@file:JvmName("WifiAddBedActivityPermissionsDispatcher")

package com.torbenix.module_device.ui.adddevice.addwifi.addbed

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_ADDETHERGATEWAY = 2

private val PERMISSION_ADDETHERGATEWAY = arrayOf(Manifest.permission.CAMERA)

fun WifiAddBedActivity.addEtherGatewayWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ADDETHERGATEWAY)) {
        addEtherGateway()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_ADDETHERGATEWAY, REQUEST_ADDETHERGATEWAY)
    }
}

fun WifiAddBedActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_ADDETHERGATEWAY -> {
            // A refused grant goes to deniedGo; results with any other request code are ignored.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                addEtherGateway()
            } else {
                deniedGo()
            }
        }
    }
}
