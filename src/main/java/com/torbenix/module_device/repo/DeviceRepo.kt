package com.torbenix.module_device.repo

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import com.torbenix.module_device.entity.blbean.ControlReq
import com.torbenix.module_device.entity.blbean.InfraredActions
import com.torbenix.module_device.entity.blbean.InfraredEntity
import com.torbenix.module_device.net.DeviceApiService
import com.torbenix.service_device.db.dao.DeviceDao
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

class DeviceRepo {
    /**
     * These lateinit fields must be assigned before any method runs, or access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var db: RoomDatabase
    private lateinit var deviceDao: DeviceDao
    private lateinit var deviceApi: DeviceApiService
    suspend fun updateInfraredDevice(
        device: Device,
        number: Int,
        startTime: String,
        taskInterval: Int,
        repeatTime: Int,
        taskEnable: Int,
        onoff: Boolean,
        model: Int,
        direction: Int,
        speed: Int,
        degrees: Int,
    ) = coroutineScope {
        easyRequest {
            val entity = InfraredEntity()
            entity.deviceId = device.id
            entity.purpose = "CONTROL"
            val controlReq = ControlReq()
            controlReq.controlType = "SetTimedTask"
            val act = InfraredActions()
            act.taskIndex = number
            act.startTime = startTime
            act.taskInterval = taskInterval
            act.repeatTime = repeatTime
            act.taskEnable = taskEnable
            // The on/off flag picks both the numeric control type (6 for on, 1 for off) and the
            // switch string, so the two always agree.
            if (onoff) {
                act.controlType = 6
                act.acSwitch = "ON"
            } else {
                act.controlType = 1
                act.acSwitch = "OFF"
            }
            // A model, direction or speed outside the listed codes matches no branch and leaves
            // that field at whatever InfraredActions starts with.
            when (model) {
                0 -> act.acMode = "AUTO"
                1 -> act.acMode = "COLD"
                2 -> act.acMode = "DEHUMIDIFICATION"
                3 -> act.acMode = "WIND"
                4 -> act.acMode = "HEAT"
            }
            // Only 0 and 1 are mapped here; any other direction value is not sent as a direction
            // string.
            when (direction) {
                0 -> act.acWindDirection = "AUTO"
                1 -> act.acWindDirection = "MANUAL"
            }
            when (speed) {
                0 -> act.acWindSpeed = "AUTO"
                1 -> act.acWindSpeed = "LOW"
                2 -> act.acWindSpeed = "MID"
                3 -> act.acWindSpeed = "HIGH"
            }
            act.acTemp = degrees
            controlReq.actions = act
            entity.controlParam = controlReq
            deviceApi.CmdInfraredDeviceDeal(entity)
        }

    }

    suspend fun updateLocalProperty(deviceId: String, property: String) {
        coroutineScope {
            // The single DAO update runs inside a Room transaction, so it commits or rolls back as
            // one unit.
            db.withTransaction {
                deviceDao.updateLocalProperty(deviceId, property)
            }
        }
    }

    suspend fun updateRemoteGear(
        gearValue: Int,
        deviceId: String
    ) = coroutineScope {
        easyRequest {
            val req = HashMap<String, Int>()
            req["duration"] = gearValue
            // The map is sent as a JSON string, e.g. a gear of 3 becomes {"duration":3}.
            val rep = Gson().toJson(req)
            deviceApi.updateDuration(rep, deviceId)
        }
    }
}
