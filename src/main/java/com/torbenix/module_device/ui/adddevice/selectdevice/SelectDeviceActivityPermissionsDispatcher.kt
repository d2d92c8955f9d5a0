/*
 * Gates addEtherGateway behind the camera permission. The action runs at once if the permission is
 * held; otherwise the permission is requested, and the result, routed back through
 * onRequestPermissionsResult, either runs it or calls deniedGo.
 */
package com.torbenix.module_device.ui.adddevice.selectdevice

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_ADDETHERGATEWAY = 1

private val PERMISSION_ADDETHERGATEWAY = arrayOf(Manifest.permission.CAMERA)

fun SelectDeviceActivity.addEtherGatewayWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ADDETHERGATEWAY)) {
    addEtherGateway()
  } else {
    ActivityCompat.requestPermissions(this, PERMISSION_ADDETHERGATEWAY, REQUEST_ADDETHERGATEWAY)
  }
}

fun SelectDeviceActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  // Request codes other than this file's camera code fall through without effect.
  when (requestCode) {
    REQUEST_ADDETHERGATEWAY -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        addEtherGateway()
      }
      else {
        deniedGo()
      }
    }
  }
}
