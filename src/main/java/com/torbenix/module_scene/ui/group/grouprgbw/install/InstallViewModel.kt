/*
 * Persists a group's gear through GroupRepo.INSTANCE: the remote update passes the value straight
 * to the repository, while the local update stores it as a one-key JSON action such as
 * {"duration":4}, the shape InstallFragment parses back when it opens.
 */
package com.torbenix.module_scene.ui.group.grouprgbw.install

import androidx.lifecycle.ViewModel
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import pers.dpal.common.net.BaseResponse

class InstallViewModel : ViewModel() {

    val groupRepo = GroupRepo.INSTANCE

    suspend fun updateLocalProperty(group: Group, gearValue: Int) {
        var actionMap = HashMap<String, Int>()
        actionMap.put("duration", gearValue)
        var action = Gson().toJson(actionMap)
        groupRepo.updateLocalAction(action, group.id)
    }

    suspend fun updateRemoteGear(
        group: Group,
        gearValue: Int
    ): BaseResponse<Group> {
         return groupRepo.ModifygroupAction(group, gearValue)

    }

}
