/*
 * Drives the control panel of a lamp with brightness and color temperature channels: a tap on the
 * lamp image toggles power, and a drag on touch_bg changes brightness vertically or color
 * temperature horizontally. Each drag step clamps the value to 1..100, redraws the SmartLightView
 * and stores the settings through viewModel.openTempLocalDB. A control command goes out only after
 * a change of at least 5 points once 300 ms have passed, or on first reaching 100, and lifting the
 * finger sends the final pair. Sticky EventBus status events for the same device refresh the view,
 * but that view update is skipped while a finger moves and for one second after release, through
 * the shared downCloseMqtt flag.
 */
package com.torbenix.module_device.ui.temperature.dimming

import android.os.CountDownTimer
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.StatusEntily
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.widget.SmartLightView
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

/**
 * 双色温灯
 */
class DimmingFragment(device: Device) : BaseDeviceDetailTabFragment<DimmingViewModel>(device) {
    override fun getLayoutId(): Int = R.layout.dimming_fragment

    var x = 0f //触屏点击点的x轴坐标
    var y = 0f  //触屏点击点的y轴坐标
    var yx = 0f //触屏移动对应的x轴坐标
    var yy = 0f //触屏移动对应的y轴坐标

    /**
     * Current brightness and color temperature, kept in 1..100 by the setProgress methods, used by
     * every command and every local write.
     */
    var Lumin = 0
    var Temper = 0

    /**
     * Values at ACTION_DOWN; each move adds the offset from the down point to these, so the change
     * follows total finger travel instead of piling up per event.
     */
    var downluMin = 0
    var downtemper = 0

    var du_lr = 0 //1上下，2左右
    /**
     * Once set, du_lr stays fixed until the finger lifts, so one drag never switches from
     * brightness to temperature midway.
     */
    var du_lr_lock = false

    /**
     * True when the last move event differed from the down point on both axes; decides whether
     * ACTION_UP sends the final values.
     */
    var isFingerMove = false

    /**
     * Minimum change, in points, between two throttled commands during a drag.
     */
    val moveValue = 5

    var moveTimeValue = 300
    /**
     * Set by timer after 300 ms; a throttled command may go out only while this is true, and
     * moveluMin and movetemper hold the values last sent.
     */
    var moveluMintemperTime = false
    var moveluMin = 0
    var movetemper = 0
    /**
     * Collector of viewModel.observeDevice, cancelled before relaunch so repeated initData calls
     * keep a single collector.
     */
    var job_canle: Job? = null

    /**
     * "01" shows the lamp as on and closeLamp stores "02"; any value other than "01" is shown as
     * off.
     */
    var nowswitchState = "01"

    var setBrightness: String = "0"
    var setColorTemperature: String = "0"

    /**
     * When false, onEvent still replaces mDevice but leaves the view alone, so incoming status
     * cannot move the slider under the finger.
     */
    var downCloseMqtt = true

    companion object {
        fun newInstance(device: Device): DimmingFragment = DimmingFragment(device)
    }

