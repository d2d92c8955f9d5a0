package com.torbenix.module_device.repo

import androidx.room.withTransaction
import com.torbenix.module_device.entity.LinkageEntity
import com.torbenix.module_device.net.DeviceRetrofitClient
import com.torbenix.module_device.ui.gateway.timetask.GatewayTimedTask
import com.torbenix.service_device.db.dao.DeviceDao
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_device.db.entity.TimedTaskReqDTO
import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pers.dpal.common.app.AppHelper
import pers.dpal.common.net.BaseResponse

/**
 * Singleton repository: the constructor is private, so the only instance is INSTANCE. Most public
 * calls move their work onto Dispatchers.IO, so callers may invoke them from the main thread.
 */
class DeviceRepo private constructor() {
    /**
     * This uses the file-level db handle, while relation data uses SceneDatabase. Device rows and
     * group relations therefore live in two separate databases, and no single transaction covers
     * both.
     */
    private val deviceDao: DeviceDao = db.deviceDao()
    /**
     * Built from the application context rather than an activity, so holding it in this long-lived
     * singleton does not retain a screen.
     */
    private val scebedb = SceneDatabase.getInstance(AppHelper.context)
    private val groupDeviceRelationDao = scebedb.groupDeviceRelationDao()
    private val deviceApi = DeviceRetrofitClient.getApiService()

    /**
     * Reads only the local device table, with no network call. The result may be null, so callers
     * must handle that as well as an empty list.
     */
    suspend fun fetchAllColorHomeDevices(gatewayId: String, roomId: String): List<Device>? {
        return withContext(Dispatchers.IO) {
            deviceDao.getAllHomeDevices(
                gatewayId, roomId
            )
        }
    }

    /*GroupBindingDevice*/

