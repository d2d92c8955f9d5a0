/*
 * Lets the user choose devices to add to a group. The group and its existing device relations come
 * from the intent. A loader picked by the group type then runs, and a horizontal title list is
 * kept in step with ViewPager2 pages. The select action treats page 0 as all devices, page 1 as
 * devices with no room, and each later page as the room at allRoomList[page - 2]. It checks the
 * selectable devices there, stopping once existing plus checked devices reach 32, and posts a
 * DeviceRoomEntity on EventBus. The complete button passes the checked devices and the group to
 * ConfigurationGroupActivity.
 */
package com.torbenix.module_scene.ui.group.grouplights.bindingdevice

import android.content.Intent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.bindingdevice.configurationgroup.ConfigurationGroupActivity
import com.torbenix.service_device.db.entity.DeviceEntity
import com.torbenix.service_device.db.entity.DeviceRoomEntity
import com.torbenix.service_home.db.entity.Room
import com.torbenix.service_scene.db.entity.Group
import com.torbenix.service_scene.db.entity.GroupDeviceRelationBean
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.activity_group_binding_device.*
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.extension.smoothScrollToPosition
import pers.dpal.common.util.IdsUtils
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

/**
 * Keeps selection state on the DeviceEntity objects themselves through isCheck, so every page and
 * the complete button read the same flags from deviceList.
 */
