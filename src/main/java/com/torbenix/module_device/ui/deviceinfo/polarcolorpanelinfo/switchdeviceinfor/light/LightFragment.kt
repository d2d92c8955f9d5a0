/*
 * Shows the device gateways for the given DeviceType in a four-column grid and lets the user pick
 * one device into the shared view model's selectDevices. initView registers with EventBus and sets
 * up the list, initData fills it from fetchDeviceGateway in a coroutine, and bindListener handles
 * taps. A pick posts LightCurtionEntity(true), which GroupFragment answers by clearing its group
 * selection. A SwitchGroupEntity or SwitchCurtionEntity carrying true unchecks every row here and
 * trims selectDevices, and the adapter's selectedPosition keeps the current pick between taps.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.light

import android.util.Log

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.torbenix.module_device.R
import com.torbenix.module_scene.entity.DeviceGateway
import com.torbenix.module_device.entity.LightCurtionEntity
import com.torbenix.module_device.entity.SwitchCurtionEntity
import com.torbenix.module_device.entity.SwitchGroupEntity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.SwitchDeviceInForViewModel
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.select.SelectSwichDeviceAdapter
import com.torbenix.service_device.config.DeviceType

import kotlinx.android.synthetic.main.light_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.extension.safeLaunch

class LightFragment (val type: DeviceType) :
    BaseViewModelFragment<SwitchDeviceInForViewModel>() {
    /**
     * The adapter's items and selectedPosition hold the selection state shared by the click
     * listener and both event handlers.
     */
    val selectSwichDeviceAdapter = SelectSwichDeviceAdapter(type)
    var deviceTypes: MutableList<DeviceGateway> = ArrayList()

    override fun getLayoutId(): Int = R.layout.light_fragment

    override fun initView() {
        // Registering only once keeps EventBus from throwing on a repeated initView, and onDestroy
        // undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        rv_recycleLight.run {
            layoutManager = GridLayoutManager(activity, 4)
            addItemDecoration(GridItemDecoration(
                activity!!,
                12.0F,
                0F,
                ResourcesCompat.getColor(this@LightFragment.resources, android.R.color.transparent, null)
            ).apply {
                showTop = true
                // Four columns here match the GridLayoutManager's span count.
                column = 4
            })
        }
        rv_recycleLight.run {
            adapter = selectSwichDeviceAdapter
        }
        rv_recycleLight.run {
            // With no animator, the frequent notifyItemChanged calls redraw rows without change
            // animations.
            itemAnimator = null
        }
    }

    override fun initData() {
        safeLaunch(this) {
            // A cast failure throws here. addAll appends, so rows are added only while the adapter
            // is still empty.
            deviceTypes = viewModel.fetchDeviceGateway(type) as MutableList<DeviceGateway>
            Log.d("initData: ",deviceTypes.toString())
            if (selectSwichDeviceAdapter.items.isEmpty()) {
                selectSwichDeviceAdapter.addAll(deviceTypes)
            }
            // The full refresh happens whether or not addAll ran.
            selectSwichDeviceAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun OnEvent(switchCurtionEntity : SwitchCurtionEntity){
        // A false flag leaves the grid as it is.
        if (switchCurtionEntity.isBoolean){
            for (i in selectSwichDeviceAdapter.items.indices) {
                selectSwichDeviceAdapter.getItem(i).isCheck = false
                selectSwichDeviceAdapter.notifyItemChanged(i)
            }
            // This handler drops only the first entry of selectDevices, while the
            // SwitchGroupEntity handler below empties the whole list.
            if (!viewModel.selectDevices.isNullOrEmpty()){
                viewModel.selectDevices.removeAt(0)
            }

        }
    }
    @Subscribe
    fun OnEvent(switchGroupEntity: SwitchGroupEntity){
        // Receiving this means GroupFragment has just selected a group, so every device check mark
        // and every selected device is cleared.
        if (switchGroupEntity.isBoolean){
            for (i in selectSwichDeviceAdapter.items.indices) {
                selectSwichDeviceAdapter.getItem(i).isCheck = false
                selectSwichDeviceAdapter.notifyItemChanged(i)
            }

            if (!viewModel.selectDevices.isNullOrEmpty()){
                viewModel.selectDevices.clear()
            }

        }
    }

    override fun bindListener() {
        selectSwichDeviceAdapter.setOnItemClickListener { _, i ->
            if (selectSwichDeviceAdapter.selectedPosition >= 0) {
                selectSwichDeviceAdapter.getItem(selectSwichDeviceAdapter.selectedPosition).isCheck = false
                selectSwichDeviceAdapter.notifyItemChanged(selectSwichDeviceAdapter.selectedPosition)
                viewModel.selectDevices.remove(selectSwichDeviceAdapter.getItem(selectSwichDeviceAdapter.selectedPosition).device!!)
            }
            // The event is posted before the new device is added, so GroupFragment drops its group
            // while this selection is being made.
            EventBus.getDefault().post(LightCurtionEntity(true))
            viewModel.selectDevices.add(selectSwichDeviceAdapter.getItem(i).device!!)
            selectSwichDeviceAdapter.getItem(i).isCheck = true
            selectSwichDeviceAdapter.notifyItemChanged(i)
            selectSwichDeviceAdapter.selectedPosition = i

        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so EventBus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Builds the fragment with the DeviceType whose gateways it lists.
         */
        fun newInstance(type: DeviceType): LightFragment {
            return LightFragment(type)
        }
    }
}
