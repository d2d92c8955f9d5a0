/*
 * Declares an onError extension for room-list collectors whose empty body emits nothing for the
 * throwable.
 */
package com.torbenix.module_scene.ui.group.grouplights.unbindingdevice

import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.FlowCollector

class SelectLampRoomErrorHandler{

    suspend fun FlowCollector<List<Room>>.onError(it: Throwable) {

    }
}
