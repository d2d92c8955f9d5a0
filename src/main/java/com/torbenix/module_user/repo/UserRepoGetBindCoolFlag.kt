/*
 * Builds an AddKuQiEntity from the arguments and passes it to userApi2.getBindCoolFlag inside
 * easyRequest.
 */
package com.torbenix.module_user.repo

import com.torbenix.module_user.entity.AddKuQiEntity

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

/**
 * 绑定酷旗
 */
suspend fun UserRepo.getBindCoolFlag(
    scope: CoroutineScope,
    appKey: String,
    sn: String,
    name: String,
    homeIdList: String
) = easyRequest(scope) {
    // The four arguments are assigned unchanged, and homeIdList stays one String rather than a
    // list.
    val entity = AddKuQiEntity().apply {
        this.appKey = appKey
        this.sn = sn
        this.name = name
        this.homeIdList = homeIdList
    }
    userApi2.getBindCoolFlag(entity)
}
