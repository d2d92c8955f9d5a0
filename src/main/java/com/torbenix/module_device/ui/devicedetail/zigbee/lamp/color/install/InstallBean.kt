/*
 * Holds a mutable name and a mutable integer transform mode.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.install

class InstallBean( var name:String, var transformMode:Int)
