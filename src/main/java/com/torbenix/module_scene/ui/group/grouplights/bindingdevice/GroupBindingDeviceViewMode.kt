/*
 * Supplies the group-binding screen with device and room lists as cold flows, so each repository
 * query runs only when a collector starts. Most fetchers read the current home id from
 * preferences, look up that home's local gateway, query one kind of device through the gateway's
 * id, and emit that single result. The room fetcher instead relays every list from the room
 * repository's own flow. No method here writes the two selection counters.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torbenix.module_device.repo.DeviceRepo
import com.torbenix.module_device.repo.GatewayRepo
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import pers.dpal.common.util.SPUtil

class GroupBindingDeviceViewMode : ViewModel() {
    var oldselectCount = MutableLiveData<Int>()
    var newselectCount = MutableLiveData<Int>()
    val roomRepo = RoomRepo.INSTANCE
    val deviceRepo = DeviceRepo.INSTANCE
    val gatewayRepo = GatewayRepo.INSTANCE
    /**
     * The caller supplies the gateway id, so no preference lookup is done. The flow emits exactly
     * once and then completes.
     */
    fun fetchLocalGroupDeviceAllScenes(gatewayId: String): Flow<List<Device>> =
        flow {
            val rslt = deviceRepo.fetchAllColorDevices(gatewayId)
            emit(rslt)
        }
    fun fetchLocalGroupDeviceAllHomeScenes(gatewayId: String,homeId: String): Flow<List<Device>> =
        flow {
            val rslt = deviceRepo.fetchAllColorHomeDevices(gatewayId,homeId)
            emit(rslt)
        }

    fun fetchLocalHomeScenes(): Flow<List<Room>> =
        flow {
            val homeid = SPUtil.getString("home_id")
            // Because catch swallows every upstream error, a failing room query makes this flow
            // complete quietly without emitting anything.
            roomRepo.flowLocalRooms(homeid)
                .catch {
                    // errors from the room query are ignored
                }
                .collect{
                    // The flow re-emits each room list as it arrives, so it stays active for as
                    // long as the repository flow does.
                    emit(it)
                }
        }

    fun fetchLocalDeviceColor():Flow<List<Device>> =
        flow {
            val homeid = SPUtil.getString("home_id")
            val localgetway = gatewayRepo.fetchLocalHomeGatewayId(homeid)
            // If no local gateway is found for the home, the !! throws a NullPointerException.
            // That exception reaches the collector, because this flow has no catch.
            emit(deviceRepo.fetchAllColorDevices(localgetway!!.id))
        }

    fun fetchLocalLamp():Flow<List<Device>> =
        flow {
            val homeid = SPUtil.getString("home_id")
            val localgetway = gatewayRepo.fetchLocalHomeGatewayId(homeid)
            emit(deviceRepo.fetchAllLamps(localgetway!!.id))
        }

    fun fetchLocalDeviceCurtains():Flow<List<Device>> =
        flow {
            val homeid = SPUtil.getString("home_id")
            val localgetway = gatewayRepo.fetchLocalHomeGatewayId(homeid)
            emit(deviceRepo.fetchAllDeviceCurtains(localgetway!!.id))
        }
    fun fetchLocalDeviceOffColor():Flow<List<Device>> =
        flow {
            val homeid = SPUtil.getString("home_id")
            val localgetway = gatewayRepo.fetchLocalHomeGatewayId(homeid)
            emit(deviceRepo.fetchOffColorDevices(localgetway!!.id))
        }
    fun fetchLocalDeviceRoomColor(roomId: String):Flow<List<Device>> =
        flow {
            val homeid = SPUtil.getString("home_id")
            val localgetway = gatewayRepo.fetchLocalHomeGatewayId(homeid)
            emit(deviceRepo.fetchAllColorHomeDevices(localgetway!!.id,roomId))
        }

}
