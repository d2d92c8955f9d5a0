/*
 * Sends air-conditioner control commands through a gateway. Each suspend method builds a command
 * with the shared AcCommand and posts it with cmdSend, addressed by the gateway MAC. The call is
 * wrapped in easyRequest and runs on the IO dispatcher. All callers share one instance, reached
 * through INSTANCE.
 */
package com.torbenix.module_device.repo

import android.util.Log
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.example.penn.jz_core.command.device.AcCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

/**
 * The private constructor leaves INSTANCE as the only way to obtain a repository.
 */
class ACRepo private constructor() {

    val acCommand: AcCommand = AcCommand.getInstance()
    private val deviceApi = DeviceRetrofitClient.apiService


    /**
     * The infrared MAC and code only shape the command, which is still sent to gatewayMac, as in
     * every method here.
     */
    suspend fun configACModel(gatewayMac: String, infraredMac: String, code: Int): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            easyRequest {
                val cmd = acCommand.getConfigAcModelCmd(gatewayMac, infraredMac, code)
                deviceApi.cmdSend(gatewayMac, cmd)
            }
        }

    suspend fun controlAcSwitch(gatewayMac: String, deviceMac: String, switchState: Boolean): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            easyRequest {
                val cmd = acCommand.getAcSwitchCmd(gatewayMac, deviceMac, switchState)
                deviceApi.cmdSend(gatewayMac, cmd)
            }
        }

    suspend fun controlACMode(gatewayMac: String, deviceMac: String, mode: Int): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            easyRequest {
                val cmd = acCommand.getACModeCmd(gatewayMac, deviceMac, mode)
                deviceApi.cmdSend(gatewayMac, cmd)
            }
        }

    suspend fun controlACTemp(gatewayMac: String, deviceMac: String, temp: Int): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            easyRequest {
                val cmd = acCommand.getACTempCmd(gatewayMac, deviceMac, temp)
                // Logs the built command under the tag "compareCode: " before it is sent.
                Log.d("compareCode: ",cmd.toString())
                deviceApi.cmdSend(gatewayMac, cmd)
            }
        }

    suspend fun controlACWindSpeed(gatewayMac: String, deviceMac: String, speed: Int): BaseResponse<String> =
        withContext(Dispatchers.IO) {
            easyRequest {
                val cmd = acCommand.getACWindSpeedCmd(gatewayMac, deviceMac, speed)
                deviceApi.cmdSend(gatewayMac, cmd)
            }
        }

    companion object {
        /**
         * The SYNCHRONIZED lazy creates ACRepo once, on first access, even if several threads
         * reach it at the same time.
         */
        val INSTANCE: ACRepo by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ACRepo()
        }
    }
}
