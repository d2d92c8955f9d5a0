/*
 * Permission request helpers for WelcomeActivity, exposed to Java under the JvmName class. The
 * check calls applyPermission when all four permissions are held and otherwise requests them with
 * code 1. The result handler acts only on code 1: applyPermission if every grant result is
 * granted, else deniedGo.
 */
@file:JvmName("WelcomeActivityPermissionsDispatcher")

package com.torbenix.gthome.ui.welcome

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_APPLYPERMISSION = 1

private val PERMISSION_APPLYPERMISSION = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION")

fun WelcomeActivity.applyPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_APPLYPERMISSION)) {
        applyPermission()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_APPLYPERMISSION, REQUEST_APPLYPERMISSION)
    }
}

fun WelcomeActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_APPLYPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                applyPermission()
            } else {
                deniedGo()
            }
        }
    }
}
