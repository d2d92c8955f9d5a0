/*
 * Raises a temperature-control panel's setpoint by one degree, sends it through the adapter's view
 * model, stores the action back on the device as JSON, then redraws the row on the main thread.
 */
package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ACPanelAction
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

suspend fun NewRoomDeviceRVAdapter.RoomDeviceTempControlViewHolder.increasePanelTemperature(
  acPanelAction: ACPanelAction, device: Device
) {
  // A temperature string that is not a whole number makes toInt throw.
  var temp = (acPanelAction.temperature).toInt()
  // Upper bound: "34" becomes "35"; at "35" nothing is changed or sent.
  if (temp >= 35) {
    return
  }
  acPanelAction.temperature = (++temp).toString()
  if (device.deviceType == "02") {
    this@increasePanelTemperature.adapter.viewModel.controlTempControlACTemp(device, acPanelAction.temperature.toInt())
  } else {
    this@increasePanelTemperature.adapter.viewModel.controlTempControlHeatTemp(device, acPanelAction.temperature.toInt())
  }
  device.actions = Gson().toJson(acPanelAction)
  safeLaunch(CoroutineScope(Dispatchers.Main)) {
    refreshAfterTemperatureChange()
  }
}