    suspend fun groupBindingDevice(device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            groupBindingDeviceAction(device)
        }
    }

    /*DeleteDeviceGroup*/

    suspend fun deleteDeviceGroup(group: Group, device: Device): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            deleteDeviceGroupAction(device, group)
        }
    }

    suspend fun addDeviceSetGroup(device: Device, groupList: String): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            addDeviceSetGroupAction(device, groupList)
        }
    }


    suspend  fun  ClearDeviceGroup(device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            clearDeviceGroupAction(device)
        }
    }

    /**
     * Takes a bare deviceId, unlike ClearDeviceGroup, which takes the whole Device.
     */
    suspend  fun  DeviceClearAllGroup(deviceId: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            deviceClearAllGroupAction(deviceId)
        }
    }

    /**
     * Addressed by zigbee MAC rather than by device id.
     */
    suspend  fun  DeviceClearJointControl(zigbeeMac: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            deviceClearJointControlAction(zigbeeMac)
        }
    }

    /**
     * Only local relation rows are removed here; no request is sent. Use DeviceClearAllGroup to
     * reach the server. There is no withContext, because Room's withTransaction runs on its own
     * transaction executor.
     */
    suspend fun FetchDeviceClearAllGroup(deviceId: String) {
        // The transaction wraps a single delete. It keeps this step atomic against other
        // transactions on the scene database.
        scebedb.withTransaction {
            groupDeviceRelationDao.deleteGroupDeviceByDeviceId(deviceId)
        }
    }

    /**
     * The argument is a relation row id, not a device or group id. Only the local scene database
     * changes.
     */
    suspend fun DeleteRelation(groupDeviceRelationBeanId: String) {
        scebedb.withTransaction  {
            groupDeviceRelationDao.deleteGroupDeviceById(groupDeviceRelationBeanId)
        }
    }

    /*GetGroupDeviceRelationBeans*/
    suspend fun fetchGroupDeviceRelationBeans(): BaseResponse<List<Group>> {
        return withContext(Dispatchers.IO) {
            fetchGroupDeviceRelationBeansAction()
        }
    }

    /*FetchGroups*/
    suspend fun fetchGroups(): BaseResponse<List<Group>> {
        return withContext(Dispatchers.IO) {
            fetchGroupsAction()
        }
    }

    /**
     * Unlike its neighbours, this calls deviceApi directly rather than a helper action.
     */
    suspend fun getLinkageList(
        gatewayId: String, startDeviceMac: String, startProductType: String
    ): BaseResponse<List<LinkageEntity>> = withContext(Dispatchers.IO) {
        deviceApi.getLinkageList(gatewayId, startDeviceMac, startProductType)
    }

    suspend fun SwitchActuationOpenOrClose(
        deviceId: String,
        open: Boolean
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            switchActuationOpenOrCloseAction(deviceId, open)
        }
    }

    suspend fun SwitchRelayOpenOrClose(
        deviceId: String,
        open: Boolean
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            switchRelayOpenOrCloseAction(deviceId, open)
        }
    }

    suspend fun DeleteLiandongDevice(id: String): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            deleteLiandongDeviceAction(id)
        }
    }

    suspend fun SwitchorSyncNetWork(
        endId: String,
        startDeviceId: String,
        endType: String,
        mode: String
    ): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            switchorSyncNetWorkAction(endId, startDeviceId, endType, mode)
        }
    }

    /**
     * Unlike SwitchorSyncNetWork, this also carries actions and startSwitchState. All parameters
     * are Strings, so argument order is not type-checked.
     */
    suspend fun SwitchCustomizeNetWork(
        endId: String,
        startDeviceId: String,
        actions: String,
        endType: String,
        mode: String,
        startSwitchState: String
    ): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            switchCustomizeNetWorkAction(
                endId, startDeviceId, actions, endType, mode, startSwitchState
            )
        }
    }

    /**
     * Edits an existing link identified by id, so no startDeviceId is needed.
     */
    suspend fun SwitchUpdateNetWork(
        endId: String,
        actions: String,
        endType: String,
        id: String,
        mode: String
    ): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            switchUpdateNetWorkAction(endId, actions, endType, id, mode)
        }
    }

    suspend fun GetInfraredDevice(device: Device): BaseResponse<List<TimedTaskReqDTO>> {
        return withContext(Dispatchers.IO) {
            getInfraredDeviceAction(device)
        }
    }

    /**
     * All the arguments are passed straight through, in the same order, to
     * updateInfraredDeviceAction. Reordering either signature silently swaps same-typed Int
     * values.
     */
    suspend fun updateInfraredDevice(
        device: Device,
        number: Int,
        taskInterval: Int,
        repeatTime: Int,
        startTime: String,
        onoff: Boolean,
        model: Int,
        direction: Int,
        speed: Int,
        degrees: Int,
        taskEnable: Int
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            updateInfraredDeviceAction(
                device,
                number,
                taskInterval,
                repeatTime,
                startTime,
                onoff,
                model,
                direction,
                speed,
                degrees,
                taskEnable
            )
        }
    }

    /**
     * isChecked is an Int, not a Boolean, and is passed through as given. number selects which
     * timed task on the device is affected.
     */
    suspend fun SwitchStatusDevice(device: Device, isChecked: Int, number: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            switchStatusDeviceAction(device, isChecked, number)
        }
    }

    /**
     * number has the same meaning as in SwitchStatusDevice.
     */
    suspend  fun DeleteTimedTaskDevice(device: Device, number: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            deleteTimedTaskDeviceAction(device, number)
        }
    }

    suspend fun getGatewayTimedTask(gateway: Gateway): BaseResponse<List<GatewayTimedTask>> {
        return withContext(Dispatchers.IO) {
            getGatewayTimedTaskAction(gateway)
        }
    }

    suspend fun clearGatewayTimedTask(gateway: Gateway): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            clearGatewayTimedTaskAction(gateway)
        }
    }

    /**
     * taskEnable is an Int flag passed through unchanged. Here the task is addressed by id, not by
     * gateway.
     */
    suspend fun ModifyGatewayTimedTaskEnable(
        id: String,
        taskEnable: Int
    ): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            modifyGatewayTimedTaskEnableAction(id, taskEnable)
        }
    }

    suspend fun SetBrightnessPercentageRequest(
        device: Device,
        i: Int
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            setBrightnessPercentageRequestAction(device, i)
        }
    }

    suspend fun setOffLamp(device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            setOffLampAction(device)
        }
    }

    /**
     * There are lamp and non-lamp variants of delay and cancel. Each is paired with its own
     * helper, so a lamp delay should be cancelled with CancelSendingDelayLamp.
     */
    suspend fun RequestDelayLampInterface(
        device: Device,
        delayTime: Int
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            requestDelayLampInterfaceAction(device, delayTime)
        }
    }

    suspend fun RequestDelayInterface(
        device: Device,
        delayTime: Int
    ): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            requestDelayInterfaceAction(device, delayTime)
        }
    }




    suspend fun CancelSendingDelayLamp(device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            cancelSendingDelayLampAction(device)
        }
    }

    suspend fun CancelSendingDelay(device: Device): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            cancelSendingDelayAction(device)
        }
    }

    /**
     * The parameter order differs from the helper: model comes before index here, but the helper
     * takes (device, index, model). Keep the named order at this call.
     */
    suspend  fun setTypeLamp(device: Device,model: String, index: Int): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            setTypeLampAction(device,index,model)
        }
    }

    /**
     * Takes the same model string that setTypeLamp uses.
     */
    suspend  fun setStopTypeLamp(device: Device,model: String): BaseResponse<String> {
        return withContext(Dispatchers.IO) {
            setStopTypeLampAction(device,model)
        }
    }
























    companion object {
        /**
         * SYNCHRONIZED makes concurrent first accesses build exactly one DeviceRepo. All the DAO
         * and API handles above are created on that first access.
         */
        val INSTANCE : DeviceRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DeviceRepo()
        }
    }
}
