/*
 * Acts as the single access point for gateway data, combining the local database's gateway table
 * with the device REST API. One instance is created lazily through INSTANCE. It exposes its DAO
 * and API client as internal fields, so module-level helpers and action classes that take the repo
 * as their first argument do the actual work. Nearly every public method wraps that work in
 * withContext(Dispatchers.IO); the exceptions are the two plain DAO lookups and getEnergylog.
 */
package com.torbenix.module_device.repo

import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.app.AppHelper

/**
 * Repo for gateway
 */
class GatewayRepo private constructor() {

    companion object {
        /**
         * SYNCHRONIZED means concurrent first callers still share one GatewayRepo, so the database
         * handle below is opened once.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GatewayRepo() }
    }

    /**
     * Evaluated during construction, so AppHelper.context must already be available when INSTANCE
     * is first read.
     */
    private val db = DeviceDatabase.getInstance(AppHelper.context)
    internal val gatewayDao = db.gatewayDao()
    internal val deviceApi = DeviceRetrofitClient.apiService

    // region local

    /**
     * add a gateway
     */
    suspend fun addGateway(gateway: Gateway) = withContext(Dispatchers.IO) {
        return@withContext addGatewayRequest(this@GatewayRepo, gateway)
    }

    /**
     * save a gateway
     */
    suspend fun saveGateway(gateway: Gateway) = withContext(Dispatchers.IO) {
        gatewayDao.insertGateway(gateway)
    }

    suspend fun updateGateway(gateway: Gateway) = withContext(Dispatchers.IO) {
        gatewayDao.updateGatewayDao(gateway)
    }

    suspend fun deletefetchGateway() = withContext(Dispatchers.IO) {
        gatewayDao.clearAll()
    }

    /**
     * unbind a gateway
     */
    suspend fun deleteGateway(gateway: Gateway) = withContext(Dispatchers.IO) {
        // Builds a DeleteGateway action and runs it at once through its invoke operator; the
        // trailing parentheses are that call.
        return@withContext DeleteGateway(this@GatewayRepo, gateway)()
    }


    /**
     * clear a gateway
     */
    suspend fun clearGateway(gateway: Gateway) = withContext(Dispatchers.IO) {
        return@withContext clearGatewayRequest(this@GatewayRepo)
    }

    /**
     * delete timing
     */
    suspend fun deleteGatewayTimingTask(id: String) = withContext(Dispatchers.IO) {
        return@withContext DeleteGatewayTimingTask(this@GatewayRepo, id)()
    }
    /**
     * add to timing
     */
    suspend fun AddGatewayTimedTask(
        gateway: Gateway,
        sceneId: String,
        taskEnable: Int,
        startTime: String,
        taskInterval: Int,
        repeatTime: Int
    ) = withContext(Dispatchers.IO) {
        // Arguments are forwarded in a different order from this method's own parameters
        // (repeatTime before startTime, sceneId after it), so any change to either signature must
        // keep this positional mapping aligned.
        return@withContext addGatewayTimedTaskRequest(this@GatewayRepo,
            gateway,
            taskEnable,
            repeatTime,
            startTime,
            sceneId,
            taskInterval)
    }
    suspend fun ModifyGatewayTimedTask(
        id: String,
        taskEnable: Int,
        startTime: String,
        taskInterval: Int,
        repeatTime: Int,
        dealId: String,
        taskIndex : Int
    ) = withContext(Dispatchers.IO) {
        // Same caution as above: repeatTime goes before startTime and dealId before taskInterval,
        // unlike this method's parameter order.
        return@withContext modifyGatewayTimedTaskRequest(this@GatewayRepo,
            id,
            taskEnable,
            repeatTime,
            startTime,
            dealId,
            taskInterval,
            taskIndex)
    }

    /**
     * modify a gateway
     */
    suspend fun modifyGateway(gateway: Gateway) = withContext(Dispatchers.IO) {
        // The two-argument call resolves to a module-level function taking the repo, not to this
        // one-argument member, so this is not recursion.
        return@withContext modifyGateway(this@GatewayRepo, gateway)
    }

    suspend fun unbindingGateway(gateway: Gateway) = withContext(Dispatchers.IO) {
        // Unlike the other actions, this one is invoked with the current coroutine scope from
        // withContext.
        return@withContext UnbindingGatewayAction(this@GatewayRepo, gateway)(this)
    }

    /**
     * Plain functions with no dispatcher switch, so the DAO call runs on whichever thread calls
     * them.
     */
    fun fetchLocalHomeGatewayFlow(homeId: String) = gatewayDao.getHomeGatewayFlow(homeId)
    fun fetchLocalHomeGateway(homeId: String) = gatewayDao.getHomeGateway(homeId)
    suspend fun fetchLocalHomeGateway2(homeId: String) = withContext(Dispatchers.IO) {
        gatewayDao.getHomeGateway2(homeId)
    }


    /**
     * fetch a local gateway by id
     */
    suspend fun fetchLocalGateway(gatewayId: String) = withContext(Dispatchers.IO) {
        gatewayDao.getGateway(gatewayId)
    }


    suspend fun fetchLocalGatewayByMac(zigbeeMac: String) = withContext(Dispatchers.IO) {
        gatewayDao.getGatewayByMac(zigbeeMac)
    }

    // endregion

    // region api

    suspend fun fetchBojinMac(zigbeeMac: String) = withContext(Dispatchers.IO) {
        return@withContext fetchBojinMac(this@GatewayRepo, zigbeeMac)
    }

    suspend fun configBojinGatewayWifi(zigbeeMac: String,ssid:String,password:String) = withContext(Dispatchers.IO) {
        return@withContext ConfigBojinGatewayWifi(this@GatewayRepo, zigbeeMac, ssid, password)()
    }

    suspend fun refreshDevice(gateway: Gateway) = withContext(Dispatchers.IO) {
        return@withContext refreshDevice(this@GatewayRepo, gateway)
    }

    // open or close adding devices
    suspend fun controlGatewayAddDevice(gateway: Gateway, open: Boolean) = withContext(Dispatchers.IO) {
        return@withContext ControlGatewayAddDevice(this@GatewayRepo, gateway, open)()
    }

    suspend fun getDeviceParam(gatewayMac: String, deviceMac: String) = withContext(Dispatchers.IO) {
        return@withContext getDeviceParam(this@GatewayRepo, gatewayMac, deviceMac)
    }

    suspend fun setGatewayProtection(gateway: Gateway) = withContext(Dispatchers.IO) {
        return@withContext setGatewayProtection(this@GatewayRepo, gateway)
    }

    suspend fun fetchLocalHomeGatewayId(homeId: String) = withContext(Dispatchers.IO) {
        // Runs the same DAO query as fetchLocalHomeGateway2, so both methods return the same
        // result.
        return@withContext gatewayDao.getHomeGateway2(homeId)
    }

    /**
     * Calls the API client directly, without the IO switch used elsewhere, so it runs in the
     * caller's coroutine context.
     */
    suspend fun getEnergylog(deviceMac: String,time:Long) =   deviceApi.fetchElectricLog(deviceMac,time)
    // endregion

}
