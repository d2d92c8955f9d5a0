/*
 * Passes voiceType and the selected and unselected list strings, unparsed, to
 * userApi.updateAssistants inside easyRequest.
 */
package com.torbenix.module_user.repo

import kotlinx.coroutines.CoroutineScope

import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.updateAssistants(
  repo: UserRepo,
  voiceType: Int,
  selectList: String,
  noSelectList: String
) = easyRequest { repo.userApi.updateAssistants(voiceType, selectList, noSelectList) }
