/*
 * Flips the camera image when the overturn button is tapped. The button is disabled, the view
 * model's flip flow runs in the activity's coroutine scope, and the button is re-enabled when the
 * flow emits or fails.
 */
package com.torbenix.module_ezviz.ui.cameravideo

import android.view.View
import android.widget.ImageView
import com.torbenix.module_ezviz.R
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class CameraVideoFlipListener(private val activity: CameraVideoActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Blocks repeated taps until the flip request finishes.
        activity.findViewById<ImageView>(R.id.iv_overturn).isClickable = false
        safeLaunch(activity) {
            activity.viewModel.setEzDeviceFlip(activity.camera)
                .catch { activity.findViewById<ImageView>(R.id.iv_overturn).isClickable = true }
                .collect {
                    ToastUtils.showToast(it.msg)
                    activity.findViewById<ImageView>(R.id.iv_overturn).isClickable = true
                }
        }
    }
}
