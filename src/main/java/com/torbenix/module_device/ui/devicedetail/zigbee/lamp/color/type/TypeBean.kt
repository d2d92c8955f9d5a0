/*
 * Pairs a mode's display label with the colorMode string sent to the lamp.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.type

class TypeBean(var name: String, var colorMode: String)
