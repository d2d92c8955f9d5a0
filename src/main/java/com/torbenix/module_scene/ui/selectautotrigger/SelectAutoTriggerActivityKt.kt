/*
 * Intent extra keys and the two trigger-selection modes shared by the selection screen.
 */
@file:JvmName("SelectAutoTriggerActivityKt")

package com.torbenix.module_scene.ui.selectautotrigger

const val AUTO_TYPE = "auto_type"

const val SELECT_TRIGGER = "select_trigger"

const val TRIGGER_TYPE = "trigger_type"

const val NORMAL_AUTO = 0

const val REMOTE_AUTO = 1
