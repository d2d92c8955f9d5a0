/*
 * Handles a gear pick from the options dialog for one device: the label sets the shared gear ref,
 * then a block launched on the dialog asks the fragment for a switch command. A non-empty command
 * is stored on the execute device, the list is redrawn and the scene's executeDeviceState is
 * rewritten as JSON of all adapter items. An empty command changes nothing.
 */
package com.torbenix.module_scene.ui.scene.executedevice

import com.torbenix.module_scene.dialog.SelectOptionsDialog
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import pers.dpal.common.extension.safeLaunch

class SwitchDeviceOptionHandler(
    private val dialog: SelectOptionsDialog,
    private val ctx: SwitchExecuteTask,
    private val newOption: Ref.IntRef,
    private val device: Device
) : (String, Int) -> Unit {
    override fun invoke(option: String, position: Int) {
        // Labels other than 0档 to 5档 leave the previous gear in newOption.
        when (option) {
            "0档" -> newOption.element = 0
            "1档" -> newOption.element = 1
            "2档" -> newOption.element = 2
            "3档" -> newOption.element = 3
            "4档" -> newOption.element = 4
            "5档" -> newOption.element = 5
        }
        dialog.safeLaunch {
            ctx.cmd.element = ctx.fragment.switchDevice(
                device,
                ctx.executeDevice.controlParam.gatewayMac,
                ctx.executeDevice.state != 1,
                newOption.element
            )
            if (ctx.cmd.element.isNotEmpty()) {
                ctx.executeDevice.cmd = ctx.cmd.element
                // Only state 1 is promoted: picking 3档 gives state 2, duration 3 and stateDes 关闭 |
                // 3档.
                if (ctx.executeDevice.state == 1) {
                    ctx.executeDevice.state = 2
                    ctx.executeDevice.controlParam.actions.duration = newOption.element
                    ctx.executeDevice.stateDes ="关闭 | ${ctx.executeDevice.controlParam.actions.duration}档"
                }
                ctx.fragment.executeRVAdapter.notifyDataSetChanged()
                ctx.fragment.viewModel.scene?.let {
                    it.executeDeviceState = Gson().toJson(ctx.fragment.executeRVAdapter.getItems())
                }
            }
        }
    }
}
