/*
 * Shows one page of device choices: the room entity passed in decides which wrappers from its list
 * appear, and a tap makes that device the only one selected. initView sets up a four-column grid
 * with 12-unit transparent spacing. initData fills the grid by room, and bindListener writes the
 * choice into the view model's selectDevices and selectedPosition. Every page the activity builds
 * for a category gets the same list of wrapper objects, so a check flag set on one page is also
 * seen on the others.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.select

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.SwitchDeviceInForViewModel
import com.torbenix.service_device.db.entity.SelectDeviceRoomEntity

import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration

class NewSelectTypeFragment(deviceLists:SelectDeviceRoomEntity): baseSelectDevice<SwitchDeviceInForViewModel>(deviceLists) {
    companion object {
        fun newInstance(deviceList: SelectDeviceRoomEntity) = NewSelectTypeFragment(deviceList)
    }

    override fun getLayoutId() = R.layout.new_select_type_fragment

    val rvAdapter by lazy {
        NewSelectTypeAdapter()
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.rv_select_device).layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_select_device).addItemDecoration(
            GridItemDecoration(
            context!!,
            12F,
            12F,
            ContextCompat.getColor(context!!, android.R.color.transparent))
        )
        requireView().findViewById<RecyclerView>(R.id.rv_select_device).adapter = rvAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_select_device).itemAnimator = null
    }

    override fun initData() {
        // A roomId of "all" takes every wrapper, a null or empty roomId takes wrappers whose
        // o.roomId is null or empty, and any other value takes exact matches. For roomId "r1" over
        // wrappers with roomIds "r1", "" and "r2", only the first is added.
        rvAdapter.clear()
        // "all" shows every device; an empty room id shows devices without a room
        if (mdeviceList.roomId.equals("all")){
            // Only this branch requires devices to be non-null; the other two branches skip a null
            // list.
            rvAdapter.addAll(mdeviceList.devices!!)
            rvAdapter.notifyDataSetChanged()
        }else if (mdeviceList.roomId.isNullOrEmpty()) {
            mdeviceList.devices?.let { forEach ->
                forEach.forEach { feach ->
                    if (feach.o.roomId.isNullOrEmpty()) {
                        rvAdapter.add(feach)
                        rvAdapter.notifyDataSetChanged()
                    }
                }
            }
        } else {
            mdeviceList.devices?.let {
                it.forEach { feach ->
                    if (feach.o.roomId == mdeviceList.roomId) {
                        rvAdapter.add(feach)
                        rvAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    override fun bindListener() {
        // selectedPosition is only tested for being at least zero, which means an earlier tap
        // happened. In that case every wrapper in the whole shared list is unchecked, not just the
        // ones on this page, and selectDevices is emptied, so only one device stays selected.
        rvAdapter.setOnItemClickListener { _, position ->
            if (viewModel.selectedPosition >= 0){
                mdeviceList.devices?.let { forEach ->
                    forEach.forEach {
                        it.isCheck = false
                    }
                }
                rvAdapter.notifyDataSetChanged()
                viewModel.selectDevices.clear()
            }
            viewModel.selectDevices.add(rvAdapter.getItem(position).o)
            rvAdapter.getItem(position).isCheck = true
            rvAdapter.notifyItemChanged(position)
            viewModel.selectedPosition = position
        }
    }
}
