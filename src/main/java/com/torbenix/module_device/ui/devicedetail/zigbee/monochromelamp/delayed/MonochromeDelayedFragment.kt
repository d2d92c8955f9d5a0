/*
 * Drives a lamp's delayed-off timer through a small state machine kept in status. A dial gesture
 * picks a duration, a tap sends or cancels it through the view model, and a sticky EventBus
 * DelayedEntity for the same device confirms the change. On start it asks the view model for an
 * active delay and, if one exists, resumes the on-screen countdown. Each send or cancel shows a
 * loading dialog and starts uptimer, a 6-second timeout: a matching event stops it, otherwise its
 * finish restores the earlier state using type. timeStyle maps a state number to the views and to
 * status.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.delayed

import android.annotation.SuppressLint
import android.os.CountDownTimer
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DelayedEntity
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson
import kotlinx.android.synthetic.main.monochrome_delayed_fragment.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DateUtils
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.ClockSwitchView

/**
 *
 *  @Description: 单色灯 延时模式
 */
class MonochromeDelayedFragment(device:Device): BaseDeviceDetailTabFragment<MonochromeDelayedViewModel>(device) {
    /**
     * Target and start instants in milliseconds; their difference is both the delay sent and the
     * time counted down.
     */
    var delayedTime: Long = 0
    var nowTime: Long = 0
    /**
     * Remaining milliseconds handed to startTimer.
     */
    var nowDelayedTime: Long = 0
    var closeTimer: CountDownTimer? = null
    var _totalSecond = 0 // int 类型，时间表盘拨动的时间(秒单位)
    var _mrealAngle = 0.0 //时间盘旋转角度
    /**
     * Holds the timeStyle values -1 to 3 and decides what a tap on delayed_click does.
     */
    var status=-1 //延时状态
    var mode=""
    /**
     * Read by uptimer.onFinish to choose which state to restore after a timeout.
     */
    var type = 0// 请求类型 0：发送延时 1：取消延时
    override fun getLayoutId(): Int {
        return R.layout.monochrome_delayed_fragment
    }

