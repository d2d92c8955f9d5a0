/*
 * Deletes the HotelDueros entry with the given id via userApi2 inside easyRequest.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

/**
 * 删除dulrs
 */
suspend fun UserRepo.delHotelDueros(scope: CoroutineScope, id: String) = easyRequest(scope) {
    userApi2.delHotelDueros(id)
}
