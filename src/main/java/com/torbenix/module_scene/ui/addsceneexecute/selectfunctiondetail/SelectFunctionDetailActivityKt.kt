/*
 * Intent extra key under which the launching screen passes the Device.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunctiondetail

const val DEVICE_FUNCTION = "device_function"
