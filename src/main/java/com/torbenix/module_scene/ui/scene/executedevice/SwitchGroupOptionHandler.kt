/*
 * Same flow as the device handler but for a group: the picked label sets the gear, the fragment
 * builds a group switch command, and a non-empty result updates the execute device, redraws the
 * list and reserializes every adapter item into the scene's executeDeviceState. If the scene is
 * null the JSON step is skipped.
 */
package com.torbenix.module_scene.ui.scene.executedevice

import com.torbenix.module_scene.dialog.SelectOptionsDialog
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import pers.dpal.common.extension.safeLaunch

class SwitchGroupOptionHandler(
    private val dialog: SelectOptionsDialog,
    private val ctx: SwitchExecuteTask,
    private val newOption: Ref.IntRef,
    private val group: Group
) : (String, Int) -> Unit {
    override fun invoke(option: String, position: Int) {
        // An unmatched label keeps whatever gear newOption already held.
        when (option) {
            "0档" -> newOption.element = 0
            "1档" -> newOption.element = 1
            "2档" -> newOption.element = 2
            "3档" -> newOption.element = 3
            "4档" -> newOption.element = 4
            "5档" -> newOption.element = 5
        }
        dialog.safeLaunch {
            ctx.cmd.element = ctx.fragment.switchGroup(
                group,
                ctx.executeDevice.controlParam.gatewayMac,
                ctx.executeDevice.state != 1,
                newOption.element
            )
            if (ctx.cmd.element.isNotEmpty()) {
                ctx.executeDevice.cmd = ctx.cmd.element
                // From state 1 with 5档 picked: state becomes 2, duration 5, stateDes 关闭 | 5档.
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
