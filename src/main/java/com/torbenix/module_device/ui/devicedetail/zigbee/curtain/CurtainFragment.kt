/*
 * Shows a curtain device's detail view and keeps two curtain images in step with the curtain's
 * position. The open, close and stop buttons and the progress bar send commands through
 * CurtainViewModel, and the bar first records its value in controlPosition. onDeviceChanged parses
 * each device report and, while a target is pending, applies only a report that matches it.
 * setCurtainAnim scales the left and right images from opposite edges, starting from the scale it
 * last reached.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.curtain

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.CurtainAction
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_curtain.*

class CurtainFragment(device: Device) : ZigbeeDeviceDetailFragment<CurtainViewModel>(device) {
    companion object {
        fun newInstance(device: Device): CurtainFragment {
            return CurtainFragment(device)
        }
    }

    override fun getChildLayoutId(): Int {
        return R.layout.fragment_curtain
    }


    var progressNumber = 0
    // Horizontal scale the curtain images last animated to. It starts at 1 (full width) and is the
    // start value of the next animation.
    private var currentProgress = 1f


    override fun initChildData() {

    }

    override fun initChildView() {
        tv_kaihedu.text = "开合度${progressNumber}%"

    }

    override fun bindChildListener() {
        cv_open.setOnClickListener {
            vibrate()
            viewModel.openCurtain()
        }

        cv_close.setOnClickListener {
            vibrate()
            viewModel.closeCurtain()
        }


        cv_stop.setOnClickListener {
            vibrate()
            viewModel.stopCurtain()
        }

        pb_curtain.setOnProgressListener {
            // Stored before the command is sent so that onDeviceChanged can ignore reports that do
            // not match this target.
            viewModel.controlPosition = it
            setCurtainAnim(it)
            tv_kaihedu.text = "开合度${it}%"
            //控制开关
            viewModel.controlCurtainPercent(it)
        }
    }


    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)
        var jsonString = device.actions ?: ""

        if (device.actions != null) {

            val newAction = Gson().fromJson(jsonString, CurtainAction::class.java)

            if (newAction.position.isNullOrEmpty()) {

            } else {
                // Position arrives as a hex string, so "32" becomes 50.
                var position = newAction.position!!.toInt(16)
                //控制开关得到的反馈
                if (viewModel.controlPosition >= 0) {
                    if (position == viewModel.controlPosition) {
                        pb_curtain.setProgress(position)
                        tv_kaihedu.text = "开合度${position}%"
                        setCurtainAnim(position)
                    } else {
                        viewModel.controlPosition = -1
                    }
                } else {
                    pb_curtain.setProgress(position)
                    tv_kaihedu.text = "开合度${position}%"
                    setCurtainAnim(position)
                }
            }

        }
    }


    private fun setCurtainAnim(p: Int) {
        // The open percentage maps to the width left: p = 50 gives 0.5 and p = 0 gives 1.
        var toX = 1 - p / 100f
        // At p = 100 the images would scale to nothing, so the width is kept at 0.1.
        if (toX == 0f) {
            toX = 0.1f
        }

        val animationLeft = ScaleAnimation(
            currentProgress,
            toX,  // Start and end values for the X axis scaling
            1f, 1f,  // Start and end values for the Y axis scaling
            Animation.RELATIVE_TO_SELF,
            0f,  // Pivot point of X scaling
            Animation.RELATIVE_TO_SELF,
            0f
        ) // Pivot point of Y scaling
        animationLeft.duration = 1500


        // The pivot is at the right edge, so this image shrinks toward the right while the left
        // one shrinks toward the left.
        val animationRight = ScaleAnimation(
            currentProgress,
            toX,  // Start and end values for the X axis scaling
            1f, 1f,  // Start and end values for the Y axis scaling
            Animation.RELATIVE_TO_SELF,
            1f,  // Pivot point of X scaling
            Animation.RELATIVE_TO_SELF,
            0f
        ) // Pivot point of Y scaling
        animationRight.duration = 1500


        // Keeps the final scale after the animation ends instead of snapping back.
        animationLeft.fillAfter = true

        animationRight.fillAfter = true


        iv_left_curtain.startAnimation(animationLeft)
        iv_right_curtain.startAnimation(animationRight)

        currentProgress = toX
    }


}
