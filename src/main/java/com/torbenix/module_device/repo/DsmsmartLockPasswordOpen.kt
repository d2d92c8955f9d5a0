/*
 * Builds a remote-unlock command for one device and sends it through deviceApi.CmdDeviceDeal. The
 * work runs on the IO dispatcher inside easyRequest.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.blbean.Actions
import com.torbenix.module_device.entity.blbean.ControlParamBean
import com.torbenix.module_device.entity.blbean.JcSwitchEntity
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.util.AESUtils

suspend fun DeviceRepo.DsmsmartLockPasswordOpenAction(device: Device, password: String) = withContext(Dispatchers.IO) {
    easyRequest {
        val jcSwitchEntity = JcSwitchEntity()
        jcSwitchEntity.deviceId = device.id
        jcSwitchEntity.purpose = "CONTROL"
        val controlParamBean = ControlParamBean()
        val actions = Actions()
        // Only the output of AESUtils.encrypt is put into psd, so the raw password string never
        // goes into the request object.
        actions.psd = AESUtils.encrypt(password)
        controlParamBean.actions = actions
        // controlType picks the operation. The same JcSwitchEntity envelope with purpose CONTROL
        // is also used for the password-cancel command.
        controlParamBean.controlType = "RemoteTurnOnRequest"
        jcSwitchEntity.controlParam = controlParamBean
        deviceApi.CmdDeviceDeal(jcSwitchEntity)
    }
}
