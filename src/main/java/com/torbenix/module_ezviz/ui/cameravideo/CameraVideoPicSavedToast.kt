/*
 * A shared Runnable that shows the "video saved" toast each time it runs.
 */
package com.torbenix.module_ezviz.ui.cameravideo

import com.torbenix.module_ezviz.R
import pers.dpal.common.util.ToastUtils

object CameraVideoPicSavedToast : Runnable {
    override fun run() {
        ToastUtils.showToast(R.string.video_already_saved)
    }
}
