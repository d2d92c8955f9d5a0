/*
 * ARouter provider contract with suspending lookups: all local groups, or a nullable group for a
 * device id.
 */
package com.torbenix.service_scene.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.torbenix.service_scene.db.entity.Group

interface GroupService : IProvider {

    suspend fun fetchLocalGroups(): List<Group>

    suspend fun fetchGroup(deviceId: String): Group?
}
