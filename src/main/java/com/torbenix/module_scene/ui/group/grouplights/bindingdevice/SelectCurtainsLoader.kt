/*
 * Runs two flows in order: collect suspends until the device flow ends, so room fragments are
 * built over a filled deviceList. Each flow's errors are swallowed, so a failed device load still
 * lets rooms load.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice

import kotlinx.coroutines.flow.catch

/**
 * 群组窗帘绑定流程：获取所有窗帘设备 + 房间（场景）。
 */
internal class SelectCurtainsLoader(
    val activity: GroupBindingDeviceActivity,
) {
    suspend fun load() {
        activity.viewModel.fetchLocalDeviceCurtains()
            .catch { SelectCurtainsErrorHandler.apply { this@catch.onError(it) } }
            .collect(SelectCurtainsDeviceCollector(this))
        activity.viewModel.fetchLocalHomeScenes()
            .catch { SelectCurtainsRoomErrorHandler.apply { this@catch.onError(it) } }
            .collect(SelectCurtainsRoomCollector(this))
    }
}
