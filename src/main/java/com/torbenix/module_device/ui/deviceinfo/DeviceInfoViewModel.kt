/*
 * ViewModel for a device info screen that hands screen requests to the shared DeviceRepo and
 * RoomRepo instances and returns their results. Modify and delete requests are wrapped in cold
 * flows, so each repository call runs only when a collector subscribes, and runs again for every
 * new collector. observeDevice keeps the latest local device in mDevice while streaming it.
 * checkHome reads the current home through an ARouter-provided HomeService and shows a toast
 * itself when it denies access.
 */
package com.torbenix.module_device.ui.deviceinfo

import androidx.lifecycle.ViewModel

import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.LinkageEntity
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_home.db.entity.Room
import com.torbenix.service_home.service.HomeService
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson

import java.util.HashMap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils

open class DeviceInfoViewModel : ViewModel() {

    val gatewayRepo = GatewayRepo.INSTANCE
    val deviceRepo = DeviceRepo.INSTANCE
    val roomRepo = RoomRepo.INSTANCE

    /**
     * 当前操作的设备
     */
    var mDevice: Device? = null

    /**
     * 修改设备信息
     */
    fun modifyDevice(device: Device): Flow<BaseResponse<Device>> {
        // The flow emits a single response and then completes; exceptions from the repository
        // reach the collector.
        return flow { emit(deviceRepo.modifyDevice(device)) }
    }
    /**
     * 修改红外设备信息
     */
    fun modifyIRDevice(device: Device): Flow<BaseResponse<Device>> {
        return flow { emit(deviceRepo.modifyIRDevice(device)) }
    }
//wifi设备修改
    fun modifyWiFiDevice(device: Device): Flow<BaseResponse<Device>> {
        return flow { emit(deviceRepo.modifyWiFiDevice(device)) }
    }
//wifi网关修改
    fun modifyGetwayDevice(device: Device): Flow<BaseResponse<Gateway>> {
        return flow { emit(deviceRepo.modifyGatwayDevice(device)) }
    }




    /**
     * 删除设备
     */
    fun deleteZigbeeDevice(device: Device): Flow<BaseResponse<Boolean>> {
        return flow { emit(deviceRepo.deleteZigbeeDevice(device)) }
    }

    fun deleteIRDevice(device: Device): Flow<BaseResponse<Any>>{
        return flow{emit(deviceRepo.deleteIRDevice(device))}
    }

    fun deleteWifiDevice(device: Device):Flow<BaseResponse<String>> {
        return flow{ emit(deviceRepo.deleteWifiDevice(device)) }
    }


    private suspend fun getCurrentHome(): Home? {
        // ARouter resolves HomeService by its interface class, and the result is null when there
        // is no current home.
        return ARouter.getInstance().navigation(HomeService::class.java).fetchCurrentHome()
    }

    /**
     * 从本地数据查询设备信息变化
     */
    fun observeDevice(deviceId: String): Flow<Device> {
        return flow {
            // The empty catch turns upstream errors into a normal completion. Each device is
            // stored before it is re-emitted, so mDevice matches the last value downstream saw. A
            // null item fails the assertion, and because catch sits upstream of it, the outer flow
            // ends with an exception.
            deviceRepo.fetchLocalDevice(deviceId).catch { }.collect{
                mDevice = it
                emit(it!!)
            }
        }
    }

    /**
     * 检测当前角色是否有操作权限
     */
    suspend fun checkHome(): Boolean{
        val currentHome = getCurrentHome()
        // Access is denied when there is no home or when appUserHomeRelation equals 1; any other
        // value grants it.
        if (currentHome != null && currentHome.appUserHomeRelation != 1){
            return true
        }
        // The denial toast is shown here, so callers only need to act on the returned false.
        ToastUtils.showToast(R.string.operation_no_permission)
        return false
    }
    //获取联动列表
    suspend fun getLinkageList(gatewayId: String,startDeviceMac:String,startProductType:String):BaseResponse<List<LinkageEntity>>{
        return deviceRepo.getLinkageList(gatewayId,startDeviceMac,startProductType)
    }


    fun getfeathGroupName (groupId:String):Flow<Group>{
        return deviceRepo.fetchLocalGroupGroupId(groupId)
    }

    //查询设备
    suspend fun getfeathDeviceName (deviceId:String):Flow<Device>{
        return deviceRepo.fetchLocalDevice1(deviceId)
    }
    //获取房间名称
    suspend fun getfeathRoomName (roomId:String): Flow<Room>{
        return roomRepo.getfeathRoomName(roomId)
    }
    //获取房间名称(非Flow类型)
    suspend fun getfeathRoomNameNotFlow (roomId: String): Room{
        return  roomRepo.getfeathRoomNameNotFlow(roomId)
    }

    //继电器开关
    suspend fun operorcloserelay(deviceId: String, open: Boolean): BaseResponse<String> {
        return deviceRepo.SwitchRelayOpenOrClose(deviceId, open)
    }

    //执行器开关
    suspend fun operorcloseActuation(deviceId: String, open: Boolean): BaseResponse<String> {
        return deviceRepo.SwitchActuationOpenOrClose(deviceId, open)
    }
    //本地状态修改
    suspend fun updateLocalProperty(deviceId: String,gearValue: String){
        // Gson turns the one-entry map into a JSON object. For example, gearValue "1" gives
        // {"relay":"1"}, and that string is stored as the device's local property.
        val map = HashMap<String, String>()
        map["relay"] = gearValue
        val relayJsonwifi =Gson().toJson(map)
        deviceRepo.updateLocalProperty(deviceId,relayJsonwifi)
    }

    suspend fun deleteLinkageliandong(id: String):BaseResponse<Boolean>{
        return deviceRepo.DeleteLiandongDevice(id)
    }

}
