/*
 * Shows three timer-task slots for one air-conditioner device and opens TimedtaskActivity to edit
 * a chosen slot. Each initData call resets the list to three blank TimedTaskReqDTO entries, then
 * timedTask fetches the device's tasks through the view model and copies each into the slot
 * matching its taskIndex 1–3. initData runs on onResume, on a Time event and on an OK result for
 * REQUEST_ADD. EventBus registration in initView is paired with unregistration in onDestroy. Slot
 * clicks go through only when the home is not shared and viewModel.deviceState, set in
 * bindListener, is true.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.Intelligentairconditioner

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.Intelligentairconditioner.timing.Time
import com.torbenix.module_device.ui.devicedetail.zigbee.Intelligentairconditioner.timing.TimedtaskActivity
import com.torbenix.module_mqtt.entity.MqttDeviceTimedTask
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.TimedTaskReqDTO
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.event.TimedTaskEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader

class AirConditionerFragment : BaseDeviceDetailFragment<AirConditionerViewModel> {
    lateinit var airConditionerRVAdapter: AirConditionerRVAdapter
    val REQUEST_ADD = 1000

    constructor(device: Device) : super(device)

    override fun getLayoutId() = R.layout.air_conditioner_fragment

    override fun initView() {
        EventBus.getDefault().register(this)

        // The dialog is closed through CommonLoadingDialog.dismiss() in timedTask or the
        // TimedTaskEvent handler, not through this local reference.
        val commonLoadingDialog = CommonLoadingDialog("")
        commonLoadingDialog.show(childFragmentManager, "airconditioner")
        airConditionerRVAdapter = AirConditionerRVAdapter(this, viewModel , mDevice)
        ImageLoader.loadImage(mDevice.imgUrl ?: "", requireView().findViewById<ImageView>(R.id.iv_img))
        requireView().findViewById<RecyclerView>(R.id.rv_layout).layoutManager = NewLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_layout).addItemDecoration(
            LinearItemDecoration(
                context!!,
                12f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null),
                12f
            ).apply {
                showTop = true
            }
        )
        requireView().findViewById<RecyclerView>(R.id.rv_layout).adapter = airConditionerRVAdapter
    }

    override fun initData() {
        airConditionerRVAdapter.clear()
        // Positions 0, 1 and 2 stand for taskIndex 1, 2 and 3; timedTask overwrites them in place
        // when the server returns a task for that index.
        airConditionerRVAdapter.add(TimedTaskReqDTO("","",0,1,0,0,"",0,"","","","",0,0,0))
        airConditionerRVAdapter.add(TimedTaskReqDTO("","",0,1,0,0,"",0,"","","","",0,0,0))
        airConditionerRVAdapter.add(TimedTaskReqDTO("","",0,1,0,0,"",0,"","","","",0,0,0))
        airConditionerRVAdapter.notifyDataSetChanged()
        // The fetch is asynchronous, so the blank slots stay visible until the response arrives,
        // and they stay blank if it fails.
        timedTask()
    }

    override fun bindListener() {
        // Online state is computed once here and not refreshed. lwbz equal to 1 always means
        // offline. Otherwise the device counts as offline when more than 70 minutes (4,200,000 ms)
        // have passed since switchTime; for example a gap of 5,000,000 ms gives offline.
        var lwbz = mDevice.lwbz
        if (lwbz != null && lwbz == 1) {
            viewModel.deviceState = false
        } else {
            val nowTime = mDevice.nowTime
            val switchTime = mDevice.switchTime
            if (nowTime - switchTime > 1000 * 60 * 70) {
                viewModel.deviceState = false
            } else {
                viewModel.deviceState = true
            }
        }

        airConditionerRVAdapter.setOnItemTextClickListener {
            // The click is handled only when IdsUtils.isFastClick() returns true; otherwise it is
            // dropped silently.
            if (IdsUtils.isFastClick()) {
                val id_shared_home: Boolean = SPUtil.getBoolean("id_shared_home", false)
                if (id_shared_home) {
                    ToastUtils.showToast("分享家庭没有该权限")
                    return@setOnItemTextClickListener
                }
                if (viewModel.deviceState) {
                    val intent = Intent(activity, TimedtaskActivity::class.java)
                    // The clicked slot's DTO is posted sticky so it is still delivered to
                    // TimedtaskActivity after that activity starts and subscribes. "number" is the
                    // 1-based slot, so position 0 is sent as 1, matching taskIndex.
                    EventBus.getDefault().postSticky(airConditionerRVAdapter.getItem(it))
                    intent.putExtra("mDevice", mDevice)
                    intent.putExtra("number", it + 1)
                    startActivityForResult(intent, REQUEST_ADD)
                } else {
                    ToastUtils.showToast("设备已离线")
                }
            }
        }
    }

    /**
     * A Time event rebuilds the three slots and refetches, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(time: Time) {
        Log.d( "onActivityResult: ", "收到")
        initData()
    }
    /**
     * Without a threadMode this runs on the thread that posted the event. The MQTT JSON counts as
     * success only when type is "timedTask" and code is "00"; any other code for that type calls
     * failUptimer, and other types are ignored.
     */
    @Subscribe
    fun onEvent(timedTaskEvent: TimedTaskEvent) {
        val deviceTimedTask: MqttDeviceTimedTask = Gson().fromJson(timedTaskEvent.data, MqttDeviceTimedTask::class.java)
        if (deviceTimedTask.type == "timedTask") {
            if (deviceTimedTask.code == "00") {
                airConditionerRVAdapter.stopUptimer()
                CommonLoadingDialog.dismiss()

            } else {
                airConditionerRVAdapter.failUptimer()
                CommonLoadingDialog.dismiss()
            }
        }
    }
    /**
     * Copies every field onto the existing item instead of replacing it, so the adapter keeps the
     * same object; position must be 0–2.
     */
    fun updateAdapter(position : Int, time : TimedTaskReqDTO){
        airConditionerRVAdapter.getItem(position).id = time.id
        airConditionerRVAdapter.getItem(position).zigbeeMac = time.zigbeeMac
        airConditionerRVAdapter.getItem(position).taskIndex = time.taskIndex
        airConditionerRVAdapter.getItem(position).status = time.status
        airConditionerRVAdapter.getItem(position).repeatTime = time.repeatTime
        airConditionerRVAdapter.getItem(position).taskInterval = time.taskInterval
        airConditionerRVAdapter.getItem(position).startTime = time.startTime
        airConditionerRVAdapter.getItem(position).controlType = time.controlType
        airConditionerRVAdapter.getItem(position).acSwitch = time.acSwitch
        airConditionerRVAdapter.getItem(position).acMode = time.acMode
        airConditionerRVAdapter.getItem(position).acWindSpeed = time.acWindSpeed
        airConditionerRVAdapter.getItem(position).acWindDirection = time.acWindDirection
        airConditionerRVAdapter.getItem(position).acTemp = time.acTemp
        airConditionerRVAdapter.getItem(position).createTime = time.createTime
        airConditionerRVAdapter.getItem(position).modifyTime = time.modifyTime
        airConditionerRVAdapter.notifyDataSetChanged()
    }
    /**
     * Entries whose taskIndex is not 1, 2 or 3, or that are null, are skipped; if two entries
     * share an index, the later one wins because it is copied last.
     */
    fun timedTask() {
        safeLaunch {
            var InfraredDevice = viewModel.GetInfraredDevice(mDevice)
            if (InfraredDevice.success){
                CommonLoadingDialog.dismiss()
                InfraredDevice.dataObject?.let {
                    for (data in it) {
                        if (data?.taskIndex == 1) {
                            updateAdapter(0,data)
                        } else if (data?.taskIndex == 2) {
                            updateAdapter(1,data)
                        } else if (data?.taskIndex == 3) {
                            updateAdapter(2,data)
                        }
                    }
                }

            }else{
                CommonLoadingDialog.dismiss()
            }
        }
    }


    /**
     * Every resume resets the slots and refetches, including when returning from
     * TimedtaskActivity.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d( "onActivityResult: ", "requestCode+$requestCode"+ "    resultCode+$resultCode"+ "    data+$data"+"    ")
        // Only an OK result for REQUEST_ADD triggers a reload; cancelled results leave the list as
        // is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD) {
            initData()
        }
    }

    companion object {
        fun newInstance(device: Device) =
            AirConditionerFragment(
                device
            )
    }

    /**
     * Unregistering here pairs with the register call in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
