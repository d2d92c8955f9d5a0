/*
 * Wraps a background-music voice info query for one device, room number and index in an
 * easyRequest call.
 */
package com.torbenix.module_device.repo

import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import kotlinx.coroutines.CoroutineScope
import pers.dpal.common.extension.easyRequest

internal suspend fun CoroutineScope.queryMusicBgVoiceInfoRequest(
  repo: MusicBgRepo,
  gateway: Gateway,
  device: Device,
  roomNumber: String,
  index: Int
) = easyRequest({
    // Builds the query from the repository and target, then invokes its result at once inside the
    // lambda given to easyRequest.
    queryMusicBgVoiceInfo(repo, gateway, device, roomNumber, index)()
  })
