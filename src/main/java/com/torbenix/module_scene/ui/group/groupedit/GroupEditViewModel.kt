/*
 * Wraps the group rename in a cold flow, so nothing runs until the activity collects it.
 */
package com.torbenix.module_scene.ui.group.groupedit

import androidx.lifecycle.ViewModel
import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import pers.dpal.common.net.BaseResponse

class GroupEditViewModel : ViewModel() {

	val groupRepo = GroupRepo.INSTANCE

	//修改分组名称，先更新本地再提交网络
	fun UpdateScene(group : Group,name : String) : Flow<BaseResponse<Group>> {
		return flow {
			// The local rename runs first, so it stays even if the network call then throws.
			groupRepo.updateGroupnameScenes(name, group.id)
				emit(groupRepo.Modifygroupnetwork(group,name))

		}
	}
	
}
