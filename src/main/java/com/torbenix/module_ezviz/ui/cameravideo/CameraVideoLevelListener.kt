/*
 * Applies the video quality level picked in the selection window. On an IO coroutine it sets the
 * level for the activity's camera through the EZ SDK, restarts live play, then updates the quality
 * label.
 */
package com.torbenix.module_ezviz.ui.cameravideo

import android.widget.TextView
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.popup.selectvideolevel.SelectVideoLevelWindow
import com.videogo.openapi.EZOpenSDK
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

class CameraVideoLevelListener(private val activity: CameraVideoActivity) :
    SelectVideoLevelWindow.OnSelectedVideoLevelListener {
    override fun onSelectedVideoLevel(level: Int) {
        safeLaunch(CoroutineScope(Dispatchers.IO)) {
            EZOpenSDK.getInstance()
                .setVideoLevel(activity.camera.deviceSerial, activity.camera.channelNo, level)
            // Play is stopped and started again only after the SDK call returns, so it resumes
            // after the level has been set.
            activity.player.stopRealPlay()
            activity.player.startRealPlay()
            // View changes must run on the main thread, not on the IO dispatcher.
            activity.runOnUiThread {
                // Only levels 0, 1 and 2 change the label; any other value leaves its text as it
                // was.
                when (level) {
                    0 -> {
                        activity.findViewById<TextView>(R.id.tv_quality).setText(R.string.video_level_0)
                    }
                    1 -> {
                        activity.findViewById<TextView>(R.id.tv_quality).setText(R.string.video_level_1)
                    }
                    2 -> {
                        activity.findViewById<TextView>(R.id.tv_quality).setText(R.string.video_level_2)
                    }
                }
            }
        }
    }
}
