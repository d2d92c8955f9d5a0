/*
 * Intent key and assistant type codes shared by the voice-home screen.
 */
@file:JvmName("VoiceHomeActivityKt")

package com.torbenix.module_user.ui.voicemanage.voicehome

const val VOICE_ASSISTANT_TYPE = "assistant_type"
const val ROKID = 0
const val SBK = 1
const val DUEROS = 2
const val TMALL = 3
