/*
 * Keeps the Room being edited and turns a save into a cold Flow that checks the fields and then
 * emits the repository's response.
 */
package com.torbenix.module_home.ui.roomdetail

import androidx.lifecycle.ViewModel
import com.torbenix.module_home.repo.RoomRepo
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.net.exception.HttpLocalException

class RoomDetailViewModel : ViewModel() {

    /**
     * Must be assigned before use; the fragment sets it in initView.
     */
    lateinit var room: Room

    val repo: RoomRepo = RoomRepo.INSTANCE

    // 修改房间信息
    suspend fun modifyRoom(): Flow<BaseResponse<Boolean>> = flow {
        // If either field is empty, the flow throws before the repository is called, and
        // collectors receive it as an error.
        if (room.name.isEmpty() || room.imgUrl.isEmpty()) {
            throw HttpLocalException("请先选择房间名称和房间图标")
        }
        emit(repo.modifyRoom(room))
    }

}
