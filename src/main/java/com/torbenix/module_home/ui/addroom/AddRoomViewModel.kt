/*
 * Holds the room being created and exposes it as a cold flow that checks the chosen name and icon,
 * then emits the repository's add-room response for the stored home id.
 */
package com.torbenix.module_home.ui.addroom

import androidx.lifecycle.ViewModel

import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.service_home.db.entity.Room

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import pers.dpal.common.net.BaseResponse
import pers.dpal.common.net.exception.HttpLocalException

class AddRoomViewModel : ViewModel() {

    val repo = RoomRepo.INSTANCE

    var homeId: String = ""
    var roomIcon = ""
    var roomName = ""
    suspend fun addRoom(): Flow<BaseResponse<Room>> {
        return flow {
            // This check runs only when the flow is collected, so callers must set both fields
            // first; homeId is not checked.
            if (roomName.isEmpty() || roomIcon.isEmpty()) {
                throw HttpLocalException("请先选择房间和房间图标")
            }
            emit(repo.addRoom(homeId, roomName, roomIcon))
        }
    }

}
