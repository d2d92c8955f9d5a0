/*
 * Edits or deletes one scheduled air-conditioner task: a start time on two cyclic hour and minute
 * wheels, a repeat interval with a count, and the command to run. The stored values arrive as a
 * sticky TimedTaskReqDTO on the main thread. That handler fills the shared fields that initView
 * renders and that the interval and command dialogs later overwrite. Saving or deleting first
 * calls the view model. If that call succeeds, a loading dialog and a six-second timer start, and
 * the final outcome arrives as a TimedTaskEvent whose JSON picks the toast, stops the timer and
 * closes the screen with RESULT_OK.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.Intelligentairconditioner.timing

import android.graphics.Color
import android.os.CountDownTimer
import android.widget.TextView

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.torbenix.module_device.R
import com.torbenix.module_mqtt.entity.MqttDeviceTimedTask
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.TimedTaskReqDTO
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar

import java.text.DecimalFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.dialog.ExecuteOrderDialog
import pers.dpal.common.dialog.RepetitionIntervalDialog
import pers.dpal.common.event.TimedTaskEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView
import pers.dpal.common.widget.titlebar.TitleBar4

/**
 * Keeps the task being edited in mutable fields. Every dialog callback and event handler reads and
 * writes these same fields, and the save click sends them as they stand at that moment.
 */
