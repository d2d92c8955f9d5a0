/*
 * Lets the user pick which device triggers an automation scene and returns the choice to the
 * caller as an activity result. The mode comes from the AUTO_TYPE extra. In NORMAL_AUTO mode,
 * tapping a device opens an option dialog at once. In REMOTE_AUTO mode, taps toggle check marks
 * and the save button opens one dialog for all checked devices. Devices come from the view model
 * and are held in the adapter wrapped with a check flag. The shared triggerOptions list and the
 * tempTop and tempBottom fields carry state from building each dialog to its positive listener,
 * which sets the result and finishes.
 */
package com.torbenix.module_scene.ui.selectautotrigger

import android.app.Activity
import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager

import com.torbenix.module_scene.R
import com.torbenix.module_scene.dialog.SelectOptionsDialog
import com.torbenix.module_scene.entity.AutoSceneTriggerDevice
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.TempAndHumSensorAction
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_select_auto_trigger.*

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class SelectAutoTriggerActivity : BaseViewModelActivity<SelectAutoTriggerViewModel>() {

    var autoType = 0

    val rvAdapter = SelectAutoTriggerRVAdapter()

    override fun getLayoutId(): Int = R.layout.activity_select_auto_trigger

    override fun initView() {
        // A missing extra falls back to NORMAL_AUTO.
        autoType = intent.getIntExtra(AUTO_TYPE, NORMAL_AUTO)
        // Four devices per row.
        rv_trigger_device.layoutManager = GridLayoutManager(this, 4)
        rv_trigger_device.adapter = rvAdapter
        // With no item animator, notifyItemChanged redraws a toggled check mark without the
        // default change animation.
        rv_trigger_device.itemAnimator = null
    }

    override fun initData() {
        // Replaces the adapter's contents with every fetched device, each starting unchecked, then
        // redraws the whole list once.
        safeLaunch {
            viewModel.fetchSecurityDevice().apply {
                rvAdapter.clear()
                this.forEach {
                    rvAdapter.add(CheckWrapped(it, false))
                }
            }
            rvAdapter.notifyDataSetChanged()
        }
    }

    override fun bindListener() {

        rvAdapter.setOnItemClickListener { _, position ->
            triggerOptions.clear()
            if (autoType == NORMAL_AUTO){
                normalAutoTriggerDialog(rvAdapter.getItem(position).o)
            } else {
                // In remote mode a tap only flips the check flag, and the choice is confirmed
                // through the save button.
                rvAdapter.getItem(position)
                    .apply {
                        isCheck = !isCheck
                    }
                rvAdapter.notifyItemChanged(position)
            }
        }

        tv_save.setOnClickListener {
            // Only remote mode reaches a dialog from here, and only when at least one device is
            // checked; otherwise a toast asks for a device.
            if (autoType == REMOTE_AUTO){
                if (rvAdapter.items.any { it.isCheck }){
                    remoteAutoTriggerDialog()
                } else {
                    ToastUtils.showToast("请选择触发设备")
                }
            } else {
                ToastUtils.showToast("请选择触发设备")
            }
        }
    }

    private fun remoteAutoTriggerDialog(){
        triggerOptions.clear()
        triggerOptions.add("某一个人体红外感应到有人时触发")
        triggerOptions.add("全部人体红外感应到没人时触发")
        val dialog = SelectOptionsDialog("选择自动化执行条件", triggerOptions).apply {
            // Builds one trigger entry per checked device, and all of them share the chosen
            // option: the flag is true only for the first option. The list goes back as JSON under
            // SELECT_TRIGGER, and the option position plus one goes under TRIGGER_TYPE, so the
            // first option returns 1 and the second returns 2.
            setPositiveListener { triggerOptions, optionsIndex ->
                ArrayList<AutoSceneTriggerDevice>()
                    .run {
                        rvAdapter.items
                            .forEach {
                                if (it.isCheck){
                                    val autoSceneTriggerDevice = AutoSceneTriggerDevice(it.o, optionsIndex == 0)
                                    autoSceneTriggerDevice.stateDes = triggerOptions
                                    this.add(autoSceneTriggerDevice)
                                }
                            }
                        val data = Intent()
                        data.putExtra(SELECT_TRIGGER, Gson().toJson(this))
                        data.putExtra(TRIGGER_TYPE, optionsIndex + 1)
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
            }
        }
        dialog.show(supportFragmentManager, "select_trigger_option")
    }

    /**
     * Option labels for the dialog being built. Both dialog builders share this list, and it is
     * cleared before each is filled.
     */
    val triggerOptions = ArrayList<String>()

    /**
     * Converted temperature limits are kept from the sensor branch so that the positive listener
     * can attach the one matching the chosen option.
     */
    var tempTop = ""
    var tempBottom = ""

    private fun normalAutoTriggerDialog(triggerDevice: Device){
        // The second test compares the string concatenation of odIndex and deviceType. Each branch
        // adds exactly two labels, so the dialog index is 0 or 1.
        if (triggerDevice.od == "0FBE0102" || triggerDevice.odIndex + triggerDevice.deviceType == "0FBE02"){
            triggerOptions.add("当${triggerDevice.name}打开时触发")
            triggerOptions.add("当${triggerDevice.name}关闭时触发")
        } else if (TextUtils.equals(triggerDevice.od, "0FBEA002")) {
            // Gson yields null for the empty string used when actions is null, which sends control
            // to the toast branch, and no dialog opens.
            val tempAndHumSensorAction = Gson().fromJson(triggerDevice.actions ?: "", TempAndHumSensorAction::class.java)
            if (tempAndHumSensorAction != null) {
                // A missing or empty limit is replaced by "0" before it is passed through
                // getTrueData.
                val tempAlarmTop = if (tempAndHumSensorAction.tempAlarmTop.isNullOrEmpty()){
                    "0"
                } else {
                    tempAndHumSensorAction.tempAlarmTop
                }
                val tempAlarmGorge = if (tempAndHumSensorAction.tempAlarmGorge.isNullOrEmpty()){
                    "0"
                } else {
                    tempAndHumSensorAction.tempAlarmGorge
                }
                tempTop = if (TextUtils.isEmpty(tempAlarmTop)){
                    "0"
                } else {
                    tempAndHumSensorAction.getTrueData(tempAlarmTop)
                }
                tempBottom = if (TextUtils.isEmpty(tempAlarmGorge)){
                    "0"
                } else {
                    tempAndHumSensorAction.getTrueData(tempAlarmGorge)
                }
                triggerOptions.add("温度超过温湿度传感器的温度上限${tempTop}℃时触发")
                triggerOptions.add("温度低于温湿度传感器的温度下限${tempBottom}℃时触发")
            } else {
                ToastUtils.showToast("没有找到温湿度传感器的上下限温度")
                return
            }
        } else if (TextUtils.equals(triggerDevice.od, "0FAA8106")){
            triggerOptions.add("当${triggerDevice.name}卡片插入触发")
            triggerOptions.add("当${triggerDevice.name}卡片拔出触发")
        } else {
            triggerOptions.add("当${triggerDevice.name}警报时触发")
            triggerOptions.add("当${triggerDevice.name}恢复正常时触发")
        }
        val dialog = SelectOptionsDialog("选择自动化执行条件", triggerOptions).apply {
            // Returns a single trigger entry under SELECT_TRIGGER, with no TRIGGER_TYPE extra. For
            // a device whose od is 0FBEA002, choosing option 0 stores tempTop as temperature and
            // option 1 stores tempBottom.
            setPositiveListener { triggerOptions, optionsIndex ->
                triggerOptions.apply {
                    AutoSceneTriggerDevice(triggerDevice, optionsIndex == 0)
                        .run {
                            stateDes = triggerOptions
                            if (triggerDevice.od == "0FBEA002"){
                                temperature = if (optionsIndex == 0){
                                    tempTop
                                } else {
                                    tempBottom
                                }
                            }
                            val data = Intent()
                            // The entry object itself goes into the Intent, unlike the JSON list
                            // in the remote path.
                            data.putExtra(SELECT_TRIGGER, this)
                            setResult(Activity.RESULT_OK, data)
                            finish()
                        }
                }
            }
        }
        dialog.show(supportFragmentManager, "select_trigger_option")
    }
}
