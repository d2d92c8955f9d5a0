/*
 * Pairs an action name with an integer type that defaults to 0.
 */
package com.torbenix.module_speech.bean

data class SpeechAction(
    var actionName:String,
    var actionType: Int = 0//行为类型
)
