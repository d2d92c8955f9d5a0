/*
 * Intent extra keys for the network name, password and device code that ConnectNetActivity reads.
 */
package com.torbenix.module_ezviz.ui.addcamera.connectnet

const val SSID = "ssid"
const val PSW = "psw"
const val CODE = "code"
