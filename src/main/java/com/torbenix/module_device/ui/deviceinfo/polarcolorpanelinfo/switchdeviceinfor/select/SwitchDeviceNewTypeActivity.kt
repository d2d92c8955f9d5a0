/*
 * Drives a picker with a horizontal row of room tabs above a ViewPager2 of device pages, for the
 * category given by the NEW_SELECTED_TYPE extra. initView reads the extras, wires up the tab row
 * and sets the title. initData wraps three device lists in CheckWrapped, builds matching tabs and
 * pages from the home's rooms, and attaches the pager adapter. Tabs and pages are added in the
 * same order, so a tab's index is its page's index, and bindListener keeps the two in step in both
 * directions. The start button hands the selection to PatternActivity, and a RESULT_OK from it is
 * passed back before this screen closes.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.select

import android.app.Activity
import android.content.Intent
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.NEW_DEVICE
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.NEW_SELECTED_TYPE
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.SwitchDeviceInForViewModel
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.group.GroupFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.pattern.PatternActivity
import com.torbenix.service_device.config.DeviceType
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.SelectDeviceRoomEntity
import com.torbenix.service_home.db.entity.Room
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.extension.smoothScrollToPosition
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

/**
 * Request code for the PatternActivity launch; onActivityResult checks for it.
 */
var PATTER = 1001

class SwitchDeviceNewTypeActivity : BaseViewModelActivity<SwitchDeviceInForViewModel>() {
    override fun getLayoutId() = R.layout.activity_switch_device_new_type

    lateinit var simpleVPAdapter: SimpleVPAdapter
    /**
     * Taken from the NEW_DEVICE extra and forwarded to PatternActivity under the key "device".
     */
    var device: Device? = null
    /**
     * Tab row of rooms; its selectedPos marks the highlighted tab and starts at 0 to match the
     * pager's first page.
     */
    val switchDeviceNewTypeAdapter = SwitchDeviceNewTypeAdapter()
    /**
     * Handed to SimpleVPAdapter in initData, then cleared and refilled inside the collect blocks.
     * The notifyDataSetChanged after each refill is what tells the pager that its pages changed.
     */
    val fragments = arrayListOf<Fragment>()
    /**
     * The values 4, 5, 6 and 11 each pick a title and a way of building pages; any other value
     * sets no title and builds no pages.
     */
    var type: Int? = 0
    /**
     * One wrapper list per category, shared by every page built for that category, so the check
     * flags live on these objects.
     */
    var LightDeviceList = arrayListOf<CheckWrapped<Device>>()
    var CurtainsDeviceList = arrayListOf<CheckWrapped<Device>>()
    var rgbwDeviceList = arrayListOf<CheckWrapped<Device>>()
    /**
     * Reused for the "all" page and the no-room page; their roomId values, "all" and empty, select
     * the matching branches of NewSelectTypeFragment.initData.
     */
    var deviceRoomEntity1 = SelectDeviceRoomEntity()
    var deviceRoomEntity2 = SelectDeviceRoomEntity()


    override fun initView() {
        type = intent.getIntExtra(NEW_SELECTED_TYPE, 0)
        device = intent.getParcelableExtra(NEW_DEVICE)
        findViewById<RecyclerView>(R.id.rv_select_recycleTitle).layoutManager = LinearLayoutManager(this@SwitchDeviceNewTypeActivity,LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.rv_select_recycleTitle).adapter = switchDeviceNewTypeAdapter
        findViewById<RecyclerView>(R.id.rv_select_recycleTitle).addItemDecoration(LinearItemDecoration(this@SwitchDeviceNewTypeActivity,0f,ResourcesCompat.getColor(resources,android.R.color.transparent, null),16f))

        // 4 sets the group title, while 5, 6 and 11 set the titles of the three device categories
        // whose lists initData fills.
        when (type) {
            4 -> {
                findViewById<TitleBar>(R.id.tb_title).setTitle("群组")
            }
            5 -> {
                findViewById<TitleBar>(R.id.tb_title).setTitle("灯光类")
            }
            6 -> {
                findViewById<TitleBar>(R.id.tb_title).setTitle("窗帘类")
            }
            11 -> {
                findViewById<TitleBar>(R.id.tb_title).setTitle("RGBW类")

            }

        }
    }

