/*
 * Turns on debug logging for the push and share SDKs, then initializes push before share with the
 * given Application.
 */
package com.example.jpushdemo

import android.app.Application

import cn.jiguang.share.android.api.JShareInterface
import cn.jpush.android.api.JPushInterface

class PushHelper {
    companion object {
        fun init(app: Application) {
            JPushInterface.setDebugMode(true)
            JShareInterface.setDebugMode(true)
            JPushInterface.init(app)
            // 极光分享初始化
            JShareInterface.init(app)
        }
    }
}
