/*
 * Lets the user add, change or delete a timed task on a gateway: two wheels pick the hour and
 * minute, a dialog picks the repeat interval and count, and a second activity picks the scene.
 * initView reads the intent extras and fills the wheels and labels, and bindListener wires the
 * clicks. AddTimingTask, ModifyTimingTask and deleteTimingTask only send the request. When the
 * request is accepted they start uptimer and show the loading dialog. The final outcome comes back
 * as a TimedTaskEvent handled by onEvent, which cancels the timer; if no reply comes within six
 * seconds, uptimer's onFinish shows a timeout toast instead.
 */
package com.torbenix.module_device.ui.gateway.timetask.timeing

import android.content.Intent
import android.graphics.Color
import android.os.CountDownTimer
import android.view.View

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.gateway.timetask.selectscene.SelectTimeSceneActivity
import com.torbenix.module_mqtt.entity.MqttDeviceTimedTask
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_scene.db.entity.Scene
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar

import java.text.DecimalFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_timing_task_details.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.dialog.RepetitionIntervalDialog
import pers.dpal.common.event.TimedTaskEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class TimingTaskDetailsActivity : BaseViewModelActivity<TimingTaskDetailsViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_timing_task_details
    }

    /**
     * When type is not 0, initView shows the delete button and the save click goes to
     * ModifyTimingTask.
     */
    var type = 0//0添加，1修改
    var gateway: Gateway? = null
    /**
     * Request code for the scene picker, checked again in onActivityResult.
     */
    var SELECT_SCENE = 1001
    var number = 0
    /**
     * Filled with "00".."23" in initView, so a wheel position equals its hour value. Minutes work
     * the same way.
     */
    private val hours = arrayListOf<String>()
    private val minutes = arrayListOf<String>()
    /**
     * The adapters wrap the lists while they are still empty. initView fills the lists before it
     * assigns the adapters to the wheels.
     */
    private val hourAdapter = ArrayWheelAdapter(hours)
    private val minuteAdapter = ArrayWheelAdapter(minutes)

    /**
     * The interval is in minutes, as the labels show: 10 is "10分钟", 60 is "1小时" and 1440 is
     * "24小时".
     */
    var taskInterval = 1440
    /**
     * The default 1 is replaced in initView by the intent extra, whose own default is 0. The value
     * is sent only by ModifyTimingTask.
     */
    var taskIndex = 1
    var taskEnable = 1
    var id = ""
    /**
     * end holds the minute part and start holds the hour part of the "HH:mm" startTime extra.
     */
    var end = ""
    var start = ""
    var sceneName = ""
    var sceneId = ""
    /**
     * Set to 1 by the delete confirmation and to 0 after an accepted modify request. onEvent reads
     * it to choose the toast text.
     */
    var clearoradd = 0//0修改，1删除

    override fun initView() {
        // Must run before any request is sent, otherwise onEvent never sees the reply. It is
        // paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        val immersionBar: ImmersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.statusBarColor("#ffffff")
        immersionBar.init()
        gateway = intent.getParcelableExtra("GATEWAY")
        type = intent.getIntExtra("type", 0)
        id = getIntent().getStringExtra("Id") ?: ""
        var time = getIntent().getStringExtra("startTime") ?: ""
        taskInterval = getIntent().getIntExtra("taskInterval", 1440)
        taskEnable = getIntent().getIntExtra("taskEnable", 1)
        repeatTime = getIntent().getIntExtra("repeatTime", 0)
        sceneName = getIntent().getStringExtra("sceneName") ?: ""
        sceneId = getIntent().getStringExtra("sceneId") ?: ""
        taskIndex = getIntent().getIntExtra("taskIndex", 0)
        // For example, "07:30" gives start "07" and end "30". An empty extra splits into one empty
        // piece, so both stay empty and the wheels fall back to the current time.
        var newTime = time.split(":")
        if (newTime.size >= 2) {
            start = newTime[0]
            end = newTime[1]
        } else {
            start = ""
            end = ""
        }
        if (type == 0) {//当前页面是添加则隐藏删除按钮
            tv_start.visibility = View.INVISIBLE
        } else {
            tv_start.visibility = View.VISIBLE
        }
        val calendar = Calendar.getInstance()
        var currentHour = calendar.get(Calendar.HOUR_OF_DAY)
        // DecimalFormat("00") pads single digits, so 5 becomes "05". Values 10 and up are added as
        // they are.
        for (i in 0..23) {
            if (i < 10) {
                val format = DecimalFormat("00")
                hours.add(format.format(i))
            } else {
                hours.add(i.toString())
            }
        }
        for (i in 0..59) {
            if (i < 10) {
                val format = DecimalFormat("00")
                minutes.add(format.format(i))
            } else {
                minutes.add(i.toString())
            }
        }
        // For 1440 the label shows repeatTime + 1, because intervalDialog stores the 24-hour count
        // minus one. The other intervals show repeatTime as it is. An interval not in this list
        // leaves the label unchanged.
        when (taskInterval) {
            10 -> {
                tv_interval.text = "10分钟,${repeatTime}次"
            }
            20 -> {
                tv_interval.text = "20分钟,${repeatTime}次"
            }
            30 -> {
                tv_interval.text = "30分钟,${repeatTime}次"
            }
            60 -> {
                tv_interval.text = "1小时,${repeatTime}次"
            }
            240 -> {
                tv_interval.text = "4小时,${repeatTime}次"
            }
            480 -> {
                tv_interval.text = "8小时,${repeatTime}次"
            }
            720 -> {
                tv_interval.text = "12小时,${repeatTime}次"
            }
            1440 -> {
                tv_interval.text = "24小时,${repeatTime + 1}次"
            }
        }
        wv_start.apply {
            setLineSpacingMultiplier(2.5f)
            setTextSize(45f)
            setItemsVisibleCount(3)
            setIsOptions(true)
            setTextColorCenter(Color.parseColor("#024AFF"))
            setTextColorOut(Color.parseColor("#91B0FF"))
            isCenterLabel(true)
            adapter = hourAdapter
            setCyclic(true)
        }
        // parseInt("07") is 7, which is also the wheel index, because index i holds value i. A
        // non-numeric part would throw NumberFormatException.
        if (start != "") {
            currentHour = Integer.parseInt(start)
            wv_start.currentItem = currentHour
        } else {
            wv_start.currentItem = currentHour
        }

        var currentMinute = calendar.get(Calendar.MINUTE)
        wv_end.apply {
            setLineSpacingMultiplier(2.5f)
            setTextSize(45f)
            setIsOptions(true)
            setItemsVisibleCount(3)
            isCenterLabel(true)
            setTextColorCenter(Color.parseColor("#024AFF"))
            setTextColorOut(Color.parseColor("#91B0FF"))
            adapter = minuteAdapter
            setCyclic(true)
        }
        if (end != "") {
            currentMinute = Integer.parseInt(end)
            wv_end.currentItem = currentMinute
        } else {
            wv_end.currentItem = currentMinute
        }
        // In modify mode an empty scene name is shown in red as a deleted scene. In add mode it is
        // a grey prompt.
        if (type == 1) {//修改需要回显场景名称
            if (sceneName != "") {
                tv_command.text = sceneName
                tv_command.setTextColor(Color.parseColor("#999999"))
            } else {
                tv_command.text = "执行的场景已删除"
                tv_command.setTextColor(Color.parseColor("#ff0000"))
            }
        } else {
            if (sceneName != "") {
                tv_command.text = sceneName
                tv_command.setTextColor(Color.parseColor("#999999"))
            } else {
                tv_command.text = "请选择场景"
                tv_command.setTextColor(Color.parseColor("#999999"))
            }
        }
    }

    /**
     * Only replies whose type is "gateway/timedTask" are handled, and code "00" means success.
     * Both branches cancel uptimer so the timeout toast cannot follow. On success the result is
     * RESULT_OK and the activity finishes; on failure it stays open for a retry.
     */
    @Subscribe
    fun onEvent(timedTaskEvent: TimedTaskEvent) {
        var bean = Gson().fromJson(timedTaskEvent.data, MqttDeviceTimedTask::class.java)
        if (bean.type == "gateway/timedTask") {
            if (bean.code == "00") {
                if (type == 1) {
                    if (clearoradd == 1) {
                        ToastUtils.showToast("删除定时任务成功")
                    } else {
                        ToastUtils.showToast("修改定时任务成功")
                    }
                } else {
                    ToastUtils.showToast("添加定时任务成功")
                }
                CommonLoadingDialog.dismiss()
                uptimer.cancel()
                setResult(RESULT_OK)
                finish()
            } else {
                uptimer.cancel()
                if (type == 1) {
                    if (clearoradd == 1) {
                        ToastUtils.showToast("删除定时任务失败")
                    } else {
                        ToastUtils.showToast("修改定时任务失败")
                    }
                } else {
                    ToastUtils.showToast("添加定时任务失败")
                }
                CommonLoadingDialog.dismiss()
            }
        }
    }

    override fun bindListener() {
        item_interval.setOnClickListener {
            var index = 0
            // Maps the stored minutes back to the dialog's option position 0..7, in the same order
            // intervalDialog decodes. An interval not in the list opens at position 0.
            when (taskInterval) {
                10 -> {
                    index = 0
                }
                20 -> {
                    index = 1
                }
                30 -> {
                    index = 2
                }
                60 -> {
                    index = 3
                }
                240 -> {
                    index = 4
                }
                480 -> {
                    index = 5
                }
                720 -> {
                    index = 6
                }
                1440 -> {
                    index = 7
                }
            }
            intervalDialog(index, repeatTime)
        }

        tb_title.setOnRightTextClickListener {
            // Each action is first gated by isFastClick, and is then refused when the
            // "id_shared_home" preference is true.
            if (IdsUtils.isFastClick()) {
                if (SPUtil.getBoolean("id_shared_home", false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                } else {
                    // A scene is required before saving, so the request is never sent with an
                    // empty sceneId.
                    if (sceneId == "") {
                        ToastUtils.showToast("请选择场景")
                        return@setOnRightTextClickListener
                    }
                    if (type == 0) {
                        AddTimingTask()
                    } else {
                        ModifyTimingTask()
                    }
                }
            }
        }
        item_command.setOnClickListener {
            if (IdsUtils.isFastClick()) {
                if (SPUtil.getBoolean("id_shared_home", false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                } else {
                    val intent = Intent(this, SelectTimeSceneActivity::class.java)
                    // The current sceneId is passed to the picker, and its chosen scene comes back
                    // in onActivityResult.
                    intent.putExtra("sceneid", sceneId)
                    startActivityForResult(intent, SELECT_SCENE)
                }
            }
        }
        tv_start.setOnClickListener {//删除任务
            if (IdsUtils.isFastClick()) {
                if (SPUtil.getBoolean("id_shared_home", false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                } else {
                    showDeleteDialog()
                }
            }
        }
    }

    /**
     * clearoradd is set before deleteTimingTask so that the later onEvent reply shows the delete
     * toast, not the modify one.
     */
    fun showDeleteDialog() {
        val cancel = getString(com.torbenix.module_home.R.string.common_cancel)
        val confirm = getString(com.torbenix.module_home.R.string.common_sure2)
        val dialog = CommonDialog(
            "删除任务", "是否确定删除任务?", cancel,
            confirm
        )
        dialog.setNegativeListener { dialog.dismiss() }
        dialog.setPositiveListener {
            dialog.dismiss()
            clearoradd = 1
            deleteTimingTask()
        }
        dialog.show(supportFragmentManager, "delete")
    }

    var repeatTime = 0
    /**
     * a is the starting option position and b the starting count. The listener gets the option
     * index and a zero-based position str, and stores repeatTime = str + 1, capped so that
     * interval × count stays at 1440 minutes. Caps are 72 for 20 minutes, 48 for 30, 24 for 60, 6
     * for 240, 3 for 480 and 2 for 720. For example, index 1 with str 80 gives 72. Index 0 has no
     * cap.
     */
    private fun intervalDialog(a: Int, b: Int) {
        val dialog = RepetitionIntervalDialog(a, b)
        dialog.setNegativeListener { dialog.dismiss() }
        dialog.setPositiveListener { index, str ->
            if (index == 0) {
                tv_interval.text = "10分钟," + (str + 1) + "次"
                taskInterval = 10
                repeatTime = str + 1
            } else if (index == 1) {
                taskInterval = 20
                if (index == 1 && str > 71) {
                    repeatTime = 72
                    tv_interval.text = "20分钟,72次"
                } else {
                    repeatTime = str + 1
                    tv_interval.text = "20分钟," + (str + 1) + "次"
                }
            } else if (index == 2) {
                taskInterval = 30
                if (index == 2 && str > 47) {
                    repeatTime = 48
                    tv_interval.text = "30分钟,48次"
                } else {
                    repeatTime = str + 1
                    tv_interval.text = "30分钟," + (str + 1) + "次"
                }
            } else if (index == 3) {
                taskInterval = 60
                if (index == 3 && str > 23) {
                    repeatTime = 24
                    tv_interval.text = "1小时,24次"
                } else {
                    repeatTime = str + 1
                    tv_interval.text = "1小时," + (str + 1) + "次"
                }
            } else if (index == 4) {
                taskInterval = 240
                if (index == 4 && str > 5) {
                    repeatTime = 6
                    tv_interval.text = "4小时,6次"
                } else {
                    repeatTime = str + 1
                    tv_interval.text = "4小时," + (str + 1) + "次"
                }
            } else if (index == 5) {
                taskInterval = 480
                if (index == 5 && str > 2) {
                    repeatTime = 3
                    tv_interval.text = "8小时,3次"
                } else {
                    repeatTime = str + 1
                    tv_interval.text = "8小时," + (str + 1) + "次"
                }
            } else if (index == 6) {
                taskInterval = 720
                if (index == 6 && str > 1) {
                    repeatTime = 2
                    tv_interval.text = "12小时,2次"
                } else {
                    repeatTime = str + 1
                    tv_interval.text = "12小时," + (str + 1) + "次"
                }
            } else if (index == 7) {
                // For any position 0 or above, this branch ends with repeatTime 0 and the label
                // "24小时,1次". A position above 0 is clamped to 0, and position 0 gives 0 directly.
                tv_interval.text = "24小时," + (str + 1) + "次"
                taskInterval = 1440
                if (index == 7 && str > 0) {
                    repeatTime = 0
                    tv_interval.text = "24小时,1次"
                } else {
                    repeatTime = str
                    tv_interval.text = "24小时," + (str + 1) + "次"
                }
            }
        }
        dialog.show(supportFragmentManager, "interval")
    }

    /**
     * The wheel positions are formatted as two digits, so hour 7 and minute 5 become "07:05".
     * gateway!! needs the GATEWAY extra to be present. A successful result only means the request
     * went out; the outcome arrives through onEvent.
     */
    fun AddTimingTask() {
        safeLaunch {
            val format = DecimalFormat("00")
            val start = format.format(wv_start.getCurrentItem())
            val end = format.format(wv_end.getCurrentItem())
            val timing = "${start}:${end}"
            val result = viewModel.AddGatewayTimedTask(gateway!!, sceneId, taskEnable, timing, taskInterval, repeatTime)
            if (result.success) {
                ToastUtils.showToast(result.msg)
                uptimer.start()
                CommonLoadingDialog.show(this@TimingTaskDetailsActivity)
            } else {
                ToastUtils.showToast(result.msg)
            }
        }
    }

    /**
     * Unlike adding, this sends the existing id and taskIndex instead of the gateway. It resets
     * clearoradd so that onEvent reports a modify.
     */
    fun ModifyTimingTask() {
        safeLaunch {
            val format = DecimalFormat("00")
            val start = format.format(wv_start.getCurrentItem())
            val end = format.format(wv_end.getCurrentItem())
            val timing = "${start}:${end}"
            val result = viewModel.ModifyGatewayTimedTask(
                id, taskEnable, timing,
                taskInterval, repeatTime, sceneId, taskIndex
            )
            if (result.success) {
                ToastUtils.showToast(result.msg)
                uptimer.start()
                clearoradd = 0
                CommonLoadingDialog.show(this@TimingTaskDetailsActivity)
            } else {
                ToastUtils.showToast(result.msg)
            }
        }
    }

    /**
     * Errors from the flow are caught and dropped, so they show no toast. Each emitted result
     * shows its msg, and only a success starts the timer and the loading dialog.
     */
    fun deleteTimingTask() {
        safeLaunch {
            viewModel.deleteGatewayTimingTask(id).catch { }
                .collect {
                    ToastUtils.showToast(it.msg)
                    if (it.success) {
                        uptimer.start()
                        CommonLoadingDialog.show(this@TimingTaskDetailsActivity)
                    }
                }
        }
    }

    override fun initData() {
    }

    /**
     * data!! assumes the picker always returns an intent with RESULT_OK. A missing "scene" extra
     * leaves the current selection unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_SCENE) {
                val currentScene = data!!.getParcelableExtra<Scene>("scene")
                if (currentScene != null) {
                    sceneId = currentScene.id
                    sceneName = currentScene.name.toString()
                    tv_command.text = currentScene.name.toString()
                    tv_command.setTextColor(Color.parseColor("#999999"))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops EventBus from delivering replies to this finished activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The total time and the tick interval are both 6000 ms, so onTick does nothing useful.
     * onFinish fires six seconds after start() unless onEvent cancels the timer first. Each
     * accepted request calls start() again.
     */
    var uptimer = object : CountDownTimer(1000 * 6, 1000 * 6) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            CommonLoadingDialog.dismiss()
            ToastUtils.showToast("请求超时,请重试")
        }
    }
}
