/*
 * Builds a brightness-control command for one device from a 0-100 percentage and sends it through
 * the repository's device API inside easyRequest, on the caller's coroutine scope.
 */
package com.torbenix.module_device.repo

import android.util.Log
import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import java.math.BigDecimal
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal class NewLampWiteOpenColorRequest(
    private val repo: DeviceRepo,
    private val device: Device,
    private val brightness: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope) = easyRequest(scope) {
        JcSwitchEntity().apply {
            deviceId = device.id
            purpose = "CONTROL"

            controlParam = ControlParamBean().apply {
                controlType = "SetBrightnessPercentageRequest"
                actions = Actions().apply {
                    // Maps the 0-100 percentage onto the lamp's 0-255 brightness range
                    var pressent= this@NewLampWiteOpenColorRequest.brightness.toDouble().toBigDecimal().divide(
                        100.toDouble().toBigDecimal(),2, BigDecimal.ROUND_HALF_UP
                    ).toDouble()

                    // The fraction was already rounded to two decimals, so 33 gives 0.33, and 255
                    // × 0.33 = 84.15 rounds to 84. A value of 50 gives 0.5, and 127.5 rounds up to
                    // 128.
                    var light= ((255) *pressent).roundToInt()
                    var data="pressent百分比"+ pressent.toString()+"light亮度"+light.toString()
                    Log.d("NewLampWiteOpenColor: ",data)

                    // Inside this apply block the bare name refers to the Actions property, which
                    // is why the constructor value above is read through the qualified this.
                    brightness = light
                }
            }

        }.let { repo.deviceApi.CmdDeviceDeal(it) }
    }
}
