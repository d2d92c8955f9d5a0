/*
 * Lets the user pick devices of one category as targets of a scene action, then hands them to a
 * follow-up screen that configures the action. The category arrives as an integer extra: types 0
 * and 2 build a row of room tabs with one device page per tab, while types 3 and 4 show a single
 * page of gateways or groups. The tab list and the pager share positions, so both listeners keep
 * them in step. The save button routes the selection by its first device to a control screen, and
 * whatever comes back is repackaged and returned to this screen's caller.
 */
package com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.select

import android.content.Intent
import android.os.Parcelable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol.NewLampControlActivity
import com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.SELECTED_TYPE
import com.torbenix.module_scene.ui.addsceneexecute.newselectdevice.select.fragment.NewSelectTypeFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectdevice.REQUEST_EXECUTE_SWITCH
import com.torbenix.module_scene.ui.addsceneexecute.selectdevice.executedevice.SelectExecuteDeviceFragment
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SelectFunctionActivity
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.SELECT_DEVICE_SWITCH
import com.torbenix.module_scene.ui.addsceneexecute.selectfunction.curtaindetails.CurtainDetailsActivity
import com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.TwoColorTemperatureActivity
import com.torbenix.module_scene.ui.scene.executedevice.Proper
import com.torbenix.module_scene.ui.scene.executedevice.ProperGroup
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.SelectDeviceRoomEntity
import com.torbenix.service_home.db.entity.Room
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_new_select_execute_type.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.extension.smoothScrollToPosition
import pers.dpal.common.util.ToastUtils

/**
 * Request code shared by the two-color-temperature screen and the lamp-control screen, so
 * onActivityResult handles replies from both the same way.
 */
val REQUEST_TWOCOLOR_TEMPER = 1003

class NewSelectExecuteTypeActivity :BaseViewModelActivity<NewSelectExecuteTypeViewModel>(){
    val newSelectExecuteTypeAdapter: NewSelectExecuteTypeAdapter = NewSelectExecuteTypeAdapter()
    lateinit var simpleVPAdapter: SimpleVPAdapter
    /**
     * Filled in initData from the view model's local ZigBee devices, each wrapped in CheckWrapped;
     * every ZigBee page is handed this same list object.
     */
    var ZigbeeDeviceList:ArrayList<CheckWrapped<Device>> = ArrayList()
    /**
     * Same as ZigbeeDeviceList but for infrared devices, used by the type 2 pages.
     */
    var IrDeviceList:ArrayList<CheckWrapped<Device>> = ArrayList()
    /**
     * Read from the SELECTED_TYPE extra in initView, with 0 when the extra is absent; it chooses
     * the title and which pages initData builds.
     */
    var type:Int? = 0
    /**
     * Pages for the pager, kept index-aligned with the tab adapter's rooms: page i belongs to tab
     * i.
     */
    val fragments = ArrayList<Fragment>()
    /**
     * Reused for the leading "all" page on every emission, so its roomId and devices are
     * overwritten rather than recreated.
     */
    var deviceRoomEntity1 = SelectDeviceRoomEntity()
    /**
     * Reused for the second page, whose empty roomId stands for devices with no room; only the
     * ZigBee branch uses it.
     */
    var deviceRoomEntity2 = SelectDeviceRoomEntity()


    override fun getLayoutId(): Int {
        return R.layout.activity_new_select_execute_type
    }

    override fun initView() {
        type = intent.getIntExtra(SELECTED_TYPE,0)
        // When the caller passes already chosen executors as JSON, they are parsed into the view
        // model; without the extra, the view model keeps whatever value it already had.
        intent.getStringExtra("selected_execute")?.apply {
            viewModel.executeDevices = Gson().fromJson(this, object : TypeToken<List<SmartExecuteDevice>>() {}.type)
        }
        this.rv_select_room_title.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        this.rv_select_room_title.adapter = newSelectExecuteTypeAdapter
        this.rv_select_room_title.addItemDecoration(
            LinearItemDecoration(
                this,
                0f,
                ResourcesCompat.getColor(resources, android.R.color.transparent, null),
                16f
            )
        )
        // Picks a fixed title per category; a type with no branch here keeps the layout's default
        // title.
        when(type){
            0 ->{this.tb_titlebar.setTitle("ZigBee设备")}
            1 ->{this.tb_titlebar.setTitle("WiFi设备")}
            2 ->{this.tb_titlebar.setTitle("红外设备")}
            3 ->{this.tb_titlebar.setTitle("网关")}
            4 ->{this.tb_titlebar.setTitle("群组")}
        }

    }

