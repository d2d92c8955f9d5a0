/*
 * Exposes the current home's rooms to the room list as flows on the IO dispatcher, with the home
 * read from SPUtil "home_id". fetchLocalRooms pairs each room with its state from RoomRepo into
 * RoomDelegate lists; the other methods hand queries and sort updates straight to the repo.
 */
package com.torbenix.module_home.ui.indexroomlist

import android.util.Log
import androidx.lifecycle.ViewModel
import com.torbenix.module_home.bean.RoomDelegate
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import pers.dpal.common.util.SPUtil

class IndexRoomListViewModel : ViewModel() {
    val roomRepo = RoomRepo.INSTANCE

    /**
     * An empty room list still emits an empty ArrayList.
     */
    fun fetchLocalRooms(): Flow<ArrayList<RoomDelegate>> = flow {
        val homeId = SPUtil.getString("home_id")
        roomRepo.flowLocalRooms(homeId)
            // only react when the number of rooms changes
            .distinctUntilChanged { old, new -> old.size == new.size }
            .catch {
                // This catch only sees upstream repo errors: it logs them and ends the flow, while
                // failures in fetchRoomState or emit below still propagate.
                Log.d("TAG--", it.message ?: "")
            }.collect {
                ArrayList<RoomDelegate>().also { roomDelegates ->
                    if (it.isNotEmpty()) {
                        // Room states are fetched one by one, so delegates keep the repo's room
                        // order.
                        it.forEach { room ->
                            roomRepo.fetchRoomState(room.id).also { roomState ->
                                roomDelegates.add(RoomDelegate(room, roomState))
                            }
                        }
                    }
                    Log.d("fetchLocalRooms2: ", roomDelegates.toString())
                    emit(roomDelegates)
                }
            }
    }.flowOn(Dispatchers.IO)

    /**
     * Unlike fetchLocalRooms, every repo emission passes through, including reorders that keep the
     * count.
     */
    fun fetchRooms(): Flow<List<Room>> =
        roomRepo.flowLocalRooms(SPUtil.getString("home_id")).flowOn(Dispatchers.IO)

    suspend fun fetchLocalRoomDevices(
        roomId: String
    ): Flow<Int> = roomRepo.fetchLocalRoomDevices(roomId)

    suspend fun setRoomsSort(rooms: List<RoomDelegate>) {
        roomRepo.updateRoomsWithoutDeal(rooms)
    }
}
