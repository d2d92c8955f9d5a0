/*
 * Coroutine block that fetches groups through the activity's view model and redraws the whole
 * adapter on each emission. Caught errors are ignored, leaving the list as it was.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

internal class FetchGroupScenesBlock(private val activity: GroupInformationActivity) :
    suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.fetchGroups()
            .catch {
            }.collect {
                activity.rvAdapter.notifyDataSetChanged()
            }
    }
}
