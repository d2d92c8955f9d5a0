/*
 * Shows the devices passed in through the intent and asks the server to remove them from a group,
 * then marks each row with the result. bindListener collects the device ids into repositories. The
 * start button sends those ids as a JSON array through viewModel.workDeleteallDevice. After a
 * successful send, the rows are set to state 2, and a CountDownTimer then keeps them at state 3
 * while it counts down. Replies arrive as GroupDeviceEvent over EventBus and are parsed with Gson
 * into MqttDeviceGroup; depending on type, code and mode, the handler cancels the timer, sets each
 * row's state and the summary text, and rebinds the button so it closes this screen and the
 * GroupUnBindingDeviceActivity.
 */
package com.torbenix.module_scene.ui.group.grouplights.unbindingdevice.groupconfigurationunbinding

import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_mqtt.entity.MqttDeviceGroup
import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.EventMessage
import com.torbenix.module_scene.ui.group.grouplights.unbindingdevice.GroupUnBindingDeviceActivity
import com.torbenix.service_device.db.entity.DeviceEntity
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.event.GroupDeviceEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

/**
 * 解绑配置界面
 */
class GroupConfigurationUnbindingActivity  :
    BaseViewModelActivity<GroupConfigurationUnbindingViewModel>() {

    /**
     * The list is redrawn by clear, addAll and notifyDataSetChanged every time a state in
     * deviceEntity changes.
     */
    val groupConfigurationUnbindingAdapter = GroupConfigurationUnbindingAdapter()

    /**
     * Read from the "group" extra; its id goes with the delete request, which dereferences it with
     * !!, so the extra must be present.
     */
    var group: Group? = null
    /**
     * The state of each entity is changed in place: 2 means sent, 3 waiting, 4 success, 5 and 6
     * failure results; the adapter then shows the same objects again.
     */
    var deviceEntity = ArrayList<DeviceEntity>()

    override fun getLayoutId() = R.layout.activity_group_configuration_unbinding

    override fun initView() {
        // Registered here and unregistered in onDestroy, so replies reach onEvent only while this
        // screen exists.
        EventBus.getDefault().register(this)

        group = intent.getParcelableExtra("group")
        ImmersionBar.with(this).statusBarDarkFont(true)
            .statusBarColor("#f0f0f0")
            .init()

        // Falls back to an empty list when the extra is absent, so the loops and the adapter see
        // no rows instead of null.
        deviceEntity = intent.getParcelableArrayListExtra("intent") ?: arrayListOf()

        findViewById<RecyclerView>(R.id.rv_group_room_title).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_group_room_title).adapter = groupConfigurationUnbindingAdapter


    }

    override fun initData() {

        deviceEntity?.let {
            // Clearing first keeps rows from being added twice if initData runs again.
            groupConfigurationUnbindingAdapter.clear()
            groupConfigurationUnbindingAdapter.addAll(it)
            groupConfigurationUnbindingAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Stays null until a send succeeds, so the ?.cancel() calls in the reply handler do nothing
     * before then.
     */
    var uptimer: CountDownTimer? = null


    @Subscribe
    fun onEvent(groupDeviceEvent: GroupDeviceEvent) {
        // Every branch below depends on the type, code, mode and deviceStatus fields of this
        // parsed payload.
        val mqttDeviceGroup =
            Gson().fromJson<MqttDeviceGroup>(groupDeviceEvent.data, MqttDeviceGroup::class.java)
        //解绑设置超时，或者设备自己控制完成变化,这里先按照设备自己控制完成变化
        if (mqttDeviceGroup.type == "group/delete") {
            // A missing or empty deviceStatus is treated as every device succeeding; with 3 ids
            // sent, the text reads 成功3个 and all rows get state 4.
            if ((mqttDeviceGroup.deviceStatus != null && mqttDeviceGroup.deviceStatus!!.size == 0) || mqttDeviceGroup.deviceStatus == null) {
                uptimer?.cancel()
                findViewById<TextView>(R.id.tv_peizhi).text =
                    "提示：成功${repositories.toList().size}个"
                findViewById<Button>(R.id.tv_start).text = "完成"
                findViewById<Button>(R.id.tv_start).isEnabled = true
                findViewById<Button>(R.id.tv_start).setBackgroundResource(R.drawable.bg_btn2)
                for (i in 0 until deviceEntity.size) {
                    deviceEntity[i].state = 4
                }
                groupConfigurationUnbindingAdapter.clear()
                groupConfigurationUnbindingAdapter.addAll(deviceEntity)
                groupConfigurationUnbindingAdapter.notifyDataSetChanged()
                // Replaces the send listener, so the button now posts EventMessage(true) and
                // closes both screens instead of sending again.
                findViewById<Button>(R.id.tv_start).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        EventBus.getDefault().post(EventMessage(true))
                        finish()
                        if (GroupUnBindingDeviceActivity.activityClass.groupUnBindingDeviceActivity != null) {
                            GroupUnBindingDeviceActivity.activityClass.groupUnBindingDeviceActivity?.finish()
                        }
                    }

                })

            } else {
                uptimer?.cancel()
                // deviceStatus lists the failed devices: with 5 ids sent and 2 entries, this shows
                // 成功3个 失败2个.
                findViewById<TextView>(R.id.tv_peizhi).text =
                    "提示：成功${repositories.toList().size - mqttDeviceGroup.deviceStatus!!.size}个" + "  失败${mqttDeviceGroup.deviceStatus!!.size}个"
                findViewById<Button>(R.id.tv_start).text = "完成"
                findViewById<Button>(R.id.tv_start).isEnabled = true
                findViewById<Button>(R.id.tv_start).setBackgroundResource(R.drawable.bg_btn2)
                // For each device, the entries are scanned in order. A mismatch sets 4, and a
                // later match overwrites it: errorCode "01" gives 6 and any other code gives 5.
                // The break stops later entries from resetting a matched row to 4.
                for (j in 0 until deviceEntity.size) {
                    for (k in 0 until mqttDeviceGroup.deviceStatus!!.size) {
                        if (deviceEntity[j].zigbeeMac != mqttDeviceGroup.deviceStatus!![k].zigbeeMac) {
                            deviceEntity[j].state = 4
                        } else {
                            if (mqttDeviceGroup.deviceStatus!![k].errorCode == "01") {
                                deviceEntity[j].state = 6
                            } else {
                                deviceEntity[j].state = 5
                            }
                            break
                        }
                    }
                }
                groupConfigurationUnbindingAdapter.clear()
                groupConfigurationUnbindingAdapter.addAll(deviceEntity)
                groupConfigurationUnbindingAdapter.notifyDataSetChanged()
                findViewById<Button>(R.id.tv_start).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View) {
                        EventBus.getDefault().post(EventMessage(true))
                        finish()
                        if (GroupUnBindingDeviceActivity.activityClass.groupUnBindingDeviceActivity != null) {
                            GroupUnBindingDeviceActivity.activityClass.groupUnBindingDeviceActivity?.finish()
                        }
                    }

                })
            }


        } else if (mqttDeviceGroup.type == "group") {
            // Both 00 and 03 with mode 81 enter here, but only 03 changes anything: every row
            // becomes state 5. With 00 the rows are only redrawn below and the button is rebound.
            if ((mqttDeviceGroup.code == "00" && mqttDeviceGroup.mode == "81") || (mqttDeviceGroup.code == "03" && mqttDeviceGroup.mode == "81")) {
                if (mqttDeviceGroup.code == "03" && mqttDeviceGroup.mode == "81") {
                    uptimer?.cancel()
                    findViewById<TextView>(R.id.tv_peizhi).text =
                        "提示：失败${repositories.toList().size}个"
                    findViewById<Button>(R.id.tv_start).text = "完成"
                    findViewById<Button>(R.id.tv_start).isEnabled = true
                    findViewById<Button>(R.id.tv_start).setBackgroundResource(R.drawable.bg_btn2)
                    for (i in 0 until deviceEntity.size) {
                        deviceEntity[i].state = 5
                    }

                }
            } else if (mqttDeviceGroup.code == "01" && mqttDeviceGroup.mode == "81") {
                // Busy reply: the button is restored for a retry. The early return skips the
                // rebinding below, so the button keeps its send listener.
                uptimer?.cancel()
                findViewById<Button>(R.id.tv_start).text = "开始解绑"
                findViewById<Button>(R.id.tv_start).isEnabled = true
                findViewById<Button>(R.id.tv_start).setBackgroundResource(R.drawable.bg_btn2)
                ToastUtils.showToast("忙碌请稍后再试")
                return
            }

            // Reached for any "group" reply except busy, including codes and modes not handled
            // above, which leave the states unchanged.
            groupConfigurationUnbindingAdapter.clear()
            groupConfigurationUnbindingAdapter.addAll(deviceEntity)
            groupConfigurationUnbindingAdapter.notifyDataSetChanged()
            findViewById<Button>(R.id.tv_start).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View) {
                    EventBus.getDefault().post(EventMessage(true))
                    finish()
                    if (GroupUnBindingDeviceActivity.activityClass.groupUnBindingDeviceActivity != null) {
                        GroupUnBindingDeviceActivity.activityClass.groupUnBindingDeviceActivity?.finish()
                    }
                }

            })


        }

    }

    override fun bindListener() {

        // Back works like the finish button: it notifies listeners, then closes the unbinding list
        // screen and this one.
        findViewById<TitleBar>(R.id.tb_group_device_list).setOnLeftClickListener {
            EventBus.getDefault().post(EventMessage(true))
            if (GroupUnBindingDeviceActivity.activityClass.groupUnBindingDeviceActivity != null) {
                GroupUnBindingDeviceActivity.activityClass.groupUnBindingDeviceActivity?.finish()
            }
            finish()

        }

        // Relies on deviceEntity already having been read from the intent. The size of this list
        // is used both for the request and for the success and failure counts.
        for (entity in deviceEntity) {
            repositories.add(entity.id)
        }


        findViewById<Button>(R.id.tv_start).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                //发送解绑命令
                val deviceid = Gson().toJson(repositories.toList())
                // The request runs in a coroutine. The UI changes below happen only when
                // result.success is true; otherwise only the message is shown.
                safeLaunch {
                    val result = viewModel.workDeleteallDevice(deviceid, group!!.id, "delete")
                    if (result.success) {
                        ToastUtils.showToast(result.msg)
                        findViewById<Button>(R.id.tv_start).text = "发送中..."
                        findViewById<Button>(R.id.tv_start).setBackgroundResource(R.drawable.bg_btn4)
                        findViewById<TextView>(R.id.tv_peizhi).text = "提示：解绑命令已发出"
                        for (i in 0 until deviceEntity.size) {
                            deviceEntity[i].state = 2
                        }
                        groupConfigurationUnbindingAdapter.clear()
                        groupConfigurationUnbindingAdapter.addAll(deviceEntity)
                        groupConfigurationUnbindingAdapter.notifyDataSetChanged()

                        // Allows 300 ms per device, with a tick every 100 ms. For 4 devices that
                        // is 1200 ms; a tick at 1150 ms shows 1150/100 = 11 (integer division),
                        // then 11/10.0 = 1.1 seconds.
                        uptimer = object : CountDownTimer(repositories.toList().size*300L, 100) {

                            override fun onTick(millisUntilFinished: Long) {
                                findViewById<TextView>(R.id.tv_peizhi).text =
                                    "提示：请等待" + millisUntilFinished / 100 / 10.toDouble() + "秒"
                                findViewById<Button>(R.id.tv_start).text = "等待中..."
                                // Each tick overwrites the state 2 set just before, so the rows
                                // show waiting until a reply cancels the timer.
                                for (j in 0 until deviceEntity.size) {
                                    deviceEntity[j].state = 3
                                }
                                groupConfigurationUnbindingAdapter.clear()
                                groupConfigurationUnbindingAdapter.addAll(deviceEntity)
                                groupConfigurationUnbindingAdapter.notifyDataSetChanged()

                            }

                            // Nothing happens when the time runs out: the rows stay at state 3 and
                            // the button stays disabled until a reply event arrives.
                            override fun onFinish() {}
                        }
                        (uptimer as CountDownTimer).start()
                        // Disabled so the request cannot be sent twice; the reply handlers enable
                        // the button again.
                        findViewById<Button>(R.id.tv_start).isEnabled = false
                    } else {
                        ToastUtils.showToast(result.msg)
                    }

                }

            }

        })


    }
    /**
     * Filled in bindListener with the id of each device; the click handler serializes it as the
     * device id list.
     */
    val repositories: MutableList<String> = mutableListOf()
    override fun onDestroy() {
        super.onDestroy()
        groupConfigurationUnbindingAdapter.clear()
        // Unregistering stops EventBus from delivering replies to this closed screen.
        EventBus.getDefault().unregister(this)
    }
}
