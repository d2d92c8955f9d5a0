package com.torbenix.module_scene.ui.group.grouplights.groupinformation

import android.util.Log
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean

/**
 * Looks up the device for the relation, then appends it to deviceList and the adapter; a device
 * that cannot be found locally is skipped. Throws if group is null, since group!! is dereferenced.
 */
suspend fun GroupInformationActivity.addDeviceRelation(bean: GroupDeviceRelationBean) {
    viewModel.apply {
        selefecthLocaldeviceNotFlow(
            bean.deviceId,
            group!!.type,
        )?.let {

            Log.d(
                "showGroupDeviceRelationList: ",
                bean.deviceId
            )
            deviceList.add(it)
            Log.d(
                "showGroupDeviceRelationList: ",
                it.id + "名称" + it.name
            )
            rvAdapter.add(it)
            // The full list is redrawn after each single add.
            rvAdapter.notifyDataSetChanged()

        }
    }

}
