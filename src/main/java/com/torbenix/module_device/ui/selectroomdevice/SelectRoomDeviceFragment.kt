/*
 * Loads the devices of one DeviceType and shows them in a four-column grid of check items. Devices
 * already in the view model's room start checked. Each tap toggles a device's check and moves the
 * shared selectCount by one. The activity later calls getSelectDevices and getRemoveDevices, which
 * compare each device's check state with its stored roomId to work out which devices to add to or
 * remove from the room.
 */
package com.torbenix.module_device.ui.selectroomdevice

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

class SelectRoomDeviceFragment(val type: DeviceType) : BaseViewModelFragment<SelectRoomDeviceViewModel>() {

    companion object {
        fun newInstance(
            type: DeviceType
        ) = SelectRoomDeviceFragment(type)
    }

    /**
     * The adapter is built with the fragment, so both getter methods return empty lists until
     * initData has filled it.
     */
    val rvAdapter = SelectRoomDeviceRVAdapter(type)

    override fun getLayoutId(): Int = R.layout.fragment_select_room_device

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_device).run {
            layoutManager = GridLayoutManager(this@SelectRoomDeviceFragment.context, 4)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_device).addItemDecoration(
            GridItemDecoration(
                requireContext(),
                12f, 12f,
                ContextCompat.getColor(
                    requireContext(),
                    android.R.color.transparent
                )
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rv_device).adapter = rvAdapter
        // With no item animator, notifyItemChanged redraws a toggled cell without the default
        // change animation.
        requireView().findViewById<RecyclerView>(R.id.rv_device).itemAnimator = null
    }

    override fun initData() {
        safeLaunch {
            val devices = viewModel.fetchDeviceGateway(type)
            val wrapDevices = arrayListOf<CheckWrapped<Device>>()
            // The count starts from the value already stored and adds to it, so if it holds 2 and
            // this type has 3 devices in the room, it becomes 5.
            var selectCount: Int = viewModel.selectCount.value ?: 0
            devices.forEach {
                if (it.roomId == viewModel.roomId) selectCount++
                wrapDevices.add(CheckWrapped(it, it.roomId == viewModel.roomId))
            }
            viewModel.selectCount.value = selectCount
            rvAdapter.addAll(wrapDevices)
            rvAdapter.notifyDataSetChanged()
        }
    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { _, position ->
            if (rvAdapter.getItem(position).isCheck && rvAdapter.getItem(position).o.type >= 4 && rvAdapter.getItem(
                    position
                ).o.type < 9
            ) {
                ToastUtils.showToast("红外设备只能修改房间")
            } else {
                rvAdapter.getItem(position).isCheck =
                    !rvAdapter.getItem(position).isCheck
                var selectCount: Int = viewModel.selectCount.value ?: 0
                if (rvAdapter.getItem(position).isCheck) {
                    selectCount++
                } else {
                    selectCount--
                }
                viewModel.selectCount.value = selectCount
                rvAdapter.notifyItemChanged(position)
            }
        }
    }

    fun getSelectDevices(): List<Device> {
        val result = arrayListOf<Device>()
        rvAdapter.getItems().forEach {
            // Only checked devices that are not already in this room count as additions.
            if (it.isCheck && it.o.roomId != viewModel.roomId) {
                result.add(it.o)
            }
        }
        return result
    }

    fun getRemoveDevices(): List<Device> {
        val removeDevices = arrayListOf<Device>()
        rvAdapter.getItems().forEach {
            // A device counts as a removal only if it is in this room and now unchecked; checked
            // devices that are already in the room appear in neither list.
            if (!it.isCheck && it.o.roomId == viewModel.roomId) {
                removeDevices.add(it.o)
            }
        }
        return removeDevices
    }
}
