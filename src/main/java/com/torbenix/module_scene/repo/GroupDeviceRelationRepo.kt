/*
 * Reads group-to-device relation rows for one group from the local scene database, either as a
 * Flow or as a plain list. One shared instance fetches the database and DAO once, when it is
 * built.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import kotlinx.coroutines.flow.Flow
import pers.dpal.common.app.AppHelper

class GroupDeviceRelationRepo {
    private val db = SceneDatabase.getInstance(AppHelper.context)
    private val groupDeviceRelationDao = db.groupDeviceRelationDao()

    fun fetchLocalDeviceRelation(groupid:String):Flow<List<GroupDeviceRelationBean>> = groupDeviceRelationDao.getLocalGroupDeviceRelation(groupid)

    /**
     * Gives the rows as a list at call time rather than as a stream.
     */
    fun fetchLocalDeviceRelationNotFlow(groupid:String): List<GroupDeviceRelationBean>
    = groupDeviceRelationDao.getLocalGroupDeviceRelationNotFlow(groupid)
    companion object {
        // SYNCHRONIZED lazy ensures concurrent first accesses build only one repo.
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GroupDeviceRelationRepo()
        }
    }
}
