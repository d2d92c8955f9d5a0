/*
 * Implements GroupService by reading groups from the shared GroupRepo and returning only the first
 * value each repository flow emits, so callers get a one-shot result instead of a stream.
 */
package com.torbenix.module_scene.serviceimpl

import android.content.Context

import com.torbenix.module_scene.repo.GroupRepo
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.service.GroupService

import kotlinx.coroutines.flow.first

import pers.dpal.common.util.SPUtil

class GroupServiceImpl : GroupService {
    override fun init(context: Context?) {
    }
    override suspend fun fetchLocalGroups():List<Group> {
        // The home id is read from SPUtil storage, so the listed groups follow whichever home id
        // is saved there.
        val homeId = SPUtil.getString(SPUtil.HOME_ID)
        return GroupRepo.INSTANCE.fetchHomeGroupS(homeId).first()
    }

    override suspend fun fetchGroup(deviceId:String): Group? {
        return GroupRepo.INSTANCE.fetchLocalGroup(deviceId).first()
    }
}
