/*
 * Loads the locally stored homes and binds a device to the homes the user picked. The homes come
 * from a HomeService found through ARouter. The screen fills the public lists selectHome and
 * unSelectHome, and getBindCoolFlag reads selectHome when it is called, so selection must happen
 * first.
 */
package com.torbenix.module_user.ui.voicemanage.coolflag.choice

import androidx.lifecycle.ViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.torbenix.module_user.entity.KuqiBean
import com.torbenix.module_user.repo.UserRepo
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_home.service.HomeService
import com.google.gson.Gson
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class CoolFlagChoiceViewModel : ViewModel() {

    private val repo = UserRepo.INSTANCE

    val selectHome = arrayListOf<Home>()
    val unSelectHome = arrayListOf<Home>()


    /**
     * Cold flow: each collection looks up the service again, fetches again and emits one list.
     */
    suspend fun getHome() = flow<List<Home>> {
        val homeService =
            ARouter.getInstance().navigation(HomeService::class.java)
        val home = homeService.fetchLocalHomes()
        emit(home)
    }

    suspend fun getBindCoolFlag(appKey: String, sn: String,name:String):BaseResponse<KuqiBean>{
        val homeid = arrayListOf<String>()
        for (item in selectHome){
            homeid.add(item.id)
        }
        val gson = Gson()
        // Ids are sent as one JSON array string, e.g. ids a and b become ["a","b"], and an empty
        // selection becomes [].
        val str = gson.toJson(homeid)
        return repo.getBindCoolFlag(appKey,sn,name,str)
    }
}
