/*
 * Shows one device's details and lets the user rename it, move it to another room or pick a new
 * image, while each subclass adds its own section. initView subscribes to the view model's device
 * stream to fill the shared rows, then inflates the subclass layout and calls initChildView;
 * initData and bindListener likewise hand over to their child hooks. Every edit first changes
 * mDevice in place, then modifyDevice uploads it through the view model call that matches the
 * device type. Room and image picks come back through onActivityResult, told apart by the two
 * request codes.
 */
package com.torbenix.module_device.ui.deviceinfo

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.selectdevice.SelectDeviceActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_home.db.entity.Room
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

/**
 * Generic over the view model subtype so subclasses get a typed viewModel; mDevice is the object
 * that edits mutate and that modifyDevice uploads.
 */
abstract class DeviceInfoFragment<T: DeviceInfoViewModel>(var mDevice: Device): BaseViewModelFragment<T>() {

    val DEVICETYPE = 0

    /**
     * Request codes must differ from each other, since onActivityResult picks its branch only by
     * comparing requestCode against them.
     */
    val REQUEST_SELECT_ROOM = 1000

    val REQUEST_SELECT_IMG = 3000

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_info
    }

    override fun initView() {
        // The collect block runs again on every emission of observeDevice, so the rows are
        // re-filled whenever the stored device changes; any error ends collection silently through
        // the empty catch.
        safeLaunch {
            viewModel.observeDevice(mDevice.id)
                .catch {  }
                .collect {
                    // Only types 1 and 2 keep the update-time and MAC rows; for example type 7
                    // hides these and also the room and image rows. Hidden rows are still filled
                    // below.
                    if (it.type != 1 && it.type != 2) {
                        requireView().findViewById<SimpleItemView>(R.id.item_device_update_time).visibility = View.GONE
                        requireView().findViewById<View>(R.id.line_update_time).visibility = View.GONE
                        requireView().findViewById<SimpleItemView>(R.id.item_device_mac).visibility = View.GONE
                        requireView().findViewById<View>(R.id.line_mac).visibility = View.GONE

                    }
                    if (it.type == 7) {
                        requireView().findViewById<SimpleItemView>(R.id.item_device_room).visibility = View.GONE
                        requireView().findViewById<SimpleItemView>(R.id.item_device_image).visibility = View.GONE
                    }
                    requireView().findViewById<SimpleItemView>(R.id.item_device_image).setRightIcon(it.imgUrl ?: "")
                    requireView().findViewById<SimpleItemView>(R.id.item_device_name).setContent(it.name ?: "")
                    requireView().findViewById<SimpleItemView>(R.id.item_device_room).setContent(it.roomName
                        ?: "")
                    // switchTime is read as epoch milliseconds and formatted with the default
                    // locale and time zone.
                    val time = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", ).format(Date(it.switchTime))
                    requireView().findViewById<SimpleItemView>(R.id.item_device_update_time).setContent(time)
                    // Type 2 shows the WiFi MAC and retitles the row; all other types show
                    // zigbeeMac under the layout's own title.
                    if (it.type == 2) {
                        requireView().findViewById<SimpleItemView>(R.id.item_device_mac).setTitle("WiFiMac")
                        requireView().findViewById<SimpleItemView>(R.id.item_device_mac).setContent(it.wifiMac?: "")
                    } else {
                        requireView().findViewById<SimpleItemView>(R.id.item_device_mac).setContent(it.zigbeeMac?: "")
                    }
                }
        }

        // A non-positive id means the subclass has no extra section; otherwise the layout is
        // attached to the container before initChildView so the child can look up its views.
        if (getChildLayoutId() > 0) {
            val layoutInflater = LayoutInflater.from(context)
            layoutInflater.inflate(getChildLayoutId(), requireView().findViewById<FrameLayout>(R.id.fl_device_child_info_container), true)
        }
        initChildView()
    }

    override fun initData() {
        initChildData()
    }

    override fun bindListener() {
        // Each of the three edit rows first checks the "id_shared_home" preference and, when it is
        // true, only shows a toast instead of editing.
        requireView().findViewById<SimpleItemView>(R.id.item_device_name).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            showModifyDeviceNameDialog()
        }
        requireView().findViewById<SimpleItemView>(R.id.item_device_room).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            // The current roomId is passed under the same key the result is read from; the picker
            // is started from the host activity with REQUEST_SELECT_ROOM.
            ARouter.getInstance()
                .build("/room/select")
                .withString("/room/select", mDevice.roomId)
                .navigation(activity, REQUEST_SELECT_ROOM)
        }
        requireView().findViewById<SimpleItemView>(R.id.item_device_image).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            // The device selection screen is opened in image-pick mode through the "select_img"
            // flag, started from this fragment so its result returns to onActivityResult here.
            startActivityForResult(Intent(context, SelectDeviceActivity::class.java)
                .apply { putExtra("select_img", true) }, REQUEST_SELECT_IMG)
        }

        bindChildListener()
    }

    /**
     * Type 1 uses modifyDevice, 2 modifyWiFiDevice, 3 does nothing, 9 only shows a toast, and
     * every other type goes to modifyIRDevice. Each upload branch redraws name and room from
     * mDevice on success and toasts the response msg either way; mDevice keeps the edited values
     * whatever the outcome.
     */
    fun modifyDevice() {
        safeLaunch {
            when(mDevice.type) {
                1 -> {
                    viewModel.modifyDevice(mDevice)
                        .catch {  }
                        .collect {
                            if (it.success) {
                                requireView().findViewById<SimpleItemView>(R.id.item_device_name)
                                    .setContent(mDevice.name ?: "")
                                requireView().findViewById<SimpleItemView>(R.id.item_device_room)
                                    .setContent(mDevice.roomName ?: "")
                            }
                            ToastUtils.showToast(it.msg)
                        }
                }
                2 -> {
                    viewModel.modifyWiFiDevice(mDevice)
                        .catch {  }
                        .collect {
                            if (it.success) {
                                requireView().findViewById<SimpleItemView>(R.id.item_device_name)
                                    .setContent(mDevice.name ?: "")
                                requireView().findViewById<SimpleItemView>(R.id.item_device_room)
                                    .setContent(mDevice.roomName ?: "")
                            }
                            ToastUtils.showToast(it.msg)
                        }
                }
                3 -> {}
                9 -> {
                    ToastUtils.showToast("暂无此设备")
                }
                else -> {
                    viewModel.modifyIRDevice(mDevice)
                        .catch {  }
                        .collect {
                            if (it.success) {
                                requireView().findViewById<SimpleItemView>(R.id.item_device_name)
                                    .setContent(mDevice.name ?: "")
                                requireView().findViewById<SimpleItemView>(R.id.item_device_room)
                                    .setContent(mDevice.roomName ?: "")
                            }
                            ToastUtils.showToast(it.msg)
                        }
                }
            }
        }
    }

    fun showModifyDeviceNameDialog() {
        // The dialog is prefilled with the current name, or an empty field when the name is null.
        val dialog = SimpleEditDialog(getString(R.string.device_info_modify_name), mDevice.name?: "")
        dialog.setPositiveListener {
            dialog.dismiss()
            // The dialog is already dismissed, so an empty entry just shows a toast and nothing is
            // saved.
            if (it.isEmpty()) {
                ToastUtils.showToast(dialog.getString(R.string.device_info_name_cant_empty))
                return@setPositiveListener
            }
            mDevice.name = it
            modifyDevice()
        }
        dialog.show(childFragmentManager, "name")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled; a cancelled pick leaves mDevice untouched and sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_SELECT_ROOM) {
                // A missing room in the result clears both roomId and roomName to empty strings,
                // and that cleared state is then uploaded.
                val room = data!!.getParcelableExtra<Room>("/room/select")
                if (room == null) {
                    mDevice.roomId = ""
                    mDevice.roomName = ""
                } else {
                    mDevice.roomId = room.id
                    mDevice.roomName = room.name
                }
                modifyDevice()
            } else if (requestCode == REQUEST_SELECT_IMG) {
                // If the result carries no "img" string the old url is kept, yet the row is
                // redrawn and modifyDevice still runs.
                mDevice.imgUrl = data?.getStringExtra("img") ?: mDevice.imgUrl
                requireView().findViewById<SimpleItemView>(R.id.item_device_image).setRightIcon(mDevice.imgUrl?: "")
                modifyDevice()
            }
        }
    }

    /**
     * Subclass hooks: the child layout id (zero or less for none), then initChildView,
     * initChildData and bindChildListener, called from initView, initData and bindListener in that
     * order.
     */
    abstract fun getChildLayoutId(): Int

    abstract fun initChildView()

    abstract fun initChildData()

    abstract fun bindChildListener()
}
