package com.torbenix.module_device.ui.roomdevicelist

import android.view.View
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

/**
 * Handles taps on a thermostat row: type 1 devices are routed by odIndex or od to the AC panel or
 * heater path, and type 4 devices toggle the AC on or off.
 */
class RoomDeviceTempControlClickListener(private val holder: RoomDeviceRVAdapter.RoomDeviceTempControlViewHolder) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (SPUtil.getBoolean("is_vibrate", false)) {
            holder.adapter.vibrator?.vibrate(200)
        }
        // The position is read at tap time, so a rebound holder acts on its current row. A null
        // item means nothing is done.
        val device = holder.adapter.getItem(holder.absoluteAdapterPosition)
        if (device != null) {
            if (device.type == 1) {
                // 温控器
                if (device.odIndex == "0FAC") {
                    // 空调面板
                    val action = if (device.actions == null) {
                        ACPanelAction()
                    } else {
                        Gson().fromJson(device.actions, ACPanelAction::class.java)
                    }
                    launchAcPanelControl(action, device)
                } else if (device.od == "0FE60206") {
                    // 暖气
                    val action = if (device.actions == null) {
                        HeaterAction()
                    } else {
                        Gson().fromJson(device.actions, HeaterAction::class.java)
                    }
                    launchHeaterControl(action, device)
                }
            } else if (device.type == 4) {
                // The switch command runs off the main thread, and the row is only redrawn
                // afterwards on Main.
                GlobalScope.safeLaunch {
                    val action = if (device.actions == null) {
                        ACAction()
                    } else {
                        Gson().fromJson(device.actions, ACAction::class.java)
                    }
                    // The new power state is the opposite of the last stored one, so the state
                    // saved in actions is what the toggle reads.
                    action.isOpen = !action.isOpen
                    holder.adapter.viewModel.controlACSwitch(device, action.isOpen)
                    // The device's cached actions JSON is written back, so the next tap and the
                    // redraw see the new state.
                    device.actions = Gson().toJson(action)
                    CoroutineScope(Dispatchers.Main).safeLaunch {
                        holder.adapter.notifyItemChanged(holder.absoluteAdapterPosition)
                    }
                }
            }
        }
    }

    /**
     * Only writes the parsed or default panel state back as JSON and redraws the row. No command
     * is sent from here.
     */
    private fun launchAcPanelControl(action: ACPanelAction, device: Device) {
        GlobalScope.safeLaunch {
            device.actions = Gson().toJson(action)
            CoroutineScope(Dispatchers.Main).safeLaunch {
                holder.adapter.notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }
    }

    private fun launchHeaterControl(action: HeaterAction, device: Device) {
        GlobalScope.safeLaunch {
            device.actions = Gson().toJson(action)
            CoroutineScope(Dispatchers.Main).safeLaunch {
                holder.adapter.notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }
    }
}
