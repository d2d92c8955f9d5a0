/*
 * Sends temperature-control panel commands through a gateway. Each suspend method builds a command
 * string from the gateway's and the device's zigbeeMac using TempControlPanelCommand, then posts
 * it with DeviceApiService.cmdSend, addressed by the gateway's zigbeeMac. All of this runs on
 * Dispatchers.IO inside easyRequest, and the caller gets the BaseResponse<String> that easyRequest
 * produces. Callers reach the class only through the single lazily created INSTANCE.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.example.penn.jz_core.command.device.TempControlPanelCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

/**
 * The private constructor leaves INSTANCE as the only way to obtain a repo, so the fields below
 * are created once and shared by every caller.
 */
class TempControlPanelRepo private constructor() {

    private val db = DeviceDatabase.getInstance(AppHelper.getContext())
    private val deviceApi: DeviceApiService = DeviceRetrofitClient.apiService
    private val acPanelCommand = TempControlPanelCommand.getInstance()

    companion object {
        // SYNCHRONIZED lazy builds the repo at most once, even if several threads touch INSTANCE
        // together. The first access also runs the field initializers, reaching the database, the
        // network client and the command builder.
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TempControlPanelRepo()
        }
    }

    suspend fun controlTempControlSwitch(
        gateway: Gateway,
        device: Device,
        open: Boolean
    ): BaseResponse<String> {
        // withContext moves command building and the network call onto the IO dispatcher, so
        // callers can invoke these methods from main-thread coroutines.
        return withContext(Dispatchers.IO) {
            easyRequest {
                // Both zigbeeMac values must be non-null, otherwise the !! throws before any
                // command is sent.
                val cmd = acPanelCommand.getTempControlSwitchCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac!!,
                    open
                )
                // The request is addressed to the gateway's MAC, not the device's. The device MAC
                // travels only inside cmd, so the gateway relays the command to the panel.
                deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
            }
        }
    }

    suspend fun controlTempControlLock(
        gateway: Gateway,
        device: Device,
        lock: Boolean
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                val cmd = acPanelCommand.getTempControlLockCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac!!,
                    lock
                )
                deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
            }
        }
    }

    /**
     * mode is handed to getACModeCmd unchanged, so its accepted values are decided there, not
     * here.
     */
    suspend fun controlACMode(
        gateway: Gateway,
        device: Device,
        mode: String
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                val cmd = acPanelCommand.getACModeCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac!!,
                    mode
                )
                deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
            }
        }
    }

    /**
     * speed is likewise passed through untouched to getACSpeedCmd.
     */
    suspend fun controlACSpeed(
        gateway: Gateway,
        device: Device,
        speed: String
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                val cmd = acPanelCommand.getACSpeedCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac!!,
                    speed
                )
                deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
            }
        }
    }

    /**
     * temp is forwarded as is, with no range check in this method.
     */
    suspend fun controlACTemp(
        gateway: Gateway,
        device: Device,
        temp: Int
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                val cmd = acPanelCommand.getACTempCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac!!,
                    temp
                )
                deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
            }
        }
    }

    /**
     * This mirrors controlACTemp but builds its command with getHeatTempCmd.
     */
    suspend fun controlHeatTemp(
        gateway: Gateway,
        device: Device,
        temp: Int
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                val cmd = acPanelCommand.getHeatTempCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac!!,
                    temp
                )
                deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
            }
        }
    }

    /**
     * Only the two MACs go into this command. The method returns the cmdSend response without
     * parsing it.
     */
    suspend fun queryTempControlPosition(gateway: Gateway, device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                val cmd = acPanelCommand.getTempControlPositionCmd(gateway.zigbeeMac!!, device.zigbeeMac!!)
                deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
            }
        }
    }

    /**
     * position goes to getTempControlPositionConfigCmd without validation, so any Int reaches the
     * command builder.
     */
    suspend fun configTempControlPosition(
        gateway: Gateway,
        device: Device,
        position: Int
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                val cmd = acPanelCommand.getTempControlPositionConfigCmd(
                    gateway.zigbeeMac!!,
                    device.zigbeeMac!!,
                    position
                )
                deviceApi.cmdSend(gateway.zigbeeMac!!, cmd)
            }
        }
    }
}
