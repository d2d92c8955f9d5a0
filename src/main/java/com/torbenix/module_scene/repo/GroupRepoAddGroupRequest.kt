/*
 * Creates a control group on the server for the home id saved in shared preferences, then caches
 * the returned group locally.
 */
package com.torbenix.module_scene.repo

import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.util.SPUtil

//新增控制组-------------------------------------------
suspend fun GroupRepo.addGroupRequest(name: String, type: String) = coroutineScope {
    easyRequest {
        val spHomeId = SPUtil.getString("home_id")
        val response = sceneApi.addGroup(spHomeId, name, type)
        if (response.success) {
            // Non-null assertion: a successful response must carry the created group, or this
            // throws.
            groupDao.insertGroupScene(response.dataObject!!)
        }
        response
    }
}
