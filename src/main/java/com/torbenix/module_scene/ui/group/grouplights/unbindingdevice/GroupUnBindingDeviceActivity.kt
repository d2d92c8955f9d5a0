/*
 * A screen for choosing which devices to unbind from a group: a horizontal tab list of room titles
 * sits above a ViewPager2 of device pages, and both are kept on the same selected index. The
 * loader chosen by the group's type runs in a coroutine when data starts loading. deviceList is
 * shared by all pages and holds each device's isCheck flag. The toolbar's right text auto-checks
 * up to 32 online devices for the current page, posts the list on EventBus and updates the count
 * through viewModel.oldselectCount. The complete button passes the checked devices and the group
 * to GroupConfigurationUnbindingActivity.
 */
package com.torbenix.module_scene.ui.group.grouplights.unbindingdevice

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.GroupBindingDeviceAdapter
import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.GroupBindingDeviceViewMode
import com.torbenix.module_scene.ui.group.grouplights.unbindingdevice.groupconfigurationunbinding.GroupConfigurationUnbindingActivity
import com.torbenix.service_device.db.entity.DeviceEntity
import com.torbenix.service_device.db.entity.DeviceRoomEntity
import com.torbenix.service_home.db.entity.Room
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_group_un_binding_device.*
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.extension.smoothScrollToPosition
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.ToastUtils

class GroupUnBindingDeviceActivity : BaseViewModelActivity<GroupBindingDeviceViewMode>() {
    override fun getLayoutId() = R.layout.activity_group_un_binding_device
    val groupBindingDeviceAdapter = GroupBindingDeviceAdapter()
    lateinit var simpleVPAdapter: SimpleVPAdapter
    /**
     * Shared by every page and by the select and complete handlers; the isCheck flag on each entry
     * is the only record of what is selected.
     */
    var deviceList = ArrayList<DeviceEntity>()
    val fragments = arrayListOf<Fragment>()

    class activityClass {
        companion object {
            var groupUnBindingDeviceActivity: GroupUnBindingDeviceActivity? = null
        }
    }

    /**
     * Read from the "group" extra and may be null; a null group matches no type branch in
     * initData, so no loader runs.
     */
    var group: Group? = null
    var groupDeviceList = arrayListOf<GroupDeviceRelationBean>()
    /**
     * Scratch list filled only while the complete button runs and cleared after the next screen
     * starts.
     */
    var workdevice = arrayListOf<DeviceEntity>()
    /**
     * Read with an offset of 2 from the pager index, so it is expected to be in the same order as
     * the pages that follow the first two fixed pages.
     */
    var allRoomList = arrayListOf<Room>()
    /**
     * Reused for every post from page 0; deviceRoomEntity2 plays the same role for page 1.
     */
    var deviceRoomEntity1: DeviceRoomEntity = DeviceRoomEntity()
    var deviceRoomEntity2: DeviceRoomEntity = DeviceRoomEntity()

    override fun initView() {
        // This static field holds this activity so other screens can reach it; it is cleared
        // in onDestroy.
        activityClass.groupUnBindingDeviceActivity = this
        group = intent.getParcelableExtra("group")
        // A missing "aar" extra gives an empty list instead of null.
        groupDeviceList = intent.getParcelableArrayListExtra("aar") ?: arrayListOf()
        Log.d("groupDeviceList: ", "${groupDeviceList}")
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor("#f0f0f0").init()
        rv_group_room_title.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_group_room_title.adapter = groupBindingDeviceAdapter
        rv_group_room_title.addItemDecoration(
            LinearItemDecoration(
                this, 0f, ResourcesCompat.getColor(
                    resources,
                    android.R.color.transparent,
                    null
                ), 16f
            )
        )
    }

    override fun initData() {
        // String?.equals gives false for a null receiver, so a null group or type falls through
        // every branch.
        if (group?.type.equals("light")) {
            SelectTwoTemperatureColor()
        } else if (group?.type.equals("curtain")) {
            SelectCurtains()
        } else if (group?.type.equals("rgbw")) {
            SelectLamp()
        }
        simpleVPAdapter = SimpleVPAdapter(this@GroupUnBindingDeviceActivity, fragments)
        vp2_group_room_device.adapter = simpleVPAdapter
        (vp2_group_room_device.getChildAt(0) as RecyclerView).layoutManager!!.isItemPrefetchEnabled =
            false
        (vp2_group_room_device.getChildAt(0) as RecyclerView).setItemViewCacheSize(0)
        // Starts on page 0, which the select handler treats as the page of all devices.
        vp2_group_room_device.currentItem = 0
    }

