/*
 * Drives a delay-off screen for a light group. The user sets a duration on a ClockSwitchView dial,
 * sends it through the view model, then watches a per-second countdown that can be cancelled. The
 * screen state lives in status, which timeStyle moves between -1, 0, 1, 2 and 3, and the click
 * handler branches on it. Send and cancel requests only start a six-second timeout; the result
 * arrives later as a GroupDeviceEvent on EventBus, where mode "81" starts the countdown and "82"
 * clears it. On startup GetCountdownDelayed restores a countdown the server already holds.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupdelayoff

import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torbenix.module_mqtt.entity.MqttDeviceGroup
import com.torbenix.module_scene.R
import pers.dpal.common.widget.ClockSwitchView
import com.torbenix.module_scene.ui.group.grouplights.BaseGroupDetailFragment
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.event.GroupDeviceEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DateUtils
import pers.dpal.common.util.ToastUtils

class GroupDelayOffFragment(group: Group):BaseGroupDetailFragment<GroupDelayOffViewModel>(group){
    /**
     * Countdown for the remaining delay. startTimer replaces it, and it is cancelled on a mode
     * "82" event and in onDestroy.
     */
    var closeTimer: CountDownTimer? = null
    var delayedTime:Long =0//延时结束的时间（毫秒单位）
    var nowTime:Long = 0   //当前时间（毫秒单位）
    var nowDelayedTime:Long = 0 //延时时间-现在时间 = 倒计时时长（毫秒单位）
    var type: Int = 0 //请求超时后恢复的状态：0回到待发送，其他回到可取消
    var _totalSecond: Int =0 //从表盘中获得的输入延时时长
    var _mrealAngle:Double=0.0
    /**
     * Screen state read by the click handler: -1 idle, 0 ready to send, 1 sending, 2 counting down
     * and cancellable, 3 cancel pending. Clicks in states 1 and 3 do nothing.
     */
    var status:Int=-1
    var mode:String =""

    override fun getLayoutId(): Int {
        return R.layout.group_delay_off_fragment
    }

    companion object {
        fun newInstance(group: Group): GroupDelayOffFragment {
            return GroupDelayOffFragment(group)
        }
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so onEvent receives device replies only
        // while this fragment exists.
        EventBus.getDefault().register(this)
        GetCountdownDelayed()
    }

    override fun initData() {
        safeLaunch {
            viewModel.getlocalGroupName(mGroup).catch {

            }.collect {
                // Only non-null emissions replace mGroup, which the send and cancel requests use.
                if (it != null) {
                    mGroup = it
                }
            }

        }
    }

    /**
     * Six-second request timeout with a single interval, so only onFinish matters. onEvent cancels
     * it when the device reply arrives first.
     */
    var uptimer = object : CountDownTimer(6*1000L,6*1000L){
        override fun onTick(millisUntilFinished: Long) {

        }

        override fun onFinish() {
            CommonLoadingDialog.dismiss()
            ToastUtils.showToast("请求超时,请重试")
            // type 0 means a send timed out, so the user may send again. Otherwise a cancel timed
            // out and the cancel button returns.
            if(type ==0){
                timeStyle(0)
            }else{
                timeStyle(2)
            }
        }
    }

    /**
     * 接收发送延时关和取消倒计时的结果
     */
    @Subscribe
    fun onEvent(groupDeviceEvent: GroupDeviceEvent){
        val mqttDeviceGroup =Gson().fromJson(groupDeviceEvent.data,MqttDeviceGroup::class.java)
        Log.d("onEvent: ","${mqttDeviceGroup.mode}")
        uptimer.cancel()
        CommonLoadingDialog.dismiss()
        if(mqttDeviceGroup.mode =="81"){
            timeStyle(2)
            // The countdown length comes from delayedTime and nowTime as stored at dial release,
            // not from the current clock; a 90-second setting gives 90000 ms.
            nowDelayedTime =delayedTime -nowTime
            startTimer(nowDelayedTime)
        }else if(mqttDeviceGroup.mode =="82"){
            closeTimer?.cancel()
            timeStyle(-1)
            ToastUtils.showToast("取消成功")
        }
    }

    override fun bindListener() {
        requireView().findViewById<LinearLayout>(R.id.delayed_click).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                if(status == 0){
                    //发送按钮
                    ModifyRemoteDatabaseModifyDelayTime(((delayedTime - nowTime)/1000).toInt())
                    timeStyle(1)
                }else if(status ==2){
                    //取消按钮
                    CancelSendingDelay()

                }else if(_totalSecond==0){
                    // This hint shows only when status is neither 0 nor 2 and no duration has been
                    // set.
                    ToastUtils.showToast("请设置延时关的时间")
                }
            }

        })
        requireView().findViewById<ClockSwitchView>(R.id.csv_time).setListener(object : ClockSwitchView.onTouchListener{
            override fun OnUpListener(totalSecond: Int) {
                //获取用户设置的时间
                _totalSecond = totalSecond
                // The timestamp is multiplied by 1000 to keep millisecond units, so a 90-second
                // setting gives delayedTime = nowTime + 90000.
                nowTime = DateUtils.timeStamp().toLong()*1000
                delayedTime = nowTime+_totalSecond*1000
                timeStyle(0)
            }

            override fun OnMoveListener(hour: Int, minute: Int, second: Int) {
                requireView().findViewById<TextView>(R.id.tv_time).text = DateUtils.generateSerialNo(hour)+":"+ DateUtils.generateSerialNo(minute)+":"+ DateUtils.generateSerialNo(second)
            }
        })
    }

    fun startTimer(delayTimes: Long) {
        closeTimer = object : CountDownTimer(delayTimes, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                //显示剩余的倒计时
                val _lessTotalSecond = (millisUntilFinished/1000)
                requireView().findViewById<TextView>(R.id.tv_time).text = DateUtils.cal(_lessTotalSecond.toInt())
                // _mHour holds whole minutes left and mLastMinite the leftover seconds. With 125 s
                // left they are 2 and 5, giving an angle of 2*6 + 6 = 18.
                val _mHour = _lessTotalSecond/60
                val mLastMinite = _lessTotalSecond%60
                //计算角度
                _mrealAngle = (_mHour*6).toDouble()
                if(mLastMinite >=0){
                    _mrealAngle+=6.0
                }
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).setAngleing(_mrealAngle)
            }

            override fun onFinish() {
                // Reaching zero returns to idle, which also resets _totalSecond and the dial.
                timeStyle(-1)
            }

        }
        closeTimer?.start()
    }

    fun timeStyle(delatedState:Int){
        when(delatedState){
            -1->{
                //回到初始状态
                requireView().findViewById<TextView>(R.id.tv_time).text = "00:00:00"
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).setProhibitonTouchEvent(true)
                requireView().findViewById<ImageView>(R.id.delayed_img).setImageResource(R.drawable.alarmclock)
                requireView().findViewById<TextView>(R.id.tv_delayed).text = ""
                status = -1
                _totalSecond=0
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).makeHourMinute()
            }
            0->{
                //已设置时间，等待点击发送
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).setProhibitonTouchEvent(true)
                requireView().findViewById<ImageView>(R.id.delayed_img).setImageResource(R.drawable.alarmclock_select)
                requireView().findViewById<TextView>(R.id.tv_delayed).text = "点击发送"
                status = 0
            }
            1->{
                //发送指令的状态，等待，无法点击、无法取消
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).setProhibitonTouchEvent(false)
                requireView().findViewById<ImageView>(R.id.delayed_img).setImageResource(R.drawable.alarmclock)
                requireView().findViewById<TextView>(R.id.tv_delayed).text = "等待中"
                status =1
            }
            2->{
                //取消按钮的状态
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).setProhibitonTouchEvent(false)
                requireView().findViewById<ImageView>(R.id.delayed_img).setImageResource(R.drawable.delete)
                requireView().findViewById<TextView>(R.id.tv_delayed).text = "点击取消"
                status = 2
            }
            3->{
                //等待状态
                requireView().findViewById<ClockSwitchView>(R.id.csv_time).setProhibitonTouchEvent(false)
                requireView().findViewById<ImageView>(R.id.delayed_img).setImageResource(R.drawable.alarmclock)
                requireView().findViewById<TextView>(R.id.tv_delayed).text = "等待中"
                status = 3
            }
        }
    }

    fun GetCountdownDelayed(){
        safeLaunch {
            // Without a group id nothing is queried and the UI is left unchanged.
            val id = mGroup.id ?: return@safeLaunch
            val response = viewModel.QueryDevicedelaytime(id)
            if(response!=null){
                // The server's own delayTime and nowTime give the remaining time, so a running
                // delay resumes where it is, e.g. 300000 - 240000 = 60000 ms.
                delayedTime = response.delayTime
                nowTime = response.nowTime
                nowDelayedTime = delayedTime - nowTime
                timeStyle(2)
                startTimer(nowDelayedTime)
            }else{
                // A null response is shown as the idle state.
                timeStyle(-1)
            }
        }
    }


    /**
    @广播发送延时关的时间以及接口
     * */
    private fun ModifyRemoteDatabaseModifyDelayTime(delayTime:Int){
        // After a successful request the dialog stays open until onEvent or the timeout dismisses
        // it.
        CommonLoadingDialog("").show(childFragmentManager,"groupdelay")
        safeLaunch {
            val response = viewModel.RequestDelayInterface(mGroup,delayTime)
            // A failed response dismisses the loading dialog and returns the UI to state 0.
            if (response.success){
                type =0
                // Success only means the request was accepted. The countdown waits for the "81"
                // event or the six-second timeout.
                uptimer.start()
                ToastUtils.showToast("发送成功")
            }else{
                CommonLoadingDialog.dismiss()
                timeStyle(0)
            }
        }
    }

    /**
     * @广播发送延时关的取消
     * **/
    private fun CancelSendingDelay(){
        CommonLoadingDialog("").show(childFragmentManager,"groupdelay")
        safeLaunch {
            val response = viewModel.CancelSendingDelay(mGroup)
            if(response.success){
                // type 1 makes a timeout restore the cancel button, and state 3 blocks clicks
                // meanwhile.
                type =1

               uptimer.start()
                timeStyle(3)
            }else{
                // On failure status stays 2, so the cancel button can be used again.
                CommonLoadingDialog.dismiss()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both timers are cancelled so neither callback touches the view after the fragment is
        // destroyed.
        closeTimer?.cancel()
        uptimer.cancel()
        EventBus.getDefault().unregister(this)
    }
}
