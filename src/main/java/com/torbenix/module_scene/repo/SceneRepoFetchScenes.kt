/*
 * Fetches the current home's scenes from sceneApi and replaces the home's local scenes with them.
 * The home id comes from SPUtil under "home_id". On a failed or empty response, the local scenes
 * are only deleted. The response is returned either way.
 */
package com.torbenix.module_scene.repo

import com.annimon.stream.Stream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil

internal suspend fun SceneRepo.fetchScenesRequest() = coroutineScope {
        easyRequest {
            val response = sceneApi.fetchScenes(SPUtil.getString("home_id"))
            if (response.success) {
                if (!response.dataObject.isNullOrEmpty()) {
                    response.dataObject!!.forEach {
                        // Each scene keeps the sort of its local counterpart if fetchLocalNotScene
                        // finds one. Dispatchers.Unconfined starts the launch body at once on the
                        // current thread, up to its first suspension.
                        safeLaunch(CoroutineScope(Dispatchers.Unconfined)) {

                            it.sort = fetchLocalNotScene(it.id)?.sort ?: it.sort

                        }
                    }
                    // every scene still carries the default sort value, so number them in list order
                    if (Stream.of(response.dataObject!!).allMatch { it.sort == 99 }) {
                        // For example, three scenes that all have sort 99 get the sorts 0, 1 and
                        // 2.
                        repeat(response.dataObject!!.size) {
                            response.dataObject!![it].sort = it
                        }
                    }

                    // Deleting before inserting drops scenes that the server no longer returns.
                    sceneDao.deleteAllSceneHomeId(SPUtil.getString("home_id"))
                    sceneDao.insertScene(*response.dataObject!!.toTypedArray())
                } else
                    sceneDao.deleteAllSceneHomeId(SPUtil.getString("home_id"))
            } else
                sceneDao.deleteAllSceneHomeId(SPUtil.getString("home_id"))

            response
        }
}
