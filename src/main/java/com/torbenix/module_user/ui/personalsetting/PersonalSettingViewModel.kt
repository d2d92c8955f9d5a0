/*
 * Holds the user being edited on the settings screen and turns the repository's modify call into a
 * cold flow the activity collects.
 */
package com.torbenix.module_user.ui.personalsetting

import androidx.lifecycle.ViewModel
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_user.db.entity.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class PersonalSettingViewModel : ViewModel() {
    var user: User? = null

    val userRepo: UserRepo = UserRepo.INSTANCE

    fun modifyUser(user: User): Flow<BaseResponse<User>> {
        return flow {
            // A null nickname is sent as an empty string.
            emit(userRepo.modifyUser(user.id, user.nickName ?: "", user.imgUrl))
        }
    }
}
