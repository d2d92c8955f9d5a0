/*
 * Bundles an optional Room with an optional RoomState, both defaulting to null.
 */
package com.torbenix.module_home.bean

import com.torbenix.service_home.db.entity.Room
import com.torbenix.service_home.db.entity.RoomState

data class RoomDelegate(
    val room: Room? = null,
    val roomState: RoomState? = null,
)
