/*
 * Queries HotelDueros data from userApi2 inside easyRequest on the caller's scope.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

/**
 * 查询酒店duros
 */
suspend fun UserRepo.getHotelDueros(scope: CoroutineScope) = easyRequest(scope) {
    userApi2.getHotelDueros()
}
