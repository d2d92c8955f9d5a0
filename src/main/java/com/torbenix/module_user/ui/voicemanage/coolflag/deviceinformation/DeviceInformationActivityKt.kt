/*
 * Intent extra name under which DeviceInformationActivity reads the device key.
 */
@file:JvmName("DeviceInformationActivityKt")

package com.torbenix.module_user.ui.voicemanage.coolflag.deviceinformation

const val KEY :String= "DeviceInformation"
