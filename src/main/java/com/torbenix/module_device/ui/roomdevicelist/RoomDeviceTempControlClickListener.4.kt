package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
import com.torbenix.module_device.ui.roomdevicelist.RoomDeviceRVAdapter.RoomDeviceTempControlViewHolder
import com.torbenix.service_device.db.entity.Device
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
 * Click handler for the temperature-down control of a room device row; it resolves the device from
 * the holder's current adapter position at click time.
 */
class RoomDeviceTempControlClickListener(private val holder: RoomDeviceTempControlViewHolder) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        //是否震动
        val vibrate = SPUtil.getBoolean("is_vibrate", false)
        if (vibrate) {
            holder.adapter.vibrator?.vibrate(200)
        }
        // Position is read on every click, so a recycled holder acts on whichever device it is
        // bound to now; a null item makes the click do nothing.
        val device: Device? = holder.adapter.getItem(holder.absoluteAdapterPosition)
        device?.let {
            when (it.type) {
                1 -> {
                    if (it.odIndex == "0FAC") {
                        // A device with no stored actions gets a default action object, so the
                        // switch check below runs against its defaults.
                        val acPanelAction = if (device.actions == null) {
                            ACPanelAction()
                        } else {
                            Gson().fromJson(device.actions, ACPanelAction::class.java)
                        }
                        // "02" is treated as switched off: the user is told to turn the device on
                        // and no command is sent.
                        if (acPanelAction.switchState == "02") {
                            ToastUtils.showToast("设备已关闭，请先打开设备")
                        } else {
                            GlobalScope.safeLaunch(ACPanelClickAction(this, acPanelAction, device))
                        }
                    } else if (it.od == "0FE60206"){
                        val heaterAction = if (device.actions == null) {
                            HeaterAction()
                        } else {
                            Gson().fromJson(device.actions, HeaterAction::class.java)
                        }
                        if (heaterAction.switchState == "02") {
                            ToastUtils.showToast("设备已关闭，请先打开设备")
                        } else {
                            GlobalScope.safeLaunch(HeaterClickAction(this, heaterAction, device))
                        }
                    }
                }
                //空调
                4 -> {
                    val acAction = if (device.actions == null) {
                        ACAction()
                    } else {
                        Gson().fromJson(device.actions, ACAction::class.java)
                    }
                    if (!acAction.isOpen) {
                        ToastUtils.showToast("设备已关闭，请先打开设备")
                    }else{
                        // Air conditioners step down by one degree and stop at 16; at 16 or below
                        // nothing is sent and the row is not refreshed.
                        GlobalScope.safeLaunch {
                            if (acAction.tem > 16) {
                                acAction.tem--
                                holder.adapter.viewModel.controlACTemp(device, acAction.tem)
                                // The changed action is written back to the device as JSON so the
                                // rebind shows the new temperature.
                                device.actions = Gson().toJson(acAction)
                                // Adapter notifications must run on the main thread, hence the
                                // switch from the background launch.
                                CoroutineScope(Dispatchers.Main).safeLaunch {
                                    holder.adapter.notifyItemChanged(holder.absoluteAdapterPosition)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
