/*
 * Drives a delay-off timer screen for a Zigbee lamp, tracking a five-value status: -1 idle, 0
 * ready to send, 1 waiting, 2 counting down, 3 cancelling. On start it asks the view model for a
 * stored delay and, if one exists, starts a local countdown. Releasing the clock dial computes a
 * target time and moves to status 0, and tapping the button sends or cancels the delay through the
 * view model. Device updates collected in initData confirm those requests, moving status 1 to 2 or
 * 3 to -1, while a six-second uptimer rolls back to 0 or 2 when no confirmation arrives.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.delayoff

import android.os.CountDownTimer
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.NewLampViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DateUtils
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.ClockSwitchView

class DelayOffLampFragment(
    device: Device
) : BaseDeviceDetailTabFragment<NewLampViewModel>(device) {

    /**
     * Seconds chosen on the dial at its last release; timeStyle(-1) resets it to 0, and a tap
     * while idle with 0 here shows a prompt.
     */
    var _totalSecond: Int = 0//总秒钟
    /**
     * Dial angle in degrees, pushed to the clock view on each countdown tick.
     */
    var _mrealAngle: Double = 0.0

    /**
     * Countdown for the remaining delay; each startTimer call replaces it, and it is cancelled on
     * return to idle or when the view is destroyed.
     */
    var closeTimer: CountDownTimer? = null//倒计时延时关闭

    /**
     * A delay set earlier resumes as a running countdown when the tab opens.
     */
    override fun initView() {
        GetCountdownDelayed()
    }

    override fun getLayoutId() = R.layout.delay_off_lamp_fragment

    override fun initData() {
        // 监听设备状态变化
        job_canle?.cancel()
        // Any earlier collector is cancelled just above, so only one observer of this device runs
        // at a time.
        job_canle = safeLaunch {
            viewModel.observeDevice(mDevice.id)
                .catch { }
                .collect {
                    // Each matching emission replaces mDevice, so later switchState checks on the
                    // dial see the newest value.
                    if (it.id == mDevice.id) {
                        Log.d("initData: ", "${it.actions}")
                        mDevice = it
                        // A null parse result falls back to a default action, so the checks below
                        // never see null.
                        var lightAction: DoubleColorTempAction? =
                            Gson().fromJson(mDevice.actions, DoubleColorTempAction::class.java)
                        if (lightAction == null)
                            lightAction = DoubleColorTempAction()

                        // Any update from the device is taken as the reply to a pending send or
                        // cancel, so the timeout and the loading dialog are stopped before the
                        // status is checked.
                        uptimer.cancel()
                        CommonLoadingDialog.dismiss()

                        // A switch state of "02" during a running countdown ends it and returns
                        // the screen to idle.
                        if (!lightAction.switchState.isNullOrEmpty() &&
                              lightAction.switchState=="02"
                            && status == 2
                        ) {
                            closeTimer?.cancel()
                            timeStyle(-1)
                            Log.d("initData: ", "2")
                        }
                        if (!lightAction.controlType.isNullOrEmpty()) {
                            // Checking status 1 here (and 3 below) ties a reported control type to
                            // the request this screen sent; the same type arriving in any other
                            // status is ignored.
                            if (lightAction.controlType == "SET_DELAY_CLOSE" &&
                                status == 1
                            ) {
                                timeStyle(2)
                                // Both values come from the last dial release, so the countdown
                                // runs for the full chosen length; for example, 90 s chosen gives
                                // 90000 ms.
                                nowDelayedTime = (delayedTime - nowTime)
                                startTimer(nowDelayedTime)
                                Log.d("initData: ", "3")
                            } else if (lightAction.controlType == "CANCEL_DELAY_CLOSE" &&
                                status == 3
                            ) {
                                closeTimer?.cancel()
                                timeStyle(-1)
                                ToastUtils.showToast("取消成功")
                                Log.d("initData: ", "4")
                            }
                        }
                    }

                }
        }


    }

    override fun bindListener() {

        //发送｜取消
        requireView().findViewById<LinearLayout>(R.id.delayed_click).setOnClickListener {
            // Taps in status 1 or 3 fall to the else branch, which only prompts when nothing has
            // been chosen.
            when (status) {
                0 -> {
                    // The request takes whole seconds, so a 90000 ms gap sends 90; status 1 is
                    // shown at once, before the reply arrives.
                    ModifyRemoteDatabaseModifyDelayTime(((delayedTime - nowTime) / 1000).toInt())
                    timeStyle(1)
                }//发送
                2 -> {
                    CancelSendingDelay()//取消
                }//取消发送
                else -> {
                    if (_totalSecond == 0)
                        ToastUtils.showToast("请设置延时关的时间")
                }//待机状态
            }
        }
        //时间选择器
        requireView().findViewById<ClockSwitchView>(R.id.csv_delay_off_time).setListener(object : pers.dpal.common.widget.ClockSwitchView
            .onTouchListener {
            override fun OnUpListener(totalSecond: Int) {
                _totalSecond = totalSecond
                // While the device reports "02", the choice is refused and the screen is reset to
                // idle.
                if (mDevice.switchState == "02") {
                    ToastUtils.showToast("请在开灯时操作")
                    timeStyle(-1)
                } else {
                    // The timestamp is scaled by 1000 here, so nowTime and delayedTime are in
                    // milliseconds; choosing 90 seconds puts delayedTime 90000 ms after nowTime.
                    nowTime = DateUtils.timeStamp().toLong() * 1000
                    delayedTime = nowTime + _totalSecond    * 1000
                    timeStyle(0)
                }
            }

            override fun OnMoveListener(hour: Int, minute: Int, second: Int) {
                requireView().findViewById<TextView>(R.id.tv_time)
                    .setText("${DateUtils.generateSerialNo(hour)}:${DateUtils.generateSerialNo(minute)}:${DateUtils.generateSerialNo(second)}")
            }

        })
    }

    /**
     * 计时器初始化
     * 时间变量
     * @param delayTimes
     */
    fun startTimer(delayTimes: Long) {
        // Ticks once per second for delayTimes milliseconds; when it finishes, the screen returns
        // to idle without sending any request.
        closeTimer = object : CountDownTimer(delayTimes, 1000) {
            override fun onFinish() {
                timeStyle(-1)
            }

            override fun onTick(millisUntilFinished: Long) {
                val second = millisUntilFinished / 1000
                requireView().findViewById<TextView>(R.id.tv_time)
                    .setText(DateUtils.cal(second.toInt()))
                val remainder = second % 60
                // Six degrees per whole minute left: at second = 125, integer division gives 125 /
                // 60 = 2, so 12.0, and the branch below raises that to 18.0.
                _mrealAngle = (second / 60 * 6).toDouble()
                if (remainder >= 0) {
                    //每分钟对应6°,将角度添加到时钟角度上
                    _mrealAngle += 6.0
                }
                requireView().findViewById<ClockSwitchView>(R.id.csv_delay_off_time)
                    .setAngleing(_mrealAngle)//时钟旋转角度
            }

        }
        closeTimer?.start()
    }

    /**
     *
     * @param delatedState
     * -1-空闲（未设置）
     * 0-待点击发送
     * 1-等待中
     * 2-倒计时中（点击取消）
     * 3-取消中
     */
    fun timeStyle(delatedState: Int) {
        // Each branch sets the icon, label text and dial touch flag, then writes status, so the
        // click handler and device observer read the state shown on screen.
        when (delatedState) {
            -1 -> {
                //空闲（未设置）
                requireView().findViewById<TextView>(R.id.tv_time).setText("00:00:00")
                // The dial touch flag is passed true in states -1 and 0, and false in states 1, 2
                // and 3.
                requireView().findViewById<ClockSwitchView>(R.id.csv_delay_off_time)
                    .setProhibitonTouchEvent(true)
                requireView().findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.alarmclock)
                requireView().findViewById<TextView>(R.id.tv_delayed).setText("")
                status = -1
                _totalSecond = 0
                // Idle also clears _totalSecond and the dial, so a fresh choice is needed before
                // another send.
                requireView().findViewById<ClockSwitchView>(R.id.csv_delay_off_time).makeHourMinute()
            }
            0 -> {
                //待点击
                requireView().findViewById<ClockSwitchView>(R.id.csv_delay_off_time)
                    .setProhibitonTouchEvent(true)
                requireView().findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.alarmclock_select)
                requireView().findViewById<TextView>(R.id.tv_delayed).setText("点击发送")
                status = 0
            }
            1 -> {
                //等待中
                requireView().findViewById<ClockSwitchView>(R.id.csv_delay_off_time)
                    .setProhibitonTouchEvent(false)
                requireView().findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.alarmclock)
                requireView().findViewById<TextView>(R.id.tv_delayed).setText("等待中")
                status = 1
            }
            2 -> {
                //取消等待
                requireView().findViewById<ClockSwitchView>(R.id.csv_delay_off_time)
                    .setProhibitonTouchEvent(false)
                requireView().findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.delete)
                requireView().findViewById<TextView>(R.id.tv_delayed).setText("点击取消")
                status = 2
            }
            3 -> {
                //取消中
                requireView().findViewById<ClockSwitchView>(R.id.csv_delay_off_time)
                    .setProhibitonTouchEvent(false)
                requireView().findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.alarmclock)
                requireView().findViewById<TextView>(R.id.tv_delayed).setText("等待中")
                status = 3
            }
        }
    }

    /**
     * 获取远程数据库的延时时间
     */
    fun GetCountdownDelayed() {
        safeLaunch {
            // Without a Zigbee MAC the query is skipped, and timeStyle is not called, so status
            // keeps its current value.
            val mac = mDevice.zigbeeMac ?: return@safeLaunch
            viewModel.QueryDevicedelaytime(mac).let {
                when {
                    it != null -> {
                        delayedTime = it.delayTime//延时时间在数据库的时间戳
                        nowTime = it.nowTime//服务器当前时间戳
                        // Both times come from the query result; for example, delayTime 1000000
                        // and nowTime 940000 give a 60000 ms countdown.
                        nowDelayedTime = (delayedTime - nowTime)//倒计时
                        timeStyle(2)
                        startTimer(nowDelayedTime)
                    }
                    else -> {
                        // A null result means no stored delay, so the screen shows idle.
                        timeStyle(-1)
                    }
                }
            }
        }
    }

    /**
     * 发送延时请求到远程数据库
     */
    private fun ModifyRemoteDatabaseModifyDelayTime(delayTime: Int) {
        // The loading dialog stays up until a device update, the uptimer timeout or a failed
        // request dismisses it.
        CommonLoadingDialog("").show(childFragmentManager, "delayoff")
        safeLaunch {
            viewModel.RequestDelayInterface(mDevice, delayTime).run {
                if (success) {
                    type = 0//请求时间的类型
                    // The timeout starts only on success. A failed request closes the loading
                    // dialog and returns to state 0.
                    uptimer.start()
                    ToastUtils.showToast("发送成功")
                } else {
                    CommonLoadingDialog.dismiss()
                    timeStyle(0)
                }
            }
        }
    }

    /**
     * 取消发送
     */
    fun CancelSendingDelay() {
        CommonLoadingDialog("").show(childFragmentManager, "delayoff")
        safeLaunch {
            // On success, the wait for the device's CANCEL_DELAY_CLOSE report begins; on failure
            // only the dialog closes and status stays 2, so the user can tap again.
            viewModel.CancelSendingDelay(mDevice).run {
                if (success) {
                    type = 1//请求时间的类型
                    uptimer.start()
                    timeStyle(3)//取消中...
                    ToastUtils.showToast("发送成功")
                } else {
                    CommonLoadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * Handle of the device-observing coroutine started in initData.
     */
    var job_canle: Job? = null

    /**
     * One-shot six-second timeout for a send or cancel; it starts after a successful request and
     * the next device update in initData cancels it.
     */
    var uptimer: CountDownTimer = object : CountDownTimer(6000, 6000) {
        override fun onFinish() {
            CommonLoadingDialog.dismiss()
            ToastUtils.showToast("请求超时,请重试")
            // A timed-out send returns to status 0 so it can be resent; a timed-out cancel returns
            // to 2, since closeTimer was never stopped.
            when (type) {
                //0-发送、1-取消
                0 -> timeStyle(0)
                else -> timeStyle(2)
            }
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }

    /**
     * 0-发送
     * 1-取消
     */
    var type = 0
    /**
     * Set in milliseconds, either on dial release or from the stored delay query.
     */
    var nowTime: Long = 0//当前时间
    var delayedTime: Long = 0//下发的延时时间
    /**
     * Length in milliseconds passed to startTimer: delayedTime minus nowTime.
     */
    var nowDelayedTime: Long = 0

    // 状态值同 timeStyle 的 delatedState
    var status: Int = -1

    var mode: String = ""

    /**
     * Both timers are stopped before the view goes, since their callbacks call requireView().
     */
    override fun onDestroyView() {
        closeTimer?.cancel()
        uptimer.cancel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        closeTimer?.cancel()
        uptimer?.cancel()
    }

    /**
     * Factory that only passes the device to the constructor.
     */
    companion object {
        fun newInstance(
            device: Device
        ) = DelayOffLampFragment(device)
    }
}
