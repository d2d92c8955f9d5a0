/*
 * Binds one music row to the view model's state flow. start suspends while collecting
 * fetchMusicBgState(device.id), drops upstream errors, and hands each state to
 * MusicStateCollector.
 */
package com.torbenix.module_device.ui.roomdevicelist

import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.flow.catch

class SetMusicViewHolderState(
    val adapter: NewRoomDeviceRVAdapter,
    val device: Device,
    val holder: NewRoomDeviceRVAdapter.RoomDeviceMusicViewHolder
) {

    suspend fun start() {
        adapter.viewModel.fetchMusicBgState(
            device.id
        ).catch { }.collect(MusicStateCollector(this))
    }
}
