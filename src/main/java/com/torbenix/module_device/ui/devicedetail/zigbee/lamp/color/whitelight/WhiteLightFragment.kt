/*
 * Shows a lamp's white-light brightness on a progress bar and label, and sends a brightness chosen
 * by the user to the device. initData collects the view model's device flow, storing each emitted
 * device in mDevice and redrawing through UpdateColor, which reads brightness from the device's
 * JSON property. bindListener updates the label while the bar is dragged and sends the command
 * only when the drag ends. Before starting a new collector, initData cancels the previous one.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.whitelight

import android.widget.TextView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.NewLampViewModel
import com.torbenix.module_device.widget.RectProgress
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.LampAction
import com.google.gson.Gson
import java.math.BigDecimal
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class WhiteLightFragment(device: Device) : BaseDeviceDetailTabFragment<NewLampViewModel>(device) {
    companion object {
        fun newInstance(device: Device) = WhiteLightFragment(device)
    }
    /**
     * Holds the running collection so that a repeated initData cancels the old collector instead
     * of adding a second one.
     */
    var job_canle: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.white_light_fragment
    }

    override fun initView() {

    }

    override fun initData() {
        job_canle?.cancel()
        job_canle = safeLaunch {
            viewModel.observeDevice(mDevice.id)
                .catch {
                    // errors from the device flow are ignored
                }
                .collect {
                    // Keeping mDevice current means the brightness command sent at drag end is
                    // built from the latest device state.
                    mDevice = it
                    UpdateColor(mDevice)
                }
        }

    }

    override fun bindListener() {
        view!!.findViewById<RectProgress>(R.id.rp_progress_bar)
            .setChangedListener(object : RectProgress.OnProgressChangedListener {
                override fun onProgressChanged(max: Int, progress: Int) {
                    val tvLight = view!!.findViewById<TextView>(R.id.tv_light)
                    tvLight.text = "亮度${progress}%"
                }
            })
        // Fires once when the drag ends, so the command is sent with the final progress rather
        // than every step. A success toast shows the returned message.
        view!!.findViewById<RectProgress>(R.id.rp_progress_bar).setChangedEndListener(object :
            RectProgress.OnProgressChangedEndListener {
            override fun onProgressChangedEnd(progress: Int) {
                safeLaunch {
                    val it = viewModel.NewLampWiteOpenColor(mDevice, progress)
                    if (it.success) {
                        ToastUtils.showToast(it.msg)
                    }
                }
            }
        })

    }

    fun UpdateColor(device: Device) {
        // Gson can return null here, for example on a null or empty property, so a default
        // LampAction is used instead.
        var action = Gson().fromJson(device.property, LampAction::class.java);
        if (action == null) {
            action = LampAction();
        }
        if (action != null) {
            // For "01", brightness shows only when colorType is "true". "02" shows 0%, and any
            // other state leaves the bar and label unchanged.
            if (device.switchState.equals("01")) {
                if (action.colorType.equals("true")) {
                    // Converts the hex white value from the 0–255 range to a percentage rounded to
                    // two decimals. For example, "80" is 128, and 128/255 rounds to 0.50, which
                    // gives 50%.
                    val pro = BigDecimal(action.white.toInt(16).toDouble().toString()).divide(
                        BigDecimal(
                            255.0.toString()
                        ), 2, BigDecimal.ROUND_HALF_UP
                    ).toDouble()
                    val prog = (pro * 100).roundToInt()

                    view!!.findViewById<RectProgress>(R.id.rp_progress_bar).setProgress(prog)
                    val tvLight = view!!.findViewById<TextView>(R.id.tv_light)
                    tvLight.text = "亮度${prog}%"
                } else {
                    view!!.findViewById<RectProgress>(R.id.rp_progress_bar).setProgress(0)
                    val tvLight = view!!.findViewById<TextView>(R.id.tv_light)
                    tvLight.text = "亮度0%"
                }
            } else if (device.switchState.equals("02")) {
                view!!.findViewById<RectProgress>(R.id.rp_progress_bar).setProgress(0)
                val tvLight = view!!.findViewById<TextView>(R.id.tv_light)
                tvLight.text = "亮度0%"
            }

        }

    }
}
