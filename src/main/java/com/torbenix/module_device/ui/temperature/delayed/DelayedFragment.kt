/*
 * Drives a delayed-off countdown for one device, shown as a dial with a status button under it.
 * Releasing the dial arms a delay, and the button sends it through the view model. The device's
 * reply arrives as a sticky EventBus event that starts the countdown, and the button then cancels
 * it. A single status field, set only by timeStyle, decides what each click and each event does.
 * When the view is created, a stored delay is queried and any running countdown is resumed.
 */
package com.torbenix.module_device.ui.temperature.delayed

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DelayedEntity
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DateUtils
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.ClockSwitchView

/**
 * mDevice is replaced both by the observed database flow and by events carrying the same device
 * id, so later reads see whichever arrived last.
 */
class DelayedFragment(mDevice: Device) : BaseDeviceDetailTabFragment<DelayedViewModel>(mDevice) {
    companion object {
        fun newInstance(device: Device) = DelayedFragment(device)
    }

    /**
     * Target and start times for the countdown; their difference is the length passed to
     * startTimer.
     */
    var delayedTime: Long = 0
    var nowTime: Long = 0
    var nowDelayedTime: Long = 0
    /**
     * Seconds chosen on the dial; the idle state resets it to 0.
     */
    var _totalSecond = 0
    var _mrealAngle = 0.0
    /**
     * Cancelled by the switched-off and cancel-confirmed events and when the view or fragment is
     * destroyed.
     */
    var closeTimer: CountDownTimer? = null
    var mode = ""
    var status = -1
    /**
     * Kept so initData can stop an earlier collector before starting another.
     */
    var job_canle : Job? = null

    override fun getLayoutId() = R.layout.gear_fragment

    override fun initView() {
        GetCountdownDelayed()
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        // Cancelling first leaves one collector writing mDevice if initData runs again; flow
        // errors are swallowed and end the collection.
        job_canle?.cancel()
        job_canle=safeLaunch {
            viewModel.observeDevice(mDevice.id)
                .catch {
                }.collect {
                    mDevice=it
                }
        }
    }

    override fun bindListener() {
        requireView().findViewById<LinearLayout>(R.id.delayed_click).setOnClickListener {
            // Status 0 sends the armed delay. For example, 90 seconds on the dial gives
            // delayedTime - nowTime = 90000, which is sent as 90. Status 2 means a countdown is
            // running, so the click cancels it.
            if (status == 0) {
                ModifyRemoteDatabaseModifyDelayTime(((delayedTime - nowTime) / 1000).toInt())
                timeStyle(1)
            } else if (status == 2) {
                CancelSendingDelay()
            } else if (_totalSecond == 0) {
                ToastUtils.showToast("请设置延时关的时间")
            }
        }
        requireView().findViewById<ClockSwitchView>(R.id.csv_time).setListener(object : ClockSwitchView.onTouchListener {
            override fun OnUpListener(TotalSecond: Int) {
                _totalSecond = TotalSecond
                // Arming is refused while switchState is "02" and the dial returns to idle.
                if (mDevice.switchState == "02") {
                    ToastUtils.showToast("请在开灯时操作")
                    timeStyle(-1)
                } else {
                    // Both times are in milliseconds so their difference can go straight to
                    // CountDownTimer.
                    nowTime = DateUtils.timeStamp().toLong() * 1000
                    delayedTime = nowTime + _totalSecond * 1000
                    timeStyle(0)
                }
            }

            @SuppressLint("SetTextI18n")
            override fun OnMoveListener(hour: Int, minute: Int, second: Int) {
                requireView().findViewById<TextView>(R.id.tv_time).setText("${DateUtils.generateSerialNo(hour)}:" +
                        "${DateUtils.generateSerialNo(minute)}:${DateUtils.generateSerialNo(second)}")
            }

        })
    }

