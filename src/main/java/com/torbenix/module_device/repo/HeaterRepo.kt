/*
 * Sends heater control and status-query commands through one shared repository object, reached via
 * INSTANCE. Each suspend method switches to the IO dispatcher and has the HeaterCommand instance
 * build a command from the gateway and device zigbee MACs plus any parameters. It then posts that
 * command with cmdSend, addressed by the gateway MAC, wraps the call in easyRequest and returns a
 * BaseResponse of String.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.HeaterCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse
import kotlin.LazyThreadSafetyMode
import kotlin.lazy

class HeaterRepo private constructor() {
    private val heaterCommand = HeaterCommand.getInstance()
    private val deviceApi = DeviceRetrofitClient.apiService

    companion object {
        /**
         * Synchronized lazy init creates the single instance on first access, even when several
         * threads read INSTANCE at once; the private constructor blocks any other creation.
         */
        val INSTANCE: HeaterRepo by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            HeaterRepo()
        }
    }

    fun getHeaterCommand() = heaterCommand

    suspend fun controlSwitch(
        gateway: Gateway,
        device: Device,
        open: Boolean
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        easyRequest {
            // The gateway MAC is both the send target and part of the built command. A null
            // zigbeeMac on the gateway or device throws NullPointerException inside the
            // easyRequest block, before cmdSend is reached.
            deviceApi.cmdSend(
                gateway.zigbeeMac!!, getHeaterCommand().getSwitchCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac!!,
                    open
                )
            )
        }
    }

    suspend fun controlHeaterTemp(
        gateway: Gateway,
        device: Device,
        temp: Int
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        easyRequest {
            deviceApi.cmdSend(
                gateway.zigbeeMac!!, getHeaterCommand().getHeaterTempCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac!!,
                    temp
                )
            )
        }
    }

    suspend fun controlHeaterManualMode(
        gateway: Gateway,
        device: Device,
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        easyRequest {
            deviceApi.cmdSend(
                gateway.zigbeeMac!!, getHeaterCommand().getHeaterManualModeCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac!!,
                )
            )
        }
    }

    suspend fun controlHeaterTimedMode(
        gateway: Gateway,
        device: Device,
        hour: Int,
        minute: Int
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        easyRequest {
            // Hour and minute pass to the builder unchecked here, so any range limit rests with
            // getHeaterTimedModeCmd.
            deviceApi.cmdSend(
                gateway.zigbeeMac!!, getHeaterCommand().getHeaterTimedModeCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac!!,
                    hour,
                    minute
                )
            )
        }
    }

    suspend fun queryHeaterState(
        gateway: Gateway,
        device: Device,
    ): BaseResponse<String> = withContext(Dispatchers.IO) {
        easyRequest {
            // This method does not parse the status; it returns whatever String the response
            // carries.
            deviceApi.cmdSend(
                gateway.zigbeeMac!!, getHeaterCommand().getDeviceStatusCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac!!,
                )
            )
        }
    }
}
