/*
 * Intent extra keys that AlarmSoundActivity reads its launch arguments from.
 */
@file:JvmName("AlarmSoundActivityKt")

package com.torbenix.module_ezviz.ui.alarmsound

const val ALARM_SOUND = "sound"

const val CHILD_TOKEN = "child_token"

const val CAMERA_SERIAL = "serial"
