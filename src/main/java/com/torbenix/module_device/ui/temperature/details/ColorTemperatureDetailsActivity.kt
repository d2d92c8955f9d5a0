/*
 * Shows a color-temperature device's details (name, room, image, last switch time, MAC and
 * configured group count) and lets the user rename it, move it to another room, change its image
 * or delete it. initView assigns the lateinit device from the intent, so it has to run before
 * initData and bindListener, which read it. Each edit changes the in-memory device first and then
 * calls modifyDevice, which chooses the view-model update by device.type. The image, name, room
 * and delete entry points each show a toast and stop when the "id_shared_home" flag in SPUtil is
 * true.
 */
package com.torbenix.module_device.ui.temperature.details

import android.app.Activity
import android.content.Intent
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.entity.GroupCheck
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItem2View
import pers.dpal.common.widget.itemview.SimpleItemView
import pers.dpal.common.widget.titlebar.TitleBar
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.selectdevice.SelectDeviceActivity
import com.torbenix.module_device.ui.temperature.TemperatureActivity
import com.torbenix.module_device.ui.temperature.details.Informationequipment.InformationEquipmentActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_home.db.entity.Room

/**
 * Holds the same key that initView reads as a literal when it takes the Device extra.
 */
const val DEVICE_INFO = "device"

