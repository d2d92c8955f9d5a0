package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import com.torbenix.service_device.deviceaction.ACAction
import com.torbenix.service_device.deviceaction.ACPanelAction
import com.torbenix.service_device.deviceaction.HeaterAction
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

/**
 * Handles the temperature-up tap for a temperature-control row, choosing the action type by device
 * type and od/odIndex.
 */
class TempControlClickListener(private val holder: RoomDeviceRVAdapter.RoomDeviceTempControlViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (SPUtil.getBoolean("is_vibrate", false)) holder.adapter.vibrator?.vibrate(200)
        // The position is read at click time, so the device matches the row's current binding; a
        // null item does nothing.
        val device = holder.adapter.getItem(holder.absoluteAdapterPosition)
        device?.run {
            if (type == 1) {
                if (odIndex == "0FAC") {
                    // With no stored actions a default action object is used instead of parsing.
                    val action = if (actions == null) ACPanelAction() else Gson().fromJson(
                        actions,
                        ACPanelAction::class.java
                    )
                    // A switchState of "02" means off, so the user is told to switch the device on
                    // first and nothing is sent.
                    if (action.switchState == "02") {
                        ToastUtils.showToast("设备已关闭，请先打开设备")
                        return
                    }
                    GlobalScope.safeLaunch {
                        ACPanelControlBlock(this@TempControlClickListener, action, device).invoke()
                    }
                } else if (od == "0FE60206") {
                    val action = if (actions == null) HeaterAction() else Gson().fromJson(
                        actions,
                        HeaterAction::class.java
                    )
                    if (action.switchState == "02") {
                        ToastUtils.showToast("设备已关闭，请先打开设备")
                        return
                    }
                    GlobalScope.safeLaunch {
                        HeaterControlBlock(this@TempControlClickListener, action, device).invoke()
                    }
                }
            } else if (type == 4) {
                val action = if (actions == null) ACAction() else Gson().fromJson(
                    actions,
                    ACAction::class.java
                )
                if (!action.isOpen) {
                    ToastUtils.showToast("设备已关闭，请先打开设备")
                    return
                }
                GlobalScope.safeLaunch {
                    // The temperature is only raised while it is below 30
                    if (action.tem < 30) {
                        ++action.tem
                        holder.adapter.viewModel.controlACTemp(device, action.tem)
                        // The raised value is written back to actions so later taps and rebinds
                        // start from it.
                        actions = Gson().toJson(action)
                        // The adapter is notified on the main thread because this block runs off
                        // it.
                        CoroutineScope(Dispatchers.Main).safeLaunch {
                            holder.adapter.notifyItemChanged(holder.absoluteAdapterPosition)
                        }
                    }
                }
            }
        }
    }
}
