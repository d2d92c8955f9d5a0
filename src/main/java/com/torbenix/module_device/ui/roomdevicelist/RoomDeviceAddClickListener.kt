/*
 * Opens the device selection screen for the adapter's room, unless the stored shared-home flag
 * says the current home is shared.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.content.Intent
import android.view.View
import com.torbenix.module_device.ui.selectroomdevice.SelectRoomDeviceActivity
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

/**
 * 跳转至选择设备的添加设备
 */
internal class RoomDeviceAddClickListener(private val holder: RoomDeviceRVAdapter.RoomDeviceAddViewHolder) :
    View.OnClickListener {

    override fun onClick(v: View) {
        // A missing preference counts as false, so adding is allowed; when it is true, a toast
        // says shared homes lack this permission and no screen is opened.
        val isShared = SPUtil.getBoolean("id_shared_home", false)
        if (isShared){
            ToastUtils.showToast("分享家庭没有该权限")
            return
        }

        val intent = Intent(holder.adapter.context, SelectRoomDeviceActivity::class.java)
        intent.putExtra("roomID", holder.adapter.roomId)
        holder.adapter.context.startActivity(intent)
    }
}
