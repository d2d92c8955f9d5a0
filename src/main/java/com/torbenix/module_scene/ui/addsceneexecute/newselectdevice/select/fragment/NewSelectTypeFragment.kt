/*
 * Shows a four-column grid of devices for a scene's execute step and lets the user pick which ones
 * to add. The grid is filtered by room in initData, and filtered again whenever a
 * SelectDeviceRoomEntity is posted on EventBus. Each tap first fixes a selection group from the
 * first picked device's codes, and after that only devices of that same group are accepted.
 * executeDevice updates viewModel.selectDevices and enforces the cap, and the click handler flips
 * isCheck and the count only when it returns true. Some device kinds open a function screen right
 * away, and an OK result from that screen is passed to the host activity, which then finishes.
 */
package com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.select.fragment

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.select.NewSelectExecuteTypeViewModel
import com.torbenix.module_scene.ui.addsceneexecute.selectdevice.executedevice.REQUEST_SELECT_FUNCTION
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SelectFunctionActivity
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SELECT_DEVICE_SWITCH
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.centerchildac.CenterChildAcSceneActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.SelectDeviceRoomEntity
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.util.ToastUtils

/**
 * The room id and device list to show reach baseSelectDevice through the constructor.
 */
class NewSelectTypeFragment(deviceLists: SelectDeviceRoomEntity) : baseSelectDevice<NewSelectExecuteTypeViewModel>(deviceLists) {

    companion object {
        fun newInstance(deviceList: SelectDeviceRoomEntity) = NewSelectTypeFragment(deviceList)
    }

    /**
     * Set to true once a tap has fixed the selection group, and cleared when the selected count
     * falls below 1, so the next tap can choose a new group.
     */
    var first=false
    val rvAdapter = NewSelectTypeAdapter()
    /**
     * Cap on execute devices: a new pick is refused when executeDevices plus selectDevices already
     * reach this value. For example, 28 existing plus 2 selected is 30, which is not below 30, so
     * a third pick is rejected with a toast.
     */
    var Number=30
    // Selection group of the first chosen device; only devices of the same group may be selected together
    var boolean="1"


    override fun getLayoutId(): Int = R.layout.new_select_type_fragment

    override fun initView() {
        // The subscriber is registered here and unregistered in onDestroy, so onEvent receives
        // posts only between those two calls.
        EventBus.getDefault().register(this)
        // Four columns, with 12-unit transparent spacing in both directions between tiles.
        requireView().findViewById<RecyclerView>(R.id.rv_select_device).layoutManager = GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_select_device).addItemDecoration(
            GridItemDecoration(
                context!!,
                12f, 12f, ContextCompat.getColor(context!!,android.R.color.transparent)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.rv_select_device).adapter = rvAdapter
        // With no item animator, the notifyItemChanged calls made after each tap redraw the tile
        // without a change animation.
        requireView().findViewById<RecyclerView>(R.id.rv_select_device).itemAnimator = null
    }

