/*
 * Sets up the iFlytek speech SDK by passing an app id string to SpeechUtility.createUtility.
 */
package com.torbenix.module_speech

import android.content.Context
import com.iflytek.cloud.SpeechUtility

class SpeechHelper {

    companion object {

        /**
         * 讯飞语音初始化
         */
        fun initSpeech(context: Context) {
            SpeechUtility.createUtility(context, "appid=YOUR_APP_ID")
        }

    }

}
