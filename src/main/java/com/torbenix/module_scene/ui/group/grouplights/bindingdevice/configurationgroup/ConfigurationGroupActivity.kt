/*
 * Shows the devices chosen for a group, sends one request to add them all to it, and follows the
 * reply that comes back over EventBus. initView reads the group and device list from the intent
 * and registers for events. initData fills the list, and bindListener collects the device ids and
 * wires the start button. A successful request marks every device as sent and starts two
 * countdowns; onEvent then stops them and sets each device's state and the button from the reply's
 * type, code, mode and failure list. The same DeviceEntity objects are edited in place and pushed
 * back into the adapter after each change.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice.configurationgroup

import android.os.CountDownTimer
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_mqtt.entity.MqttDeviceGroup
import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.EventMessage
import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.GroupBindingDeviceActivity.activityClass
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

class ConfigurationGroupActivity : BaseViewModelActivity<ConfigurationGroupViewModel>() {
    var group: Group? = null
    /**
     * Counts down the wait shown to the user; a new one is made on each successful send.
     */
    var uptimer: CountDownTimer? = null
    /**
     * Shows the no-response toast after 15 seconds unless a reply cancels it first.
     */
    var uptimer1: CountDownTimer? = null
    val configurationGroupAdapter =
        ConfigurationGroupAdapter()
    /**
     * Edited in place through every stage; the state value of each entry decides what the adapter
     * shows.
     */
    var deviceEntity = ArrayList<DeviceEntity>()
    /**
     * Device ids sent in the request; its size is also the device count used for the wait time and
     * for the success and failure totals.
     */
    val repositories: MutableList<String> = ArrayList()


    override fun getLayoutId() = R.layout.activity_configuration_group

    //注册订阅者
    override fun initView() {

        // Registered before any request can be sent, so replies posted as GroupDeviceEvent reach
        // onEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this)

        group = intent.getParcelableExtra("group")

        ImmersionBar.with(this).apply {
            statusBarDarkFont(true)
            statusBarColor("#f0f0f0")
            init()
        }

        // A missing extra gives an empty list, so the screen shows nothing and the request carries
        // no ids.
        deviceEntity = intent.getParcelableArrayListExtra("intent") ?: arrayListOf()

        findViewById<RecyclerView>(R.id.rv_group_room_title).let {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            it.adapter = configurationGroupAdapter

        }
    }

    /**
     * Replaces the adapter content with the devices read in initView; the same clear, add and
     * notify sequence is repeated after each state change.
     */
    override fun initData() =

        deviceEntity.let {

            configurationGroupAdapter.clear()
            configurationGroupAdapter.addAll(it)
            configurationGroupAdapter.notifyDataSetChanged()

        }

    override fun bindListener() {
        // Posts EventMessage(true) and also finishes the binding screen held in activityClass, so
        // backing out closes both screens.
        findViewById<TitleBar>(R.id.tb_group_device_list).setOnLeftClickListener {
            //通知前面的界面关闭
            EventBus.getDefault().post(EventMessage(true))
            if (activityClass.groupBindingDeviceActivity != null) {
                activityClass.groupBindingDeviceActivity?.finish()
            }
            finish()
        }

        // Ids are taken from deviceEntity as it is now, so initView must have filled it first;
        // calling bindListener again would add each id a second time.
        deviceEntity.forEach {
            repositories.add(it.id)
        }

        findViewById<Button>(R.id.tv_start).setOnClickListener {
            //集合转json字符串
            val deviceid = Gson().toJson(repositories.toList())
            safeLaunch {
                // The ids go out as one JSON array string together with the group id and the
                // action "add"; on failure only the message is shown and the button stays usable.
                val result = viewModel.workAddallDevice(deviceid, group!!.id, "add")
                if (result.success) {

                    ToastUtils.showToast(result.msg)
                    findViewById<Button>(R.id.tv_start).text = "发送中..."
                    findViewById<Button>(R.id.tv_start).setBackgroundResource(R.drawable.bg_btn4)
                    findViewById<TextView>(R.id.tv_peizhi).text = "提示：配置命令已发出"
                    //状态为2是配置命令已发出
                    deviceEntity.indices.forEach {
                        deviceEntity[it].state = 2
                    }
                    configurationGroupAdapter.clear()
                    configurationGroupAdapter.addAll(deviceEntity)
                    configurationGroupAdapter.notifyDataSetChanged()

                    uptimer = object :
                        CountDownTimer((300 * repositories.toList().size).toLong(), 100) {
                        override fun onTick(millisUntilFinished: Long) {
                            findViewById<TextView>(R.id.tv_peizhi).text =
                                "提示：请等待" + (millisUntilFinished / 100).toDouble() / 10 + "秒"
                            findViewById<Button>(R.id.tv_start).text = "等待中..."
                            // Each tick sets every device to state 3 and rebuilds the list, so
                            // state 2 is only visible until the first tick.
                            deviceEntity.indices.forEach {
                                deviceEntity[it].state = 3
                            }
                            configurationGroupAdapter.clear()
                            configurationGroupAdapter.addAll(deviceEntity)
                            configurationGroupAdapter.notifyDataSetChanged()
                        }

                        // Ending does nothing; the screen keeps waiting until a reply arrives or
                        // the no-response timer shows its toast.
                        override fun onFinish() {

                        }
                    }

                    //15s无响应, 请重试
                    uptimer1 = NoResponseTimer((3000 * 5).toLong(), 100)

                    // Both timers run side by side; every reply cancels both, except a "group"
                    // reply whose code and mode match neither case below.
                    uptimer?.start()
                    uptimer1?.start()

                    // Disabled so a second request cannot start while one is pending; the reply
                    // handlers enable it again.
                    findViewById<Button>(R.id.tv_start).isEnabled = false
                } else {

                    ToastUtils.showToast(result.msg)
                }
            }
        }
    }


    // 参数为自定义的消息
    @Subscribe
    fun onEvent(groupDeviceEvent: GroupDeviceEvent) {
        // Parses the raw JSON carried by the event; each branch below depends on type, and for
        // "group" also on code and mode.
        val mqttDeviceGroup: MqttDeviceGroup =
            Gson().fromJson(groupDeviceEvent.data, MqttDeviceGroup::class.java)
        // An add reply lists only the failed devices in deviceStatus; null and empty both count as
        // full success.
        if (mqttDeviceGroup.type == "group/add") {

            //status里零个元素，说明成功
            if (mqttDeviceGroup.deviceStatus?.size == 0 || mqttDeviceGroup.deviceStatus == null) {
                //要关闭计时器
                uptimer?.cancel()
                uptimer1?.cancel()

                // 成功x个
                findViewById<TextView>(R.id.tv_peizhi).text =
                    "提示：成功${repositories.toList().size}个" + "  失败0个"
                // 完成
                findViewById<Button>(R.id.tv_start).text = "完成"
                // Re-enabled with a new click action, so the start button now closes this screen
                // and the binding screen instead of sending again.
                findViewById<Button>(R.id.tv_start).isEnabled = true
                findViewById<Button>(R.id.tv_start).setBackgroundResource(R.drawable.bg_btn2)
                //状态为4是已配置成功
                deviceEntity.indices.forEach {
                    deviceEntity[it].state = 4
                }
                configurationGroupAdapter.clear()
                configurationGroupAdapter.addAll(deviceEntity)
                configurationGroupAdapter.notifyDataSetChanged()

                findViewById<Button>(R.id.tv_start).setOnClickListener {
                    //通知前面的界面关闭
                    EventBus.getDefault().post(EventMessage(true))
                    finish()
                    if (activityClass.groupBindingDeviceActivity != null) {
                        activityClass.groupBindingDeviceActivity?.finish()
                    }
                }

            } else {


                //要关闭计时器
                uptimer?.cancel()
                uptimer1?.cancel()

                // Failures are counted from deviceStatus: with 5 ids and 2 entries the line
                // reports 3 successes and 2 failures.
                findViewById<TextView>(R.id.tv_peizhi).text =
                    "提示：成功${repositories.toList().size - mqttDeviceGroup.deviceStatus!!.size}个" + "  失败${mqttDeviceGroup.deviceStatus!!.size}个"
                // 完成
                findViewById<Button>(R.id.tv_start).text = "完成"
                findViewById<Button>(R.id.tv_start).isEnabled = true
                findViewById<Button>(R.id.tv_start).setBackgroundResource(R.drawable.bg_btn2)
                //按zigbeeMac与失败列表比对，根据错误码设置状态
                deviceEntity.indices.forEach {

                    // For each device the failure list is scanned until a zigbeeMac matches. A
                    // match sets 6 for error code "01" or 5 otherwise and stops the scan; no match
                    // leaves 4. With failures [A with "01"], device A becomes 6 and device B
                    // becomes 4.
                    for (i in mqttDeviceGroup.deviceStatus!!.indices) {
                        if (deviceEntity[it].zigbeeMac != mqttDeviceGroup.deviceStatus!![i].zigbeeMac) {
                            deviceEntity[it].state = 4
                        } else {
                            if (mqttDeviceGroup.deviceStatus!![i].errorCode == "01") {
                                deviceEntity[it].state = 6
                            } else {
                                deviceEntity[it].state = 5
                            }
                            break
                        }
                    }
                }
                configurationGroupAdapter.clear()
                configurationGroupAdapter.addAll(deviceEntity)
                configurationGroupAdapter.notifyDataSetChanged()


                findViewById<Button>(R.id.tv_start).setOnClickListener {
                    EventBus.getDefault().post(EventMessage(true))
                    finish()
                    if (activityClass.groupBindingDeviceActivity != null) {
                        activityClass.groupBindingDeviceActivity?.finish()
                    }
                }
            }
        } else if (mqttDeviceGroup.type == "group") {
            when {
                // A "group" reply with code "03" and mode "81" marks every device as 5 and reports
                // all of them as failed.
                mqttDeviceGroup.code == "03" && mqttDeviceGroup.mode == "81" -> {
                    //配置失败
                    // 关闭计时器
                    uptimer?.cancel()
                    uptimer1?.cancel()
                    // 失败x个
                    findViewById<TextView>(R.id.tv_peizhi).text =
                        "提示：失败${repositories.toList().size}个"
                    // 完成
                    findViewById<Button>(R.id.tv_start).text = "完成"
                    findViewById<Button>(R.id.tv_start).isEnabled = true
                    findViewById<Button>(R.id.tv_start).setBackgroundResource(R.drawable.bg_btn2)
                    deviceEntity.indices.forEach {

                        deviceEntity[it].state = 5
                    }

                    configurationGroupAdapter.clear()
                    configurationGroupAdapter.addAll(deviceEntity)
                    configurationGroupAdapter.notifyDataSetChanged()

                    findViewById<Button>(R.id.tv_start).setOnClickListener {
                        EventBus.getDefault().post(EventMessage(true))
                        finish()
                        if (activityClass.groupBindingDeviceActivity != null) {
                            activityClass.groupBindingDeviceActivity?.finish()
                        }
                    }
                }

                // Code "01" with mode "81" means busy; the timers stop and the button is enabled
                // again so the user can retry.
                mqttDeviceGroup.code == "01" && mqttDeviceGroup.mode == "81" -> {
                    uptimer?.cancel()
                    uptimer1?.cancel()
                    // 开始配置
                    findViewById<Button>(R.id.tv_start).text = "开始配置"
                    findViewById<Button>(R.id.tv_start).isEnabled = true
                    findViewById<Button>(R.id.tv_start).setBackgroundResource(R.drawable.bg_btn2)

                    ToastUtils.showToast("忙碌请稍后再试")
                }

                else -> {
                    // Any other "group" reply leaves the states and timers as they are. It only
                    // redraws the list and makes the button close both screens; the button's
                    // enabled state is not changed here.
                    configurationGroupAdapter.clear()
                    configurationGroupAdapter.addAll(deviceEntity)
                    configurationGroupAdapter.notifyDataSetChanged()


                    findViewById<Button>(R.id.tv_start).setOnClickListener {
                        EventBus.getDefault().post(EventMessage(true))
                        finish()
                        if (activityClass.groupBindingDeviceActivity != null) {
                            activityClass.groupBindingDeviceActivity?.finish()
                        }
                    }
                }

            }
        }

    }


    //解除注册
    override fun onDestroy() {
        super.onDestroy()
        //清空适配器数据
        configurationGroupAdapter.clear()
        // Unregistering here stops EventBus from delivering replies to a destroyed screen.
        EventBus.getDefault().unregister(this)
    }

}
