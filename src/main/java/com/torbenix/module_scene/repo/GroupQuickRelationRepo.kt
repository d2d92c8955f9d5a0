/*
 * Exposes a group's quick relation rows from the local scene database as a Flow. The lazily built
 * shared instance gets the database and DAO once, through the application context.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.SceneDatabase
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean
import kotlinx.coroutines.flow.Flow
import pers.dpal.common.app.AppHelper

class GroupQuickRelationRepo {
    private val db = SceneDatabase.getInstance(AppHelper.context)
    private val groupQuickRelationDao = db.groupQuickRelationDao()

    fun fetchLocalGroupQuickRelation(groupId:String):Flow<List<GroupQuickRelationBean>>
    = groupQuickRelationDao.getLocalGroupQuickRelation(groupId)

    companion object {
        // The SYNCHRONIZED lock keeps racing first callers from creating two repos.
        val INSTANCE by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            GroupQuickRelationRepo()
        }
    }
}
