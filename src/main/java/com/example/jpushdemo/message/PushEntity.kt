package com.example.jpushdemo.message

/**
 * 推送消息类型
 */

// 异地登录
 const val FORCED_OFFLINE = "010102"
// 设备加入网络
 const val DEVICE_AUTO_JOIN = "030302"
// 接收到邀请
const val RECEIVE_SHARED_HOME = "050101"
// 被踢出共享家庭
const val CANCEL_SHARED_HOME = "050102"
// 自己或他人离开共享家庭
const val CANCEL_SHARED_HOME_BY_OHTER = "050103"
// 设备升级
const val DEVICE_INFO = "040401"
