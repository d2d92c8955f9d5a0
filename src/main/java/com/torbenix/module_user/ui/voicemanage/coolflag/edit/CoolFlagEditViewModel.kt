/*
 * Keeps the homes picked on an edit screen and submits them. getHome emits the locally stored
 * homes once as a flow, the caller fills selectHome and unSelectHome, and updateKuQi sends only
 * the ids in selectHome to the repository.
 */
package com.torbenix.module_user.ui.voicemanage.coolflag.edit

import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_home.service.HomeService
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class CoolFlagEditViewModel : ViewModel() {
    private val repo = UserRepo.INSTANCE

    val selectHome = ArrayList<Home>()
    val unSelectHome = ArrayList<Home>()

    suspend fun getHome(): Flow<List<Home>> = flow {
        val homeService =
            ARouter.getInstance().navigation(HomeService::class.java)
        val homes = homeService.fetchLocalHomes()
        emit(homes)
    }

    /**
     * The ids go as a JSON array string. For example, selected homes with ids a and b become
     * ["a","b"], and an empty selection becomes [].
     */
    suspend fun updateKuQi(id: String, name: String): BaseResponse<Boolean> {
        val homes = ArrayList<String>()
        for (home in selectHome) {
            homes.add(home.id)
        }
        return repo.updateKuQi(id, name, Gson().toJson(homes))
    }
}
