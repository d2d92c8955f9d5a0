/*
 * Shows devices of one type in a four-column grid and lets the user pick one row at a time,
 * recording the picked device in the view model's selectDevices list. initData fetches the device
 * list once and loads it into the adapter only while the adapter is empty. A click unchecks the
 * previously picked row, posts a LightCurtionEntity event and records the new device.
 * SwitchCurtionEntity or SwitchGroupEntity events with isBoolean set clear every check. The
 * fragment registers with EventBus in initView and unregisters in onDestroy.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.rgbw

import android.util.Log

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_scene.entity.DeviceGateway
import com.torbenix.module_device.entity.LightCurtionEntity
import com.torbenix.module_device.entity.SwitchCurtionEntity
import com.torbenix.module_device.entity.SwitchGroupEntity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.SwitchDeviceInForViewModel
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.select.SelectSwichDeviceAdapter
import com.torbenix.service_device.config.DeviceType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.extension.safeLaunch

class RgbwFragment (val type: DeviceType): BaseViewModelFragment<SwitchDeviceInForViewModel>() {

    companion object {
        fun newInstance(type: DeviceType) = RgbwFragment(type)
    }

    /**
     * Built with the constructor's type, so the adapter exists before initView attaches it.
     */
    val selectSwichDeviceAdapter = SelectSwichDeviceAdapter(
        type = type
    )

    var deviceTypes = mutableListOf<DeviceGateway>()

    override fun getLayoutId(): Int =
        R.layout.rgbw_fragment

    override fun initView() {
        // initView can run again on the same instance, and EventBus throws if an already
        // registered subscriber registers a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_recycleRgb).layoutManager = GridLayoutManager(activity, 4)
        // setColumn(4) must match the span count of 4 above, so the spacing lines up with the
        // grid's columns.
        requireView().findViewById<RecyclerView>(R.id.rv_recycleRgb).addItemDecoration(GridItemDecoration(activity!!, 12f,   0f, ResourcesCompat.getColor(resources, android.R.color.transparent, null)).apply { setShowTop(true) ;setColumn(4)})
        requireView().findViewById<RecyclerView>(R.id.rv_recycleRgb).adapter = selectSwichDeviceAdapter
        // With no item animator, the per-row notifyItemChanged calls redraw rows without a change
        // animation.
        requireView().findViewById<RecyclerView>(R.id.rv_recycleRgb).itemAnimator = null
    }

    override fun initData() {
        safeLaunch {
            deviceTypes = viewModel.fetchDeviceGateway(type) as MutableList<DeviceGateway>
            Log.d("initData: ", "${deviceTypes}")
            // addAll appends, so rows are added only while the adapter is still empty.
            if (selectSwichDeviceAdapter.items.isEmpty()) {
                selectSwichDeviceAdapter.addAll(deviceTypes)
            }
            // This runs even when nothing was added, redrawing rows that are already loaded.
            selectSwichDeviceAdapter.notifyDataSetChanged()
        }

    }

    @Subscribe()
    fun OnEvent(switchCurtionEntity: SwitchCurtionEntity){
        // Only events with isBoolean set clear the checks; other events are ignored.
        if (switchCurtionEntity.isBoolean){
            for (i in 0 until selectSwichDeviceAdapter.items.size){
                selectSwichDeviceAdapter.getItem(i).isCheck = false
                selectSwichDeviceAdapter.notifyItemChanged(i)
            }
            if (viewModel.selectDevices.isNotEmpty()) {
                // Only the first selected device is dropped here, while the group event below
                // empties the whole list.
                viewModel.selectDevices.removeAt(0)
            }
        }

    }

    @Subscribe()
    fun OnEvent(switchGroupEntity: SwitchGroupEntity){
        if (switchGroupEntity.isBoolean){
            for (i in 0 until selectSwichDeviceAdapter.items.size){
                selectSwichDeviceAdapter.getItem(i).isCheck = false
                selectSwichDeviceAdapter.notifyItemChanged(i)
            }
            if (viewModel.selectDevices.isNotEmpty()) {
                viewModel.selectDevices.clear()
            }
        }
    }

    override fun bindListener() {
        selectSwichDeviceAdapter.setOnItemClickListener { _, position ->

            if (selectSwichDeviceAdapter.selectedPosition>=0){
                selectSwichDeviceAdapter.getItem(selectSwichDeviceAdapter.selectedPosition).isCheck = false
                selectSwichDeviceAdapter.notifyItemChanged(selectSwichDeviceAdapter.selectedPosition)
                viewModel.selectDevices.remove(selectSwichDeviceAdapter.getItem(selectSwichDeviceAdapter.selectedPosition).device!!)
            }
            // This event is posted before the new device is added to selectDevices.
            EventBus.getDefault().post(LightCurtionEntity(true))
            viewModel.selectDevices.add(selectSwichDeviceAdapter.getItem(position).device!!)
            selectSwichDeviceAdapter.getItem(position).isCheck = true
            selectSwichDeviceAdapter.notifyItemChanged(position)
            selectSwichDeviceAdapter.selectedPosition = position
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the destroyed fragment receives no more
        // events.
        EventBus.getDefault().unregister(this)
    }
}
