/*
 * Lists the devices of one DeviceRoomEntity in a four-column grid and lets the user tick devices,
 * keeping the selected counts in the shared view model. Which devices appear depends on roomId:
 * "all" shows every device, a null or empty id shows devices with no room, and any other id shows
 * devices whose roomId matches. initData applies this filter to the constructor's entity, and
 * onEvent applies it again to each DeviceRoomEntity posted on the default EventBus. A click runs
 * an online check first, then toggles isCheck on the shown item and on the matching entries in
 * mdeviceList, with the count capped at 32.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice.bindingfragment

import android.util.Log

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.GroupBindingDeviceViewMode
import com.torbenix.service_device.db.entity.DeviceRoomEntity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.base.rv.itemdecoration.GridItemDecoration
import pers.dpal.common.util.ToastUtils

/**
 * The constructor's entity is handed to baseGroup and becomes mdeviceList, which later ticks are
 * written back to.
 */
class GroupBindingFragment(deviceList: DeviceRoomEntity) : baseGroup<GroupBindingDeviceViewMode>(deviceList) {
    companion object {
        fun newInstance(deviceList: DeviceRoomEntity): GroupBindingFragment {
            return GroupBindingFragment(deviceList)
        }
    }

    val rvAdapter = GroupBindingAdapter()

    override fun getLayoutId(): Int {
        return R.layout.group_binding_fragment
    }

    override fun initView() {
        // This registration is paired with the unregister in onDestroy, so onEvent only fires
        // while the fragment exists.
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.rv_group_device).layoutManager =
            GridLayoutManager(context, 4)
        requireView().findViewById<RecyclerView>(R.id.rv_group_device)
            .addItemDecoration(
                GridItemDecoration(
                    context!!,
                    12f,
                    12f,
                    ContextCompat.getColor(context!!, android.R.color.transparent)
                )
            )
        requireView().findViewById<RecyclerView>(R.id.rv_group_device).adapter = rvAdapter
        // With item animations off, the full rebind after each toggle redraws cells directly.
        requireView().findViewById<RecyclerView>(R.id.rv_group_device).itemAnimator =null
    }

    override fun initData() {
        Log.d("initData:mdeviceList ", mdeviceList.roomId.toString())
        // Clearing first keeps repeated calls from adding duplicate devices.
        rvAdapter.clear()
        if( mdeviceList.roomId=="all"){
            // For "all", deviceEntity must be non-null, otherwise the !! throws.
            rvAdapter.addAll(mdeviceList.deviceEntity!!)
            rvAdapter.notifyDataSetChanged()
        }else{
            if (mdeviceList.roomId.isNullOrEmpty()) {
                mdeviceList.deviceEntity?.forEach {
                    if (it.roomId.isNullOrEmpty()) {
                        rvAdapter.add(it)
                        rvAdapter.notifyDataSetChanged()
                    }
                }
            } else {
                mdeviceList.deviceEntity?.forEach {
                    if (it.roomId == mdeviceList.roomId) {
                        rvAdapter.add(it)
                        rvAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * mdeviceList is not replaced here, so click handling still writes check state into the
     * constructor's entity even while an event's list is shown.
     */
    @Subscribe
    fun onEvent(dREObj: DeviceRoomEntity) {
        rvAdapter.clear()
        if(dREObj.roomId=="all"){
            rvAdapter.addAll(dREObj.deviceEntity!!)
            rvAdapter.notifyDataSetChanged()
        }else{
            if (dREObj.roomId.isNullOrEmpty()) {
                dREObj.deviceEntity?.forEach {
                    if (it.roomId.isNullOrEmpty()) {
                        rvAdapter.add(it)
                        rvAdapter.notifyDataSetChanged()
                    }
                }
            } else {
                dREObj.deviceEntity?.forEach {
                    if (it.roomId == dREObj.roomId) {
                        rvAdapter.add(it)
                        rvAdapter.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    override fun bindListener() {
        rvAdapter.setOnItemClickListener { viewHolder, i ->
            // offline timeout depends on the device type
            var bef = when (rvAdapter.getItem(i).od) {
                "0FAA8102" -> 15000000
                "0FAA8103" -> 15000000
                "0FAA8104" -> 15000000
                "0FAA8105" -> 15000000
                "0FB40102" -> 15000000
                "0FBE0102" -> 15000000
                "0FBE0402" -> 15000000
                "0FBE0502" -> 15000000
                "0FBE0702" -> 15000000
                "0FBEA002" -> 15000000
                else -> 4200000
            }


            // time is 2 when lwbz is 1, 1 when the elapsed time exceeds bef, and 0 otherwise. For
            // example, an elapsed 5000000 gives 1 for an unlisted od but 0 for a listed one.
            val time = when (rvAdapter.getItem(i).lwbz) {
                1 -> {
                    2
                }
                else -> {
                    if (rvAdapter.getItem(i).nowTime - rvAdapter.getItem(i).switchTime > bef) {
                        1
                    } else {
                        0
                    }
                }
            }
            // Both 2 and 1 show the same offline toast, and only 0 lets the toggle go ahead.
            if ("$time"=="2"){
                ToastUtils.showToast("当前设备已离线，请刷新后重试")
                return@setOnItemClickListener
            }
            if ("$time" == "0") {
                // Counts start from 0 when the LiveData has no value yet.
                var oldCount = viewModel.oldselectCount.value ?: 0
                var newCount = viewModel.newselectCount.value ?: 0

                rvAdapter.getItem(i).isCheck = !rvAdapter.getItem(i).isCheck
                // The new state is mirrored by id into mdeviceList, so it is kept there even when
                // the shown item came from an event's list.
                mdeviceList.deviceEntity?.forEach {
                    if (it.id == rvAdapter.getItem(i).id) {
                        it.isCheck = rvAdapter.getItem(i).isCheck
                    }
                }
                if (rvAdapter.getItem(i).isCheck) {
                    oldCount++
                    newCount++
                } else {
                    oldCount--
                    newCount--
                }
                // For example, with 32 already selected, ticking another gives 33, so both counts
                // drop back to 32 and the matching mdeviceList entries are unchecked.
                if (oldCount>32) {
                    oldCount--
                    newCount--
                    mdeviceList.deviceEntity?.forEach {
                        if (it.id == rvAdapter.getItem(i).id) {
                            it.isCheck =false
                        }
                    }
                    ToastUtils.showToast("超过处理设备上限")
                }
                // Both counts are written back even when the cap was hit, so observers always see
                // the adjusted values.
                viewModel.oldselectCount.value = oldCount
                viewModel.newselectCount.value = newCount
                rvAdapter.notifyDataSetChanged()
            } else {
                ToastUtils.showToast("当前设备已离线，请刷新后重试")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the adapter drops its device references before the fragment goes away.
        rvAdapter.clear()
        EventBus.getDefault().unregister(this)
    }

}
