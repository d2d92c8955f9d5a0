/*
 * Fetches a gateway's Zigbee devices from the server and, on success, reconciles them with that
 * gateway's locally stored Zigbee devices. A launched classification step fills three shared lists
 * (update, delete, add), and a second launch on the caller's scope applies them through the DAO.
 * The server response is returned unchanged either way.
 */
package com.torbenix.module_device.repo

import android.util.Log

import com.torbenix.service_device.db.entity.Device

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse

class DeviceRepoFetchZigbeeDevicesRequest(private val repo: DeviceRepo,private val gatewayId:String,val scope: CoroutineScope) {
    suspend operator fun invoke(): BaseResponse<List<Device>> {
        // A failed response skips all local work and is returned as is.
        val dataBaseResponse =  repo.deviceApi.fetchZigbeeDevices(gatewayId)
        if (dataBaseResponse.success){
            //shadowList 表示服务器返回且本地已有、需要更新的设备信息
            val shadowList = ArrayList<Device>()
            //delShadowList 表示需要删除的设备信息
            val delShadowList =  ArrayList<Device>()
            //addShadowList 表示需要添加的设备信息
            val addShadowList =  ArrayList<Device>()
            //在 Unconfined 协程中处理对象分类
            CoroutineScope(Dispatchers.Unconfined).safeLaunch {
                shadowList.clear()
                delShadowList.clear()
                addShadowList.clear()
                val deviceList = repo.deviceDao.getDeviceNotFlowGatewayIdZigbee(gatewayId)
                //比较本地数据库的设备列表和服务器返回的设备，分出要添加、删除和更新的设备
                if (deviceList != null) {
                    deviceList.forEach {device->
                        val deviceData = dataBaseResponse.dataObject!!.find { device.id == it.id }
                        if (deviceData!= null){
                            deviceData.sortInt = device.sortInt
                            shadowList.add(deviceData)
                        }else{
                            delShadowList.add(device)
                        }
                    }
                    // Devices only on the server are new and get sortInt 999; for example, local
                    // ids {A,B} and server ids {B,C} give update B, delete A and add C.
                    dataBaseResponse.dataObject!!.forEach { shadow ->
                        if (deviceList.find { shadow.id == it.id } == null){
                            shadow.sortInt = 999
                            addShadowList.add(shadow)
                        }
                    }
                }
            }
            Log.d("fetchZigbeeDevices: ",addShadowList.size.toString())
            Log.d("fetchZigbeeDevices: ",shadowList.size.toString())
            Log.d("fetchZigbeeDevices: ",delShadowList.size.toString())
            //在调用方的作用域中写入数据库
            scope.safeLaunch {
                delShadowList.forEach { repo.deviceDao.delete(it) }
                addShadowList.forEach { repo.deviceDao.insert(it) }
                shadowList.forEach { repo.deviceDao.updateSceneWithoutDeal(it) }
            }
        }
        return dataBaseResponse
    }
}