    fun SelectTwoTemperatureColor() {
        safeLaunch {
            TemperatureColorLoader(this@GroupUnBindingDeviceActivity).load()
        }
    }

    fun SelectCurtains() {
        safeLaunch {
            SelectCurtainsLoader(this@GroupUnBindingDeviceActivity).load()
        }
    }

    fun SelectLamp() {
        safeLaunch {
            SelectLampLoader(this@GroupUnBindingDeviceActivity).load()
        }
    }

    override fun bindListener() {
        // Tab tap: store the new selection, redraw both the old and new tab, then move the pager;
        // the move also fires onPageSelected, which repeats the same update with the same index.
        groupBindingDeviceAdapter.setOnItemClickListener { vh, pos ->
            val oldSelectedPos = groupBindingDeviceAdapter.selectedPos // 之前被选中的position
            groupBindingDeviceAdapter.selectedPos = pos
            groupBindingDeviceAdapter.notifyItemChanged(oldSelectedPos)
            groupBindingDeviceAdapter.notifyItemChanged(groupBindingDeviceAdapter.selectedPos)
            vp2_group_room_device.setCurrentItem(pos, true)
        }
        vp2_group_room_device.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Swipe path: mirrors the tab tap so the highlighted tab and the page never disagree,
            // then scrolls the tab row to keep the tab in view.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val oldSelectedPos = groupBindingDeviceAdapter.selectedPos
                groupBindingDeviceAdapter.selectedPos = position
                groupBindingDeviceAdapter.notifyItemChanged(oldSelectedPos)
                groupBindingDeviceAdapter.notifyItemChanged(groupBindingDeviceAdapter.selectedPos)
                rv_group_room_title.smoothScrollToPosition(
                    1, position
                )
            }
        })
        // Select up to 32 online devices on the current page
        tb_group_device_list.setOnRightTextClickListener {
            // Page 0 covers every device and starts over: all flags are rewritten, so earlier
            // picks are dropped.
            if (vp2_group_room_device.currentItem == 0) {
                var count = 0
                for ((index, i) in deviceList.withIndex()) {
                    // Devices whose od is in this list get the larger threshold; every other od
                    // gets the smaller one.
                    val timer = when (i.od) {
                        "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105", "0FB40102", "0FBE0102", "0FBE0402", "0FBE0502", "0FBE0702", "0FBEA002" -> {
                            15000000
                        }
                        else -> {
                            4200000
                        }
                    }
                    // lwbz equal to 1 gives status "2" whatever the times are; otherwise the
                    // device is "1" when nowTime - switchTime exceeds the threshold, else "0".
                    // Example: an od not in the list with nowTime - switchTime = 5000000 is over
                    // 4200000, so it is "1" and stays unchecked.
                    val offlineStatus = when (i.lwbz) {

                        1 -> {
                            "2"

                        }
                        else -> {


                            if ((i.nowTime - i.switchTime) > timer) {
                                "1"
                            } else {
                                "0"
                            }

                        }

                    }

                    if (offlineStatus == "0" && count < 32) {
                        // Only online devices are checked, and once 32 are checked every later
                        // device is unchecked.
                        deviceList[index].isCheck = true
                        count++
                    } else {
                        deviceList[index].isCheck = false
                    }
                }

                // Setting the LiveData also fires the observer below, which writes the same label
                // text again.
                viewModel.oldselectCount.value = count
                tv_selected_device_num.text = "已选择${count}个设备"
                deviceRoomEntity1.roomId = "all"
                deviceRoomEntity1.deviceEntity = deviceList
                // Posted with roomId "all" together with the whole shared list, for subscribers of
                // DeviceRoomEntity.
                EventBus.getDefault().post(deviceRoomEntity1)
            } else if (vp2_group_room_device.currentItem == 1) {
                var count = 0
                // Counts checks across the whole list, not only this page, and stops at 32, so a
                // full selection leaves no room for more.
                for ((index, i) in deviceList.withIndex()) {
                    if (i.isCheck) {
                        count++
                        if (count >= 32) {
                            break
                        }
                    }
                }
                for ((index, i) in deviceList.withIndex()) {
                    if (i.isCheck == false && count < 32) {
                        // Skips any device with a non-empty roomId, so this page only adds devices
                        // whose roomId is null or empty.
                        if (i.roomId != null && i.roomId?.isNotEmpty() != false) {
                            continue
                        }

                        val timer = when (i.od) {
                            "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105", "0FB40102", "0FBE0102", "0FBE0402", "0FBE0502", "0FBE0702", "0FBEA002" -> {
                                15000000
                            }
                            else -> {
                                4200000
                            }
                        }
                        val offlineStatus = when (i.lwbz) {

                            1 -> {
                                "2"

                            }
                            else -> {


                                if ((i.nowTime - i.switchTime) > timer) {
                                    "1"
                                } else {
                                    "0"
                                }

                            }

                        }
                        // A device that is not online is set false, which it already was, since
                        // only unchecked devices reach this point.
                        if (offlineStatus == "0") {
                            deviceList[index].isCheck = true
                            count++
                            if (count >= 32) {
                                break
                            }
                        } else {
                            deviceList[index].isCheck = false
                        }

                    }
                }
                viewModel.oldselectCount.value = count
                tv_selected_device_num.text = "已选择${count}个设备"
                // The empty roomId in the post stands for the page of devices without a room.
                deviceRoomEntity2.roomId = ""
                deviceRoomEntity2.deviceEntity = deviceList
                EventBus.getDefault().post(deviceRoomEntity2)
            } else {
                // Pages from index 2 onward map to allRoomList, so page 2 is allRoomList[0].
                var count = 0
                Log.d("bindListener:count ", count.toString())
                val room = allRoomList[vp2_group_room_device.currentItem - 2]
                simpleVPAdapter.notifyItemChanged(vp2_group_room_device.currentItem)
                // Same as page 1: existing checks anywhere in the list count toward the limit of
                // 32.
                for ((index, i) in deviceList.withIndex()) {
                    if (i.isCheck) {
                        count++
                        if (count >= 32) {
                            break
                        }
                    }
                }
                for ((index, i) in deviceList.withIndex()) {
                    if (i.isCheck == false && count < 32) {
                        // The opposite filter to page 1: devices with a null or empty roomId are
                        // skipped, as are those in another room.
                        if (i.roomId == null || i.roomId?.isEmpty() != false) {
                            continue
                        }
                        if (i.roomId != room.id) {
                            continue
                        }

                        val timer = when (i.od) {
                            "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105", "0FB40102", "0FBE0102", "0FBE0402", "0FBE0502", "0FBE0702", "0FBEA002" -> {
                                15000000
                            }
                            else -> {
                                4200000
                            }
                        }
                        val offlineStatus = when (i.lwbz) {

                            1 -> {
                                "2"

                            }
                            else -> {


                                if ((i.nowTime - i.switchTime) > timer) {
                                    "1"
                                } else {
                                    "0"
                                }

                            }

                        }
                        if (offlineStatus == "0") {
                            deviceList[index].isCheck = true
                            count++
                            if (count >= 32) {
                                break
                            }
                        } else {
                            deviceList[index].isCheck = false
                        }

                    }
                }
                viewModel.oldselectCount.value = count
                tv_selected_device_num.text = "已选择${count}个设备"
                // A new entity is made for each post here, unlike the two reused fields used for
                // pages 0 and 1.
                val deviceRoomEntity = DeviceRoomEntity()
                deviceRoomEntity.roomId = room.id
                deviceRoomEntity.deviceEntity = deviceList
                EventBus.getDefault().post(deviceRoomEntity)
            }
            // Redraws every page after the flags change, not only the current one.
            simpleVPAdapter.notifyDataSetChanged()
        }

        viewModel.oldselectCount.observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                // The label follows every change to oldselectCount, including changes made outside
                // this activity.
                tv_selected_device_num.text = "已选择${t}个设备"
            }
        })
        tv_complete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The click is handled only when IdsUtils.isFastClick() returns true.
                if (!IdsUtils.isFastClick()) return
                // The list is built from the flags at the moment of the click, in deviceList
                // order.
                for (i in deviceList) {
                    if (i.isCheck) {
                        workdevice.add(i)
                    }
                }
                if (workdevice == null || workdevice.size == 0) {
                    ToastUtils.showToast("请选择设备")
                } else {
                    val intent = Intent(
                        this@GroupUnBindingDeviceActivity,
                        GroupConfigurationUnbindingActivity::class.java
                    )
                    // The next screen reads the devices under the key "intent" and the group under
                    // "group".
                    intent.putParcelableArrayListExtra("intent", workdevice)
                    intent.putExtra("group", group)
                    startActivity(intent)
                    // Clearing after the start stops a second tap from adding the same devices
                    // twice.
                    workdevice.clear()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static reference only when it still points to this instance, so a newer
        // instance's reference is left alone.
        if (activityClass.groupUnBindingDeviceActivity === this) {
            activityClass.groupUnBindingDeviceActivity = null
        }
        // Clears the shared list in place, so the device entries are gone from every holder of
        // this same list object.
        deviceList.clear()
        groupDeviceList.clear()
        groupBindingDeviceAdapter.clear()
    }
}
