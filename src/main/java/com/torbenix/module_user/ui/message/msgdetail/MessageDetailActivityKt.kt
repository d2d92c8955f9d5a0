/*
 * Holds the intent extra key that MessageDetailActivity reads for the message type.
 */
@file:JvmName("MessageDetailActivityKt")

package com.torbenix.module_user.ui.message.msgdetail

const val MSG_TYPE = "msg_type"
