/*
 * Copies id, name and homeIdList into a new UpdateKuQiEntity and sends it to userApi2.updateKuQi
 * inside easyRequest.
 */
package com.torbenix.module_user.repo

import com.torbenix.module_user.entity.UpdateKuQiEntity

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.updateKuQi(
  repo: UserRepo,
  id: String,
  name: String,
  homeIdList: String
) = easyRequest {
  // The entity is built inside the block, so each call gets its own instance.
  val entity = UpdateKuQiEntity()
  entity.id = id
  entity.name = name
  entity.homeIdList = homeIdList
  repo.userApi2.updateKuQi(entity)
}
