package com.torbenix.module_speech.bean

/**
 * 语音聊天Bean
 */
data class SpeechContentBean(
    var type: Int = 0,//0:user,1:phone
    var content: String = ""
)