    /**
     * One-shot 300 ms timer whose finish opens the next throttle window for drag commands.
     */
    val timer = object : CountDownTimer(300, 300) {
        override fun onFinish() {
            moveluMintemperTime = true
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }

    /**
     * Registers for the sticky status events handled by onEvent and installs the drag handler on
     * touch_bg.
     */
    override fun initView() {
        EventBus.getDefault().register(this);

        OnTouchView()

    }

    override fun initData() {
        nowswitchState = mDevice.switchState.toString()

        // A null actions string makes Gson return null, which falls back to a default action.
        var action = Gson().fromJson(mDevice.actions, DoubleColorTempAction::class.java)

        if (action == null) {
            action = DoubleColorTempAction()
        }

        // toInt throws if the stored brightness or temperature is not a decimal integer.
        action?.let { action ->
            Lumin = action.setBrightness.toInt()
            Temper = action.setColorTemperature.toInt()
            if (nowswitchState == "01") {
                requireView().findViewById<ImageView>(R.id.deng).setImageResource(R.drawable.deng)
                requireView().findViewById<SmartLightView>(R.id.smartLightView).visibility = View.VISIBLE
                requireView().findViewById<SmartLightView>(R.id.smartLightView).progressLumin1 = Lumin
                // Temperature is applied through a 100 ms one-shot timer after brightness; view?
                // skips it if the view is gone by then.
                object : CountDownTimer(100, 100) {
                    override fun onFinish() {
                        view?.findViewById<SmartLightView>(R.id.smartLightView)?.setProgressTemper1(Temper)
                    }

                    override fun onTick(millisUntilFinished: Long) {
                    }
                }.start()

            } else {
                requireView().findViewById<ImageView>(R.id.deng).setImageResource(R.drawable.deng_close)
                requireView().findViewById<SmartLightView>(R.id.smartLightView).visibility = View.INVISIBLE
            }
        }

        job_canle?.cancel()
        // Each emitted record replaces mDevice; the empty catch ends the collection quietly on an
        // error.
        job_canle = safeLaunch {
            viewModel.observeDevice(mDevice.id)
                    .catch { }
                    .collect {
                        mDevice = it
                    }
        }

    }

    /**
     * Sticky, so the last status posted before registration is delivered on register; handled on
     * the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(statusEntily: StatusEntily) {
        // Events for other devices are ignored.
        if (statusEntily.getmDevice().id != mDevice.id)
            return

        // mDevice is refreshed even during a drag; only the view update below waits for
        // downCloseMqtt.
        mDevice = statusEntily.getmDevice()

        if (!downCloseMqtt) return

        nowswitchState = statusEntily.getSwitchState()

        if (statusEntily.getSwitchState() == "01") {
            requireView().findViewById<ImageView>(R.id.deng).setImageResource(R.drawable.deng)
            requireView().findViewById<SmartLightView>(R.id.smartLightView).visibility = View.VISIBLE

            Lumin = statusEntily.getBrightness()
            requireView().findViewById<SmartLightView>(R.id.smartLightView).progressLumin1 = Lumin

            Temper = statusEntily.getColorTemperature()
            // With zero duration, CountDownTimer.start calls onFinish at once, so the temperature
            // is set right away.
            object : CountDownTimer(0, 0) {
                override fun onFinish() {
                    requireView().findViewById<SmartLightView>(R.id.smartLightView).setProgressTemper1(Temper)
                }

                override fun onTick(millisUntilFinished: Long) {
                }
            }.start()
        } else {
            requireView().findViewById<ImageView>(R.id.deng).setImageResource(R.drawable.deng_close)
            requireView().findViewById<SmartLightView>(R.id.smartLightView).visibility = View.INVISIBLE
        }
    }


    /**
     * Builds the action JSON from the current mDevice.actions, overwrites brightness, temperature,
     * switch state and mode, and passes it to viewModel.openTempLocalDB; it sends no device
     * command itself, and drag steps call it on every event.
     */
    private fun setBrightnessColorTemp(switchState: String, brightness: Int, colorTemp: Int) {
        safeLaunch {
            var action = Gson().fromJson(mDevice.actions, DoubleColorTempAction::class.java)

            if (action == null) {
                action = DoubleColorTempAction()
            }

            action?.let { action ->
                action.setColorTemperature = colorTemp.toString()
                action.setBrightness = brightness.toString()
                action.switchState = switchState
                action.mode = "83"

                viewModel.openTempLocalDB(mDevice.id, Gson().toJson(action))
            }
        }
    }

    override fun bindListener() {
        // 灯作用
        requireView().findViewById<ImageView>(R.id.deng).setOnClickListener {
            // The state flips before the call, so a tap on a lamp at "01" stores "02" and closes
            // it, and any other state opens it.
            if (nowswitchState.equals("01")) {
                nowswitchState = "02"
                closeLamp()
            } else {
                nowswitchState = "01"
                openLamp()
            }
        }

    }

    /**
     * Shows the on state, stores it, copies Lumin and Temper into mDevice.actions in memory, then
     * calls openTemp with that device, so the command carries the latest values.
     */
    private fun openLamp() {
        requireView().findViewById<ImageView>(R.id.deng).setImageResource(R.drawable.deng)
        requireView().findViewById<SmartLightView>(R.id.smartLightView).visibility = View.VISIBLE
        setBrightnessColorTemp("01",Lumin, Temper)

        var action = Gson().fromJson(mDevice.actions, DoubleColorTempAction::class.java)

        if (action == null) {
            action = DoubleColorTempAction()
        }
        action?.let { action ->
            action.setBrightness = Lumin.toString()
            action.setColorTemperature = Temper.toString()
            mDevice.actions = Gson().toJson(action)
        }

        // 开关控制
        setViewModelOpenTemp(mDevice)
    }

    /**
     * Unlike openLamp, it leaves mDevice.actions unchanged before closeTemp.
     */
    private fun closeLamp() {
        requireView().findViewById<ImageView>(R.id.deng).setImageResource(R.drawable.deng_close)
        requireView().findViewById<SmartLightView>(R.id.smartLightView).visibility = View.INVISIBLE
        setBrightnessColorTemp("02",Lumin, Temper)
        // 开关控制
        setViewModelCloseTemp(mDevice)
    }

    /**
     * Clamps to 1..100 (130 becomes 100, -4 becomes 1), redraws and stores the value, then sends a
     * command only when the throttle allows.
     */
    internal fun setProgress_Lumin(lumin: Int) {
        if (lumin >= 100) {
            Lumin = 100
        } else if (lumin <= 1) {
            Lumin = 1
        } else {
            Lumin = lumin
        }
        requireView().findViewById<SmartLightView>(R.id.smartLightView).visibility = View.VISIBLE
        requireView().findViewById<SmartLightView>(R.id.smartLightView).progressLumin1 = Lumin
        setBrightnessColorTemp("01",Lumin, Temper)

        // Example: last sent 50, now 54, nothing is sent; at 55 after the timer has finished, a
        // command goes out, moveluMin becomes 55 and the window closes for another 300 ms.
        if ((Math.abs(moveluMin - Lumin) >= moveValue && moveluMintemperTime) || (Lumin == 100 && moveluMin < 100)) {
            setViewModelBrightnessColorTemp(Lumin, Temper)
            moveluMin = Lumin
            timer.start()
            moveluMintemperTime = false
        }
    }

    /**
     * Same clamping, storage and throttle as setProgress_Lumin, with movetemper as the last sent
     * temperature.
     */
    internal fun setProgress_Temper(temper: Int) {
        if (temper >= 100) {
            Temper = 100
        } else if (temper <= 1) {
            Temper = 1
        } else {
            Temper = temper
        }
        requireView().findViewById<SmartLightView>(R.id.smartLightView).visibility = View.VISIBLE
        object : CountDownTimer(0, 0) {
            override fun onFinish() {
                requireView().findViewById<SmartLightView>(R.id.smartLightView).setProgressTemper1(Temper)
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()

        setBrightnessColorTemp("01",Lumin, Temper)

        if ((Math.abs(movetemper - Temper) >= moveValue && moveluMintemperTime) || (Temper == 100 && movetemper < 100)) {
            setViewModelBrightnessColorTemp(Lumin, Temper)
            movetemper = Temper
            timer.start()
            moveluMintemperTime = false
        }
    }

    /**
     * Returning true consumes every event, including DOWN, so MOVE and UP keep arriving at this
     * listener.
     */
    protected fun OnTouchView() {
        requireView().findViewById<LinearLayout>(R.id.touch_bg).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                if (event != null) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            x = event.x
                            y = event.y

                            // Snapshots the values and resets the axis lock and throttle; the
                            // first command waits for the 300 ms timer started here.
                            downluMin = Lumin
                            downtemper = Temper

                            du_lr_lock = false
                            du_lr = 0

                            moveluMin = Lumin
                            movetemper = Temper

                            moveluMintemperTime = false

                            isFingerMove = false

                            timer.start()
                        }

                        // Cancel gets the same cleanup as a lift.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            du_lr_lock = false
                            du_lr = 0

                            moveluMin = 0
                            moveluMintemperTime = false
                            timer.cancel()
                            // Sends the final pair only if the finger moved, and turns status
                            // updates back on 1 s later.
                            if (isFingerMove) {
                                setViewModelBrightnessColorTemp_up(Lumin, Temper)
                                object : CountDownTimer(1000, 1000) {
                                    override fun onFinish() {
                                        downCloseMqtt = true
                                    }

                                    override fun onTick(millisUntilFinished: Long) {
                                    }
                                }.start()

                                isFingerMove = false
                            }


                        }
                        MotionEvent.ACTION_MOVE -> {
                            yx = event.x
                            yy = event.y

                            // A move counts only when the point differs from the down point on
                            // both axes; a drag with x unchanged reads as no move and leaves
                            // status updates on.
                            isFingerMove = !(y - yy == 0f || yy - y == 0f || x - yx == 0f || yx - x == 0f)
                            downCloseMqtt = y - yy == 0f || yy - y == 0f || x - yx == 0f || yx - x == 0f

                            // The axis is picked once the dominant axis has moved 10 px: dx 12 and
                            // dy 5 picks temperature (2), dx 3 and dy 15 picks brightness (1).
                            if (Math.abs(yx - x) >= 10 && Math.abs(yx - x) > Math.abs(yy - y) && !du_lr_lock) {
                                du_lr = 2
                                du_lr_lock = true
                            } else if (Math.abs(yy - y) >= 10 && Math.abs(yx - x) < Math.abs(yy - y) && !du_lr_lock) {
                                du_lr = 1
                                du_lr_lock = true
                            }

                            // 上下滑动，改变亮度
                            if ((y - yy > 1 || yy - y > 1) && du_lr == 1) {
                                // Offset as a share of the view height: up 60 px on a 300 px view
                                // gives round(60/300*100) = 20, so a down value of 50 becomes 70;
                                // dragging down gives a negative value.
                                val value: Int =
                                        Math.round(Math.round(y - yy).toFloat() / requireView().findViewById<SmartLightView>(R.id.smartLightView).height * 100)

                                // An upward drag from 100 stays at 100; a downward drag always
                                // adds the negative offset.
                                if (y - yy > 1) {
                                    if (downluMin < 100) {
                                        Lumin = downluMin + value
                                    } else {
                                        Lumin = downluMin
                                    }
                                } else {
                                    Lumin = downluMin + value
                                }

                                setProgress_Lumin(Lumin)
                            }

                            // 左右滑动，改变色温
                            if ((x - yx > 1 || yx - x > 1) && du_lr == 2) {
                                // Same scaling across the width: right 45 px on a 300 px view
                                // gives 15 points of temperature.
                                val value: Int =
                                        Math.round(Math.round(yx - x).toFloat() / requireView().findViewById<SmartLightView>(R.id.smartLightView).width * 100)
                                if (yx - x > 1) {
                                    if (downtemper < 100) {
                                        Temper = downtemper + value
                                    } else {
                                        Temper = downtemper
                                    }
                                } else {
                                    Temper = downtemper + value
                                }

                                setProgress_Temper(Temper)
                            }
                        }
                    }
                }
                return true
            }
        })
    }

    /**
     * Throttled mid-drag command, making the same view model call as
     * setViewModelBrightnessColorTemp_up in its own coroutine.
     */
    private fun setViewModelBrightnessColorTemp(brightness: Int, colorTemp: Int) {
        safeLaunch {
            viewModel.controlBrightnessColorTemp(mDevice, brightness, colorTemp)
        }
    }

    // 手指抬起后发送最终的亮度和色温
    internal fun setViewModelBrightnessColorTemp_up(brightness: Int, colorTemp: Int) {
        safeLaunch {
            viewModel.controlBrightnessColorTemp(mDevice, brightness, colorTemp)
        }
    }

    /**
     * Coroutine wrappers for the power commands; they use the passed device, not the field.
     */
    private fun setViewModelOpenTemp(mDevice: Device) {
        safeLaunch {
            viewModel.openTemp(mDevice)
        }
    }

    private fun setViewModelCloseTemp(mDevice: Device) {
        safeLaunch {
            viewModel.closeTemp(mDevice)
        }
    }

    /**
     * Unregisters when the view is torn down, matching the registration in initView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this);
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }
}
