/*
 * Hands the given quick-relation bean to its DAO inside a Room transaction, so the write runs as
 * one unit.
 */
package com.torbenix.module_scene.repo

import androidx.room.withTransaction
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean

suspend fun GroupRepo.updateLocalQuickRelationRequest(groupQuickRelationBean: GroupQuickRelationBean) {
    db.withTransaction {
        groupQuickRelationDao.getUpdateLocalGroupQuickRelation(groupQuickRelationBean)
    }
}
