/*
 * Handles taps on a temperature-control row. It optionally vibrates, then looks up the device at
 * the holder's position and picks a branch by type and identifier. Type 1 with odIndex "0FAC" goes
 * to TempControlSwitch, type 1 with od "0FE60206" toggles a heater, and type 4 toggles an air
 * conditioner. The heater and AC branches decode the device's actions JSON or start from a
 * default, then send the command. They write the changed action back as JSON and redraw the row on
 * the main dispatcher.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.os.Vibrator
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

class RoomDeviceTempControlClickListener constructor(val holder: NewRoomDeviceRVAdapter.RoomDeviceTempControlViewHolder,
                                                              private val vibrator: Vibrator?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Vibration happens only when the "is_vibrate" preference is set, since it defaults to
        // false. A null vibrator also skips it.
        if (SPUtil.getBoolean("is_vibrate", false)) {
            vibrator?.vibrate(200)
        }
        // If there is no item at the holder's position, the tap does nothing.
        val device = holder.adapter.getItem(holder.position)
        if (device != null) {
            if (device.type == 1) {
                if (device.odIndex == "0FAC") {
                    // A device with no stored actions starts from a default ACPanelAction instead
                    // of parsed JSON.
                    val action = if (device.actions == null) ACPanelAction() else Gson().fromJson(device.actions, ACPanelAction::class.java)

                    // GlobalScope is not tied to the view, so the work continues even if the row
                    // is recycled.
                    GlobalScope.safeLaunch {
                        TempControlSwitch(this@RoomDeviceTempControlClickListener, action, device).run()
                    }
                } else if (device.od == "0FE60206") {
                    val action = if (device.actions == null) HeaterAction() else Gson().fromJson(device.actions, HeaterAction::class.java)

                    GlobalScope.safeLaunch {
                        // "01" becomes "02", and any other value, including "02", becomes "01".
                        // The switch call then gets true only when the new state is "01".
                        action.switchState = if (action.switchState == "01") "02" else "01"
                        holder.adapter.viewModel.controlHeaterSwitch(device, action.switchState == "01")
                        device.actions = Gson().toJson(action)
                        // The row refresh is posted to the main dispatcher because adapter updates
                        // belong on the UI thread.
                        CoroutineScope(Dispatchers.Main).safeLaunch {
                            RoomDeviceTempNotify(holder).run()
                        }
                    }
                }
            } else if (device.type == 4) {
                GlobalScope.safeLaunch {
                    // Toggle the air conditioner's power
                    val action = if (device.actions == null) ACAction() else Gson().fromJson(device.actions, ACAction::class.java)

                    // The flipped power state is sent first and then saved, so the redraw shows
                    // the state that was sent.
                    action.isOpen = !action.isOpen
                    holder.adapter.viewModel.controlACSwitch(device, action.isOpen)
                    device.actions = Gson().toJson(action)
                    CoroutineScope(Dispatchers.Main).safeLaunch {
                        holder.adapter.notifyItemChanged(holder.position)
                    }
                }
            }
        }
    }

    /**
     * Saves the action as JSON on the device and refreshes the row using absoluteAdapterPosition,
     * not position as the click branches do.
     */
    private fun launchAcPanelControl(action: ACPanelAction, device: Device) {
        GlobalScope.safeLaunch {
            device.actions = Gson().toJson(action)
            CoroutineScope(Dispatchers.Main).safeLaunch {
                holder.adapter.notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }
    }

    /**
     * Works the same way for a heater action.
     */
    private fun launchHeaterControl(action: HeaterAction, device: Device) {
        GlobalScope.safeLaunch {
            device.actions = Gson().toJson(action)
            CoroutineScope(Dispatchers.Main).safeLaunch {
                holder.adapter.notifyItemChanged(holder.absoluteAdapterPosition)
            }
        }
    }
}
