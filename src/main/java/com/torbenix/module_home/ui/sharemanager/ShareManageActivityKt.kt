package com.torbenix.module_home.ui.sharemanager

/**
 * 传递家庭ID的Intent参数键
 */
const val SHARE_HOME = "home_id"
