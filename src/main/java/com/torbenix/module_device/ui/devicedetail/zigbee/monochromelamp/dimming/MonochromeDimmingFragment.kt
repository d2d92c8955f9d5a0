/*
 * A dimming tab for a single-channel lamp, in which a RectProgress bar and a text label show and
 * set the brightness percentage. initView first fills them from the device's stored actions JSON,
 * and sticky StatusEntily events with a matching device id refresh them later. initData keeps
 * mDevice in step with the observed device flow, so requests use the latest record. Dragging the
 * bar only updates the label. Releasing it sends either a brightness request or an off request
 * through the view model.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.dimming

import android.annotation.SuppressLint
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.StatusEntily
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.widget.RectProgress
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson

import kotlinx.android.synthetic.main.monochrome_dimming_fragment.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class MonochromeDimmingFragment(device: Device , ) :
    BaseDeviceDetailTabFragment<MonochromeDimmingViewModel>(device) {

    /**
     * The last brightness shown, taken from the actions JSON or from a status event. A value of 0
     * is displayed the same way as switched off.
     */
    var Lumin = 0
    /**
     * Holds the device collector so that a repeated initData cancels the old collector before
     * starting a new one.
     */
    var job_canle:Job?=null
    var downCloseMqtt = true
    companion object {
        fun newInstance(device: Device): MonochromeDimmingFragment {

            return MonochromeDimmingFragment(device)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.monochrome_dimming_fragment
    }
    /**
     * Because the subscription is sticky, a status posted before registration in initView is
     * delivered as soon as the fragment registers. Events for other device ids are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(  statusEntily: StatusEntily) {
        if(statusEntily.getmDevice().id != mDevice.id){
            return
        }else{
            mDevice = statusEntily.getmDevice()
            Lumin = statusEntily.brightness
            // The stored brightness is shown only when switchState is "01". For example,
            // brightness 40 with "01" shows the percentage label and puts the bar at 40.
            // Brightness 40 with any other state shows the same label and bar as a level of 0.
            if(statusEntily.switchState =="01")
            {
                if (Lumin == 0) {
                    tv_monochrome_light.text = "已关闭"
                    rp_monochrome_progress_bar.setProgressNotAnim(0)
                } else {
                    tv_monochrome_light.text = "亮度" + Lumin + "%"
                    rp_monochrome_progress_bar.setProgressNotAnim(Lumin)
                }
            }else
            {
                tv_monochrome_light.text = "已关闭"
                rp_monochrome_progress_bar.setProgressNotAnim(0)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        EventBus.getDefault().register(this)
        // If Gson yields null, a default DoubleColorTempAction is used instead, and its
        // setBrightness is converted with toInt.
        var action = Gson().fromJson(mDevice.actions, DoubleColorTempAction::class.java)
        if (action == null) {
            action = DoubleColorTempAction()
        }
        action?.run {
            Lumin = this.setBrightness.toInt()

            if(mDevice.switchState =="01")
            {
                if (Lumin == 0) {
                    tv_monochrome_light.text = "已关闭"
                    rp_monochrome_progress_bar.setProgressNotAnim(0)
                } else {
                    tv_monochrome_light.text = "亮度" + Lumin + "%"
                    rp_monochrome_progress_bar.setProgressNotAnim(Lumin)
                }
            }else
            {
                tv_monochrome_light.text = "已关闭"
                rp_monochrome_progress_bar.setProgressNotAnim(0)
            }
        }
    }

    override fun initData() {
        job_canle?.cancel()
        job_canle = safeLaunch {
            // Flow errors are caught and end the collection without being rethrown.
            viewModel.observeDevice(mDevice.id).catch {  }.collect {

                mDevice = it
            }
        }

    }

    override fun bindListener() {
        rp_monochrome_progress_bar.setChangedListener(object :RectProgress.OnProgressChangedListener{
            // Fires while dragging, so only the label follows the bar and nothing is sent.
            override fun onProgressChanged(startingPoint: Int, MovePoint: Int) {
                if (MovePoint != 0) {
                    tv_monochrome_light.text = "亮度" + MovePoint + "%"
                } else {
                    tv_monochrome_light.text = "已关闭"
                }
            }
        })

        rp_monochrome_progress_bar.setChangedEndListener(object :RectProgress.OnProgressChangedEndListener{
            override fun onProgressChangedEnd(EndPoint: Int) {
                // Releasing at 0 sends an off request rather than brightness 0. Any other end
                // point, such as 65, is sent as the percentage.
                if (EndPoint != 0) {
                    setBrightness(EndPoint)


                } else {
                    setOffLamp()
                }

            }
        })
    }

    fun setBrightness(brightness:Int){


        // Only a successful response shows its msg as a toast. An unsuccessful response is not
        // reported here.
        safeLaunch {

            val result = viewModel.SetBrightnessPercentageRequest(mDevice, brightness)
            if (result.success){
                ToastUtils.showToast(result.msg)
            }
        }
    }

    fun setOffLamp(){
        safeLaunch {

            val result = viewModel.setOffLamp(mDevice)
            if (result.success){
                ToastUtils.showToast(result.msg)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
