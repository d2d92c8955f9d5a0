/*
 * Tracks edits to which scenes are common using three lists: oldCommon holds scenes already marked
 * with isShow 1, newCommon holds scenes added in this session, and removalCommon holds old ones
 * removed. fetchLocalScenes fills oldCommon, so it must run before any edits. Each edit pushes the
 * changed list into its LiveData. observeSelectScene turns the old and new lists into a live count
 * of selected scenes, and saveCommonScenes sends each pending change to the repository.
 */
package com.torbenix.module_scene.ui.selectcommon

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow

import com.torbenix.module_scene.repo.SceneRepo
import com.torbenix.service_scene.db.entity.Scene

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SelectCommonViewModel : ViewModel() {
    val sceneRepo = SceneRepo.INSTANCE
    private val oldCommon = ArrayList<Scene>()
    private val newCommon = ArrayList<Scene>()
    private val removalCommon = ArrayList<Scene>()

    /**
     * Each LiveData holds the same ArrayList as its field, and the field is set again after every
     * change so that observers are notified.
     */
    private val oldCommonLiveData = MutableLiveData(ArrayList<Scene>())
    private val newCommonLiveData = MutableLiveData(ArrayList<Scene>())
    private val removalCommonLiveData = MutableLiveData(ArrayList<Scene>())

    fun observeSelectScene(): Flow<Int> {
        // Emits once both sources have a value and then on each change; for example, 3 old plus 1
        // new gives 4.
        return oldCommonLiveData.asFlow().combine(newCommonLiveData.asFlow()) { t1, t2 ->
            Log.d("TAG--", "${t1.size + t2.size}")
            t1.size + t2.size
        }
    }

    suspend fun fetchLocalScenes(): Flow<List<Scene>> {
        return flow {
            sceneRepo.fetchLocalScenes().flowOn(Dispatchers.IO).collect {
                // Cleared on every emission, so a repeated emission from the repository replaces
                // the list instead of adding duplicates.
                oldCommon.clear()
                it.forEach { scene ->
                    if (scene.isShow == 1) {
                        oldCommon.add(scene)
                    }
                }
                // Runs in the collector's context, since flowOn only moves the repository flow
                // upstream.
                oldCommonLiveData.value = oldCommon
                emit(it)
            }
        }
    }


    fun removeCommonScene(scene: Scene) {
        // Removing a scene added in this session just undoes the add; any other scene is queued as
        // a removal.
        if (newCommon.remove(scene)) {
            newCommonLiveData.value = newCommon
        } else {
            oldCommon.remove(scene)
            removalCommon.add(scene)
            oldCommonLiveData.value = oldCommon
            removalCommonLiveData.value = removalCommon
        }
    }


    fun addCommonScene(scene: Scene) {
        // Adding back a scene that was pending removal cancels that removal; any other scene is
        // queued as new.
        if (removalCommon.remove(scene)) {
            removalCommonLiveData.value = removalCommon
            oldCommon.add(scene)
            oldCommonLiveData.value = oldCommon
        } else {
            newCommon.add(scene)
            newCommonLiveData.value = newCommon
        }
    }

    fun saveCommonScenes(): Flow<Boolean> {
        return flow<Boolean> {
            val list = ArrayList<Scene>()
            list.addAll(newCommon)
            list.addAll(removalCommon)
            // Throws when there are no pending additions or removals to send.
            if (list.isEmpty()) {
                throw Exception("请设置常用场景")
            }
            var hasFail = false
            // stop at the first failed request
            for (scene in list) {
                val requestResult = sceneRepo.setCommonScenes(scene)
                if (!requestResult.success) {
                    hasFail = true
                    break
                }
            }
            // On failure the pending lists are kept, so a retry sends every change again,
            // including ones that already succeeded.
            if (!hasFail) {
                newCommon.clear()
                removalCommon.clear()
                newCommonLiveData.value = newCommon
                removalCommonLiveData.value = removalCommon
            }
            emit(!hasFail)
        }

    }
}
