/*
 * Runs cancelSendingDelayBody through easyRequest in a fresh coroutine scope, so the caller
 * suspends until the cancel request completes.
 */
package com.torbenix.module_scene.repo

import com.torbenix.service_scene.db.entity.Group
import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun GroupRepo.cancelSendingDelayRequest(group: Group, brightness: Int, colorTemperature: Int, delayTime: Int) =
    coroutineScope { easyRequest { cancelSendingDelayBody(group, brightness, colorTemperature, delayTime) } }