    /**
     * Rebuilds the adapter from the base-class list using the same three-way room rule as onEvent.
     * A roomId of "all" shows every device, a null or empty roomId shows devices whose own
     * o.roomId is null or empty, and any other value shows devices whose o.roomId equals it.
     */
    override fun initData() {
        Log.d("initData:mdeviceList ",mdeviceList.roomId.toString())
        rvAdapter.clear()
        if(mdeviceList.roomId=="all"){
            // Unlike the other two branches, devices is asserted non-null here, so a null list
            // with roomId "all" throws.
            rvAdapter.addAll( mdeviceList.devices!!)
            rvAdapter.notifyDataSetChanged()
        }else if(mdeviceList.roomId.isNullOrEmpty()){
            mdeviceList.devices?.let {
                it.forEach {
                    // Example: with an empty roomId, a device whose o.roomId is "" or null is
                    // listed, and one with any room set is left out.
                    if(it.o.roomId.isNullOrEmpty()){
                        rvAdapter.add(it)
                        rvAdapter.notifyDataSetChanged()
                    }
                }
            }
        }else{
            mdeviceList.devices?.let {
                it.forEach {
                    if(it.o.roomId==mdeviceList.roomId){
                        rvAdapter.add(it)
                        rvAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * EventBus calls this when a SelectDeviceRoomEntity is posted. It clears the grid and applies
     * the same filter as initData, but to the posted entity.
     */
    @Subscribe
    fun onEvent(dREObj: SelectDeviceRoomEntity) {
        rvAdapter.clear()
        if(dREObj.roomId=="all"){
            rvAdapter.addAll( dREObj.devices!!)
            rvAdapter.notifyDataSetChanged()
        }else if(dREObj.roomId.isNullOrEmpty()){
            dREObj.devices?.let {
                it.forEach {
                    if(it.o.roomId.isNullOrEmpty()){
                        rvAdapter.add(it)
                        rvAdapter.notifyDataSetChanged()
                    }
                }
            }
        }else{
            dREObj.devices?.let {
                it.forEach {
                    if(it.o.roomId==dREObj.roomId){
                        rvAdapter.add(it)
                        rvAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    /**
     * Each tap settles the group first. It then toggles the tapped device only if the device
     * belongs to that group and executeDevice accepts it. Otherwise a toast says this device type
     * cannot be chosen together with other devices.
     */
    override fun bindListener() {
        rvAdapter.setOnItemClickListener { holder, position ->
            var switchTime:Int
            when(rvAdapter.getItem(position).o.od){
                "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105", "0FB40102", "0FBE0102", "0FBE0402", "0FBE0502", "0FBE0702", "0FBEA002" -> {
                    switchTime = 15*1000*1000
                }
                else -> {
                    switchTime = 7*6*100*1000
                }
            }
            // The online/switch-time check is evaluated, but its result does not restrict the selection
            rvAdapter.getItem(position).o.lwbz == 1 || rvAdapter.getItem(position).o.nowTime - rvAdapter.getItem(position).o.switchTime > switchTime
            // The first tap of a selection round takes the group from the tapped device. The two
            // 0FAA0D codes give "1", 0FAA0E02 gives "2", and the od/odIndex/type list also used in
            // executeDevice gives "6". The two 0FAA0B codes give "5", and anything else gives "4".
            if (!first){
                if (rvAdapter.getItem(position).o.od== "0FAA0D02"||rvAdapter.getItem(position).o.od=="0FAA0D03"){
                    boolean="1"
                }else if (rvAdapter.getItem(position).o.od=="0FAA0E02"){
                    boolean="2"
                }else if (rvAdapter.getItem(position).o.od== "0FE60207"||rvAdapter.getItem(position).o.od=="0FE60203"||rvAdapter.getItem(position).o.odIndex=="0FAC"||rvAdapter.getItem(position).o.type==4||rvAdapter.getItem(position).o.type==7){
                    boolean="6"
                }else if (rvAdapter.getItem(position).o.od=="0FAA0B02"||rvAdapter.getItem(position).o.od=="0FAA0B03"){
                    boolean="5"
                }else{
                    boolean="4"
                }
                // first stays true until a deselect brings the count below 1, so later taps are
                // checked against this group.
                first=true
            }

            if(boolean=="1"){
                if(rvAdapter.getItem(position).o.od== "0FAA0D02"||rvAdapter.getItem(position).o.od=="0FAA0D03"){
                    if (executeDevice(rvAdapter.getItem(position).o,position)
                    ) {
                        rvAdapter.getItem(position).isCheck =!rvAdapter.getItem(position).isCheck
                        // The count is read with 0 as the fallback when unset, moved by one in the
                        // direction of the new isCheck, and written back.
                        var tempSelectCount = viewModel.selectCount.value ?: 0
                        if (rvAdapter.getItem(position).isCheck) {
                            tempSelectCount += 1
                        } else {
                            tempSelectCount -= 1
                        }
                        // Example: one device is selected and the user taps it again. The count
                        // goes from 1 to 0, and first is cleared, so the next tap may start a
                        // different group.
                        if (tempSelectCount<1){
                            first=false
                        }
                        viewModel.selectCount.value = tempSelectCount
                        rvAdapter.notifyItemChanged(position)
                    }
                }else{
                    ToastUtils.showToast("当前设备类型不能与其他设备一起选择")
                }
            }else if(boolean=="2"){
                if(rvAdapter.getItem(position).o.od=="0FAA0E02"){
                    if (executeDevice(rvAdapter.getItem(position).o,position)
                    ) {
                        rvAdapter.getItem(position).isCheck =!rvAdapter.getItem(position).isCheck
                        var tempSelectCount = viewModel.selectCount.value ?: 0
                        if (rvAdapter.getItem(position).isCheck) {
                            tempSelectCount += 1
                        } else {
                            tempSelectCount -= 1
                        }
                        if (tempSelectCount<1){
                            first=false
                        }
                        viewModel.selectCount.value = tempSelectCount
                        rvAdapter.notifyItemChanged(position)
                    }
                }else{
                    ToastUtils.showToast("当前设备类型不能与其他设备一起选择")
                }

            }else if(boolean=="6"){
                if (rvAdapter.getItem(position).o.od== "0FE60207"||rvAdapter.getItem(position).o.od=="0FE60203"||rvAdapter.getItem(position).o.odIndex=="0FAC"||rvAdapter.getItem(position).o.type==4||rvAdapter.getItem(position).o.type==7){
                    if (executeDevice(rvAdapter.getItem(position).o,position)
                    ) {
                        rvAdapter.getItem(position).isCheck =!rvAdapter.getItem(position).isCheck
                        var tempSelectCount = viewModel.selectCount.value ?: 0
                        if (rvAdapter.getItem(position).isCheck) {
                            tempSelectCount += 1
                        } else {
                            tempSelectCount -= 1
                        }
                        if (tempSelectCount<1){
                            first=false
                        }
                        viewModel.selectCount.value = tempSelectCount
                        rvAdapter.notifyItemChanged(position)
                    }
                }else{
                    ToastUtils.showToast("当前设备类型不能与其他设备一起选择")
                }
            }else if(boolean=="5"){
                if(rvAdapter.getItem(position).o.od=="0FAA0B02"||rvAdapter.getItem(position).o.od=="0FAA0B03"){
                    if (executeDevice(rvAdapter.getItem(position).o,position)
                    ) {
                        rvAdapter.getItem(position).isCheck =!rvAdapter.getItem(position).isCheck
                        var tempSelectCount = viewModel.selectCount.value ?: 0
                        if (rvAdapter.getItem(position).isCheck) {
                            tempSelectCount += 1
                        } else {
                            tempSelectCount -= 1
                        }
                        if (tempSelectCount<1){
                            first=false
                        }
                        viewModel.selectCount.value = tempSelectCount
                        rvAdapter.notifyItemChanged(position)
                    }
                }else{
                    ToastUtils.showToast("当前设备类型不能与其他设备一起选择")
                }
            }else if(boolean=="4"){
                // Group "4" accepts any device whose od is outside the codes listed for groups 1,
                // 2 and 5.
                if(rvAdapter.getItem(position).o.od!="0FAA0D02"&&rvAdapter.getItem(position).o.od!="0FAA0E02"&&rvAdapter.getItem(position).o.od!="0FAA0B03"&&rvAdapter.getItem(position).o.od!="0FAA0B02"&&rvAdapter.getItem(position).o.od!="0FAA0D03"){
                    if (executeDevice(rvAdapter.getItem(position).o,position)
                    ) {
                        rvAdapter.getItem(position).isCheck =!rvAdapter.getItem(position).isCheck
                        var tempSelectCount = viewModel.selectCount.value ?: 0
                        if (rvAdapter.getItem(position).isCheck) {
                            tempSelectCount += 1
                        } else {
                            tempSelectCount -= 1
                        }
                        if (tempSelectCount<1){
                            first=false
                        }
                        viewModel.selectCount.value = tempSelectCount
                        rvAdapter.notifyItemChanged(position)
                    }
                }else{
                    ToastUtils.showToast("当前设备类型不能与其他设备一起选择")
                }
            }
        }
    }

    /**
     * Applies a tap to viewModel.selectDevices and returns true when the caller should flip the
     * item's isCheck. A false result means a toast was shown and the selection is unchanged.
     */
    private fun executeDevice(smartDevice: Device,position: Int): Boolean {
        // Devices matching this list must be selected alone, and selecting one goes straight to a
        // function screen.
        if (smartDevice.od=="0FE60207"||smartDevice.od=="0FE60203"||smartDevice.odIndex=="0FAC"||smartDevice.type==4 ||smartDevice.type==7 ){
            if (!rvAdapter.getItem(position).isCheck) {
                // Allowed only while no device is selected; otherwise a toast asks the user to
                // cancel the earlier choice and try again.
                if (viewModel.selectDevices.size < 1) {
                    // The cap check runs before the add, so a rejected tap leaves selectDevices
                    // unchanged.
                    if ((viewModel.executeDevices?.size
                            ?: 0) + viewModel.selectDevices.size >= Number
                    ) {
                        ToastUtils.showToast("执行设备最大数量不能超过${Number}个")
                        return false
                    }
                    viewModel.selectDevices.add(smartDevice)
                    // The whole current selection, which at this point holds just this device, is
                    // serialized with Gson and passed under the "target" extra.
                    val json = Gson().toJson(viewModel.selectDevices)
                    // 0FE60207 opens CenterChildAcSceneActivity. The other devices of this kind
                    // open SelectFunctionActivity with SELECT_DEVICE_SWITCH, and both screens are
                    // started under REQUEST_SELECT_FUNCTION.
                    if (smartDevice.od=="0FE60207"){
                        val intent = Intent(context, CenterChildAcSceneActivity::class.java)
                        intent.putExtra("target", json)
                        startActivityForResult(intent, REQUEST_SELECT_FUNCTION)

                    }else{
                        val intent = Intent(context, SelectFunctionActivity::class.java)
                        intent.putExtra("function", SELECT_DEVICE_SWITCH)
                        intent.putExtra("target", json)
                        startActivityForResult(intent, REQUEST_SELECT_FUNCTION)
                    }

                } else {
                    ToastUtils.showToast("该设备无法多选，请取消之前的选择后重试")
                    return false
                }
            }else{
                // Tapping an already checked device of this kind only removes it from
                // selectDevices, without opening any screen.
                if (viewModel.selectDevices.contains(smartDevice)) {
                    viewModel.selectDevices.remove(smartDevice)
                }
            }
        }else{
            // Other devices toggle their membership: a device already present is removed, and an
            // absent one is added if the cap allows it.
            if (viewModel.selectDevices.contains(smartDevice)) {
                viewModel.selectDevices.remove(smartDevice)
            } else {
                if ((viewModel.executeDevices?.size
                        ?: 0) + viewModel.selectDevices.size >= Number
                ) {
                    ToastUtils.showToast("执行设备最大数量不能超过${Number}个")
                    return false
                }
                viewModel.selectDevices.add(smartDevice)
            }
        }
        // Reached after an add or a removal, so the caller flips isCheck and adjusts the count by
        // one.
        return true
    }

    /**
     * Only an OK result for REQUEST_SELECT_FUNCTION is handled. It passes the returned data to the
     * host activity as that activity's own OK result and finishes it, which ends the selection
     * flow. Any other result leaves the screen as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_SELECT_FUNCTION -> {
                    activity?.setResult(Activity.RESULT_OK, data)
                    activity?.finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        rvAdapter.clear()
        // Unregisters from EventBus, matching the register call in initView.
        EventBus.getDefault().unregister(this)
    }

}
