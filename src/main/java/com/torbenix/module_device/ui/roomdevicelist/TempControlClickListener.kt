/*
 * Handles a click on a room device row by lowering a target temperature one step, for three kinds
 * of device. The device is looked up by the holder's position. Its actions JSON is parsed into the
 * matching action type, or a default is used when it is null. When the state check fails
 * (switchState "02", or isOpen false), only a toast is shown. Otherwise the work runs in
 * GlobalScope: it checks the bound, sends the new value to the adapter's view model, writes the
 * action back as JSON, and redraws the row on the main thread.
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
 * Click handler that lowers the temperature of the bound device by one step; a null vibrator skips
 * the vibration.
 */
class TempControlClickListener(val holder:NewRoomDeviceRVAdapter.RoomDeviceTempControlViewHolder, private val vibrator: Vibrator?) :
    View.OnClickListener {
    override fun onClick(view:View) {
        // Vibrates only when the stored "is_vibrate" preference is true; it defaults to false.
        if (SPUtil.getBoolean("is_vibrate", false)) vibrator?.vibrate(200)
        // A null device ends the click with no effect.
        val device = holder.adapter.getItem(holder.position)
        if (device != null){
            if (device.type == 1){
                // Panels are matched by odIndex and handed to ACPanelTemperatureDecrease; heaters
                // are matched by od instead.
                if (device.odIndex == "0FAC"){
                    var acPanelAction: ACPanelAction
                    if (device.actions == null){
                        acPanelAction = ACPanelAction()
                    }else{
                        acPanelAction = Gson().fromJson<ACPanelAction>(device.actions, ACPanelAction::class.java)
                    }
                    // A switchState of "02" stops here with a toast, before anything is launched.
                    if (acPanelAction.switchState == "02"){
                        ToastUtils.showToast("设备已关闭，请先打开设备")
                        return
                    }
                    // GlobalScope means the work is not tied to the lifetime of the view or
                    // holder.
                    safeLaunch(GlobalScope) {
                        ACPanelTemperatureDecrease(holder, acPanelAction, device).run()
                    }
                }else if (device.od == "0FE60206"){
                    var heaterAction: HeaterAction
                    if (device.actions == null){
                        heaterAction = HeaterAction()
                    }else{
                        heaterAction = Gson().fromJson<HeaterAction>(device.actions, HeaterAction::class.java)
                    }
                    if (heaterAction.switchState == "02"){
                        ToastUtils.showToast("设备已关闭，请先打开设备")
                        return
                    }
                    safeLaunch(GlobalScope) {
                        var temp = heaterAction.temperature.toInt()
                        // Heater lower bound: "6" becomes "5"; at 5 or below nothing is sent.
                        if (temp <= 5){
                            return@safeLaunch
                        }
                        heaterAction.temperature = (--temp).toString()
                        holder.adapter.viewModel.controlHeaterTemp(device, heaterAction.temperature.toInt())
                        // Serialised back onto the device so the next click parses the decremented
                        // value.
                        device.actions = Gson().toJson(heaterAction)
                        // The adapter must be notified on the main thread, so this needs its own
                        // launch in a Main scope.
                        safeLaunch(CoroutineScope(Dispatchers.Main)) {
                            this@TempControlClickListener.holder.adapter.notifyItemChanged(this@TempControlClickListener.holder.position)
                        }
                    }
                }
            }else if (device.type == 4){
                var acAction: ACAction
                if (device.actions == null){
                    acAction = ACAction()
                }else{
                    acAction = Gson().fromJson<ACAction>(device.actions,ACAction::class.java)
                }
                // Air conditioners use the boolean isOpen rather than a switchState string.
                if (!acAction.isOpen){
                    ToastUtils.showToast("设备已关闭，请先打开设备")
                    return
                }
                safeLaunch(GlobalScope) {
                    // Integer setpoint with a floor of 16: 17 becomes 16; at 16 nothing is sent.
                    if (acAction.tem <= 16){
                        return@safeLaunch
                    }
                    acAction.tem = acAction.tem - 1
                    holder.adapter.viewModel.controlACTemp(device, acAction.tem)
                    device.actions = Gson().toJson(acAction)
                    safeLaunch(CoroutineScope(Dispatchers.Main)) {
                        this@TempControlClickListener.holder.adapter.notifyItemChanged(this@TempControlClickListener.holder.position)
                    }
                }
            }
        }
    }
}