    /**
     * Being sticky, the last posted DelayedEntity is delivered as soon as initView registers.
     * Events for other device ids are dropped. The device's actions JSON is parsed, and an empty
     * action is used when parsing yields null. Only transitions that match the current status are
     * acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun OnEvent(delayedEntity: DelayedEntity) {
        if( ( delayedEntity.getmDevice()).id != mDevice.id)return
        mDevice = delayedEntity.getmDevice()
        var action=Gson().fromJson<DoubleColorTempAction>(mDevice.actions,DoubleColorTempAction::class.java)
        if (action == null) {
            action = DoubleColorTempAction()
        }
        action?.apply {
            // Inside apply, mode and switchState are the action's fields, so the fragment's status
            // must be qualified.
            if (mode.startsWith("0")
                    && switchState == "02"
                    && this@DelayedFragment.status == 2
            ) {
                closeTimer?.cancel()
                timeStyle(-1)
            }
            // Mode "82" confirms a sent delay while waiting in status 1, and the countdown runs
            // from the times computed locally.
            if (this.mode == "82" && this@DelayedFragment.status == 1) {
                timeStyle(2)
                nowDelayedTime = delayedTime - nowTime
                startTimer(nowDelayedTime)
            }
            // Mode "8D" confirms a cancel requested in status 3.
            if (this.mode == "8D" && this@DelayedFragment.status == 3) {
                closeTimer?.cancel()
                timeStyle(-1)
                ToastUtils.showToast("取消成功")
            }
        }

    }


    @SuppressLint("SetTextI18n")
    fun startTimer(delayTimes: Long) {
        // Ticks once per second for delayTimes milliseconds in total.
        closeTimer = object : CountDownTimer(delayTimes, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val second = millisUntilFinished / 1000
                requireView().findViewById<TextView>(R.id.tv_time).setText(DateUtils.cal(second.toInt()))
                val notMinute = second % 60
                // The clock face turns 6 degrees per remaining minute
                _mrealAngle = (second / 60 * 6).toDouble()
                // For example, 125 seconds left gives 125 / 60 = 2, then 2 * 6 = 12, plus 6 makes
                // 18 degrees.
                if (notMinute >= 0) {
                    _mrealAngle += 6
                }
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).setAngleing(_mrealAngle)
            }

            // When the countdown expires, the screen returns to idle, as it does after a confirmed
            // cancel.
            override fun onFinish() {
                timeStyle(-1)
            }

        }
        closeTimer?.start()
    }

    // -1 idle, 0 ready to send, 1 waiting for the device, 2 counting down, 3 cancel pending
    fun timeStyle(delatedState: Int) {
        // Each branch sets whether the dial blocks touch, then the button icon and label, then
        // records status. Only -1 also clears the time text, _totalSecond and the dial via
        // makeHourMinute. Any value outside -1..3 changes nothing.
        at@ when (delatedState) {
            0 -> {
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).setProhibitonTouchEvent(true)
                requireView().findViewById<ImageView>(R.id.delayed_img).setImageResource(R.drawable.alarmclock_select)
                requireView().findViewById<TextView>(R.id.tv_delayed).setText("点击发送")
                status = 0
            }
            1 -> {
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).setProhibitonTouchEvent(false)
                requireView().findViewById<ImageView>(R.id.delayed_img).setImageResource(R.drawable.alarmclock)
                requireView().findViewById<TextView>(R.id.tv_delayed).setText("等待中")
                status = 1
            }
            2 -> {
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).setProhibitonTouchEvent(false)
                requireView().findViewById<ImageView>(R.id.delayed_img).setImageResource(R.drawable.delete)
                requireView().findViewById<TextView>(R.id.tv_delayed).setText("点击取消")
                status = 2
            }
            3 -> {
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).setProhibitonTouchEvent(false)
                requireView().findViewById<ImageView>(R.id.delayed_img).setImageResource(R.drawable.alarmclock)
                requireView().findViewById<TextView>(R.id.tv_delayed).setText("等待中")
                status = 3
            }
            -1 -> {
                requireView().findViewById<TextView>(R.id.tv_time).setText("00:00:00")
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).setProhibitonTouchEvent(true)
                requireView().findViewById<ImageView>(R.id.delayed_img).setImageResource(R.drawable.alarmclock)
                requireView().findViewById<TextView>(R.id.tv_delayed).setText("")
                status = -1
                _totalSecond = 0
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).makeHourMinute()
            }
            else -> {}
        }
    }

    /**
     * Runs from initView before EventBus registration. Without a zigbeeMac it returns and leaves
     * status unchanged.
     */
    fun GetCountdownDelayed() {
        safeLaunch {
            val zigbeeMac = mDevice.zigbeeMac ?: return@safeLaunch
            // A non-null result restores the countdown from the stored delay and current time; a
            // null result sets idle.
            viewModel.QueryDevicedelaytime(zigbeeMac)?.apply {
                this@DelayedFragment.delayedTime = this.delayTime
                this@DelayedFragment.nowTime = this.nowTime
                nowDelayedTime = this@DelayedFragment.delayedTime - this@DelayedFragment.nowTime
                timeStyle(2)
                startTimer(nowDelayedTime)
            } ?: timeStyle(-1)
        }
    }

    /**
     * delayTime is in seconds, taken from the millisecond difference divided by 1000.
     */
    private fun ModifyRemoteDatabaseModifyDelayTime(delayTime: Int) {
        safeLaunch {
            val response = viewModel.RequestDelayInterface(mDevice, delayTime)
            // A failure resets the dial to idle. On success the state moves on when the device
            // sends mode "82".
            if (response.success) {
                ToastUtils.showToast("发送成功")
            } else {
                ToastUtils.showToast("发送失败")
                timeStyle(-1)
            }
        }
    }

    private fun CancelSendingDelay() {
        safeLaunch {
            // Errors show as a toast and leave status unchanged. Success moves to status 3, and
            // the device's "8D" event completes the cancel.
            viewModel.NewCancelSendingDelay(mDevice).catch {
                ToastUtils.showToast(it.message)
            }.collect {
                if (it.success) {
                    timeStyle(3)
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // initView queries the stored delay again and restarts the countdown when the view returns.
        closeTimer?.cancel()
    }

    /**
     * Unregistering happens here, not in onDestroyView, so events keep arriving while the view is
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        closeTimer?.cancel()
        EventBus.getDefault().unregister(this)
    }


}
