/*
 * Lists gateway devices of one DeviceType in a four-column grid, fetched through the shared
 * SwitchDeviceInForViewModel, and lets the user check one cell at a time. A click unchecks the
 * previous cell and moves its device out of viewModel.selectDevices, then adds the clicked cell's
 * device. Clear events arriving on EventBus uncheck every cell and empty selectDevices. The
 * fragment registers with EventBus in initView and unregisters in onDestroy.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.curtaion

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

/**
 * type is used both by the adapter and as the filter for fetchDeviceGateway.
 */
class CurtionFragment(val  type: DeviceType) : BaseViewModelFragment<SwitchDeviceInForViewModel>() {
    val selectSwichDeviceAdapter = SelectSwichDeviceAdapter(type)
    var deviceTypes: List<DeviceGateway> = emptyList()
    override fun getLayoutId(): Int = R.layout.curtion_fragment

    override fun initView() {
        // The guard avoids registering twice, which EventBus rejects with an exception, if
        // initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_recycleCurtains).layoutManager= GridLayoutManager(activity,4)
        requireView().findViewById<RecyclerView>(R.id.rv_recycleCurtains).addItemDecoration(GridItemDecoration(requireActivity(), 12f, 0f,
            ResourcesCompat.getColor(resources, android.R.color.transparent, null)).apply {
            setShowTop(true)
            // Must match the span count of 4 set on the GridLayoutManager above so the decoration
            // spacing lines up.
            setColumn(4)
        })
        requireView().findViewById<RecyclerView>(R.id.rv_recycleCurtains).adapter=selectSwichDeviceAdapter
        // With no animator, notifyItemChanged redraws a toggled cell without the default change
        // animation.
        requireView().findViewById<RecyclerView>(R.id.rv_recycleCurtains).itemAnimator=null
    }

    //收到清空事件时取消所有选中
    @Subscribe
    fun OnEvent(lightCurtionEntity: LightCurtionEntity){
        // Only a true flag clears the cells; events with false are ignored.
        if (lightCurtionEntity.isBoolean){
            for (i in 0 until selectSwichDeviceAdapter.items.size) {
                selectSwichDeviceAdapter.getItem(i).isCheck = false
                selectSwichDeviceAdapter.notifyItemChanged(i)
            }
            if (viewModel.selectDevices!=null&&viewModel.selectDevices.isNotEmpty()){
                //清除所有的设备
                viewModel.selectDevices.clear()
            }
        }
    }
    //收到清空事件时取消所有选中
    @Subscribe
    fun OnEvent(switchGroupEntity: SwitchGroupEntity){
        // Handles a SwitchGroupEntity in the same way as the LightCurtionEntity handler above: a
        // true flag unchecks every cell and empties selectDevices.
        if (switchGroupEntity.isBoolean){
            for (i in 0 until selectSwichDeviceAdapter.items.size) {
                selectSwichDeviceAdapter.getItem(i).isCheck = false
                selectSwichDeviceAdapter.notifyItemChanged(i)
            }
            if (viewModel.selectDevices!=null&&viewModel.selectDevices.isNotEmpty()){
                //清除所有的设备
                viewModel.selectDevices.clear()
            }
        }
    }


    override fun initData() {
        safeLaunch {
            // fetchDeviceGateway is awaited inside the coroutine, so the adapter is filled only
            // after the fetch returns.
            deviceTypes = viewModel.fetchDeviceGateway(type)
            Log.d("initData: ", deviceTypes.toString())
            // Items are appended, so they are added only while the adapter is still empty.
            if (selectSwichDeviceAdapter.items.isEmpty()) {
                selectSwichDeviceAdapter.addAll(deviceTypes)
            }
            // Runs even when the items were not added, so the grid still refreshes its check
            // states.
            selectSwichDeviceAdapter.notifyDataSetChanged()
        }
    }

    override fun bindListener() {
        selectSwichDeviceAdapter.setOnItemClickListener({ viewHolder, i ->
            //1清除之前所记录的对象
            if (selectSwichDeviceAdapter.selectedPosition>=0){
                selectSwichDeviceAdapter.getItem(selectSwichDeviceAdapter.selectedPosition).isCheck = false
                selectSwichDeviceAdapter.notifyItemChanged(selectSwichDeviceAdapter.selectedPosition)
                // The !! throws if this item has no device. Clicking the same cell twice removes
                // its device and then adds it back, leaving it checked.
                viewModel.selectDevices.remove(selectSwichDeviceAdapter.getItem(selectSwichDeviceAdapter.selectedPosition).device!!)
            }
            // Posted on every click, before the new device is added to selectDevices.
            EventBus.getDefault().post(SwitchCurtionEntity(true))
            viewModel.selectDevices.add(selectSwichDeviceAdapter.getItem(i).device!!)
            selectSwichDeviceAdapter.getItem(i).isCheck = true
            selectSwichDeviceAdapter.notifyItemChanged(i)
            selectSwichDeviceAdapter.selectedPosition=i
        })
    }

    companion object {
        fun newInstance(type:DeviceType) =
            CurtionFragment(type)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so no further events reach this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
