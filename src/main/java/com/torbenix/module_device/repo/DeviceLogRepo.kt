/*
 * Wraps the device log endpoints of the remote API in one shared repository and keeps a local
 * database copy of electricity records. Every suspend method switches to Dispatchers.IO, runs its
 * API call inside easyRequest and returns the BaseResponse that call yields. Two methods also
 * touch the local table: fetchElectricLog inserts the records it receives, and resetElectricity
 * clears the table after the reset command returns. Callers reach the repository only through
 * INSTANCE, because the constructor is private.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.entity.DeviceLogCount
import com.torbenix.module_device.entity.LockTimeEntity
import com.torbenix.module_device.entity.TodayElectricEntity
import com.torbenix.module_device.entity.TodayElectricityDate
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.dao.ElectricLogDao
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.DeviceDayLog
import com.torbenix.service_device.db.entity.DeviceLog
import com.torbenix.service_device.db.entity.Gateway
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.net.BaseResponse

class DeviceLogRepo private constructor() {
    /**
     * Property initializers run in declaration order, so this line must stay above electricLog,
     * which reads db.
     */
    private val db = DeviceDatabase.getInstance(AppHelper.context)

    val electricLog: ElectricLogDao = db.electricLogDao()

    val deviceApi = DeviceRetrofitClient.apiService

    companion object {
        /**
         * The SYNCHRONIZED lazy builds the repository once even when several threads read INSTANCE
         * at the same time, and every later read gets that same object.
         */
        val INSTANCE: DeviceLogRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceLogRepo()
        }

    }

    /**
     * A null zigbeeMac makes the !! throw NullPointerException before any request is sent, and the
     * same holds for every other !! in this class.
     */
    suspend fun fetchElectricLog(device: Device, time: Long)
            : BaseResponse<TodayElectricityDate> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                // The apply block runs on the response after the call returns. A null dataObject
                // inserts nothing, and the list is spread into the vararg insert, so an empty list
                // writes no rows.
                deviceApi.fetchElectricLog(
                    device.zigbeeMac!!, time
                )
                    .apply {
                        // cache the returned electricity records locally
                        this.dataObject?.let { log ->

                            electricLog.insert(*log.list.toTypedArray())
                        }
                    }
            }
        }
    }

    suspend fun fetchEnergylog(device: Device, time: Long)
            : BaseResponse<TodayElectricityDate> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                deviceApi.fetchEnergylog(
                    device.zigbeeMac!!, time
                )
            }
        }
    }

    /**
     * This call and fetchDeviceDaylog also send a gateway MAC, which the caller passes as a plain
     * string rather than a Gateway.
     */
    suspend fun fetchDevicelog(device: Device, gatewayMac: String)
            : BaseResponse<List<TodayElectricEntity>> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                deviceApi.fetchDevicelog(
                    device.zigbeeMac!!,
                    gatewayMac
                )
            }
        }
    }


    suspend fun fetchDeviceDaylog(device: Device, gatewayMac: String, time: Long)
            : BaseResponse<List<DeviceDayLog>> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                deviceApi.fetchDeviceDaylog(
                    device.zigbeeMac!!,
                    gatewayMac,
                    time
                )
            }
        }
    }


    /**
     * Builds a control command as a flat string map whose controlParam entry is itself JSON, made
     * by Gson from a nested map of gateway MAC, device MAC and control type.
     */
    suspend fun resetElectricity(gateway: Gateway, device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                HashMap<String, String>().run {
                    this["deviceType"] = "JiLiangChaZuo"
                    this["purpose"] = "CONTROL"
                    // Serializing the inner map turns controlParam into a single string value, so
                    // the outer map can stay HashMap<String, String>.
                    this["controlParam"] = Gson().toJson(HashMap<String, String>().apply {
                        this["gatewayMac"] = gateway.zigbeeMac!!
                        this["deviceMac"] = device.zigbeeMac!!
                        this["controlType"] = "RESET_ELECTRICITY"
                    })
                    this
                }.let {
                    deviceApi.cmdDeal(
                        it
                    )
                }
                    .apply {
                        // the device counter was reset, so the local records are stale
                        electricLog.deleteAll()
                    }
            }
        }
    }

    suspend fun fetchDeviceMacPwd(device: Device, type: String):BaseResponse<LockTimeEntity>{
        return withContext(Dispatchers.IO) {
            easyRequest {
                deviceApi.fetchDeviceMacPwd(device.zigbeeMac!!, type)
            }
        }
    }
    suspend fun getfetchShare(id :String):BaseResponse<String>{
        return withContext(Dispatchers.IO) {
            easyRequest {
                deviceApi.addShare(id)
            }
        }
    }
    /**
     * Both MACs must be non-null. start and end are forwarded unchanged as the queried range.
     */
    suspend fun fetchDeviceLogCount(gateway: Gateway, device: Device, start: Long, end: Long)
            : BaseResponse<List<DeviceLogCount>> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                deviceApi.fetchDeviceLogCount(
                    gateway.zigbeeMac!!, device.zigbeeMac!!, start, end
                )


            }

        }
    }

    /**
     * pageNum is forwarded as given, so the caller chooses which page to request.
     */
    suspend fun fetchDeviceLogs(
        gateway: Gateway,
        device: Device,
        start: Long,
        end: Long,
        pageNum: Int
    ): BaseResponse<List<DeviceLog>> {

        return withContext(Dispatchers.IO) {
            easyRequest {
                deviceApi.fetchDeviceLogs(
                    gateway.zigbeeMac!!, device.zigbeeMac!!, start, end, pageNum,
                )


            }

        }
    }

    /**
     * Returns the response as received, with no write to the local table.
     */
    suspend fun fetchDeviceTodayLog(
        gateway: Gateway,
        device: Device,


        ): BaseResponse<List<DeviceLog>> {

        return withContext(Dispatchers.IO) {
            easyRequest {
                deviceApi.fetchDeviceTodayLog(
                    gateway.zigbeeMac!!, device.zigbeeMac!!,
                )
                    .apply {
                        this.dataObject?.let { }
                    }


            }
        }
    }


}
