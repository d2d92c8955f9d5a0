/*
 * Keeps the local database rows for rooms in step with the home server API, and reads rooms, room
 * state and device counts from local storage. Each network method runs on the IO dispatcher
 * through easyRequest and changes the local database only when the response reports success.
 * fetchRooms compares the server list with the stored rooms, then deletes, inserts and updates
 * rows, and modifyRoom calls it again to resync the whole home. Local reads return Flows or plain
 * values straight from the DAOs, with empty fallbacks when a DAO returns null. Callers share one
 * instance through INSTANCE.
 */
package com.torbenix.module_home.repo

import android.util.Log
import androidx.room.withTransaction
import com.torbenix.module_home.bean.RoomDelegate
import com.torbenix.module_home.net.HomeRetrofitClient
import com.torbenix.service_device.db.DeviceDatabase
import com.torbenix.service_home.db.HomeDatabase
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse
import kotlin.LazyThreadSafetyMode

/**
 * The constructor is private, so the only way to get a repository is through the companion's
 * INSTANCE.
 */
class RoomRepo private constructor() {
    private val db = HomeDatabase.getInstance(AppHelper.getContext())
    private val deviceb = DeviceDatabase.getInstance(AppHelper.getContext())
    private val roomDao = db.roomDao()
    private val deviceDao = deviceb.deviceDao()
    private val roomStateDao = db.roomStateDao()
    private val api = HomeRetrofitClient.apiService

    /**
     * When the DAO gives no Flow, an empty Flow is returned, so collectors finish without
     * receiving a value.
     */
    fun fetchLocalRoom(roomId: String): Flow<Room> = roomDao.getRoom(roomId) ?: emptyFlow()
    /**
     * The room must exist, because a missing row makes the !! throw a NullPointerException.
     */
    fun fetchLocalNotRoom(roomId: String): Room = roomDao.getRoomNotFlow(roomId)!!
    /**
     * The server list decides which rooms exist, but each stored room keeps its local sort value.
     * For example, with local ids {A, B} and server ids {B, C}, B is updated with A's neighbour's
     * stored sort kept, A is deleted and C is inserted.
     */
    suspend fun fetchRooms(homeId: String): BaseResponse<List<Room>> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                return@easyRequest api.fetchRooms(homeId).apply {
                    if (success) {
                        val updateRooms = arrayListOf<Room>()
                        val deleteRooms = arrayListOf<Room>()
                        val insertRooms = arrayListOf<Room>()
                        // Compare local rooms with the server list to find what to update, delete and insert
                        CoroutineScope(Dispatchers.Unconfined).safeLaunch {
                            updateRooms.clear()
                            deleteRooms.clear()
                            insertRooms.clear()
                            // When this query returns null, the diff is skipped and all three
                            // lists stay empty, so no row is deleted, inserted or updated.
                            roomDao.getRoomNotFlowHomeId(homeId)?.let {
                                for (room in it) {
                                    val up = dataObject!!.find { r -> r.id == room.id }
                                    up?.apply {
                                        // The server copy takes the stored sort value before it is
                                        // saved, so syncing does not undo a local ordering.
                                        sort = room.sort
                                        updateRooms.add(this)
                                    } ?: deleteRooms.add(room)
                                }
                                for (room in dataObject!!) {
                                    it.find { r -> r.id == room.id } ?: insertRooms.add(room)
                                }
                            }

                        }
                        Log.d("fetchRooms: ", insertRooms.size.toString())
                        Log.d("fetchRooms: ", updateRooms.size.toString())
                        Log.d("fetchRooms: ", deleteRooms.size.toString())
                        safeLaunch() {
                            // Rows are deleted first, then inserted, then updated.
                            for (de in deleteRooms) {
                                roomDao.delete(de)
                            }
                            for (de in insertRooms) {
                                roomDao.insertRooms(de)
                            }
                            for (de in updateRooms) {
                                roomDao.updateRoomWithoutDeal(de)
                            }
                        }
                    }
                }
            }
        }
    }

    suspend fun fetchLocalRoomDevices(roomId: String): Flow<Int> {
        return withContext(Dispatchers.IO) {
            deviceDao.getRoomDevicesCounts(roomId)
        }
    }


    suspend fun updateRoomsWithoutDeal(rooms: List<RoomDelegate?>?) {
        // All the updates run in one transaction, so they are saved together or not at all. A null
        // list writes nothing, and a null delegate throws, which rolls back the rows already
        // updated.
        db.withTransaction {
            rooms?.forEach {
                roomDao.updateRoomWithoutDeal(it?.room!!)
            }
        }
    }


    fun flowLocalRooms(homeId: String): Flow<List<Room>> = roomDao.flowRooms(homeId).map { it ?: emptyList() }
    fun fetchLocalRooms(homeId: String): List<Room> = roomDao.getRooms(homeId) ?: emptyList()
    suspend fun getfeathRoomName(roomId: String): Flow<Room> {
        return withContext(Dispatchers.IO) {
            return@withContext roomDao.getRoom(roomId) ?: emptyFlow()
        }
    }
    suspend fun getfeathRoomNameNotFlow(roomId: String): Room {
        return withContext(Dispatchers.IO) {
            return@withContext roomDao.getRoomNotFlow(roomId)!!
        }

    }
    fun fetchLocalRoomCount(homeId: String): Int = roomDao.getRoomCount(homeId)
    fun fetchRoomState(roomId: String) = roomStateDao.getRoomState(roomId)

    suspend fun saveRoom(room: Room) {
        roomDao.insertRooms(room)
    }

    suspend fun addRoom(homeId: String, name: String, imgUrl: String): BaseResponse<Room> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                // The returned room is stored only when the server reports success and sends a
                // room.
                api.addRoom(homeId, name, imgUrl).apply {
                    if (success) {
                        dataObject?.let {
                            roomDao.insertRooms(it)
                        }
                    }
                }
            }
        }
    }

    suspend fun deleteRoom(room: Room): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                api.deleteRoom(room.id).apply {
                    if (success) {
                        // The local row is removed only after the server confirms the delete.
                        roomDao.delete(room)
                    }
                }
            }
        }
    }

    suspend fun modifyRoom(room: Room): BaseResponse<Boolean> {
        return withContext(Dispatchers.IO) {
            easyRequest {
                api.modifyRoom(room.id, room.name, room.imgUrl).apply {
                    if (success) {
                        // After a successful edit, the whole home is fetched again instead of
                        // patching the one row. The caller still gets the modify response, not the
                        // fetch result.
                        fetchRooms(room.homeId)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * SYNCHRONIZED makes threads that ask at the same time share a single repository.
         */
        val INSTANCE: RoomRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RoomRepo()
        }
    }
}
