package com.torbenix.module_scene.ui.scene.executedevice

import com.torbenix.module_scene.dialog.SelectOptionsDialog
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import pers.dpal.common.util.ToastUtils

/**
 * One tap on an entry's switch: a gateway goes to its function screen; turning an "on" (state 1)
 * group or two-colour-temperature lamp off first asks for the fade level (0档..5档), which
 * [SwitchGroupOptionHandler]/[SwitchDeviceOptionHandler] then apply; any other device or group is
 * toggled at once. [cmd] holds the last command built for the entry ("" when none was built).
 */
class SwitchExecuteTask(
    val fragment: ExecuteDeviceFragment,
    val executeDevice: SmartExecuteDevice
) {
    /**
     * Starts as "" so element is never null.
     */
    val cmd = Ref.ObjectRef<String>().apply { element = "" }

    suspend fun run() {
        when (executeDevice.deviceType) {
            "Gateway" -> fragment.switchGateway(executeDevice)
            "Group" -> fragment.viewModel.fetchGroup(executeDevice.deviceId)?.let { group ->
                if (executeDevice.state == 1) {
                    // State 1 means on, so this tap turns the group off and needs a fade level
                    // first.
                    showOptions { dialog -> SwitchGroupOptionHandler(dialog, this, Ref.IntRef(), group) }
                } else {
                    // Any state other than 1 sends the group's command with true and level 0 at
                    // once.
                    toggle(fragment.switchGroup(group, executeDevice.controlParam.gatewayMac, true, 0))
                }
            } ?: ToastUtils.showToast("找不到该群组")
            else -> fragment.viewModel.fetchDevice(executeDevice.deviceId)?.let { device ->
                if (executeDevice.state == 1 && (device.od == "0FAA0D02" || device.od == "0FAA0D03")) {
                    // Only ods 0FAA0D02 and 0FAA0D03 in state 1 reach the level dialog; other
                    // devices toggle at once.
                    showOptions { dialog -> SwitchDeviceOptionHandler(dialog, this, Ref.IntRef(), device) }
                } else {
                    // The flag sent is the opposite of the current state: state 1 gives false,
                    // anything else true.
                    toggle(fragment.switchDevice(device, executeDevice.controlParam.gatewayMac,
                        executeDevice.state != 1, 0))
                }
            } ?: ToastUtils.showToast("找不到该设备")
        }
    }

    private fun showOptions(handler: (SelectOptionsDialog) -> (String, Int) -> Unit) {
        val dialog = SelectOptionsDialog(title = "选择档位", options = (0..5).map { "${it}档" })
        dialog.setPositiveListener(handler(dialog))
        dialog.show(fragment.childFragmentManager, "gear")
    }

    /**
     * Stores a built command on the entry, flips its state between 1 (on) and 2 (off) and rewrites
     * the scene JSON, as the option handlers do; an empty command leaves everything unchanged.
     */
    private fun toggle(newCmd: String) {
        cmd.element = newCmd
        if (cmd.element.isNotEmpty()) {
            executeDevice.cmd = cmd.element
            // Any state other than 1 becomes 1, so an unset state turns on.
            executeDevice.state = if (executeDevice.state == 1) 2 else 1
            fragment.executeRVAdapter.notifyDataSetChanged()
            fragment.viewModel.scene?.let {
                // The whole list is serialized again, not just this entry.
                it.executeDeviceState = Gson().toJson(fragment.executeRVAdapter.getItems())
            }
        }
    }
}
