/*
 * Gives the speech screen device, room and scene data by forwarding each call to a service fetched
 * from ARouter. Name lookups return device lists, a device flow or a single scene. The execute
 * methods hand the found scene or device back to its service to run. Every method suspends, so
 * callers need a coroutine.
 */
package com.torbenix.module_speech.ui

import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.service.DeviceService
import com.torbenix.service_home.db.entity.Room
import com.torbenix.service_home.service.HomeService
import com.torbenix.service_scene.db.entity.Scene
import com.torbenix.service_scene.service.SceneService
import kotlinx.coroutines.flow.Flow

class SpeechViewModel : ViewModel() {
    /**
     * Each service is looked up through ARouter when the view model is built; the assignment fails if no
     * implementation is registered.
     */
    var deviceService: DeviceService =
        ARouter.getInstance().navigation(DeviceService::class.java)
    var homeService: HomeService =
        ARouter.getInstance().navigation(HomeService::class.java)
    var sceneService: SceneService =
        ARouter.getInstance().navigation(SceneService::class.java)

    /**
     * Passes the service's nullable list through unchanged.
     */
    suspend fun findDevices(name: String): List<Device>? {
        return deviceService.findDevices(name);
    }

    /**
     * The flow is returned without being collected, so the caller collects it.
     */
    suspend fun findFlowDevices(name: String): Flow<List<Device>?> {
        return deviceService.findFlowDevices(name);
    }

    /**
     * Same name lookup, also passing roomId to the service.
     */
    suspend fun findDevices(name: String, roomId: String): List<Device>? {
        return deviceService.findDevices(name, roomId);
    }


    /**
     * Rooms come from fetchLocalRooms, and the result is non-null.
     */
    suspend fun getAllRoom(): List<Room> {
        return homeService.fetchLocalRooms();
    }

    /**
     * Returns null when no local scene has this name.
     */
    suspend fun findScene(name: String): Scene? {
        return sceneService.findScene(name);
    }

    suspend fun executeScene(scene: Scene) {
        sceneService.executeScene(scene);
    }

    /**
     * The device is run by the same service that found it.
     */
    suspend fun executeDevice(device: Device) {
        deviceService.executeDevice(device);
    }


}
