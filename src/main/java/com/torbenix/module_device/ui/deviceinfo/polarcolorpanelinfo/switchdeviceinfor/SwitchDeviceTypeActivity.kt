/*
 * Shows one row per device type, and each row opens SwitchDeviceNewTypeActivity. The launch
 * carries the chosen type code and the device this screen was started with. When that screen
 * returns RESULT_OK for request code NEW_SELECT_DEVICE, this screen finishes too, so the user
 * leaves both screens at once. initView must run before any row is clicked, because the listeners
 * pass on the device read there.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor

import android.app.Activity
import android.content.Intent
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.select.SwitchDeviceNewTypeActivity
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.widget.itemview.SimpleItemView

class SwitchDeviceTypeActivity : BaseViewModelActivity<SwitchDeviceTypeViewModel>() {
    /**
     * Stays null if the launch intent has no "device" extra, and that null is then forwarded as
     * NEW_DEVICE. The key read here is the same string that NEW_DEVICE holds.
     */
    var device: Device?=null
    override fun getLayoutId(): Int = R.layout.activity_switch_device_type
    override fun initView() {
        device = intent.getParcelableExtra<Device>("device")
    }

    override fun initData() {

    }

    override fun bindListener() {
        // The four listeners differ only in the DeviceType code they send. Every launch uses the
        // same request code, so onActivityResult cannot tell which row was picked.
        findViewById<SimpleItemView>(R.id.siv_light).setOnClickListener {
            val uintent= Intent(this,SwitchDeviceNewTypeActivity::class.java)
            uintent.putExtra(NEW_SELECTED_TYPE,DeviceType.LIGHTING.type)
            uintent.putExtra(NEW_DEVICE,device)
            // Request code NEW_SELECT_DEVICE (1000) is the value that onActivityResult checks
            // before closing.
            startActivityForResult(uintent, NEW_SELECT_DEVICE)

        }
        findViewById<SimpleItemView>(R.id.siv_curtains).setOnClickListener {
            val uintent= Intent(this,SwitchDeviceNewTypeActivity::class.java)
            uintent.putExtra(NEW_SELECTED_TYPE,DeviceType.CURTAINS.type)
            uintent.putExtra(NEW_DEVICE,device)
            startActivityForResult(uintent, NEW_SELECT_DEVICE)

        }
        findViewById<SimpleItemView>(R.id.siv_rgbw).setOnClickListener {
            val uintent= Intent(this,SwitchDeviceNewTypeActivity::class.java)
            uintent.putExtra(NEW_SELECTED_TYPE,DeviceType.RGBWING.type)
            uintent.putExtra(NEW_DEVICE,device)
            startActivityForResult(uintent, NEW_SELECT_DEVICE)

        }
        findViewById<SimpleItemView>(R.id.siv_group).setOnClickListener {
            val uintent= Intent(this,SwitchDeviceNewTypeActivity::class.java)
            uintent.putExtra(NEW_SELECTED_TYPE,DeviceType.GROUP.type)
            uintent.putExtra(NEW_DEVICE,device)
            startActivityForResult(uintent, NEW_SELECT_DEVICE)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold, so a cancelled pick or any other request code leaves this
        // screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == NEW_SELECT_DEVICE) {
            finish()
        }
    }
}
