/*
 * Wraps one repository call in a cold flow, so the request runs each time the activity collects it
 * and emits a single response.
 */
package com.torbenix.module_user.ui.message.msgdetail

import androidx.lifecycle.ViewModel
import com.torbenix.module_user.entity.MsgBean
import com.torbenix.module_user.repo.UserRepo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class MessageDetailViewModel : ViewModel() {
    val userRepo = UserRepo.INSTANCE
    fun fetchMessageList(messageType: Int,pageNum: Int,pageSize: Int): Flow<BaseResponse<List<MsgBean>>> = flow {
        emit(userRepo.messagelist(messageType, pageNum,pageSize))
    }
}
