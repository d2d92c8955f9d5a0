/*
 * Shows a temperature-control panel's detail screen. It decodes the device's actions JSON into the
 * view model's ACPanelAction and sets the lock switch from it without firing the listener. It then
 * wires the switch and the position item to suspend calls on the view model. Both handlers first
 * read the boolean preference "id_shared_home" and, when it is true, only show a toast and send
 * nothing.
 */
package com.torbenix.module_device.ui.deviceinfo.tempcontrolpanelinfo

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACPanelAction
import com.google.gson.Gson
import com.kyleduo.switchbutton.SwitchButton
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class TempControlPanelInfoFragment(mDevice: Device) : DeviceInfoFragment<TempControlPanelInfoViewModel>(mDevice) {

    override fun getChildLayoutId(): Int {
        return R.layout.fragment_temp_control_panel_info
    }

    override fun initChildData() {
    }

    override fun initChildView() {

        // When actions is null, acPanelAction keeps the view model's default-constructed value, so
        // the switch reflects that default.
        mDevice.actions?.let {
            val gson = Gson()
            viewModel.acPanelAction = gson.fromJson(
                it,
                ACPanelAction::class.java
            )
        }

        // The switch shows "locked" when the panel reports lock state "02"
        view!!.findViewById<SwitchButton>(R.id.sb_lock_state).setCheckedNoEvent(viewModel.acPanelAction.lock == "02")

    }

    override fun bindChildListener() {
        // The switch has already flipped when this runs, so a blocked or failed command leaves it
        // showing the new state.
        view!!.findViewById<SwitchButton>(R.id.sb_lock_state).setOnCheckedChangeListener { buttonView, isChecked ->
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnCheckedChangeListener
            }
            safeLaunch {
                viewModel.controlACLock(mDevice, isChecked)
            }
        }

        view!!.findViewById<SimpleItemView>(R.id.item_device_position).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }

            safeLaunch {
                viewModel.queryACPosition(mDevice)
                // This toast follows the suspend call, so it appears only if queryACPosition
                // returns without throwing.
                ToastUtils.showToast("指令发送成功")
            }
        }
    }

    companion object {
        fun newInstance(device: Device): TempControlPanelInfoFragment {
            return TempControlPanelInfoFragment(device)
        }
    }
}
