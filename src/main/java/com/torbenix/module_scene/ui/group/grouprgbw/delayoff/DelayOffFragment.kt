/*
 * Shows a dial for picking a delay-off interval for a light group, sends it to the server and
 * confirms it through an MQTT reply delivered on EventBus. A click on the button sends the request
 * or cancels it, depending on status. The fragment then waits up to six seconds, on uptimer, for a
 * GroupDeviceEvent. Mode "81" starts the visible countdown on closeTimer, and mode "82" resets the
 * screen. When the view is created, any delay already stored for the group is queried and its
 * countdown is resumed.
 */
package com.torbenix.module_scene.ui.group.grouprgbw.delayoff

import android.os.CountDownTimer
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torbenix.module_mqtt.entity.MqttDeviceGroup
import com.torbenix.module_scene.R
import pers.dpal.common.widget.ClockSwitchView
import com.torbenix.module_scene.ui.group.grouplights.BaseGroupDetailFragment
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.event.GroupDeviceEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DateUtils
import pers.dpal.common.util.ToastUtils

class DelayOffFragment(group: Group) :
    BaseGroupDetailFragment<DelayOffViewModel>(group) {
    companion object {
        fun newInstance(group: Group): DelayOffFragment {
            return DelayOffFragment(group)
        }
    }

    /**
     * Dial angle in degrees, recomputed on each countdown tick and pushed to the ClockSwitchView.
     */
    var _mrealAngle: Double = 0.0
    /**
     * Seconds picked on the dial. Zero means nothing is picked, and the click handler then shows a
     * prompt instead of sending.
     */
    var _totalSecond: Int = 0
    var closeTimer: CountDownTimer? = null
    /**
     * Absolute end time of the delay in milliseconds, paired with nowTime. Their difference is the
     * interval that is sent and counted down.
     */
    var delayedTime: Long = 0
    var nowTime: Long = 0
    var nowDelayedTime: Long = 0
    /**
     * Records which request uptimer is waiting on: 0 for send, 1 for cancel. A timeout uses it to
     * restore the matching button state.
     */
    var type: Int = 0
    var status = -1 //-1时间不存在，0等待输入，1等待发送延时，2取消延时，3等待
    var mode:String="";
    /**
     * Fires once after 6000 ms unless cancelled by onEvent. Both request methods start it only
     * after the HTTP call succeeds.
     */
    var uptimer: CountDownTimer = object : CountDownTimer(6000, 6000) {
        override fun onTick(l: Long) {}

        override fun onFinish() {
            CommonLoadingDialog.dismiss(); //按住发送/取消的按钮为灰色
            ToastUtils.showToast("请求超时,请重试")
            // After a send times out, state 0 lets the user resend. After a cancel times out,
            // state 2 lets the user retry the cancel.
            if (type == 0) {
                timeStyle(0)
            } else {
                timeStyle(2)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.delay_off_fragment
    }

    override fun initView() {
        EventBus.getDefault().register(this);
        // Runs after registration, so a reply arriving while the query is in flight is still
        // received.
        GetCountdownDelayed()
    }

    override fun initData() {
        safeLaunch {
            viewModel.getlocalGroupName(mGroup)
                .catch {   }
                .collect {
                    if (it != null) {
                        // Later requests pass mGroup, so they use the refreshed local record when
                        // one is found. Errors from the flow are ignored and the constructor's
                        // group is kept.
                        mGroup = it
                    }
                }
        }
    }

    @Subscribe
    fun onEvent(groupDeviceEvent: GroupDeviceEvent) {
        val data = Gson().fromJson(groupDeviceEvent.data, MqttDeviceGroup::class.java)
        Log.d("onEvent: ", data.mode.toString())
        uptimer.cancel();
        CommonLoadingDialog.dismiss(); //按住发送/取消的按钮为灰色
        // The countdown length comes from the delayedTime and nowTime fields, set by the dial or
        // by the startup query. It is not measured from when this reply arrives.
        if(data.mode=="81")
        {
            timeStyle(2)
            nowDelayedTime=delayedTime-nowTime;
            startTimer(nowDelayedTime)
        }else if(data.mode=="82")
        {
            if(closeTimer!=null)
            {
                // Stops the running countdown so its onFinish cannot reset the screen a second
                // time.
                closeTimer!!.cancel()
            }
            timeStyle(-1);
            ToastUtils.showToast("取消成功")
        }

    }

    override fun bindListener() {
        //点击事件
        view!!.findViewById<LinearLayout>(R.id.delayed_click).setOnClickListener {
            if (status == 0) {
                // Sends the interval in whole seconds. For a 90-second pick, (delayedTime -
                // nowTime) / 1000 = 90000 / 1000 = 90.
                ModifyRemoteDatabaseModifyDelayTime(((delayedTime - nowTime) / 1000).toInt())  //发送
                timeStyle(1)
            } else if (status == 2) {
                CancelSendingDelay()  //取消
            } else {
                if (_totalSecond == 0) {
                    ToastUtils.showToast("请设置延时关的时间")
                }
            }

        }
        //表盘监听事件
        view!!.findViewById<ClockSwitchView>(R.id.csv_scene_time).setListener(object : ClockSwitchView.onTouchListener {

            override fun OnUpListener(second: Int) {
                _totalSecond = second
                val nowTime1 = DateUtils.timeStamp()
                // The timestamp is scaled by 1000 so that nowTime and delayedTime are both in
                // milliseconds. For second = 90, delayedTime is nowTime + 90000.
                nowTime = (nowTime1.toLong() * 1000)
                delayedTime = nowTime + _totalSecond * 1000
                timeStyle(0);
            }

            override fun OnMoveListener(hour: Int, minute: Int, second: Int) {
                // Only updates the label while dragging. The selection is committed in
                // OnUpListener.
                view!!.findViewById<TextView>(R.id.tv_time).setText(
                    DateUtils.generateSerialNo(
                        hour
                    ) + ":" + DateUtils.generateSerialNo(
                        minute
                    ) + ":" + DateUtils.generateSerialNo(second)
                )
            }
        })
    }

    fun startTimer(delayTimes: Long) {
        // 初始化倒计时类
        closeTimer = object : CountDownTimer(delayTimes, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the partial second, so 59999 ms shows as 59 s.
                val times = millisUntilFinished / 1000
                view!!.findViewById<TextView>(R.id.tv_time).setText(DateUtils.cal(times.toInt()))
                //分析圆心角，1分钟走6°
                val moveSecond: Long = times % 60
                // Integer minutes times 6 degrees. For 150 s, 150 / 60 = 2 gives 12, and the next
                // line adds 6 to reach 18.
                _mrealAngle = (times / 60 * 6).toDouble()
                if (moveSecond >= 0) {
                    _mrealAngle += 6
                }
                view!!.findViewById<ClockSwitchView>(R.id.csv_scene_time).setAngleing(_mrealAngle)
            }

            override fun onFinish() {
                //定时器完成之后是正常模式,总共的值是0
                timeStyle(-1);
            }
        }.start()
    }

    /**
     * 样式的改变0，添加·0未发送1·发送·2成功的界面·3取消界面
     */
    fun timeStyle(delatedState: Int) {
        // Each state sets the dial touch flag, the button icon, the button label and status
        // together. Callers rely on status to route the next click: -1 is idle, 0 is ready to
        // send, 1 and 3 are waiting, 2 is ready to cancel. The touch flag is true in states -1 and
        // 0 and false in the others.
        when (delatedState) {
            -1 -> {
                view!!.findViewById<TextView>(R.id.tv_time)
                    .setText("00:00:00")
                view!!.findViewById<ClockSwitchView>(R.id.csv_scene_time)
                    .setProhibitonTouchEvent(true);
                view!!.findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.alarmclock);
                view!!.findViewById<TextView>(R.id.tv_delayed).setText("");
                // Clearing _totalSecond makes the next click without a new pick show the prompt
                // again.
                status = -1;
                _totalSecond = 0;
                view!!.findViewById<ClockSwitchView>(R.id.csv_scene_time).makeHourMinute()
            }

            0 -> {
                view!!.findViewById<ClockSwitchView>(R.id.csv_scene_time)
                    .setProhibitonTouchEvent(true);
                view!!.findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.alarmclock_select);
                view!!.findViewById<TextView>(R.id.tv_delayed).setText("点击发送");
                status = 0;
            }
            1 -> {
                view!!.findViewById<ClockSwitchView>(R.id.csv_scene_time)
                    .setProhibitonTouchEvent(false);
                view!!.findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.alarmclock);
                view!!.findViewById<TextView>(R.id.tv_delayed).setText("等待中");
                status = 1;
            }
            2 -> {
                view!!.findViewById<ClockSwitchView>(R.id.csv_scene_time)
                    .setProhibitonTouchEvent(false);
                view!!.findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.delete);
                view!!.findViewById<TextView>(R.id.tv_delayed).setText("点击取消");
                status = 2;
            }
            3 -> {
                view!!.findViewById<ClockSwitchView>(R.id.csv_scene_time)
                    .setProhibitonTouchEvent(false);
                view!!.findViewById<ImageView>(R.id.delayed_img)
                    .setImageResource(R.drawable.alarmclock);
                view!!.findViewById<TextView>(R.id.tv_delayed).setText("等待中");
                status = 3;
            }
        }
    }


    /**
     * 查询组的延时关时间，存在时继续倒计时
     */
    fun GetCountdownDelayed() {
        safeLaunch {
            // With no group id, the coroutine returns and leaves the screen as it is.
            val id = mGroup.id ?: return@safeLaunch
            val bean = viewModel.QueryDevicedelaytime(id)
            if (bean != null) {
                delayedTime = bean.delayTime
                nowTime = bean.nowTime
                // Both times come from the server, so the resumed countdown is the server's
                // remaining interval.
                nowDelayedTime = delayedTime - nowTime;
                timeStyle(2);
                startTimer(nowDelayedTime)
            } else {
                timeStyle(-1)
            }
        }
    }

    /**
     * 将延时关时间上传到服务器中
     */
    private fun ModifyRemoteDatabaseModifyDelayTime(delayTime: Int) {
        val commonLoadingDialog = CommonLoadingDialog("")
        commonLoadingDialog.show(childFragmentManager, "delayoff")
        safeLaunch {
            // A CancellationException is rethrown so coroutine cancellation still propagates. Any
            // other exception is treated like a failed response.
            val response = try { viewModel.RequestDelayInterface(mGroup, delayTime) } catch (e: Exception) { if (e is CancellationException) throw e; null }
            if (response != null && response.success) {
                // Success only starts uptimer. The screen stays in state 1 until onEvent or the
                // timeout changes it.
                type = 0
                uptimer.start();  //启动定时器
                ToastUtils.showToast("发送成功")
            } else {
                CommonLoadingDialog.dismiss()
                // On failure the picked time is kept, so the user can press send again.
                timeStyle(0)
            }
        }
    }


    private fun CancelSendingDelay() {
        val commonLoadingDialog = CommonLoadingDialog("")
        commonLoadingDialog.show(childFragmentManager, "delayoff")
        safeLaunch {
            // Uses the same error handling as the send request: cancellation is rethrown and other
            // exceptions become null.
            val response = try { viewModel.CancelSendingDelay(mGroup) } catch (e: Exception) { if (e is CancellationException) throw e; null }
            if (response == null || !response.success) {
                CommonLoadingDialog.dismiss()
            } else {
                type = 1
                uptimer.start();  //启动定时器
                // Shows the waiting state until the "82" reply resets the screen or uptimer
                // restores state 2.
                timeStyle(3);
            }
        }
    }

    /**
     * The timers and the EventBus subscription would otherwise outlive the view and call
     * view!! on a view that no longer exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        closeTimer?.cancel()
        uptimer?.cancel()
        EventBus.getDefault().unregister(this);
    }


}
