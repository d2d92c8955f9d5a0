package com.torbenix.module_scene.ui.addsceneexecute.selectfunction

/**
 * Request code checked when a result comes back from this screen.
 */
const val REQUEST_CODE = 10


/**
 * Selection modes 0 to 7, each chosen value must stay unique.
 */
const val SELECT_SCENE_TYPE = 0

const val SELECT_AUTO_TYPE = 1

const val SELECT_GATEWAY_FUNCTION = 2

const val SELECT_GATEWAY_PROTECTION = 3

const val SELECT_GATEWAY_SOUND = 4
const val SELECT_DEVICE_SWITCH = 5
const val SELECT_DEVICE_TEMPER_SWITCH = 6
const val SELECT_GROUP_TEMPER_SWITCH = 7

/**
 * Result codes; RESULT_CODE_GROUP is 0, which is the same value as Activity.RESULT_CANCELED.
 */
const val RESULT_CODE = 111
const val RESULT_CODE_GROUP = 0

/**
 * Intent extra keys; senders and readers must use the same strings.
 */
const val FUNCTION = "function"
const val TARGET = "target"
const val TARGET2 = "target2"
