/*
 * Runs cancelSendingDelayRgbwBody through easyRequest in its own coroutine scope, suspending until
 * the request completes.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun GroupRepo.cancelSendingDelayRgbwRequest(group: Group) =
    coroutineScope { easyRequest { cancelSendingDelayRgbwBody(group) } }
