/*
 * Handles the temperature-up tap on a row. It reads the row's device from the adapter and parses
 * its stored actions JSON, or uses a default action when there is none, and stops with a toast if
 * the device is off. Otherwise a GlobalScope job raises the temperature one step, sends it through
 * the adapter's view model, writes the new JSON back into device.actions and refreshes the row on
 * the main thread. Type 1 devices that are neither the panel nor the heater od, and all other
 * types, are ignored.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.os.Vibrator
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
 * Click handler that raises the temperature of the bound device by one step (the counterpart of
 * TempControlClickListener): panel and heater up to 35, air conditioner up to 30.
 */
class TempControlIncreaseListener(private val holder: NewRoomDeviceRVAdapter.RoomDeviceTempControlViewHolder, private val vibrator: Vibrator?) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Vibrates only when the "is_vibrate" preference is set, and only when a vibrator was
        // passed in.
        if (SPUtil.getBoolean("is_vibrate", false)) vibrator?.vibrate(200)
        // The holder's position is read at tap time; the same property is read again later for
        // notifyItemChanged.
        val device = holder.adapter.getItem(holder.position)
        if (device.type == 1) {
            if (device.odIndex == "0FAC") {
                val acPanelAction = if (device.actions == null) ACPanelAction() else Gson().fromJson(device.actions, ACPanelAction::class.java)
                // A panel whose switchState is "02" gets the device-closed toast and no launch.
                if (acPanelAction.switchState == "02") {
                    ToastUtils.showToast("设备已关闭，请先打开设备")
                    return
                }
                safeLaunch(GlobalScope) {
                    // The step and its upper limit are handled inside
                    // holder.increasePanelTemperature.
                    holder.increasePanelTemperature(acPanelAction, device)
                }
            } else if (device.od == "0FE60206") {
                val heaterAction = if (device.actions == null) HeaterAction() else Gson().fromJson(device.actions, HeaterAction::class.java)
                if (heaterAction.switchState == "02") {
                    ToastUtils.showToast("设备已关闭，请先打开设备")
                    return
                }
                safeLaunch(GlobalScope) {
                    // The temperature is stored as text, so "34" becomes 35 and is sent, while
                    // "35" returns without sending or redrawing.
                    var temp = heaterAction.temperature.toInt()
                    if (temp >= 35) {
                        return@safeLaunch
                    }
                    heaterAction.temperature = (++temp).toString()
                    holder.adapter.viewModel.controlHeaterTemp(device, heaterAction.temperature.toInt())
                    // Writing the JSON back means the next tap starts from the new value.
                    device.actions = Gson().toJson(heaterAction)
                    // The row refresh is posted to the main thread because this block runs on
                    // GlobalScope rather than the UI thread.
                    safeLaunch(CoroutineScope(Dispatchers.Main)) {
                        holder.adapter.notifyItemChanged(holder.position)
                    }
                }
            }
        } else if (device.type == 4) {
            val acAction = if (device.actions == null) ACAction() else Gson().fromJson(device.actions, ACAction::class.java)
            if (!acAction.isOpen) {
                ToastUtils.showToast("设备已关闭，请先打开设备")
                return
            }
            safeLaunch(GlobalScope) {
                // For example, tem 29 becomes 30 and is sent; at 30 or above nothing is sent or
                // redrawn.
                if (acAction.tem >= 30) {
                    return@safeLaunch
                }
                acAction.tem = acAction.tem + 1
                holder.adapter.viewModel.controlACTemp(device, acAction.tem)
                device.actions = Gson().toJson(acAction)
                safeLaunch(CoroutineScope(Dispatchers.Main)) {
                    holder.adapter.notifyItemChanged(holder.position)
                }
            }
        }
    }
}
