/*
 * Declares the intent extra keys that carry the target room's id and name.
 */
@file:JvmName("SelectRoomDeviceActivityKt")

package com.torbenix.module_device.ui.selectroomdevice

const val ROOM_ID = "roomID"
const val ROOM_Name = "roomName"
