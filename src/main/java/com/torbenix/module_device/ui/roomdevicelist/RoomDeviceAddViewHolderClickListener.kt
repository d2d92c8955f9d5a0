/*
 * On a tap of the add cell, opens the room device selection screen with the adapter's room ID and
 * name as extras, unless the shared-home flag blocks it.
 */
package com.torbenix.module_device.ui.roomdevicelist

import android.content.Intent
import android.view.View
import com.torbenix.module_device.ui.selectroomdevice.SelectRoomDeviceActivity
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

internal class RoomDeviceAddViewHolderClickListener(
    private val holder: NewRoomDeviceRVAdapter.RoomDeviceAddViewHolder
): View.OnClickListener{
    override fun onClick(v: View?) {
        // The flag defaults to false, so only a stored true shows the toast and stops navigation.
        if(SPUtil.getBoolean("id_shared_home", false)){
            ToastUtils.showToast("分享家庭没有该权限")
            return
        }
        val intent = Intent(holder.adapter.context, SelectRoomDeviceActivity::class.java)
        intent.putExtra("roomID", holder.adapter.roomId)
        intent.putExtra("roomName", holder.adapter.roomName)
        holder.adapter.context.startActivity(intent)
    }
}
