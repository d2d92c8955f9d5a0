package com.torbenix.module_scene.repo

import kotlinx.coroutines.coroutineScope
import pers.dpal.common.extension.easyRequest

/**
 * Runs addGroupRequest inside easyRequest within its own coroutine scope, so the call suspends until
 * the request finishes.
 */
internal suspend fun GroupRepo.addGroup(name: String, type: String) =
    coroutineScope { easyRequest { addGroupRequest(name, type) } }
