/*
 * Wraps a value in a cold single-emission flow, re-emitted on every collection, and exposes one
 * lazily created shared instance.
 */
package pers.dpal.common.event

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FlowEvent {
    companion object {
        val INSTANCE: FlowEvent by lazy { FlowEvent() }
    }

    fun <T> event(t: T): Flow<T> = flow {
        emit(t)
    }

    fun postEvent(s: String): Flow<String> = flow {
        emit("123")
    }

}
