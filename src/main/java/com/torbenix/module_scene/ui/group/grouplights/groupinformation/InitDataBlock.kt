/*
 * Coroutine block that loads device relations for the activity's group and rebuilds the screen
 * from each emitted list. It refills gaar sorted by createTime, clears the device list, adapter
 * and RecyclerView, updates the count label, and then shows the empty state or the sorted list.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import android.widget.TextView
import com.torbenix.module_scene.R
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

internal class InitDataBlock(private val activity: GroupInformationActivity) :
    suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Throws if the activity's group is null.
        activity.viewModel.wordlocaldevice(activity.group!!.id)
            .catch { }
            .collect { list ->
                activity.gaar.clear()
                activity.gaar.addAll(list.sortedBy { it.createTime })
                activity.deviceList.clear()
                activity.rvAdapter.clear()
                activity.findViewById<SwipeRecyclerView>(R.id.rv_execute).removeAllViews()
                // For a list of three items the label reads (3个).
                activity.findViewById<TextView>(R.id.tv_size1).text =
                    "(${list.size.toString()}个)"
                if (list.isEmpty()) {
                    activity.showEmpty()
                } else {
                    activity.showGroupDeviceRelationList(list.sortedBy { it.createTime })
                }
            }
    }
}