class ColorTemperatureDetailsActivity :
        BaseViewModelActivity<ColorTemperatureDetailsViewModel>() {

    /**
     * Request codes that onActivityResult uses to tell the room picker result apart from the image
     * picker result.
     */
    val REQUEST_SELECT_ROOM = 1000
    val REQUEST_SELECT_IMG = 3000

    lateinit var device: Device
    /**
     * Light groups from initView, each wrapped as unchecked; the list is handed to
     * InformationEquipmentActivity, so it is still empty if the row is tapped before the flow
     * emits.
     */
    var group = ArrayList<GroupCheck>()
    /**
     * Handle to the group-loading collection, cancelled before a new one is launched so two
     * collectors never fill group at the same time.
     */
    var job: Job? = null
    var DEVICETYPE: Int = 0
        private set

    override fun getLayoutId(): Int {
        return R.layout.activity_color_temperature_details
    }

    override fun initView() {
        // The !! throws if the activity was started without a "device" Parcelable extra.
        device = intent.getParcelableExtra<Device>("device")!!
        val imgView = findViewById<SimpleItemView>(R.id.item_device_image)
        imgView.setRightIcon(device.imgUrl ?: "")

        // 加载灯光分组和设备已关联的分组
        job?.cancel()
        // Every emission clears group and rebuilds it, so the list mirrors the latest light-scene
        // result and not an accumulation.
        job = safeLaunch {
            viewModel.fetchLocalScenesType("light")
                    .catch { }
                    .collect {
                        group.clear()
                        for(item in it){
                            val groupCheck = GroupCheck(item.id, item.name,false)
                            group.add(groupCheck)
                        }

                    }
        }
        // Shows the size of each emitted list as the configured group count; for example, three
        // entries display 已配置3组.
        safeLaunch {
            viewModel.fetchLocalDevice(device.id)
                    .catch { }
                    .collect {
                        val datailsView = findViewById<SimpleItem2View>(R.id.item_device_datails)
                        datailsView.setContent("已配置${it.size}组")
                    }
        }

    }

    override fun initData() {
        val nameView = findViewById<SimpleItem2View>(R.id.item_device_name)
        nameView.setContent(device.name ?: "")

        val roomView = findViewById<SimpleItem2View>(R.id.item_device_room)
        roomView.setContent(device.roomName ?: "")

        // Date(long) treats switchTime as epoch milliseconds, and the result is formatted in the
        // default time zone.
        val sim = SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss")
        val cDate = Date(device.switchTime)
        val time: String = sim.format(cDate)
        val timeView = findViewById<SimpleItem2View>(R.id.item_device_update_time)
        timeView.setContent(time)

        val macView = findViewById<SimpleItem2View>(R.id.item_device_mac)
        macView.setContent(device.zigbeeMac?: "")



    }

    override fun bindListener() {

        val imgView = findViewById<SimpleItemView>(R.id.item_device_image)
        imgView.setOnClickListener {
            // All four edit and delete listeners check this same preference flag, defaulting to
            // false, before they do anything.
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                // The chosen image returns in onActivityResult under REQUEST_SELECT_IMG as an
                // "img" extra.
                val intent = Intent(AppHelper.context, SelectDeviceActivity::class.java).apply {
                    putExtra("select_img", true)
                }
                startActivityForResult(intent, REQUEST_SELECT_IMG)
            }
        }

        val nameView = findViewById<SimpleItem2View>(R.id.item_device_name)
        nameView.setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                showModifyDeviceNameDialog()
            }
        }

        val roomView = findViewById<SimpleItem2View>(R.id.item_device_room)
        roomView.setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                // "/room/select" serves both as the route and as the extra key for the current
                // roomId, and the result Room is read back under the same key.
                ARouter.getInstance()
                        .build("/room/select")
                        .withString("/room/select", device.roomId)
                        .navigation(this, REQUEST_SELECT_ROOM)
            }
        }

        findViewById<TitleBar>(R.id.tb_title)
                .setOnRightTextClickListener {
                    if (SPUtil.getBoolean("id_shared_home", false)) {
                        ToastUtils.showToast("分享家庭没有该权限")
                    } else {
                        showDeleteDialog()
                    }
                }
        /** 本体重置时长 */
        val resetTime = when (device.od) {
            "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105", "0FB40102", "0FBE0102", "0FBE0402", "0FBE0502", "0FBE0702", "0FBEA002" -> 250 * 60 * 1000
            else -> 70 * 60 * 1000
        }
        if (device.lwbz != 1) {
            val difference = device.nowTime - device.switchTime
            when {
                difference < resetTime -> {
                }
                difference == resetTime.toLong() -> {
                }
                difference > resetTime -> {
                }
            }
        }


        // Sends the device as a sticky EventBus event, which stays available to a subscriber that
        // registers later, and sends the group list as an intent extra.
        val datailsView = findViewById<SimpleItem2View>(R.id.item_device_datails)
        datailsView.setOnClickListener {
            // Navigation happens only when IdsUtils.isFastClick() returns true.
            if (IdsUtils.isFastClick()) {
                EventBus.getDefault().postSticky(device)
                val intent = Intent(this, InformationEquipmentActivity:: class.java)
                intent.putExtra("group", group)
                startActivity(intent)
            }
        }

    }


    // 删除设备
    private fun showDeleteDialog() {
        // Type 1 gets device_info_delete_content, and every other type gets the
        // device_info_delete_ir_content message.
        val deleteMsg =
                if (device.type == 1){
                    getString(R.string.device_info_delete_content)
                } else {
                    getString(R.string.device_info_delete_ir_content)
                }
        val deleteDialog = CommonDialog(
                getString(R.string.device_info_delete_title),
                deleteMsg,
                getString(R.string.common_cancel),
                getString(R.string.common_sure2))
        deleteDialog.setPositiveListener {
            deleteDevice()
        }
        deleteDialog.show(supportFragmentManager, "delete_device")
    }

    /**
     * Picks the delete call by type: 1 uses zigbee, 2 uses WiFi and 4 to 8 use IR. Any other type,
     * such as 3 or 9, does nothing and shows no message.
     */
    private fun deleteDevice() {
        if (device.type == 1) {

            // For od 0FAA8A09, a productType containing an underscore stops the delete with a
            // toast naming the multi-function switch; productType!! throws if it is null for that
            // od.
            if (device.od == "0FAA8A09") {
                if (device.productType!!.contains("_")) {
                    ToastUtils.showToast("请在多功能开关的本体中进行删除")
                    return
                }
            }

            safeLaunch {
                viewModel.deleteZigbeeDevice(device)
                        .catch { }
                        .collect {
                            // The response message is shown whether or not the delete succeeded.
                            // Thrown errors are swallowed by the empty catch, so they show no
                            // toast.
                            ToastUtils.showToast(it.msg)
                            if (it.success) {
                                // On success, RESULT_OK is returned and both this screen and any
                                // TemperatureActivity held in the static reference are closed, so
                                // the user does not land back on a deleted device's control page.
                                setResult(Activity.RESULT_OK)
                                finish()
                                if (TemperatureActivity.activityClass.temperatureActivity != null) {
                                    TemperatureActivity.activityClass.temperatureActivity?.finish()
                                }
                            }
                        }
            }
        } else if (device.type == 2) {
            safeLaunch {
                viewModel.deleteWifiDevice(device)
                        .catch { }
                        .collect {
                            ToastUtils.showToast(it.msg)
                            if (it.success) {
                                setResult(Activity.RESULT_OK)
                                finish()
                                if (TemperatureActivity.activityClass.temperatureActivity != null) {
                                    TemperatureActivity.activityClass.temperatureActivity?.finish()
                                }
                            }
                        }
            }
        } else if (device.type in 4..8) {
            safeLaunch {
                viewModel.deleteIRDevice(device)
                        .catch { }
                        .collect {
                            ToastUtils.showToast(it.msg)
                            if (it.success) {
                                setResult(Activity.RESULT_OK)
                                finish()
                                if (TemperatureActivity.activityClass.temperatureActivity != null) {
                                    TemperatureActivity.activityClass.temperatureActivity?.finish()
                                }
                            }
                        }
            }
        }
    }

    /**
     * Chooses the update call by type: 1 goes to modifyDevice, 2 to modifyWiFiDevice, 3 does
     * nothing, 9 shows a toast, and every other value, including 0 and 4 to 8, goes to
     * modifyIRDevice. Callers have already written the new name, room or image into device.
     */
    fun modifyDevice() {
        safeLaunch {
            if (device.type == 1) {
                viewModel.modifyDevice(device)
                        .catch { it ->

                        }
                        .collect {
                            // Only name and room are redrawn here; the image view is updated in
                            // onActivityResult before this call, so it already shows the new image
                            // even if the update fails.
                            if (it.success) {
                                val nameView = findViewById<SimpleItem2View>(R.id.item_device_name)
                                nameView.setContent(device.name ?: "")
                                val roomView = findViewById<SimpleItem2View>(R.id.item_device_room)
                                roomView.setContent(device.roomName ?: "")
                            }
                            ToastUtils.showToast(it.msg)
                        }
            } else if (device.type == 2) {
                viewModel.modifyWiFiDevice(device)
                        .catch { it ->
                        }
                        .collect {
                            if (it.success) {
                                val nameView = findViewById<SimpleItem2View>(R.id.item_device_name)
                                nameView.setContent(device.name ?: "")
                                val roomView = findViewById<SimpleItem2View>(R.id.item_device_room)
                                roomView.setContent(device.roomName ?: "")
                            }
                            ToastUtils.showToast(it.msg)
                        }
            } else if (device.type == 3) {

            } else if (device.type == 9) {
                ToastUtils.showToast("暂无此设备")
            } else {
                viewModel.modifyIRDevice(device)
                        .catch { it ->
                        }
                        .collect {
                            if (it.success) {
                                val nameView = findViewById<SimpleItem2View>(R.id.item_device_name)
                                nameView.setContent(device.name ?: "")
                                val roomView = findViewById<SimpleItem2View>(R.id.item_device_room)
                                roomView.setContent(device.roomName ?: "")
                            }
                            ToastUtils.showToast(it.msg)
                        }
            }
        }
    }

    /**
     * The dialog closes before validation. An empty name shows a toast and leaves device.name
     * unchanged, while a name made only of spaces is not empty and is saved.
     */
    fun showModifyDeviceNameDialog() {
        val modifyNameDialog = SimpleEditDialog(getString(R.string.device_info_modify_name), device.name ?: "")
        modifyNameDialog.setPositiveListener {
            modifyNameDialog.dismiss()
            if (it.isEmpty()) {
                ToastUtils.showToast(modifyNameDialog.getString(R.string.device_info_name_cant_empty))
            } else {
                device.name = it
                modifyDevice()
            }
        }
        modifyNameDialog.show(supportFragmentManager, "name")
    }

    /**
     * Cancelled or failed picker results are ignored, and the device stays unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_ROOM) {
                // data!! throws if a picker returns RESULT_OK without an intent. A null Room
                // clears roomId and roomName to empty strings before saving.
                val room = data!!.getParcelableExtra<Room>("/room/select")
                if (room == null) {
                    device.roomId = ""
                    device.roomName = ""
                } else {
                    device.roomId = room.id
                    device.roomName = room.name
                }
                modifyDevice()
            } else if (requestCode == REQUEST_SELECT_IMG) {
                // If the "img" extra is missing, the current imgUrl is kept, but modifyDevice
                // still sends an update.
                val img = data?.getStringExtra("img") ?: device.imgUrl
                device.imgUrl = img
                val imgView = findViewById<SimpleItemView>(R.id.item_device_image)
                imgView.setRightIcon(device.imgUrl ?: "")
                modifyDevice()
            }
        }
    }

}
