/*
 * Runs a delayed-off countdown for a Zigbee switch: the user drags a clock dial to pick a
 * duration, taps to send it, and the screen counts down until the switch turns off. The `status`
 * field is changed only by timeStyle, and it decides what a tap does. Requests go through the view
 * model. A successful request starts the 6-second uptimer, and the device flow collected in
 * initData confirms the result by cancelling uptimer and moving to countdown or idle. If no
 * confirmation arrives in time, uptimer's onFinish restores the state from before the request,
 * while closeTimer drives the on-screen countdown and dial angle.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.switchcontrolcore.delayed

import android.os.CountDownTimer
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DateUtils
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.ClockSwitchView

class SwitchControlCoreDelayedFragment(device: Device) : BaseDeviceDetailTabFragment<SwitchControlCoreDelayedViewModel>(device) {

    companion object {
        fun newInstance(device: Device) = SwitchControlCoreDelayedFragment(device)
    }

    /**
     * All three times are in milliseconds; nowDelayedTime is the length handed to startTimer.
     */
    var nowTime = 0L           //现在的时间
    var delayedTime = 0L       //结束的时间
    var nowDelayedTime = 0L    //剩余的时间
    /**
     * 0 means the last request set a delay and 1 means it cancelled one; uptimer's onFinish reads
     * it to choose which state to restore on timeout.
     */
    var type = 0
    var closeTimer: CountDownTimer? = null
    var _totalSecond: Int = 0  //设置的延时总秒数
    var _mrealAngle = 0.0      //时钟角度
    /**
     * -1 idle, 0 ready to send, 1 waiting for the device to accept, 2 counting down, 3 waiting for
     * the device to confirm a cancel.
     */
    var status = -1            //时钟状态
    var mode = ""

    //任务取消
    var job_canle: Job? = null

    override fun getLayoutId() = R.layout.switch_control_core_delayed_fragment

    override fun initView() {
        GetCountdownDelayed()
    }

    /**
     * Restores a delay already running on the device; without a zigbeeMac it returns and leaves
     * the view untouched.
     */
    fun GetCountdownDelayed() {
        safeLaunch(this@SwitchControlCoreDelayedFragment) {
            mDevice.zigbeeMac ?: return@safeLaunch
            val delayedDeviceBean =
                viewModel.QueryDevicedelaytime(mDevice.zigbeeMac!!)
            if (delayedDeviceBean != null) {
                delayedTime = delayedDeviceBean.delayTime
                nowTime = delayedDeviceBean.nowTime
                // For example, delayTime 500000 and nowTime 410000 give 90000 ms, which is a
                // 90-second countdown.
                nowDelayedTime = delayedTime - nowTime
                timeStyle(2)
                startTimer(nowDelayedTime)
            } else {
                timeStyle(-1)
            }
        }
    }

    override fun initData() {
        job_canle?.cancel()
        job_canle = safeLaunch(this@SwitchControlCoreDelayedFragment) {
            // The empty catch ends collection silently on a flow error, after which no further
            // confirmations are seen.
            viewModel.observeDevice(mDevice.id).catch {}.collect {
                mDevice = it
                var doubleColorTemp: DoubleColorTempAction? =
                    Gson().fromJson(mDevice.actions, DoubleColorTempAction::class.java)
                doubleColorTemp = doubleColorTemp ?: DoubleColorTempAction()
                doubleColorTemp ?: return@collect
                // Any device update is treated as the reply to a pending request, so the timeout
                // and loading dialog end here before the mode is checked.
                uptimer.cancel()
                CommonLoadingDialog.dismiss()
                // Mode "82" while waiting after a send means the device accepted the delay, so the
                // countdown starts from the times stamped when the dial was released.
                if (doubleColorTemp.mode == "82" && status == 1) {
                    timeStyle(2)
                    nowDelayedTime = delayedTime - nowTime
                    Log.d("OnEvent: ", nowDelayedTime.toString())
                    startTimer(nowDelayedTime)
                }
                // Mode "8D" while waiting after a cancel confirms the cancel.
                if (doubleColorTemp.mode == "8D" && status == 3) {
                    closeTimer?.cancel()
                    timeStyle(-1)
                    ToastUtils.showToast("取消成功")
                }

                // The touch handler treats switchState "02" as the light being off, so a running
                // countdown is cleared.
                if (mDevice.switchState == "02" && status == 2) {
                    //取消延时
                    closeTimer?.cancel()
                    timeStyle(-1)
                }
            }
        }
    }

    override fun bindListener() {
        // The tap acts by status: 0 sends, 2 cancels, and with no duration picked it only shows a
        // hint; statuses 1 and 3 ignore taps.
        requireView().findViewById<LinearLayout>(R.id.delayed_click).setOnClickListener {
            if (status == 0) {
                // With the dial at 5 minutes, the difference is 300000 ms, so 300 seconds are
                // sent; status moves to 1 before the request finishes.
                ModifyRemoteDatabaseModifyDelayTime(((delayedTime - nowTime) / 1000).toInt())
                timeStyle(1)
            } else if (status == 2) {
                CancelSendingDelay()
            } else if (_totalSecond == 0) {
                ToastUtils.showToast("请设置延时关的时间")
            }
        }

        requireView().findViewById<ClockSwitchView>(R.id.csv_switch_time)
            .setListener(object : ClockSwitchView.onTouchListener {
                override fun OnUpListener(totalSecond: Int) {  //放开按键
                    _totalSecond = totalSecond
                    // With the light off the pick is discarded; otherwise the current timestamp
                    // (converted to ms) and end time are stamped, e.g. 90 s gives delayedTime =
                    // nowTime + 90000.
                    if (mDevice.switchState == "02") {
                        ToastUtils.showToast("请在开灯时操作")
                        timeStyle(-1)
                    } else {
                        val timeStamp: String = DateUtils.timeStamp()
                        nowTime = timeStamp.toLong() * 1000
                        delayedTime = nowTime + _totalSecond * 1000
                        timeStyle(0)
                    }
                }

                override fun OnMoveListener(hour: Int, minute: Int, second: Int) {
                    // Shows the dial position as three colon-separated parts while dragging.
                    requireView().findViewById<TextView>(R.id.tv_time).text =
                        DateUtils.generateSerialNo(hour) + ":" +
                                DateUtils.generateSerialNo(minute) + ":" + DateUtils.generateSerialNo(
                            second
                        )
                }
            })
    }

    /**
     * Each tick rewrites the time label and dial angle once per second from the remaining whole
     * seconds.
     */
    fun startTimer(delayTimes: Long) {
        closeTimer = object : CountDownTimer(delayTimes, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val delayedTime: Long = millisUntilFinished / 1000  //剩余的秒
                requireView().findViewById<TextView>(R.id.tv_time).text =
                    DateUtils.cal(delayedTime.toInt())
                val second: Long = delayedTime % 60
                // Six degrees per remaining whole minute plus six: 150 s left gives 2 * 6 = 12,
                // then 18.0.
                _mrealAngle = (delayedTime / 60 * 6).toDouble()    //根据剩余的秒数计算剩余的分钟
                if (second >= 0) {
                    _mrealAngle += 6.0
                }
                requireView().findViewById<ClockSwitchView>(R.id.csv_switch_time)
                    .setAngleing(_mrealAngle)
            }

            override fun onFinish() {
                // When the countdown ends the view returns to idle.
                timeStyle(-1)
            }
        }
        closeTimer!!.start()
    }

    /**
     * Each state sets the dial's touch flag, icon, label and status together; values outside -1..3
     * change nothing.
     */
    fun timeStyle(delatedState: Int) {
        when (delatedState) {
            -1 -> {
                requireView().findViewById<TextView>(R.id.tv_time).text = "00:00:00"
                requireView().findViewById<ClockSwitchView>(R.id.csv_switch_time).setProhibitonTouchEvent(true)
                requireView().findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.alarmclock)
                requireView().findViewById<TextView>(R.id.tv_delayed).text = ""
                status = -1
                _totalSecond = 0
                // Idle also clears the picked duration, so a tap without a new pick only shows the
                // hint.
                requireView().findViewById<ClockSwitchView>(R.id.csv_switch_time).makeHourMinute()
            }
            0 -> {
                requireView().findViewById<ClockSwitchView>(R.id.csv_switch_time).setProhibitonTouchEvent(true)
                requireView().findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.alarmclock_select)
                requireView().findViewById<TextView>(R.id.tv_delayed).text = "点击发送"
                status = 0
            }
            1 -> {
                requireView().findViewById<ClockSwitchView>(R.id.csv_switch_time).setProhibitonTouchEvent(false)
                requireView().findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.alarmclock)
                requireView().findViewById<TextView>(R.id.tv_delayed).text = "等待中"
                status = 1
            }
            2 -> {
                requireView().findViewById<ClockSwitchView>(R.id.csv_switch_time).setProhibitonTouchEvent(false)
                requireView().findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.delete)
                requireView().findViewById<TextView>(R.id.tv_delayed).text = "点击取消"
                status = 2
            }
            3 -> {
                requireView().findViewById<ClockSwitchView>(R.id.csv_switch_time).setProhibitonTouchEvent(false)
                requireView().findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.alarmclock)
                requireView().findViewById<TextView>(R.id.tv_delayed).text = "等待中"
                status = 3
            }
            else -> {

            }
        }
    }

    //开灯修改延时关时间
    private fun ModifyRemoteDatabaseModifyDelayTime(time: Int) {
        // On success the dialog stays open until a device update or the uptimer timeout closes it;
        // on failure it closes at once and status returns to 0 so the user can resend.
        val dialog = CommonLoadingDialog("")
        dialog.show(childFragmentManager, "switchcontrol")
        safeLaunch(this@SwitchControlCoreDelayedFragment) {
            val baseResponse = try {
                viewModel.SwitchControlRequestDelayInterface(mDevice, time)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            if (baseResponse?.success == true) {
                type = 0
                uptimer.start()
                ToastUtils.showToast("发送成功")
            } else {
                CommonLoadingDialog.dismiss()
                timeStyle(0)
            }
        }
    }

    //取消发送上传延时
    private fun CancelSendingDelay() {
        // On success status becomes 3 until the device confirms; on failure only the dialog
        // closes, leaving the countdown in status 2.
        val dialog = CommonLoadingDialog("")
        dialog.show(childFragmentManager, "switchcontrol")
        safeLaunch(this@SwitchControlCoreDelayedFragment) {
            val baseResponse = try {
                viewModel.SwitchControlCancelSendingDelay(mDevice)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            if (baseResponse?.success == true) {
                type = 1
                uptimer.start()
                timeStyle(3)
            } else {
                CommonLoadingDialog.dismiss()
            }
        }
    }


    /**
     * One 6-second timer, reused through cancel and start, whose tick interval equals its length,
     * so only onFinish does work.
     */
    var uptimer: CountDownTimer = object : CountDownTimer(6000, 6000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            CommonLoadingDialog.dismiss()
            ToastUtils.showToast("请求超时,请重试")
            if (type == 0) {  //请求超时恢复发送前的状态
                timeStyle(0)
            } else {  //请求超时恢复发送前的状态
                timeStyle(2)
            }
        }
    }

    /**
     * Both timers are cancelled because their callbacks call requireView, which throws once the
     * view is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeTimer?.cancel()
        uptimer?.cancel()
    }

}