    override fun initData() {
        safeLaunch {

            // The three lists are filled one after another, and each is cleared first so that a
            // repeated initData does not duplicate entries. Because of runCatching, an exception
            // while wrapping is dropped and the list keeps whatever was added before it.
            val result3 = viewModel.fetchLocalTemperDevice()
            runCatching {


                LightDeviceList.clear()
                result3.forEach {
                    LightDeviceList.add(CheckWrapped(it))
                }


            }


            val result4 = viewModel.fetchLocalZigbees()
            runCatching {


                CurtainsDeviceList.clear()
                result4.forEach {
                    CurtainsDeviceList.add(CheckWrapped(it))
                }


            }

            val result5 = viewModel.fetchLocalLampDevice()
            runCatching {
                rgbwDeviceList.clear()
                result5.forEach {
                    rgbwDeviceList.add(CheckWrapped(it))
                }


            }
            // 4 builds a single GroupFragment page and no room tabs. 5, 6 and 11 build room pages
            // over LightDeviceList, CurtainsDeviceList and rgbwDeviceList respectively.
            when (type) {
                4 -> {
                    fragments.clear()
                    fragments.add(GroupFragment.newInstance(DeviceType.GROUP))
                    simpleVPAdapter.notifyDataSetChanged()
                    switchDeviceNewTypeAdapter.notifyDataSetChanged()
                }
                5 -> {
                    // Each emission of rooms rebuilds everything: first the two fixed tabs, then
                    // one tab per room, with a page added right after each tab. With rooms A and
                    // B, the tabs are all, no-room, A and B, and tapping index 2 shows A's page.
                    // Flow errors are swallowed by the empty catch, which leaves the previous
                    // pages in place.
                    viewModel.fetchLocalHomeScenes()
                        .catch { }
                        .collect {

                            fragments.clear()
                            switchDeviceNewTypeAdapter.clear()
                            switchDeviceNewTypeAdapter.add(Room("", "", "全部", "", 0, 0, 0, 0))
                            deviceRoomEntity1.roomId = "all"
                            deviceRoomEntity1.devices = LightDeviceList
                            fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity1))
                            switchDeviceNewTypeAdapter.add(Room("", "", "无区域", "", 0, 0, 0, 0))
                            deviceRoomEntity2.roomId = ""
                            deviceRoomEntity2.devices = LightDeviceList
                            fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity2))
                            it.forEach {
                                switchDeviceNewTypeAdapter.add(it)
                                val deviceRoomEntity = SelectDeviceRoomEntity()
                                deviceRoomEntity.roomId = it.id
                                deviceRoomEntity.devices = LightDeviceList
                                fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity))
                            }
                            simpleVPAdapter.notifyDataSetChanged()
                            switchDeviceNewTypeAdapter.notifyDataSetChanged()
                        }

                }
                6 -> {

                    // Same construction as the 5 branch, but over CurtainsDeviceList.
                    viewModel.fetchLocalHomeScenes()
                        .catch { }
                        .collect {

                            fragments.clear()
                            switchDeviceNewTypeAdapter.clear()
                            switchDeviceNewTypeAdapter.add(Room("", "", "全部", "", 0, 0, 0, 0))
                            deviceRoomEntity1.roomId = "all"
                            deviceRoomEntity1.devices = CurtainsDeviceList
                            fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity1))
                            switchDeviceNewTypeAdapter.add(Room("", "", "无区域", "", 0, 0, 0, 0))
                            deviceRoomEntity2.roomId = ""
                            deviceRoomEntity2.devices = CurtainsDeviceList
                            fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity2))
                            it.forEach {
                                switchDeviceNewTypeAdapter.add(it)
                                val deviceRoomEntity = SelectDeviceRoomEntity()
                                deviceRoomEntity.roomId = it.id
                                deviceRoomEntity.devices = CurtainsDeviceList
                                fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity))
                            }
                            simpleVPAdapter.notifyDataSetChanged()
                            switchDeviceNewTypeAdapter.notifyDataSetChanged()
                        }

                }
                11 -> {

                    // Same construction as the 5 branch, but over rgbwDeviceList.
                    viewModel.fetchLocalHomeScenes()
                        .catch { }
                        .collect {

                            fragments.clear()
                            switchDeviceNewTypeAdapter.clear()
                            switchDeviceNewTypeAdapter.add(Room("", "", "全部", "", 0, 0, 0, 0))
                            deviceRoomEntity1.roomId = "all"
                            deviceRoomEntity1.devices = rgbwDeviceList
                            fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity1))
                            switchDeviceNewTypeAdapter.add(Room("", "", "无区域", "", 0, 0, 0, 0))
                            deviceRoomEntity2.roomId = ""
                            deviceRoomEntity2.devices = rgbwDeviceList
                            fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity2))
                            it.forEach {
                                switchDeviceNewTypeAdapter.add(it)
                                val deviceRoomEntity = SelectDeviceRoomEntity()
                                deviceRoomEntity.roomId = it.id
                                deviceRoomEntity.devices = rgbwDeviceList
                                fragments.add(NewSelectTypeFragment.newInstance(deviceRoomEntity))
                            }
                            simpleVPAdapter.notifyDataSetChanged()
                            switchDeviceNewTypeAdapter.notifyDataSetChanged()
                        }
                }

            }
        }
        // Assigned after safeLaunch is called; the notify calls in the collect blocks above depend
        // on this assignment having run before they execute.
        simpleVPAdapter = SimpleVPAdapter(this, fragments)
        findViewById<ViewPager2>(R.id.vp2_select_recycle).adapter = simpleVPAdapter

        (findViewById<ViewPager2>(R.id.vp2_select_recycle).getChildAt(0) as RecyclerView).apply {
            // Turns off prefetching and the view cache on the pager's inner RecyclerView, so pages
            // that scroll out of view are not kept bound in that cache.
            this.layoutManager!!.isItemPrefetchEnabled = false
            setItemViewCacheSize(0)
        }
        // Starts on page 0, which matches the tab adapter's initial selectedPos.
        findViewById<ViewPager2>(R.id.vp2_select_recycle).setCurrentItem(0)

    }

    override fun bindListener() {
        findViewById<Button>(R.id.tv_start).setOnClickListener {
            // At least one device or group has to be selected
            if (!viewModel.selectDevices.isNullOrEmpty() || !viewModel.selectGroup.isNullOrEmpty()){


                // Posting as a sticky event lets subscribers that register after the post still
                // receive selectDevices. The selected groups travel separately, as the "newGroup"
                // extra.
                EventBus.getDefault()
                    .postSticky(viewModel.selectDevices)

                startActivityForResult(
                    Intent(
                        this,
                        PatternActivity::class.java
                    ).also {
                        it.putExtra("device", device)
                        it.putExtra("newGroup", viewModel.selectGroup)
                    },
                    PATTER
                )
            }else{
                ToastUtils.showToast("请先选择设备或群组")
            }


        }
        // The old index is read before it is overwritten, so both the old tab and the new tab get
        // repainted; then the pager scrolls. If the page actually changes, onPageSelected repeats
        // the same update with the same index, which leaves the same result.
        switchDeviceNewTypeAdapter.setOnItemClickListener { _, position ->
            val s = switchDeviceNewTypeAdapter.selectedPos
            switchDeviceNewTypeAdapter.selectedPos = (position)
            switchDeviceNewTypeAdapter.notifyItemChanged(s)
            switchDeviceNewTypeAdapter.notifyItemChanged(switchDeviceNewTypeAdapter.selectedPos)
            findViewById<ViewPager2>(R.id.vp2_select_recycle).setCurrentItem(position,true)



        }
        findViewById<ViewPager2>(R.id.vp2_select_recycle).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Swipes reach the tabs through this callback: the tab for the new page is
            // highlighted, and the tab row scrolls toward it.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val s = switchDeviceNewTypeAdapter.selectedPos
                switchDeviceNewTypeAdapter.selectedPos = (position)
                switchDeviceNewTypeAdapter.notifyItemChanged(s)
                switchDeviceNewTypeAdapter.notifyItemChanged(switchDeviceNewTypeAdapter.selectedPos)
                findViewById<RecyclerView>(R.id.rv_select_recycleTitle).smoothScrollToPosition(1,position)


            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for this request code closes the screen, and it reports RESULT_OK to
        // its own caller before finishing.
        if (resultCode == Activity.RESULT_OK && requestCode == PATTER) {
            setResult(Activity.RESULT_OK)
            finish()
        }


    }

}
