package com.torbenix.module_scene.repo

import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend
/**
 * Passes the response through without touching any local cache.
 */
fun GroupRepo.queryDevicedelaytime(gatewayMac: String, scope: CoroutineScope): Any? = scope.easyRequest {
    val response = sceneApi.QueryDelayedTime(gatewayMac)
    return@easyRequest response
}
