/*
 * Supplies room data for the room-selection screen. It reads the home id from shared preferences
 * and maps each room list from the repository into RoomDelegate objects, each pairing a room with
 * its state. This work runs on the IO dispatcher. Device counts are passed straight through from
 * the repository.
 */
package com.torbenix.module_home.ui.selectroom

import android.util.Log

import androidx.lifecycle.ViewModel

import com.torbenix.module_home.bean.RoomDelegate
import com.torbenix.module_home.repo.RoomRepo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import pers.dpal.common.util.SPUtil

class SelectRoomViewModel : ViewModel() {

    val roomRepo: RoomRepo = RoomRepo.INSTANCE

    fun fetchLocalRooms(): Flow<ArrayList<RoomDelegate>> = flow {
        val homeId = SPUtil.getString("home_id")
        roomRepo.flowLocalRooms(homeId)
            .catch {
                // Upstream errors are logged and end the flow, and nothing more is emitted.
                Log.d("TAG--", it.message ?: "")
            }
            .collect {
                // A new list is built for each emission, so an empty room list emits an empty
                // list.
                val arr = arrayListOf<RoomDelegate>()
                if (it.isNotEmpty()) {
                    it.forEach { room ->
                        val state = roomRepo.fetchRoomState(room.id)
                        val roomDelegate = RoomDelegate(room, state)
                        arr.add(roomDelegate)
                    }
                }
                emit(arr)

            }
    }.flowOn(Dispatchers.IO)


    suspend fun fetchLocalRoomDevices(roomId: String): Flow<Int> {
        return roomRepo.fetchLocalRoomDevices(roomId)
    }


}
