/*
 * Shows one tab and pager page per device type (ZIGBEE, IR, WIFI) for the room named in the intent
 * extras. When the complete button is tapped, it reads every page fragment's changes and builds
 * one list of devices. Newly checked devices get this room's id and name, and unchecked devices
 * that were in the room get both cleared. The list goes to viewModel.modifyDeviceRoom, and the
 * screen closes only when the reply reports success.
 */
package com.torbenix.module_device.ui.selectroomdevice

import android.view.Gravity
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.torbenix.module_device.R
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.flow.collect

import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils

class SelectRoomDeviceActivity :
    BaseViewModelActivity<SelectRoomDeviceViewModel>() {

    /**
     * Holds the pages in tab order; the complete handler asks each one for its changes, so every
     * page must be listed here.
     */
    val fragments: MutableList<SelectRoomDeviceFragment> = ArrayList()


    override fun getLayoutId(): Int = R.layout.activity_select_room_device

    override fun preInitView() {
        // A missing extra becomes an empty string rather than null.
        viewModel.roomId = intent.getStringExtra(ROOM_ID) ?: ""
        viewModel.roomName = intent.getStringExtra(ROOM_Name) ?: ""
    }

    override fun initView() {
        // This order must match the order of the fragments added below, or tab labels will not
        // line up with their pages.
        val deviceTypeList =
            arrayOf(DeviceType.ZIGBEE, DeviceType.IR, DeviceType.WIFI)
        deviceTypeList.forEach {
            findViewById<DslTabLayout>(R.id.tl_device).addView(TextView(AppHelper.getContext()).apply {
                setPadding(
                    DensityUtil.dp2px(12f),
                    0,
                    DensityUtil.dp2px(12f),
                    0
                )
                gravity = Gravity.CENTER
                text = it.typeName
            }
            )
        }

        fragments.add(SelectRoomDeviceFragment.newInstance(DeviceType.ZIGBEE))
        fragments.add(SelectRoomDeviceFragment.newInstance(DeviceType.IR))
        fragments.add(SelectRoomDeviceFragment.newInstance(DeviceType.WIFI))

        val adapter = SimpleVPAdapter(this, fragments)
        findViewById<ViewPager2>(R.id.vp_device).adapter = adapter
        // A limit of 3 keeps all three pages created, so each fragment's adapter is loaded when
        // the complete handler reads it.
        findViewById<ViewPager2>(R.id.vp_device).offscreenPageLimit = 3
        // Keeps tab selection and page swipes in step with each other.
        ViewPager2Delegate(findViewById(R.id.vp_device), findViewById(R.id.tl_device))
    }

    override fun initData() {
    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            // Devices newly checked on any page are given this room's id and name.
            val selectDevices = arrayListOf<Device>()
            fragments.forEach {
                it.getSelectDevices().forEach { device ->
                    device.roomId = viewModel.roomId
                    device.roomName = viewModel.roomName
                    selectDevices.add(device)
                }
            }

            // Devices unchecked on any page that belonged to this room get an empty room id and
            // name, which takes them out of the room.
            val removeDevices = arrayListOf<Device>()
            fragments.forEach {
                it.getRemoveDevices().forEach { device ->
                    device.roomId = ""
                    device.roomName = ""
                    removeDevices.add(device)
                }
            }

            // When nothing changed, only a toast is shown and no request is sent.
            if (selectDevices.isEmpty() && removeDevices.isEmpty()) {
                ToastUtils.showToast("请选择房间中要添加或移除的设备")

            } else {
                safeLaunch {
                    // Removals are merged into the additions so that a single modifyDeviceRoom
                    // call applies both.
                    selectDevices.addAll(removeDevices)
                    viewModel.modifyDeviceRoom(selectDevices)
                        .collect {
                            ToastUtils.showToast(it.msg)
                            // On failure the screen stays open, and the toast shows the returned
                            // message.
                            if (it.success) {
                                finish()
                            }
                        }
                }
            }
        }

        viewModel.selectCount.observe(this) {
            findViewById<TextView>(R.id.tv_selected_device_num).text = "已选择${it}个设备"
        }
    }
}
