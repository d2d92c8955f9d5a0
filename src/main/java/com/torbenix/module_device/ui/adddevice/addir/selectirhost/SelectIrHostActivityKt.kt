/*
 * Defines the intent extra key the IR add-device screens pass data under.
 */
@file:JvmName("SelectIrHostActivityKt")

package com.torbenix.module_device.ui.adddevice.addir.selectirhost

const val IR_ADD = "ir_add"