    override fun initData() {
        safeLaunch(this){
            val ZigbeeList = viewModel.fetchLocalZigbees()
            // runCatching swallows any failure while wrapping, leaving the list partly filled
            // rather than aborting the page build.
            runCatching {
                ZigbeeDeviceList.clear()
                for (device in ZigbeeList) {
                    ZigbeeDeviceList.add(CheckWrapped(device))
                }
            }
            val IrList = viewModel.fetchLocalIRs()
            runCatching {
                IrDeviceList.clear()
                for (device in IrList) {
                    IrDeviceList.add(CheckWrapped(device))
                }
            }
            when(type){
                0 ->{
                    // catch with an empty handler drops upstream errors, so a failing room query
                    // simply produces no pages; each emitted room list rebuilds tabs and pages
                    // from scratch.
                    viewModel.fetchLocalHomeScenes().catch { }.collect {
                        fragments.clear()
                        newSelectExecuteTypeAdapter.clear()
                        // Two placeholder rooms come first, so real room k ends up at tab and page
                        // index k + 2; for example, the third real room is page 4.
                        newSelectExecuteTypeAdapter.add(Room("", "", "全部", "", 0L, 0L, 0, 0))
                        deviceRoomEntity1.roomId = "all"
                        deviceRoomEntity1.devices = ZigbeeDeviceList
                        fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity1))
                        newSelectExecuteTypeAdapter.add(Room("", "", "无区域", "", 0L, 0L, 0, 0))
                        deviceRoomEntity2.roomId = ""
                        deviceRoomEntity2.devices = ZigbeeDeviceList
                        fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity2))
                        // Every per-room entity gets a fresh object but the same ZigbeeDeviceList
                        // instance, so all pages read one shared list.
                        for (room in it) {
                            newSelectExecuteTypeAdapter.add(room)
                            val deviceRoomEntity = SelectDeviceRoomEntity()
                            deviceRoomEntity.roomId = room.id
                            deviceRoomEntity.devices = ZigbeeDeviceList
                            fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity))
                        }
                        simpleVPAdapter.notifyDataSetChanged()
                        newSelectExecuteTypeAdapter.notifyDataSetChanged()
                    }
                }
                2 ->{
                    viewModel.fetchLocalHomeScenes().catch { }.collect {
                        fragments.clear()
                        newSelectExecuteTypeAdapter.clear()
                        // The infrared branch has only the "all" placeholder, so real room k sits
                        // at index k + 1.
                        newSelectExecuteTypeAdapter.add(Room("", "", "全部", "", 0L, 0L, 0, 0))
                        deviceRoomEntity1.roomId = "all"
                        deviceRoomEntity1.devices = IrDeviceList
                        fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity1))
                        for (room in it) {
                            newSelectExecuteTypeAdapter.add(room)
                            val deviceRoomEntity = SelectDeviceRoomEntity()
                            deviceRoomEntity.roomId = room.id
                            deviceRoomEntity.devices = IrDeviceList
                            fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity))
                        }
                        simpleVPAdapter.notifyDataSetChanged()
                        newSelectExecuteTypeAdapter.notifyDataSetChanged()
                    }
                }
                //网关
                3 ->{
                    // Gateway and group types need no room tabs: the tab row is hidden, the header
                    // backgrounds are shown, and a single page is added.
                    fragments.clear()
                    newSelectExecuteTypeAdapter.clear()
                    ll_select_layout.visibility = View.GONE
                    fl_head_bg.visibility = View.VISIBLE
                    fl_vp_top_bg.visibility = View.VISIBLE
                    fragments.add(SelectExecuteDeviceFragment.newInstance(DeviceType.GATEWAY))
                    simpleVPAdapter.notifyDataSetChanged()
                }
                4 ->{
                    fragments.clear()
                    newSelectExecuteTypeAdapter.clear()
                    ll_select_layout.visibility = View.GONE
                    fl_head_bg.visibility = View.VISIBLE
                    fl_vp_top_bg.visibility = View.VISIBLE
                    fragments.add(SelectExecuteDeviceFragment.newInstance(DeviceType.GROUP))
                    simpleVPAdapter.notifyDataSetChanged()
                }
            }

        }
        // The adapter is given the same fragments list that the coroutine clears and refills
        // before calling notifyDataSetChanged.
        simpleVPAdapter = SimpleVPAdapter(this, fragments)
        vp2_select_room_device.setAdapter(simpleVPAdapter)
        // ViewPager2 holds its pages in an internal RecyclerView as its first child; disabling
        // prefetch and the view cache keeps neighbouring pages from being built ahead of time.
        val childAt = vp2_select_room_device.getChildAt(0) as RecyclerView
        childAt.layoutManager!!.isItemPrefetchEnabled = false
        childAt.setItemViewCacheSize(0)
        vp2_select_room_device.setCurrentItem(0)
    }
    override fun bindListener() {
        // Swaps the highlighted tab by notifying both the old and new positions, then moves the
        // pager to the page with the same index.
        newSelectExecuteTypeAdapter.setOnItemClickListener { _, position ->
            val tmp = newSelectExecuteTypeAdapter.selectedPos
            newSelectExecuteTypeAdapter.selectedPos = position
            newSelectExecuteTypeAdapter.notifyItemChanged(tmp)
            newSelectExecuteTypeAdapter.notifyItemChanged(newSelectExecuteTypeAdapter.selectedPos)
            vp2_select_room_device.setCurrentItem(position,true)
        }
        vp2_select_room_device.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Mirrors the tab click when the user swipes: it updates the highlight and scrolls the
            // tab row to keep the selected tab visible.
            override fun onPageSelected(position:Int){
                super.onPageSelected(position)
                val tmp = newSelectExecuteTypeAdapter.selectedPos
                newSelectExecuteTypeAdapter.selectedPos = position
                newSelectExecuteTypeAdapter.notifyItemChanged(tmp)
                newSelectExecuteTypeAdapter.notifyItemChanged(newSelectExecuteTypeAdapter.selectedPos)
                rv_select_room_title.smoothScrollToPosition(1,position)
            }
        })
        // The view model publishes the selected count, and the save button label shows it.
        viewModel.selectCount.observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                tv_complete.text = "保存(已选择"+t+"个设备)"
            }

        })
        tv_complete.setOnClickListener {
            if (viewModel.selectDevices.isEmpty()) {
                ToastUtils.showToast("请选择执行设备")
            } else {
                // The selection is round-tripped through Gson into a Device list, and the same
                // JSON is passed on as the "target" extra.
                val json = Gson().toJson(viewModel.selectDevices)
                val deviceList: List<Device> = Gson().fromJson<List<Device>>(json,
                    object : TypeToken<List<Device?>?>() {}.type)
                // Only the first device decides the route, and deviceList[0] relies on the
                // emptiness check above. For example, od "0FAA0D03" goes to the two-color screen,
                // while odIndex "0FAA" with deviceType "0E" and productType "02" goes to curtain
                // details.
                if (deviceList[0].od == "0FAA0D02" || deviceList[0].od == "0FAA0D03") {
                    val proper = ProperGroup(null, 1, true, 0, null, null)
                    // The sticky post stays on the bus after this screen moves on, so the next
                    // screen can still receive it when it subscribes.
                    EventBus.getDefault().postSticky(proper)
                    val intent = Intent(this, TwoColorTemperatureActivity::class.java)
                    intent.putExtra("target", json)
                    startActivityForResult(intent, REQUEST_TWOCOLOR_TEMPER)
                } else if (deviceList[0].odIndex.equals("0FAA",
                        ignoreCase = false) && deviceList[0].deviceType.equals("0E",
                        ignoreCase = false) && deviceList[0].productType.equals("02",
                        ignoreCase = false)
                ) {
                    val proper = Proper(1, true, 0, null, null)
                    EventBus.getDefault().postSticky(proper)
                    val intent: Intent = Intent(AppHelper.context, CurtainDetailsActivity::class.java)
                    intent.putExtra("target", json)
                    intent.putExtra("identification", 1)
                    // The curtain screen uses the literal request code 10, which onActivityResult
                    // matches separately.
                    startActivityForResult(
                        intent, 10
                    )
                } else if (deviceList[0].od == "0FAA0B02" || deviceList[0].od == "0FAA0B03") {
                    val properGroup = ProperGroup(null, 1, true, 0, null, null)
                    EventBus.getDefault().postSticky(properGroup)
                    val intent = Intent(AppHelper.context, NewLampControlActivity::class.java)
                    intent.putExtra("target", json)
                    startActivityForResult(intent, REQUEST_TWOCOLOR_TEMPER)
                } else {
                    // Every device that matches none of the branches above goes through the
                    // generic function picker, which is told to show the switch function.
                    val intent = Intent(this, SelectFunctionActivity::class.java)
                    intent.putExtra("function", SELECT_DEVICE_SWITCH)
                    intent.putExtra("target", json)
                    startActivityForResult(intent, REQUEST_EXECUTE_SWITCH)
                }
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The switch picker's reply is forwarded untouched, and only on RESULT_OK; any other
        // result leaves this screen open.
        if (requestCode == REQUEST_EXECUTE_SWITCH) {//选择设备开关状态
            if (resultCode == RESULT_OK) {
                setResult(resultCode, data)
                finish()
            }
        } else if (requestCode == 10) { //窗帘控制
            // The curtain reply is accepted whenever data is present, whatever its result code;
            // its "executes" list is turned into JSON under "add_execute".
            data?.let {
                val resultIntent = Intent()
                resultIntent.putExtra("add_execute",
                    Gson().toJson(data.getParcelableArrayListExtra<Parcelable>("executes")))
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        } else if (requestCode == REQUEST_TWOCOLOR_TEMPER) { //选择灯的控制
            // Replies from both the two-color and lamp-control screens arrive here, and are
            // repackaged just like the curtain reply.
            if (data != null) {
                val resultIntent = Intent()
                resultIntent.putExtra("add_execute",
                    Gson().toJson(data.getParcelableArrayListExtra<Parcelable>("executes")))
                setResult(RESULT_OK, resultIntent)
                finish()
            }
        }else if (resultCode == 111) {
            val resultIntent = Intent()
            resultIntent.putExtra("add_execute",
                Gson().toJson(data!!.getParcelableArrayListExtra<Parcelable>("executes")))
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }
}
