/*
 * Shows the device gateways for the given DeviceType in a four-column grid and lets the user pick
 * one group at a time into the shared view model's selectGroup. initView registers with EventBus
 * and sets up the list, initData fills it from fetchDeviceGateway in a coroutine, and bindListener
 * handles taps. A pick posts SwitchGroupEntity(true), and a SwitchCurtionEntity or
 * LightCurtionEntity carrying true clears every check mark and empties selectGroup. The adapter's
 * selectedPosition remembers the current pick between taps.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.group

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

import kotlinx.android.synthetic.main.group_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.extension.safeLaunch

/**
 * The constructor's type is passed to both the adapter and fetchDeviceGateway, so the grid lists
 * gateways of that type.
 */
class GroupFragment(val type: DeviceType) :
    BaseViewModelFragment<SwitchDeviceInForViewModel>() {

    override fun getLayoutId(): Int = R.layout.group_fragment
    /**
     * One adapter lives as long as the fragment, and its items and selectedPosition hold the
     * selection state that the click listener and the event handlers read and change.
     */
    val selectSwichDeviceAdapter = SelectSwichDeviceAdapter(type)
    var deviceTypes: MutableList<DeviceGateway> = ArrayList()

    override fun initView() {
        // The guard stops a repeated initView from registering twice, which EventBus rejects by
        // throwing; onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        rv_recycleGroup.run {
            layoutManager = GridLayoutManager(activity, 4)
             addItemDecoration(GridItemDecoration(
                 activity!!,
                 12.0F,
                 0F,
                 ResourcesCompat.getColor(this@GroupFragment.resources, android.R.color.transparent, null)
             ).apply {
                showTop = true
                // column = 4 matches the span count of the GridLayoutManager above.
                column = 4
                })
        }
        rv_recycleGroup.run {
            adapter = selectSwichDeviceAdapter
        }
        rv_recycleGroup.run {
            // With no item animator, the notifyItemChanged calls in the handlers redraw rows in
            // place instead of running the default change animation.
            itemAnimator = null
        }

    }

    override fun initData() {
        safeLaunch(this) {
            // The result must really be a MutableList or this cast throws. Items are appended with
            // addAll, so they are added only while the adapter is still empty.
            deviceTypes = viewModel.fetchDeviceGateway(type) as MutableList<DeviceGateway>
            Log.d("initData: ",deviceTypes.toString())
            if (selectSwichDeviceAdapter.items.isEmpty()) {
                selectSwichDeviceAdapter.addAll(deviceTypes)
            }
            // This runs even when nothing was added because the adapter already had items.
            selectSwichDeviceAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun OnEvent(switchCurtionEntity : SwitchCurtionEntity){
        // Only a true flag resets the grid; a false one is ignored.
        if (switchCurtionEntity.isBoolean){
            for (i in selectSwichDeviceAdapter.items.indices) {
                selectSwichDeviceAdapter.getItem(i).isCheck = false
                selectSwichDeviceAdapter.notifyItemChanged(i)
            }
            if (!viewModel.selectGroup.isNullOrEmpty()){
                viewModel.selectGroup.clear()
            }
        }
    }
    @Subscribe
    fun OnEvent(lightCurtionEntity: LightCurtionEntity){
        if (lightCurtionEntity.isBoolean){
            for (i in selectSwichDeviceAdapter.items.indices) {
                selectSwichDeviceAdapter.getItem(i).isCheck = false
                selectSwichDeviceAdapter.notifyItemChanged(i)
            }
            if (!viewModel.selectGroup.isNullOrEmpty()){
                viewModel.selectGroup.clear()

            }
        }
    }

    override fun bindListener() {
        selectSwichDeviceAdapter.setOnItemClickListener { _, i ->
            if (selectSwichDeviceAdapter.selectedPosition >= 0) {
                selectSwichDeviceAdapter.getItem(selectSwichDeviceAdapter.selectedPosition).isCheck = false
                selectSwichDeviceAdapter.notifyItemChanged(selectSwichDeviceAdapter.selectedPosition)
                viewModel.selectGroup.remove(selectSwichDeviceAdapter.getItem(selectSwichDeviceAdapter.selectedPosition).group!!)
            }
            viewModel.selectGroup.add(selectSwichDeviceAdapter.getItem(i).group!!)
            // LightFragment subscribes to SwitchGroupEntity and clears its selected devices when
            // it gets this.
            EventBus.getDefault().post(SwitchGroupEntity(true))
            selectSwichDeviceAdapter.getItem(i).isCheck = true
            selectSwichDeviceAdapter.notifyItemChanged(i)
            selectSwichDeviceAdapter.selectedPosition = i

        }
    }
    companion object {
        /**
         * Builds the fragment with the DeviceType it should list.
         */
        fun newInstance(type: DeviceType): GroupFragment {
            return GroupFragment(type)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from holding this fragment and sending it events after it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
