package com.torbenix.module_device.ui.roomdevicelist

import android.os.Vibrator
import android.view.View
import com.torbenix.service_device.deviceaction.ACAction
import com.torbenix.service_device.deviceaction.ACPanelAction
import com.torbenix.service_device.deviceaction.HeaterAction
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class RoomDeviceTempControlClickListener(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceTempControlViewHolder,
    private val vibrator: Ref.ObjectRef<Vibrator>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (SPUtil.getBoolean("is_vibrate", false)) {
            vibrator.element?.vibrate(200)
        }
        val item = holder.adapter.getItem(holder.position)
        if (item != null) {
            if (item.type == 1) {
                // Panels with odIndex "0FAC" keep their state as ACPanelAction JSON in
                // item.actions; a null actions string falls back to a default ACPanelAction.
                if (item.odIndex == "0FAC") {
                    val panelAction =
                        if (item.actions == null) ACPanelAction() else Gson().fromJson(
                            item.actions,
                            ACPanelAction::class.java
                        )
                    // Switch state "02" means off, matching the check listener, so an off device
                    // gets a toast and no temperature change.
                    if (panelAction.switchState == "02") {
                        ToastUtils.showToast("设备已关闭，请先打开设备")
                        return
                    }
                    GlobalScope.safeLaunch(PanelActionBlock(this, panelAction, item))
                } else if (item.od == "0FE60206") {
                    val heaterAction =
                        if (item.actions == null) HeaterAction() else Gson().fromJson(
                            item.actions,
                            HeaterAction::class.java
                        )
                    if (heaterAction.switchState == "02") {
                        ToastUtils.showToast("设备已关闭，请先打开设备")
                        return
                    }
                    GlobalScope.safeLaunch {
                        // Heater temperature is raised one step at a time up to 35
                        if (Integer.parseInt(heaterAction.temperature) < 35) {
                            // Example: "34" becomes "35", and the next tap at "35" does nothing.
                            heaterAction.temperature =
                                (Integer.parseInt(heaterAction.temperature) + 1).toString()
                            holder.adapter.viewModel.controlHeaterTemp(
                                item,
                                Integer.parseInt(
                                    heaterAction.temperature
                                )
                            )
                            // The incremented state is written back as JSON so the next tap starts
                            // from the new value.
                            item.actions = Gson().toJson(heaterAction)

                            // The list refresh runs on the main thread because RecyclerView
                            // updates must not happen on a background coroutine.
                            CoroutineScope(Dispatchers.Main).safeLaunch(HeaterTempRefreshBlock(this@RoomDeviceTempControlClickListener))
                        }
                    }
                }
            } else if (item.type == 4) {
                val acAction =
                    if (item.actions == null) ACAction() else Gson().fromJson(
                        item.actions,
                        ACAction::class.java
                    )
                if (!acAction.isOpen) {
                    ToastUtils.showToast("设备已关闭，请先打开设备")
                    return
                }
                GlobalScope.safeLaunch {
                    // Air conditioner temperature is raised one step at a time up to 30
                    if (acAction.tem < 30) {
                        acAction.tem++
                        holder.adapter.viewModel.controlACTemp(
                            item, acAction.tem
                        )
                        item.actions = Gson().toJson(acAction)
                        // holder.position is read when this runs, so the row refreshed is the
                        // holder's current position.
                        CoroutineScope(Dispatchers.Main).safeLaunch {
                            holder.adapter.notifyItemChanged(holder.position)
                        }
                    }
                }
            }
        }
    }
}
