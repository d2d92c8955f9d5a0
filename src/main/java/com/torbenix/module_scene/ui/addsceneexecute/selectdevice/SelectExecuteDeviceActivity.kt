/*
 * Lets the user pick execute devices across four tabbed device-type pages, then hands the picks to
 * a follow-up screen chosen by the first picked device. Any previous selection arrives as JSON in
 * the SELECTED_EXECUTE extra and is kept on the view model, which also tracks the live selection
 * and its count. On completion the selection is re-serialized to JSON and sent as the target
 * extra. onActivityResult relays the follow-up screen's result back to this screen's caller and
 * closes this screen.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectdevice

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.Gravity
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.addsceneexecute.selectdevice.executedevice.SelectExecuteDeviceFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SelectFunctionActivity
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SELECT_DEVICE_SWITCH
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SELECT_DEVICE_TEMPER_SWITCH
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.curtaindetails.CurtainDetailsActivity
import com.torbenix.module_scene.ui.scene.executedevice.Proper
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus

import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils

class SelectExecuteDeviceActivity : BaseViewModelActivity<SelectExecuteDeviceViewModel>() {

    /**
     * Request code for the function screen; only for this code does a RESULT_OK result pass
     * straight through to the caller.
     */
    val REQUEST_EXECUTE_SWITCH = 1000

    override fun getLayoutId() = R.layout.activity_select_scene_execute_device

    override fun initData() {
    }

    override fun initView() {
        // Restores already-chosen execute devices so the pages can show them; nothing is set when
        // the extra is absent.
        intent.getStringExtra(SELECTED_EXECUTE)?.let {
            viewModel.executeDevices =
                Gson().fromJson<List<SmartExecuteDevice>>(
                    it,
                    object : com.google.gson.reflect.TypeToken<List<SmartExecuteDevice>>() {}.type
                )
        }
        // Tabs are added in the same order as the fragments below, and ViewPager2Delegate links
        // tab index to page index, so both lists must stay aligned.
        arrayOf(
            DeviceType.ZIGBEE,
            DeviceType.IR,
            DeviceType.GATEWAY,
            DeviceType.GROUP
        ).forEach {
            findViewById<DslTabLayout>(R.id.tl_device).addView(TextView(AppHelper.context).apply {
                setPadding(DensityUtil.dp2px(12f), 0, DensityUtil.dp2px(12f), 0)
                gravity = Gravity.CENTER
                text = it.typeName
            })
        }
        val list = mutableListOf<Fragment>()
        list.add(SelectExecuteDeviceFragment.newInstance(DeviceType.ZIGBEE))
        list.add(SelectExecuteDeviceFragment.newInstance(DeviceType.IR))
        list.add(SelectExecuteDeviceFragment.newInstance(DeviceType.GATEWAY))
        list.add(SelectExecuteDeviceFragment.newInstance(DeviceType.GROUP))
        findViewById<ViewPager2>(R.id.vp_device).adapter =
            SimpleVPAdapter(this, list)
        ViewPager2Delegate(
            findViewById(R.id.vp_device),
            findViewById(R.id.tl_device)
        )
    }

    override fun bindListener() {
        // Refreshes the selected-count label each time the view model's count changes.
        viewModel.selectCount.observe(this) {
            findViewById<TextView>(R.id.tv_selected_device_num).text = "已选择${it}个设备"
        }

        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            if (viewModel.selectDevices.isEmpty()) {
                ToastUtils.showToast("请选择执行设备")
                return@setOnClickListener
            }
            // Round-tripping through JSON turns the selected items into Device objects so their
            // type fields can be read, and the same JSON string is passed on as the target extra.
            var gson = Gson().toJson(viewModel.selectDevices)
            val executeDevices = Gson().fromJson<MutableList<Device>>(
                gson,
                object : TypeToken<MutableList<Device>>() {}.type
            )
            // Only the first selected device decides the next screen. One odIndex, deviceType and
            // productType combination opens the function screen in temperature-switch mode. A
            // second combination opens curtain details. Everything else opens the function screen
            // in switch mode.
            if (executeDevices[0].odIndex == "0FAA" && executeDevices[0].deviceType == "0D" && executeDevices[0].productType == "02") {
                Intent(this, SelectFunctionActivity::class.java).let {
                    it.putExtra("function",SELECT_DEVICE_TEMPER_SWITCH)
                    it.putExtra("target",gson)
                    startActivityForResult(it, REQUEST_EXECUTE_SWITCH)
                }
            }else if (executeDevices[0].odIndex == "0FAA" && executeDevices[0].deviceType == "0E" && executeDevices[0].productType == "02"){
                // Posted sticky so the event stays available to subscribers that register after
                // this call.
                EventBus.getDefault().postSticky(Proper(1, true, 0, null, null))
                Intent(AppHelper.context, CurtainDetailsActivity::class.java).let {
                    it.putExtra("target",gson)
                    it.putExtra("identification",1)
                    // Request code 10 is matched in onActivityResult to handle the curtain
                    // screen's result.
                    startActivityForResult(it,10)
                }
            }else {
                Intent(this, SelectFunctionActivity::class.java).let {
                    it.putExtra("function",SELECT_DEVICE_SWITCH)
                    it.putExtra("target",gson)
                    startActivityForResult(it, REQUEST_EXECUTE_SWITCH)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result from the function screen leaves this screen open for
        // another choice.
        if (requestCode == REQUEST_EXECUTE_SWITCH) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode, data)
                finish()
            }
        }else if (requestCode == 10){
            // The curtain screen's result is accepted whenever it returns data, whatever its
            // resultCode. Its executes list is re-encoded to JSON under add_execute and returned
            // with RESULT_OK.
            if(data != null){
                var intent = Intent()
                var array = data.getParcelableArrayListExtra<Parcelable>("executes")
                var executes = Gson().toJson(array)
                intent.putExtra("add_execute",executes)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        }else{
            // Other request codes succeed only with resultCode 111, and data must then be present,
            // since it is read with a non-null assertion.
            if (resultCode == 111){
                var intent = Intent()
                var executes = Gson().toJson(data!!.getParcelableArrayListExtra<Parcelable>("executes"))
                intent.putExtra("add_execute",executes)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        }
    }
}
