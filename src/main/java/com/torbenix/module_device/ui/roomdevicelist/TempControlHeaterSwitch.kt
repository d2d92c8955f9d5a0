/*
 * Flips a heater's switch state, sends it through the view model, stores the updated action as
 * JSON on the device, then refreshes the row on the main thread.
 */
package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.HeaterAction
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.extension.safeLaunch

class TempControlHeaterSwitch(
    val listener: RoomDeviceTempControlClickListener,
    private val action: HeaterAction,
    private val device: Device
){

    suspend fun run(){
        // Any value other than "01" becomes "01", and "01" becomes "02".
        action.switchState = if(action.switchState=="01") "02" else "01"
        listener.holder.adapter.viewModel.controlHeaterSwitch(device, action.switchState == "01")
        device.actions = Gson().toJson(action)
        val scope = CoroutineScope(Dispatchers.Main)
        scope.safeLaunch{
            TempControlHeaterRefresh(this@TempControlHeaterSwitch).run()
        }
    }
}
