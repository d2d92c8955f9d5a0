/*
 * Gives the room-management screen cold flows that call RoomRepo.INSTANCE only when collected.
 * fetchRooms and deleteRoom each emit one repository response. fetchLocalRooms follows the local
 * room flow and turns each list it emits into RoomDelegate objects paired with each room's state,
 * all on Dispatchers.IO.
 */
package com.torbenix.module_home.ui.roommanage

import android.util.Log

import androidx.lifecycle.ViewModel

import com.torbenix.module_home.bean.RoomDelegate
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.service_home.db.entity.Room

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import pers.dpal.common.net.BaseResponse

class RoomManageViewModel : ViewModel() {
    val roomRepo = RoomRepo.INSTANCE
    fun fetchRooms(homeId: String): Flow<BaseResponse<List<Room>>> {
        return flow {
            emit( roomRepo.fetchRooms(homeId))
        }
    }

    fun fetchLocalRooms(homeId: String): Flow<ArrayList<RoomDelegate>> {
        return flow {
            roomRepo
                .flowLocalRooms(homeId)
                .catch {
                   // Upstream errors are logged and then end the flow normally, so collectors
                   // never receive the exception.
                   Log.d("TAG--",it.message?:"")
                }
                .collect { roomList ->
                    val roomDelegateList = arrayListOf<RoomDelegate>()
                    // An empty list still emits an empty result, so the screen can clear.
                    if (roomList.isNotEmpty()) {
                        roomList.forEach {
                            // One fetchRoomState call runs for each room, in list order, on every
                            // emission.
                            val state = roomRepo.fetchRoomState(it.id)
                            roomDelegateList.add(RoomDelegate(it, state))
                        }
                    }
                    emit(roomDelegateList)
                }
        }.flowOn(Dispatchers.IO)
    }

    suspend fun deleteRoom(room: Room): Flow<BaseResponse<Boolean>> {
        return flow {
            emit(roomRepo.deleteRoom(room))
        }
    }
}