    companion object{
        fun newInstance(device: Device): MonochromeDelayedFragment {
            return MonochromeDelayedFragment(device)
        }
    }
    override fun initView() {
        GetCountdownDelayed()
        EventBus.getDefault().register(this)
    }
    /**
     * Lets initData cancel an earlier collection before launching a new one, so one collector at a
     * time updates mDevice.
     */
    var job_canle:Job?=null
    override fun initData() {
        job_canle?.cancel()
        job_canle = safeLaunch{
            viewModel.observeDevice(mDevice.id)
                .catch { }
                .collect {
                    mDevice = it
                }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindListener() {
        delayed_click.setOnClickListener {

            // Status 0 means a duration was picked: 90 s on the dial gives delayedTime - nowTime =
            // 90000 ms, sent as 90. The UI moves to waiting before the reply arrives.
            if (status==0){
                ModifyRemoteDatabaseModifyDelayTime((delayedTime - nowTime).div(1000).toInt())
                timeStyle(1)
            }
            else if (status==2){
                CancelSendingDelay()
            }else{
                // In states -1, 1 and 3 a tap sends nothing and only warns when no duration has
                // been picked.
                if(_totalSecond == 0){
                    ToastUtils.showToast("请设置延时关的时间")
                    return@setOnClickListener
                }
            }
        }
        csv_time.setListener(object : ClockSwitchView.onTouchListener {
            override fun OnUpListener(totalSecond: Int) {
                _totalSecond = totalSecond
                // Switch state "02" blocks picking a delay and resets the dial.
                if (mDevice.switchState == "02"){
                    ToastUtils.showToast("请在开灯时操作")
                    timeStyle(-1)

                }else{
                    // The timestamp is multiplied by 1000 to match the millisecond fields.
                    nowTime = DateUtils.timeStamp().toLong().times(1000)
                    delayedTime = nowTime + _totalSecond * 1000
                    timeStyle(0)
                }
            }

            override fun OnMoveListener(hour: Int, minute: Int, second: Int) {
                tv_time.text = DateUtils.generateSerialNo(hour) + ":" + DateUtils.generateSerialNo(
                    minute
                ) + ":" + DateUtils.generateSerialNo(second)
            }
        })
    }
    /**
     * 注册订阅 接收返回的数据
     * [sticky] 不设置为true,那么当发送之后订阅比发送晚,就不能收到粘性消息了
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun OnEvent(delayedEntity: DelayedEntity) {
        // Events for other devices are ignored; because the subscription is sticky, the last
        // posted event can arrive right after registering.
        if (delayedEntity.getmDevice().id != mDevice.id)return
        mDevice = delayedEntity.getmDevice()
        // Any event for this device ends the pending timeout and dialog, even if none of the mode
        // checks below match.
        uptimer.cancel()
        CommonLoadingDialog.dismiss()
        var action =Gson().fromJson(mDevice.actions, DoubleColorTempAction::class.java)
        // Missing actions JSON yields a default action, so the checks below still run.
        if (action==null) action=DoubleColorTempAction()
        action?.let {
            // Each branch also checks status, so an event only acts on what this screen is waiting
            // for: switch-off during a countdown ends it, "82" while waiting starts the countdown,
            // and "8D" after a cancel resets.
            if(it.mode.startsWith("0") &&it.switchState=="02"&&status==2){
                closeTimer?.cancel()
                timeStyle(-1)
            }
            if (it.mode=="82"&&status==1){
                timeStyle(2)
                nowDelayedTime=delayedTime - nowTime
                startTimer(nowDelayedTime)
            }
            if (it.mode=="8D"&&status==3) {
                closeTimer?.cancel()
                timeStyle(-1)
                ToastUtils.showToast("取消成功")
            }
        }
    }

    /***
     * 倒计时
     */
    fun startTimer(delayTimes: Long){
        // Ticks once per second; the previous closeTimer reference is replaced here, not
        // cancelled.
        closeTimer= object : CountDownTimer(delayTimes, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val millisUntilFinished = millisUntilFinished / 1000
                tv_time.text = DateUtils.cal(millisUntilFinished.toInt())

                val mI = millisUntilFinished % 60
                // Six degrees per whole minute plus six more: for 125 s remaining, 125/60 = 2, 2*6
                // = 12, +6 = 18. The remainder of a non-negative count is never below zero, so the
                // extra 6 is added on each tick.
                _mrealAngle = (millisUntilFinished / 60 * 6).toDouble()
                if (mI >= 0) {
                    _mrealAngle += 6
                }
                csv_time.setAngleing(_mrealAngle)

            }

            override fun onFinish() {
                timeStyle(-1)
            }
        }

        closeTimer?.start()
    }

    /***
     * -1:熄灭 0:发送态 1：等待中 2：延时取消状态 3：发送取消状态
     */
    fun timeStyle(delatedState: Int){
        // Only -1 also clears _totalSecond and resets the dial through makeHourMinute; -1 and 0
        // set prohibitonTouchEvent to true, and 1, 2 and 3 set it to false.
        when(delatedState){
            -1->{
                tv_time.text="00:00:00"
                csv_time.prohibitonTouchEvent=true
                delayed_img.setImageResource(R.drawable.alarmclock)
                tv_delayed.text=""
                status=-1
                 _totalSecond=0
                csv_time.makeHourMinute()
            }
            0->{
                csv_time.prohibitonTouchEvent=true
                delayed_img.setImageResource(R.drawable.alarmclock_select)
                tv_delayed.text="点击发送"
                status=0
            }
            1->{
                csv_time.prohibitonTouchEvent=false
                delayed_img.setImageResource(R.drawable.alarmclock)
                tv_delayed.text="等待中"
                status=1
            }
            2->{
                csv_time.prohibitonTouchEvent=false
                delayed_img.setImageResource(R.drawable.delete)
                tv_delayed.text="点击取消"
                status=2
            }
            3->{
                csv_time.prohibitonTouchEvent=false
                delayed_img.setImageResource(R.drawable.alarmclock)
                tv_delayed.text="等待中"
                status=3
            }
        }
    }

    /**
     * 查询延时关信息
     */
    fun GetCountdownDelayed(){
        safeLaunch{
            // Without zigbeeMac nothing is queried and the UI keeps its current state.
            val mac=mDevice.zigbeeMac?:return@safeLaunch
            val res=viewModel.QueryDevicedelaytime(mac)
            // A null reply means no active delay. The server's delayTime and nowTime are used, so
            // the countdown shows the time left, not the full length.
            if (res!=null){
                delayedTime=res.delayTime
                nowTime=res.nowTime
                nowDelayedTime=delayedTime - nowTime
                timeStyle(2)
                startTimer(nowDelayedTime)
            }else{
                timeStyle(-1)
            }
        }
    }


    /** 远程数据库 修改延时关*/
    private fun ModifyRemoteDatabaseModifyDelayTime(delayTime: Int) {
        val dialog = CommonLoadingDialog("")
        dialog.show(childFragmentManager, "monochrome")
        safeLaunch {
            // Cancellation is rethrown so coroutine cancellation still propagates; any other
            // failure becomes null and is handled like an unsuccessful reply.
            val res=try { viewModel.RequestDelayInterface(mDevice,delayTime) } catch (e: Exception) { if (e is CancellationException) throw e; null }
            if (res?.success == true) {
                type=0
                // The dialog stays open on success; a matching OnEvent or uptimer after 6 s closes
                // it.
                uptimer.start()
                ToastUtils.showToast("发送成功")
            } else {
                CommonLoadingDialog.dismiss()
                // Returns to ready-to-send so the user can tap again.
                timeStyle(0)
            }
        }
    }

    /** 取消延时*/
    private fun CancelSendingDelay() {
        val dialog = CommonLoadingDialog("")
        dialog.show(childFragmentManager, "monochrome")
        safeLaunch {
            var res=try { viewModel.CancelSendingDelay(mDevice) } catch (e: Exception) { if (e is CancellationException) throw e; null }
            if (res?.success == true){
                type=1
                uptimer.start()
                // State 3 waits for an "8D" event to confirm the cancel.
                timeStyle(3)
            } else {
                CommonLoadingDialog.dismiss()
                ToastUtils.showToast("请求失败,请重试")
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops both timers and leaves EventBus, so no callback touches the views after
        // destruction.
        closeTimer?.cancel()
        uptimer.cancel()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Its single 6 s interval means only onFinish matters; it is created once with the fragment
     * and restarted for each request.
     */
    var uptimer : CountDownTimer = object : CountDownTimer(6000, 6000) {
        override fun onTick(millisUntilFinished: Long) {

        }
        override fun onFinish() {
            CommonLoadingDialog.dismiss()
            ToastUtils.showToast("请求超时,请重试")
            // Type 0 returns to ready-to-send; type 1 returns to the cancellable countdown, while
            // closeTimer keeps running.
            if (type==0) timeStyle(0) else timeStyle(2)

        }
    }
}