class GroupBindingDeviceActivity :
    BaseViewModelActivity<GroupBindingDeviceViewMode>() {

    class activityClass {
        companion object {
            /**
             * Static handle to the running instance, set in initView and cleared in onDestroy only
             * while it still points at that instance.
             */
            var groupBindingDeviceActivity: GroupBindingDeviceActivity? = null
        }
    }

    var group: Group? = null
    val groupBindingDeviceAdapter = GroupBindingDeviceAdapter()
    var deviceList: ArrayList<DeviceEntity> = arrayListOf()
    lateinit var simpleVPAdapter: SimpleVPAdapter
    val fragments = arrayListOf<Fragment>()
    /**
     * Devices already bound to the group, read from the "aar" extra; its size is the starting
     * count for the 32-device cap.
     */
    var groupDeviceList: ArrayList<GroupDeviceRelationBean> = arrayListOf()
    /**
     * Scratch list filled from checked devices on each complete tap and cleared after the next
     * activity starts.
     */
    var workdevice = arrayListOf<DeviceEntity>()
    var allRoomList = arrayListOf<Room>()
    /**
     * Reused event objects for page 0 and page 1; room pages build a fresh DeviceRoomEntity each
     * time.
     */
    var deviceRoomEntity1 = DeviceRoomEntity()
    var deviceRoomEntity2 = DeviceRoomEntity()

    override fun getLayoutId(): Int = R.layout.activity_group_binding_device

    override fun initView() {

        activityClass.groupBindingDeviceActivity = this

        group = intent.getParcelableExtra("group")
        // Falls back to an empty list when the extra is missing, so groupDeviceList.size is 0
        // rather than a null dereference.
        groupDeviceList =
            intent.getParcelableArrayListExtra("aar") ?: arrayListOf()

        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor("#f0f0f0")
            .init()

        rv_group_room_title.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_group_room_title.adapter = groupBindingDeviceAdapter
        rv_group_room_title.addItemDecoration(
            LinearItemDecoration(
                this,
                0f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null),
                16f
            )
        )

    }

    override fun initData() {
        // String?.equals returns false for a null receiver, so a missing group or an unknown type
        // starts no loader.
        if (group?.type.equals("light")) {
            SelectTwoTemperatureColor()
        } else if (group?.type.equals("curtain")) {
            SelectCurtains()
        } else if (group?.type.equals("rgbw")) {
            SelectLamp()
        }
        // The adapter is built right after launching the loader, over the same fragments list
        // instance.
        simpleVPAdapter = SimpleVPAdapter(this, fragments)
        vp2_group_room_device.adapter = simpleVPAdapter
        (vp2_group_room_device.getChildAt(0) as RecyclerView).layoutManager!!.isItemPrefetchEnabled =
            false
        (vp2_group_room_device.getChildAt(0) as RecyclerView).setItemViewCacheSize(0)
        vp2_group_room_device.currentItem = 0
    }

    fun SelectTwoTemperatureColor() {
        safeLaunch {
            // Runs inside safeLaunch, so it executes as a coroutine and not synchronously before
            // the adapter setup below.
            loadSelectTwoTemperatureColor()

        }
    }

    fun SelectCurtains() {
        safeLaunch {
            SelectCurtainsLoader(this@GroupBindingDeviceActivity).load()
        }
    }

    fun SelectLamp() {
        safeLaunch {
            SelectLampLoader(this@GroupBindingDeviceActivity).load()
        }
    }
    override fun bindListener() {
        // Seeds the running total with the devices already in the group, before any new selection.
        viewModel.oldselectCount.value = groupDeviceList.size
        // Tapping a title moves the highlight and then scrolls the pager. The page callback below
        // then repeats the highlight update for the same position.
        groupBindingDeviceAdapter.setOnItemClickListener { holder, position ->
            //得到上个Item的位置
            val lastPoi: Int = groupBindingDeviceAdapter.selectedPos
            //Item改变选中项
            groupBindingDeviceAdapter.selectedPos = position
            //取消上次选中的Item 更新
            groupBindingDeviceAdapter.notifyItemChanged(lastPoi)
            //选中改变后的Item 更新
            groupBindingDeviceAdapter.notifyItemChanged(groupBindingDeviceAdapter.selectedPos)

            // smoothScroll is true, so onPageSelected fires and keeps both views aligned.
            vp2_group_room_device.setCurrentItem(position, true)
        }

        vp2_group_room_device.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Keeps the title list highlight in step when the user swipes pages directly.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                //得到上个Item的位置
                val lastPoi: Int = groupBindingDeviceAdapter.selectedPos

                //Item改变选中项
                groupBindingDeviceAdapter.selectedPos = position

                //取消上次选中的Item 更新
                groupBindingDeviceAdapter.notifyItemChanged(lastPoi)

                //选中改变后的Item 更新
                groupBindingDeviceAdapter.notifyItemChanged(groupBindingDeviceAdapter.selectedPos)

                rv_group_room_title.smoothScrollToPosition(1, position)

            }
        })

        // Select-all for the current page. Counting starts from the existing group size, and each
        // branch returns early if the cap of 32 is already reached.
        tb_group_device_list.setOnRightTextClickListener {
            var selectNum = 0 + groupDeviceList.size
            if (vp2_group_room_device.currentItem == 0) {
                // The page 0 branch resets isCheck on every device, so only devices selectable now
                // stay checked.
                if (selectNum >= 32) {
                    return@setOnRightTextClickListener
                }
                var Num = 0

                for (i in deviceList.indices) {
                    //这些设备型号使用更长的离线判定时长
                    var online: Int? = when (deviceList[i].od) {
                        "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105" -> 15000000

                        "0FB40102" -> 15000000

                        "0FBE0102" -> 15000000

                        "0FBE0402" -> 15000000

                        "0FBE0502" -> 15000000

                        "0FBE0702" -> 15000000

                        "0FBEA002" -> 15000000

                        else -> 70 * 60 * 1000
                    }
                    // "2" when lwbz is 1, "1" when the elapsed time exceeds the threshold,
                    // otherwise "0". Only "0" devices can be checked. Both time fields are
                    // force-unwrapped, so a null one throws.
                    val show = if (deviceList[i].lwbz == 1) {
                        "2"
                    } else if (deviceList[i].nowTime!! - deviceList[i].switchTime!! > online!!) {
                        "1"
                    } else {
                        "0"
                    }
                    // Example: 30 devices are already in the group and 5 are selectable. The first
                    // two are checked and selectNum reaches 32. The other three become unchecked,
                    // Num is 2, and the text shows 2.
                    if (show == "0" && selectNum < 32) {
                        deviceList[i].isCheck = true
                        selectNum++
                        Num++
                    } else {
                        deviceList[i].isCheck = false
                    }
                }
                // oldselectCount holds the total including existing group devices, while
                // newselectCount holds only this tap's additions.
                viewModel.oldselectCount.value = selectNum
                viewModel.newselectCount.value = Num
                tv_selected_device_num.text = "已选择" + Num + "个设备"
                deviceRoomEntity1.roomId = "all"
                deviceRoomEntity1.deviceEntity = deviceList
                EventBus.getDefault().post(deviceRoomEntity1)

            } else if (vp2_group_room_device.currentItem == 1) {
                if (selectNum >= 32) {
                    return@setOnRightTextClickListener
                }
                var Num = 0
                // Counts devices already checked on any page first, so earlier selections use up
                // the cap before new ones are added.
                for (i in deviceList.indices) {
                    if (deviceList[i].isCheck) {
                        selectNum++
                        Num++
                        if (selectNum >= 32) {
                            break
                        }
                    }

                }
                for (i in deviceList.indices) {
                    if (!deviceList[i].isCheck) {
                        // Only devices with a null or empty roomId are candidates on page 1.
                        if (deviceList[i].roomId.isNullOrEmpty()) {
                            //这些设备型号使用更长的离线判定时长
                            var online: Int? = when (deviceList[i].od) {
                                "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105" -> 15000000

                                "0FB40102" -> 15000000

                                "0FBE0102" -> 15000000

                                "0FBE0402" -> 15000000

                                "0FBE0502" -> 15000000

                                "0FBE0702" -> 15000000

                                "0FBEA002" -> 15000000

                                else -> 70 * 60 * 1000
                            }
                            val show = if (deviceList[i].lwbz == 1) {
                                "2"
                            } else if (deviceList[i].nowTime!! - deviceList[i].switchTime!! > online!!) {
                                "1"
                            } else {
                                "0"
                            }
                            if (show == "0") {
                                Num++
                                selectNum++
                                deviceList[i].isCheck = true
                                // Example: 30 existing devices and 1 already checked give 31. One
                                // more selectable roomless device makes 32, and the loop stops
                                // with Num at 2.
                                if (selectNum >= 32) {
                                    break
                                }
                            } else {
                                deviceList[i].isCheck = false
                            }

                        }

                    }

                }
                viewModel.oldselectCount.value = selectNum
                viewModel.newselectCount.value = Num
                tv_selected_device_num.text = "已选择" + Num + "个设备"
                deviceRoomEntity2.roomId = ""
                deviceRoomEntity2.deviceEntity = deviceList
                EventBus.getDefault().post(deviceRoomEntity2)
            } else {
                // Pages from index 2 map onto allRoomList shifted by two, so the room list order
                // must match the page order.
                val room = allRoomList[vp2_group_room_device.currentItem - 2]
                // This refresh runs before the cap check, so it happens even when the tap returns
                // early.
                simpleVPAdapter.notifyItemChanged(vp2_group_room_device.currentItem)
                if (selectNum >= 32) {
                    return@setOnRightTextClickListener
                }
                var Num = 0
                for (i in deviceList.indices) {
                    if (deviceList[i].isCheck) {
                        selectNum++
                        Num++
                        if (selectNum >= 32) {
                            break
                        }
                    }

                }
                for (i in deviceList.indices) {
                    if (!deviceList[i].isCheck) {
                        if (!deviceList[i].roomId.isNullOrEmpty()) {
                            // Candidates are limited to devices whose roomId equals this page's
                            // room id.
                            if (deviceList[i].roomId == room.id) {
                                //这些设备型号使用更长的离线判定时长
                                var online: Int? = when (deviceList[i].od) {
                                    "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105" -> 15000000

                                    "0FB40102" -> 15000000

                                    "0FBE0102" -> 15000000

                                    "0FBE0402" -> 15000000

                                    "0FBE0502" -> 15000000

                                    "0FBE0702" -> 15000000

                                    "0FBEA002" -> 15000000

                                    else -> 70 * 60 * 1000
                                }
                                val show = if (deviceList[i].lwbz == 1) {
                                    "2"
                                } else if (deviceList[i].nowTime!! - deviceList[i].switchTime!! > online!!) {
                                    "1"
                                } else {
                                    "0"
                                }
                                if (show == "0") {
                                    Num++
                                    selectNum++
                                    deviceList[i].isCheck = true
                                    if (selectNum >= 32) {
                                        break
                                    }
                                } else {
                                    deviceList[i].isCheck = false
                                }

                            }

                        }
                    }

                }
                viewModel.oldselectCount.value = selectNum
                viewModel.newselectCount.value = Num
                tv_selected_device_num.text = "已选择" + Num + "个设备"
                val deviceRoomId = DeviceRoomEntity()
                deviceRoomId.roomId = room.id
                deviceRoomId.deviceEntity = deviceList
                // Posts the whole deviceList tagged with the room id, not just the devices in that
                // room.
                EventBus.getDefault().post(deviceRoomId)

            }
            // Rebinds every page after a selection pass. It is skipped when a branch returned
            // early at the cap.
            simpleVPAdapter.notifyDataSetChanged()
        }
        // Lets other code that updates newselectCount also refresh the selected-count label.
        viewModel.newselectCount.observe(this, object : Observer<Int> {
            override fun onChanged(Num: Int?) {
                tv_selected_device_num.text = "已选择" + Num + "个设备"
            }

        })
        tv_complete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The body runs only when IdsUtils.isFastClick() returns true.
                if (IdsUtils.isFastClick()) {
                    deviceList.forEach {
                        if (it.isCheck) {
                            workdevice.add(it)
                        }
                    }
                    // workdevice is non-null by declaration, so only the empty check matters here.
                    if (workdevice == null || workdevice.size == 0) {
                        ToastUtils.showToast("请选择设备")
                    } else {
                        val intent1 = Intent(
                            this@GroupBindingDeviceActivity,
                            ConfigurationGroupActivity::class.java
                        );
                        // The receiving activity reads the chosen devices under the key "intent"
                        // and the group under "group".
                        intent1.putParcelableArrayListExtra("intent", workdevice);
                        intent1.putExtra("group", group)
                        startActivity(intent1);
                        // Clearing after the launch stops a later tap from adding the same devices
                        // a second time.
                        workdevice.clear()
                    }
                }

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check stops a newer instance's handle from being cleared when an older
        // instance is destroyed later.
        if (activityClass.groupBindingDeviceActivity === this) {
            activityClass.groupBindingDeviceActivity = null
        }
        // The lists are cleared after the handle reset. DeviceEntity objects held by the started
        // activity's intent are separate parcel copies.
        deviceList.clear()
        groupDeviceList.clear()
        groupBindingDeviceAdapter.clear()

    }
}
