/*
 * Stores a new local action value for one group inside a Room transaction.
 */
package com.torbenix.module_scene.repo

import androidx.room.withTransaction

suspend fun GroupRepo.updateLocalActionRequest(
    action: String,
    groupId: String,
) {
    db.withTransaction {
        groupDao.updateLocalProperty(action, groupId)
    }
}