class TimedtaskActivity: BaseViewModelActivity<TimedtaskViewModel>(){
    /**
     * Read from the "mDevice" extra. Save and delete both use it with !!, so the screen must be
     * opened with it.
     */
    private var device: Device? = null
    var onoff = false
    /**
     * Mode code: 0 AUTO, 1 COLD, 2 DEHUMIDIFICATION, 3 WIND, 4 HEAT, matching the strings parsed
     * from the sticky request.
     */
    var pattern = 0
    /**
     * Fan speed code: 0 AUTO, 1 LOW, 2 MID, 3 HIGH.
     */
    var speed = 0
    /**
     * Swing code: 0 AUTO, 1 MANUAL.
     */
    var direction = 0
    var degrees = 24
    /**
     * Task number from the intent (0 if absent). It is passed unchanged to both the save and the
     * delete request.
     */
    var number = 0
    /**
     * Timeout timer for the pending request. It is cancelled only when a successful reply arrives.
     */
    var uptimer1: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_timedtask
    }

    override fun initData() {

    }
    /**
     * Filled with "00".."23" and "00".."59", so a wheel position equals the hour or minute it
     * shows. The save and load code rely on this.
     */
    private val hours = ArrayList<String>()
    private val minutes = ArrayList<String>()
    /**
     * The adapters wrap the same list objects that initView fills later, so the items added there
     * are the ones the wheels show.
     */
    private var hourAdapter: ArrayWheelAdapter<String> = ArrayWheelAdapter(hours)
    private var minuteAdapter: ArrayWheelAdapter<String> = ArrayWheelAdapter(minutes)
    /**
     * Interval in minutes. Only 10, 20, 30, 60, 240, 480, 720 and 1440 are produced by the dialog
     * or recognised by the display code.
     */
    var taskInterval = 1440 //定时间隔
    /**
     * For intervals below 1440 this holds the run count. For 1440 it is zero-based, so 0 means one
     * run.
     */
    var repeatTime = 0 //重复次数
    override fun initView() {
        // Registered before the texts below are built. When this runs on the main thread, EventBus
        // delivers the sticky TimedTaskReqDTO immediately, so the interval and command fields
        // already hold the loaded task when they are rendered.
        EventBus.getDefault().register(this)
        val bar: ImmersionBar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true)
        bar.statusBarColor("#ffffff")
        bar.init()
        findViewById<SimpleItemView>(R.id.item_interval).setRightColor()
        findViewById<SimpleItemView>(R.id.item_command).setRightColor()
        device = intent.getParcelableExtra<Device>("mDevice")
        number = intent.getIntExtra("number",0)
        for (i in HOUR_MIN..HOUR_MAX) {
            if (i < 10) {
                // DecimalFormat("00") pads one digit to two, e.g. 7 becomes "07".
                val format =DecimalFormat("00")
                hours.add(format.format(i))

            } else {
                hours.add(i.toString())
            }
        }

        /**
         * 设置分钟data
         */

        for (i in MIN_MIN..MIN_MAX) {
            if (i < 10) {
                val format = DecimalFormat("00")
                minutes.add(format.format(i))
            } else {
                minutes.add(i.toString())
            }
        }
        //进入页面时重复间隔默认为24小时一天
        when (taskInterval) {
            10 -> {
                findViewById<SimpleItemView>(R.id.item_interval).setContent("10分钟,${repeatTime}次")
            }
            20 -> {
                findViewById<SimpleItemView>(R.id.item_interval).setContent("20分钟,${repeatTime}次")
            }
            30 -> {
                findViewById<SimpleItemView>(R.id.item_interval).setContent("30分钟,${repeatTime}次")
            }
            60 -> {
                findViewById<SimpleItemView>(R.id.item_interval).setContent("1小时,${repeatTime}次")
            }
            240 -> {
                findViewById<SimpleItemView>(R.id.item_interval).setContent("4小时,${repeatTime}次")
            }
            480 -> {
                findViewById<SimpleItemView>(R.id.item_interval).setContent("8小时,${repeatTime}次")
            }
            720 -> {
                findViewById<SimpleItemView>(R.id.item_interval).setContent("12小时,${repeatTime}次")
            }
            1440 -> {
                // Adds one because repeatTime is zero-based for the daily interval, e.g. 0 shows
                // "24小时,1次".
                findViewById<SimpleItemView>(R.id.item_interval).setContent("24小时,${repeatTime+1}次")
            }
        }
        // When on, shows temperature, mode, speed and swing. When off, only "关" is shown and the
        // other fields keep their values.
        if (onoff){
            var modelContent = ""
            var speedContent = ""
            var windDirContent = ""
            if (pattern == 0) {
                //自动模式
                modelContent = "自动"
            } else if (pattern == 1) {
                //制冷模式
                modelContent = "制冷"
            } else if (pattern == 2) {
                //除湿
                modelContent = "除湿"
            } else if (pattern == 3) {
                //送风模式
                modelContent = "新风"
            } else if (pattern == 4) {
                //制热模式
                modelContent = "制热"
            }
            if (speed == 0) {
                //自动风速
                speedContent = "自动"
            } else if (speed == 1) {
                //低风速
                speedContent = "低速"
            } else if (speed == 2) {
                //中风速
                speedContent = "中速"
            } else if (speed == 3) {
                //高风速
                speedContent = "高速"
            }
            if (direction == 0) {
                //自动风向
                windDirContent = "自动摆风"
            } else if (direction == 1) {
                //手动风向
                windDirContent = "手动摆风"
            }
            findViewById<SimpleItemView>(R.id.item_command).setContent("${degrees}℃  $modelContent  $speedContent  $windDirContent")

        }else {
            findViewById<SimpleItemView>(R.id.item_command).setContent("关")
        }
    }

    /**
     * Handles the device reply to a save or delete request. It uses the default thread mode, so it
     * runs on whichever thread posts the event.
     */
    @Subscribe()
    fun onEvent(event: TimedTaskEvent) {
        val gson = Gson()
        // event.data is JSON. Replies whose type is not "timedTask" are ignored.
        val mqttDeviceTimedTask = gson.fromJson(event.data, MqttDeviceTimedTask::class.java)
        if (mqttDeviceTimedTask.type == "timedTask") {
            // Code "00" means success. Any other code counts as failure.
            if (mqttDeviceTimedTask.code == "00") {
                // type was set by the request that succeeded: "1" after a delete, "0" after a
                // save.
                if (type.equals("1")) {
                    ToastUtils.showToast("删除定时任务成功")
                } else {
                    ToastUtils.showToast("保存定时任务成功")
                }
                // Cancelling here stops the six-second timer from later showing a timeout toast
                // for a request that has already succeeded.
                if (uptimer1 != null) {
                    uptimer1!!.cancel()
                }
                CommonLoadingDialog.dismiss()
                // Posts a Time(true) event for other subscribers, then returns RESULT_OK to the
                // caller and closes the screen.
                EventBus.getDefault().post(Time(true))
                setResult(RESULT_OK)
                finish()
            } else {
                //失败
                if (type.equals("1")) {
                    ToastUtils.showToast("删除定时任务失败")
                } else {
                    ToastUtils.showToast("保存定时任务失败")
                }
                // On failure only the dialog is closed, and the screen stays open so the user can
                // try again.
                CommonLoadingDialog.dismiss()
            }
        }
    }

    /**
     * Copied from the loaded task's status and sent as the state argument on save. It is 1 when no
     * task was loaded.
     */
    var taskEnable = 1


    /**
     * Sticky and main-thread, so the task posted before this screen opened is delivered as soon as
     * the activity registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(data: TimedTaskReqDTO) {
        val calendar = Calendar.getInstance()
        // Fallback start time: the current hour and minute, used when startTime is null or has
        // fewer than two parts.
        var hour = calendar[Calendar.HOUR_OF_DAY]
        var hour1 = ""
        var minute = ""
        if (data.startTime != null) {
            // "08:30" splits into "08" and "30". A value without a colon keeps the current-time
            // fallback.
            val timeSplit: List<String?> = data.startTime.split(":")
            if (timeSplit.size >= 2) {
                val split = data.startTime.split(":")
                hour1 = split[0]
                val split1 = data.startTime.split(":")
                minute = split1[1]
            }
        }

        val time = findViewById<WheelView>(R.id.wv_start)
        time.setLineSpacingMultiplier(2.5f)
        time.setTextSize(45.0f)
        time.setItemsVisibleCount(3)
        time.setIsOptions(true)
        time.setTextColorCenter(Color.parseColor("#024AFF"))
        time.setTextColorOut(Color.parseColor("#91B0FF"))
        time.isCenterLabel(true)
        time.setAdapter(hourAdapter)
        time.isCyclic = true
        // The parsed hour is used directly as the wheel position, since position equals value:
        // "08" becomes 8 and selects "08".
        time.currentItem = if (!hour1.equals("")) {
            hour1.toInt()
        } else {
            hour
        }
        var minute1 = calendar[Calendar.MINUTE]
        val time1 = findViewById<WheelView>(R.id.wv_end)
        time1.setLineSpacingMultiplier(2.5f)
        time1.setTextSize(45.0f)
        time1.setIsOptions(true)
        time1.setItemsVisibleCount(3)
        time1.isCenterLabel(true)
        time1.setTextColorCenter(Color.parseColor("#024AFF"))
        time1.setTextColorOut(Color.parseColor("#91B0FF"))
        time1.setAdapter(minuteAdapter)
        time1.isCyclic = true
        // Same as for the hour: the minute text becomes the minute wheel's position.
        time1.currentItem = if (!minute.equals("")) {
            minute.toInt()
        } else {
            minute1
        }

        // A zero interval means none was stored, so the daily interval of 1440 minutes is used.
        if (data.taskInterval!=0){
            taskInterval=data.taskInterval
        }else{
            taskInterval=1440
        }
        if (data.repeatTime!=0){
            repeatTime=data.repeatTime
        }else{
            repeatTime=0
        }
        // Null or empty means off. Any other unknown string leaves onoff at its previous value;
        // the mode, speed and direction blocks below behave the same way.
        if (data.acSwitch!=null && !data.acSwitch.equals("")) {
            if (data.acSwitch.equals("ON")) {
                //打开
                onoff=true
            } else if(data.acSwitch.equals("OFF")) {
                //关闭
                onoff=false
            }
        }else{
            onoff=false
        }
        if (data.acMode!=null && !data.acMode.equals("")) {
            if (data.acMode.equals("AUTO")) {
                //自动模式
                pattern=0
            } else if(data.acMode.equals("COLD")) {
                //制冷模式
                pattern=1
            }else if(data.acMode.equals("DEHUMIDIFICATION")){
                //除湿
                pattern=2
            }else if (data.acMode.equals("WIND")){
                //送风模式
                pattern=3
            }else if (data.acMode.equals("HEAT")){
                //制热模式
                pattern=4
            }
        }else{
            pattern=0
        }

        if (data.acWindSpeed!=null && !data.acWindSpeed.equals("")) {
            if (data.acWindSpeed.equals("AUTO")) {
                //自动风速
                speed=0
            } else if(data.acWindSpeed.equals("LOW")) {
                //低风速
                speed=1
            }else if(data.acWindSpeed.equals("MID")){
                //中风速
                speed=2
            }else if (data.acWindSpeed.equals("HIGH")){
                //高风速
                speed=3
            }
        }else{
            speed=0
        }

        if (data.acWindDirection!=null && !data.acWindDirection.equals("")) {
            if (data.acWindDirection.equals("AUTO")) {
                //自动风向
                direction=0
            } else if(data.acWindDirection.equals("MANUAL")) {
                //手动风向
                direction=1
            }
        }else{
            direction=0
        }

        // Zero means no temperature was stored, so it falls back to 24.
        if (data.acTemp!=0){
            degrees=data.acTemp
        }else{
            degrees=24
        }
        // taskEnable is overwritten by every delivery, including for a task whose status is 0.
        taskEnable=data.status

    }

    override fun bindListener() {
        findViewById<SimpleItemView>(R.id.item_interval).setOnClickListener {
            if (IdsUtils.isFastClick()){
                //重复间隔
                var int = 0
                // Converts the interval in minutes to the dialog's option index 0..7. An unknown
                // interval opens the dialog at index 0.
                if (taskInterval == 10) {
                    int = 0
                } else if (taskInterval == 20) {
                    int = 1
                } else if (taskInterval == 30) {
                    int = 2
                }  else if (taskInterval == 60) {
                    int = 3
                }
                else if (taskInterval == 240) {
                    int = 4
                }
                else if (taskInterval == 480) {
                    int = 5
                }
                else if (taskInterval == 720) {
                    int = 6
                } else if (taskInterval == 1440) {
                    int = 7
                }

                intervalDialog( int, repeatTime)


            }

        }
        findViewById<SimpleItemView>(R.id.item_command).setOnClickListener {
            if (IdsUtils.isFastClick()){
                commandDialog( onoff, pattern, direction, speed, degrees)
            }
        }
        findViewById<TitleBar4>(R.id.tb_title).setOnRightTextClickListener {
            if (IdsUtils.isFastClick()) {
                // Built from the wheel positions without padding, e.g. hour 7 and minute 5 give
                // "7:5".
                val start =
                    findViewById<WheelView>(R.id.wv_start).currentItem.toString() + ":" + findViewById<WheelView>(R.id.wv_end).currentItem
                // Sends every current field. The command values are sent even when onoff is false.
                modifyDevice(
                    device!!,
                    number,
                    taskInterval,
                    repeatTime,
                    start,
                    onoff,
                    pattern,
                    direction,
                    speed,
                    degrees,
                    taskEnable
                )
            }
        }

        findViewById<TextView>(R.id.tv_start).setOnClickListener {
            if (IdsUtils.isFastClick()){
                // Delete is refused for shared homes, based on the "id_shared_home" preference.
                if (SPUtil.getBoolean("id_shared_home",false)){
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@setOnClickListener
                }
                showDeleteDialog()
            }
        }
    }

    /**
     * a is the interval option index and b the current repeat count. In the callback, w is the
     * chosen option and v the chosen zero-based count.
     */
    private fun intervalDialog(a: Int, b: Int) {
        val dialog = RepetitionIntervalDialog(a, b)
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        dialog.setPositiveListener { w: Int, v: Int ->
            if (w == 0) {
                // Ten-minute runs have no upper limit here: count is v + 1.
                findViewById<SimpleItemView>(R.id.item_interval).setContent("10分钟,${v + 1}次")
                taskInterval = 10
                repeatTime = v + 1
            } else if (w == 1) {
                taskInterval = 20
                // Limits 20-minute runs to 72 so the series fits in one day (72 × 20 = 1440
                // minutes).
                if (w == 1 && v > 71) {
                    //不允许设置重复次数超过72次
                    repeatTime=72
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("20分钟,${72}次")
                }
                else {
                    repeatTime=v+1
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("20分钟,${v + 1}次")
                }
                // Gives the same result as the branch above, e.g. v = 80 gives 72 and v = 9 gives
                // 10.
                repeatTime=minOf(v+1, 72)
            } else if (w == 2) {
                taskInterval = 30
                // 48 × 30 = 1440, so a 30-minute series is capped at one day.
                if (w == 2 && v > 47) {
                    //不允许设置重复次数超过48次
                    repeatTime=48
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("30分钟,${48}次")
                }
                else {
                    repeatTime=v+1
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("30分钟,${v + 1}次")
                }
            }
            else if (w == 3) {
                taskInterval = 60
                // 24 × 60 = 1440: hourly runs are capped at one day.
                if (w == 3 && v > 23) {
                    //不允许设置重复次数超过24次
                    repeatTime=24
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("1小时,${24}次")
                }
                else {
                    repeatTime=v+1
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("1小时,${v + 1}次")
                }
            }
            else if (w == 4) {
                taskInterval = 240
                // 6 × 240 = 1440: four-hourly runs are capped at six.
                if (w == 4 && v > 5) {
                    //不允许设置重复次数超过一天只能6次
                    repeatTime=6
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("4小时,${6}次")
                }
                else {
                    repeatTime=v+1
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("4小时,${v + 1}次")
                }
            }
            else if (w == 5) {
                taskInterval = 480
                // 3 × 480 = 1440: eight-hourly runs are capped at three.
                if (w == 5 && v > 2) {
                    //不允许设置重复次数超过一天只能3次
                    repeatTime=3
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("8小时,${3}次")
                }
                else {
                    repeatTime=v+1
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("8小时,${v + 1}次")
                }
            }else if (w == 6) {
                taskInterval = 720
                // 2 × 720 = 1440: twelve-hourly runs are capped at two.
                if (w == 6 && v > 1) {
                    //不允许设置重复次数超过一天只能2次
                    repeatTime=2
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("12小时,${2}次")
                }
                else {
                    repeatTime=v+1
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("12小时,${v + 1}次")
                }
            }else if (w == 7) {
                findViewById<SimpleItemView>(R.id.item_interval).setContent("24小时,${v + 1}次")
                taskInterval = 1440
                // A daily interval allows one run only. Any larger choice is reset to the
                // zero-based 0 and shown as 1.
                if (w == 7 && v > 0) {
                    //不允许设置重复次数超过一天只能1次
                    repeatTime=0
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("24小时,${1}次")
                }
                else {
                    // Stored zero-based, unlike the other intervals, matching the +1 in initView.
                    repeatTime=v
                    findViewById<SimpleItemView>(R.id.item_interval).setContent("24小时,${v + 1}次")
                }

            }
        }
        dialog.show(supportFragmentManager, "interval")

    }

    /**
     * Asks for confirmation, then starts the delete request.
     */
    fun showDeleteDialog() {
        val cancel = getString(com.torbenix.module_home.R.string.common_cancel)
        val ensure = getString(com.torbenix.module_home.R.string.common_sure2)
        val dialog = CommonDialog("删除任务", "是否确定删除任务?", cancel, ensure)
        dialog.setNegativeListener { dialog.dismiss() }
        dialog.setPositiveListener {
            dialog.dismiss()
            deleteTimingTask()
        }
        dialog.show(supportFragmentManager, "delete")
    }
    /**
     * Records which request is pending, so the reply handler can pick the delete or save toast:
     * "1" means delete, "0" means save.
     */
    var type="0"
    fun deleteTimingTask(){
        safeLaunch(this){
            // The loading dialog and timeout start only if the view model reports success. The
            // outcome on the device arrives later through onEvent(TimedTaskEvent).
            val resp = viewModel.DeleteTimedTaskDevice(device!!, number)
            if (resp.success) {
                type="1"
                val requestSimpleDialog = CommonLoadingDialog("正在删除中~")
                requestSimpleDialog.show(supportFragmentManager, "timedtask")
                uptimer()
            }
        }


    }

    /**
     * Opens the command picker with the current on/off state, mode, direction, speed and
     * temperature.
     */
    fun commandDialog( derail: Boolean,model: Int, direction: Int,speed: Int, degrees: Int) {
        val dialog1 = ExecuteOrderDialog( derail, model, direction, speed, degrees)
        dialog1.setNegativeListener { dialog1.dismiss() }
        // Callback order: on flag, mode, direction, speed, temperature. The three code fields and
        // temperature are updated only when the command is on.
        dialog1.setPositiveListener { aBoolean: Boolean, i: Int, i1: Int, i2: Int, i3: Int ->
            if (aBoolean) {
                var modelContent = ""
                var speedContent = ""
                var windDirContent = ""
                if (i == 0) {
                    //自动模式
                    modelContent = "自动"
                } else if (i== 1) {
                    //制冷模式
                    modelContent = "制冷"
                } else if (i == 2) {
                    //除湿
                    modelContent = "除湿"
                } else if (i == 3) {
                    //送风模式
                    modelContent = "新风"
                } else if (i == 4) {
                    //制热模式
                    modelContent = "制热"
                }
                if (i2 == 0) {
                    //自动风速
                    speedContent = "自动"
                } else if (i2== 1) {
                    //低风速
                    speedContent = "低速"
                } else if (i2== 2) {
                    //中风速
                    speedContent = "中速"
                } else if (i2== 3) {
                    //高风速
                    speedContent = "高速"
                }
                if (i1 == 0) {
                    //自动风向
                    windDirContent = "左右"
                } else if (i1== 1) {
                    //手动风向
                    windDirContent = "上下"
                }

                // Stores the picked values so the save click sends them.
                onoff = true
                pattern=i
                this.direction=i1
                this.speed=i2
                this.degrees=i3
                findViewById<SimpleItemView>(R.id.item_command).setContent("${i3}℃  $modelContent  $speedContent  $windDirContent")
            } else {
                // Turning off changes only onoff, so the last mode, speed, direction and
                // temperature are kept and still sent.
                onoff = false
                findViewById<SimpleItemView>(R.id.item_command).setContent("关")
            }
            dialog1.dismiss()
        }
        dialog1.show(supportFragmentManager, "command")
    }

    /**
     * Sends the full task to the view model. The final confirmation comes later as a
     * TimedTaskEvent, not from this call.
     */
    private fun modifyDevice(device: Device, number:Int,taskInterval:Int,repeatTime:Int, startTime: String, onoff: Boolean, pattern: Int,direction: Int,speed: Int,degrees: Int,state: Int,) {
        safeLaunch(this) {
            val resp = viewModel.modifyInfraredDevice(device, number,taskInterval,repeatTime,startTime,onoff,pattern,direction,speed,degrees, state)
            if (resp.success){
                // Marks the pending request as a save before the reply can arrive.
                type="0"
                val requestSimpleDialog = CommonLoadingDialog("正在保存中~")
                requestSimpleDialog.show(supportFragmentManager, "timedtask")
                uptimer()
            }
        }
    }

    /**
     * Unregisters from EventBus so the closed activity no longer receives task events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun uptimer(){
        // A single 6000 ms period, so onTick has nothing to do. onFinish fires once after six
        // seconds unless a successful reply cancels it first.
        uptimer1 = object : CountDownTimer(1000 * 6, 1000 * 6) {
            override fun onTick(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                CommonLoadingDialog.dismiss()
                ToastUtils.showToast("请求超时,请重试")
            }
        }
        (uptimer1 as CountDownTimer).start()
    }

    /**
     * Wheel value ranges. They start at zero, which keeps each list position equal to the value it
     * holds.
     */
    companion object {
        private val HOUR_MIN = 0
        private val HOUR_MAX = 23
        private val MIN_MIN = 0
        private val MIN_MAX = 59
    }

}
