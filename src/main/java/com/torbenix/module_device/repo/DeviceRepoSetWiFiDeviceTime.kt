/*
 * Sends a timed-task schedule to a WiFi device: the timer list is wrapped in Actions under the
 * fixed SetTimedTask control type and posted through the WiFi API, not the device API.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

suspend fun DeviceRepo.setWiFiDeviceTimeRequest(scope: CoroutineScope, device : Device, timerArrayBean : List<Any>) = easyRequest(scope){
    val jcSwitchEntity = JcSwitchEntity()
    jcSwitchEntity.deviceId = device.id
    jcSwitchEntity.purpose = "CONTROL"
    val controlParamBean = ControlParamBean()
    controlParamBean.setControlType("SetTimedTask")
    val actions = Actions()
    // The list is forwarded as is, so the caller sets the shape of its elements.
    actions.setTimerArray(timerArrayBean)
    controlParamBean.setActions(actions)
    jcSwitchEntity.controlParam = controlParamBean
    wifiApi.cmdWiFiSend(jcSwitchEntity)
}
