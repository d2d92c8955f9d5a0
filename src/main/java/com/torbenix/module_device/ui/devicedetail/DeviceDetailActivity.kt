/*
 * DeviceDetailActivity takes one Device from the intent, picks a detail page for it and shows that
 * page in a ViewPager2 under a title bar whose colours, icons and online state depend on the
 * device. initView must run first. It builds the adapter over the shared `fragments` list, reads
 * the device and may show a first-use guide. initData branches on `type`, and for type 1 on `od`:
 * some codes hand off to another activity and finish, and the rest go through initZigbeeDevice,
 * which sets the state badge, adds the page and styles the bar. bindListener sends title-bar taps
 * to other screens, and onActivityResult either closes this screen or passes the result down the
 * fragment tree.
 */
package com.torbenix.module_device.ui.devicedetail

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.angcyo.tablayout.DslTabLayout
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.ir.ac.ACFragment
import com.torbenix.module_device.ui.devicedetail.ir.fan.FanFragment
import com.torbenix.module_device.ui.devicedetail.ir.remotecontrol.RemoteControlFragment
import com.torbenix.module_device.ui.devicedetail.wifi.bed.WiFiBedFragment
import com.torbenix.module_device.ui.devicedetail.wifi.curtain.WiFiCurtainFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.Intelligentairconditioner.AirConditionerFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.centerac.CenterAcFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.centerac.centerchildac.CenterChildAcFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.clotheshanger.ClothesHangerFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.control.ControlFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.curtain.CurtainFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.dsmclock.DsmSmartClockFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.heater.HeaterFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.NewLampFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.MonochromeLampFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.musicbg.MusicBgFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.newsmartlock.NewSmartLockFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.plug.Plug2Fragment
import com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.intelligencescene.IntelligenceScenePanelFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.scenepanel.newscenepanel.NewScenePanelFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.sensor.SensorFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.sensor.SoundLightAlarmFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.simple.SimpleFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.switchcontrolcore.SwitchControlCoreFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.switchpanel.MagicSwitchFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.switchpanel.newswitchpanel.NewSwitchPanelFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.tempcontrolpanel.AcPanelFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.tempcontrolpanel.HeatPanelFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.temperaturehumidity.TemperatureHumidityFragment
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoActivity
import com.torbenix.module_device.ui.polarcolorswitch.PolarColorSwitchActivity
import com.torbenix.module_device.ui.temperature.TemperatureActivity
import com.torbenix.service_device.db.entity.Device
import com.gyf.immersionbar.ImmersionBar
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar4

/**
 * Pages, the page-change callback and onRestart all read `fragments` by the pager's current index,
 * so the list and the pager must stay in step.
 */
class DeviceDetailActivity :
    BaseViewModelActivity<DeviceDetailViewModel>() {

    /**
     * Set once in initView from the "device" extra; the `!!` there throws when the extra is
     * missing, and later methods read it with `!!` on that basis.
     */
    var device: Device? = null
    /**
     * Request code used only by the right-icon launch of DeviceInfoActivity and checked in
     * onActivityResult to decide whether to close this screen.
     */
    private var REQUEST_DEVICE_INFO = 10001

    override fun getLayoutId(): Int = R.layout.activity_device_detail

    /**
     * Created in initView; every branch that adds a page calls notifyDataSetChanged on it right
     * after the add, so it must exist before initData runs.
     */
    var vpAdapter: SimpleVPAdapter? = null

    /**
     * Each pass through initData adds at most one page here, so in the shown flows the pager holds
     * zero or one page.
     */
    val fragments: ArrayList<BaseDeviceDetailFragment<out DeviceDetailViewModel>> =
        ArrayList()

    override fun initView() {
        // Later code adds to `fragments` and then notifies, so it relies on this adapter reading
        // the same list it is given here.
        vpAdapter = SimpleVPAdapter(this, fragments)
        findViewById<ViewPager2>(R.id.vp2_device_detail).apply {
            adapter = vpAdapter
        }
        // The tab strip is hidden and swiping is disabled on the next line, so the page can only
        // change through code, never by user input.
        findViewById<DslTabLayout>(R.id.tl_device).visibility = View.GONE
        findViewById<ViewPager2>(R.id.vp2_device_detail).isUserInputEnabled = false
        // White status bar and title bar are the defaults; the per-device branches in initData and
        // getDeviceDetailColor override them afterwards.
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor("#ffffff").init()
        findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#ffffff"))

        // The title starts as the device name, or empty when the name is null; types 4 to 7 and
        // the page callback replace it later.
        device = intent.getParcelableExtra<Device>("device")!!
        findViewById<TitleBar4>(R.id.tb_title).setTitle(device?.name ?: "")
        // Runs before initData, so the guide depends only on `od` and highlights the title-bar
        // icon before any per-device restyling.
        setNewbieGuide(device!!)
    }

    override fun initData() {
        // A type outside 1, 2, 4, 5, 6 and 7 matches no branch, adds no page and leaves the pager
        // empty.
        when (device!!.type) {
            1 -> {
                // These `od` values open a separate screen and finish this one, so they get no
                // page here and never reach initZigbeeDevice or getDeviceDetailFragment.
                when (device!!.od) {
                    "0FAA0D02" -> {
                        // TemperatureActivity also receives the name under its own "devicename"
                        // key, besides the whole device.
                        val intent = Intent(this, TemperatureActivity::class.java)
                        intent.putExtra("devicename",device!!.name)
                        intent.putExtra("device", device)
                        startActivity(intent)
                        finish()
                    }

                    "0FAA8A09", "0FAA8A0A" -> {
                        val intent = Intent(this, PolarColorSwitchActivity::class.java)
                        intent.putExtra("device", device)
                        startActivity(intent)
                        finish()
                    }

                    else -> initZigbeeDevice(device!!)
                }
            }
            // For type 2 the string `deviceType` chooses the page; a value other than "smartBed"
            // or "WifiCurtain" adds nothing.
            2 -> when (device?.deviceType) {
                "smartBed" -> {
                    // The bed page uses a dark title bar, so the status-bar font, text colour and
                    // both icons are switched to light variants before the page is added.
                    ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor("#323844")
                        .init()
                    findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#323844"))
                    findViewById<TitleBar4>(R.id.tb_title).setTextColor(Color.parseColor("#ffffff"))
                    findViewById<TitleBar4>(R.id.tb_title).setnewLeftIcon(R.drawable.icon_back_white)
                    findViewById<TitleBar4>(R.id.tb_title).setWiFibacknewLeftIcon(R.drawable.icon_titlebar_black)
                    findViewById<TitleBar4>(R.id.tb_title).setnewRightIcon(R.drawable.whtie_dian)
                    findViewById<TitleBar4>(R.id.tb_title).setWiFibacknewRightIcon(R.drawable.icon_titlebar_black)
                    fragments.add(WiFiBedFragment.newInstance(device!!))
                    vpAdapter!!.notifyDataSetChanged()
                }
                "WifiCurtain" -> {
                    fragments.add(WiFiCurtainFragment.newInstance(device!!))
                    vpAdapter!!.notifyDataSetChanged()
                }
            }
            5 -> {
                // From here on the title text replaces the device name set in initView, and these
                // types never call initZigbeeDevice, so no online badge is set.
                findViewById<TitleBar4>(R.id.tb_title).setTitle(getString(R.string.remote_control_title))
                fragments.add(RemoteControlFragment.newInstance(device!!))
                vpAdapter!!.notifyDataSetChanged()
            }
            4 -> {
                //空调
                findViewById<TitleBar4>(R.id.tb_title).setTitle(getString(R.string.ac_title))
                fragments.add(ACFragment.newInstance(device!!))
                vpAdapter!!.notifyDataSetChanged()
            }
            6 -> {
                //风扇
                findViewById<TitleBar4>(R.id.tb_title).setTitle(getString(R.string.fan_title))
                fragments.add(FanFragment.newInstance(device!!))
                vpAdapter!!.notifyDataSetChanged()
            }

            7 -> {
                //中央空调
                findViewById<TitleBar4>(R.id.tb_title).setTitle("中央空调")
                fragments.add(CenterChildAcFragment.newInstance(device!!))
                vpAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun bindListener() {
        // Opens the info screen for the device of the page currently shown, not necessarily the
        // `device` field; only its id is passed.
        findViewById<TitleBar4>(R.id.tb_title).setOnRightIconClickListener {
            val intent = Intent(this@DeviceDetailActivity, DeviceInfoActivity::class.java)
            // Indexes `fragments` directly, so it expects a page at the pager's current position.
            val device = fragments[findViewById<ViewPager2>(R.id.vp2_device_detail).currentItem].device
            intent.putExtra("device", device?.id)
            // Started for a result so that an OK result from the info screen closes this activity
            // in onActivityResult.
            startActivityForResult(intent, REQUEST_DEVICE_INFO)
        }
        findViewById<TitleBar4>(R.id.tb_title).setlxOnClickListener {
            // Devices whose `od` is in this one-item list go to LXACControlActivity; for all
            // others the current page index decides between LXControlActivity and a message.
            if (arrayListOf("0FAA0d02").contains(device!!.od)) {
                val r =
                    Intent(this@DeviceDetailActivity, LXACControlActivity::class.java)
                r.putExtra("device", device)
                startActivity(r)
                finish()
            } else if (findViewById<ViewPager2>(R.id.vp2_device_detail).currentItem == 0) {
                val r =
                    Intent(this@DeviceDetailActivity, LXControlActivity::class.java)
                r.putExtra("device", device)
                startActivity(r)
                finish()
            } else {
                showSnackBar("请先打开设备电源")
            }
        }
        // Tapping the title opens the info screen without a request code, so returning from it
        // never closes this activity.
        findViewById<TitleBar4>(R.id.tb_title).settitleOnClickListener {
            val intent = Intent(this@DeviceDetailActivity, DeviceInfoActivity::class.java)
            intent.putExtra("device", device?.id)
            startActivity(intent)
        }
    }

    /**
     * Shows a short message over this screen; the build has no Material Snackbar, so a toast
     * carries it.
     */
    private fun showSnackBar(msg: String) {
        ToastUtils.showToast(msg)
    }

    //region zigbee设备初始化
    private fun initZigbeeDevice(device: Device) {
        // 离线判断阈值
        val offlineTime = when (device.od) {
            "0FB40102" -> 15000000
            "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105" -> 15000000
            "0FBE0102", "0FBE0402", "0FBE0502", "0FBE0702", "0FBE0802", "0FBEA002" -> 15000000
            "0FAA8A07" -> 15000000
            else -> 4200000
        }
        // An `lwbz` of 1 wins over the time check. Otherwise the elapsed `nowTime - switchTime` is
        // compared strictly with the threshold above: with the else value 4200000, nowTime
        // 10000000 and switchTime 5000000 give 5000000 > 4200000 and so "1", while a difference of
        // exactly 4200000 gives "0".
        val state = when {
            device.lwbz == 1 -> {
                "2"
            }
            (device.nowTime - device.switchTime) > offlineTime -> {
                "1"
            }
            else -> {
                "0"
            }

        }
        // The state string ("0", "1" or "2") is handed to the title bar as the online badge.
        findViewById<TitleBar4>(R.id.tb_title).setDeviceState(state)
        // The page is built, added and announced to the adapter, and only then is the title bar
        // recoloured, all inside the same safeLaunch block.
        safeLaunch {
            val fragment = getDeviceDetailFragment(device)
            fragments.add(fragment)
            vpAdapter!!.notifyDataSetChanged()
            getDeviceDetailColor(device)
        }
        // Only this path registers the page callback, so only these devices refresh the title from
        // local storage when the page changes.
        registerOnPageChange()
    }
    //endregion

    fun registerOnPageChange() {
        findViewById<ViewPager2>(R.id.vp2_device_detail).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Looks up the page at the new position and reloads its name.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val fragment = fragments[position]
                // Each page's `device` must be non-null here because of the `!!`.
                DeviceName(fragment.device!!)
            }
        })
    }

    /**
     * Fetches the stored record by id through the view model and sets the title from it; a null
     * result or null name leaves an empty title. The inner `device` shadows the parameter.
     */
    fun DeviceName(device: Device) {
        safeLaunch {
            val device = viewModel.fetchLocalDeviceNotFlow(device.id)
            findViewById<TitleBar4>(R.id.tb_title).setTitle(device?.name ?: "")
        }
    }

    //region 根据 od 返回对应的 Fragment
    fun getDeviceDetailFragment(device: Device): BaseDeviceDetailFragment<out DeviceDetailViewModel> {
        // Maps the `od` code to a page; several codes share a page type, and any code not listed
        // gets SimpleFragment. Codes handled in initData's type-1 branch never reach this map.
        return when (device.od) {
            "0FAA0202" -> ControlFragment.newInstance(device)
            "0FAA0203" -> ControlFragment.newInstance(device)
            "0FAA0211" -> ControlFragment.newInstance(device)
            "0FAA0213" -> ControlFragment.newInstance(device)
            "0FE60211" -> ControlFragment.newInstance(device)
            "0FAA0502", "0FAA0504", "0FAA0510",
            "0FAA0511", "0FAA0602", "0FAA0604",
            "0FAA0702", "0FAA0704", "0FAA0804",
            "0FAB0202", "0FAB0602", -> {
                NewSwitchPanelFragment.newInstance(device)
            }
            "0FAA0B02" -> {
                NewLampFragment.newInstance(device)
            }
            "0FAA0B03" -> {
                NewLampFragment.newInstance(device)
            }
            "0FAA0C02" -> ClothesHangerFragment.newInstance(device)
            "0FAA0D03" -> MonochromeLampFragment.newInstance(device)
            "0FAA0D04" -> SwitchControlCoreFragment.newInstance(device)
            "0FAA0E02" -> CurtainFragment.newInstance(device)
            "0FE60209" -> CurtainFragment.newInstance(device)
            "0FE60210" -> CurtainFragment.newInstance(device)
            "0FAA0902" -> SoundLightAlarmFragment.newInstance(device)
            "0FC80102", "0FC80302",
            "0FC80402", "0FC80403" -> Plug2Fragment.newInstance(device)
            "0FBE0202" -> NewSmartLockFragment.newInstance(device)
            "0FBE0203" -> NewSmartLockFragment.newInstance(device)
            "0FBE0802" -> MagicSwitchFragment.newInstance(device)
            "0FBF0202" -> DsmSmartClockFragment.newInstance(device)
            "0FAA8A02", "0FAA8A03", "0FAA8A05", "0FAA8A06", "0FAA8A07", "0FAA8A08", "0FAA8A10" ->
                NewScenePanelFragment.newInstance(device)
            "0FAA8A04" -> IntelligenceScenePanelFragment.newInstance(device)

            "0FBE0102", "0FBE0402", "0FBE0502", "0FBE0702",
            "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105", -> SensorFragment.newInstance(device)
            "0FB40102", "0FBEA002" -> TemperatureHumidityFragment.newInstance(device)
            "0FAC0202" -> AcPanelFragment.newInstance(device)
            "0FAC0302" -> HeatPanelFragment.newInstance(device)
            "0FE60202" -> AirConditionerFragment.newInstance(device)
            "0FE60203" -> MusicBgFragment.newInstance(device)
            "0FE60206" -> HeaterFragment.newInstance(device)
            "0FE60207" -> CenterAcFragment.newInstance(device)

            else -> SimpleFragment.newInstance(device)
        }
    }
    //endregion

    //region 修改不同设备的titlebar颜色
    fun getDeviceDetailColor(device: Device) {
        // Styles the title bar to match the page chosen in getDeviceDetailFragment. A code given a
        // new page there but not listed here falls to the else branch and gets the white default.
        when (device.od) {
            "0FAA0202", "0FAA0203", "0FAA0211", "0FAA0213", "0FE60211", -> {

                // On coloured backgrounds the branches switch text and icons to white variants so
                // they stay visible.
                findViewById<TitleBar4>(R.id.tb_title).setnewLeftIcon(R.drawable.icon_back_white)
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#4C65FA"))
                findViewById<TitleBar4>(R.id.tb_title).setTextColor(Color.parseColor("#ffffff"))
                ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor("#4C65FA").init()
                findViewById<TitleBar4>(R.id.tb_title).setnewRightIcon(R.drawable.whtie_dian)
            }

            "0FAA0502", "0FAA0504", "0FAA0510",
            "0FAA0511", "0FAA0602", "0FAA0604",
            "0FAA0702", "0FAA0704", "0FAA0804",
            "0FAB0202", "0FAB0602", -> {// 开关面板
                // Switch panels keep the title text and icons from initView and change only the
                // background and status bar.
                ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor("#D8E3EB").init()
                // Turns on equal-width items on the tab strip, which initView has hidden.
                findViewById<DslTabLayout>(R.id.tl_device).setItemAutoEquWidth(true)
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#D8E3EB"))
            }
            // 浅灰色的
            "0FAA0B02",
            "0FAA0B03", // 封闭阳台灯
            "0FAA0D03", // 单色温灯
            -> {
                // Light grey background with dark status-bar font, so the default dark text and
                // icons are kept.
                ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor("#F3F3F3").init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#F3F3F3"))
            }
             //通用的ui界面
            "0FAA0902","0FAA8105","0FAA8104",//sos报警器，传感器
            "0FAA8103","0FAA8102",// 传感器
            /*微氧三代*/
            "0FBE0102","0FBE0402","0FBE0502","0FBE0702" ->{
                // One shared blue style covers the alarm, the sensors and the listed
                // third-generation codes.
                ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor("#1881EA").init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#1881EA"))
                findViewById<TitleBar4>(R.id.tb_title).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TitleBar4>(R.id.tb_title).setnewLeftIcon(R.drawable.icon_back_white)
                findViewById<TitleBar4>(R.id.tb_title).setnewRightIcon(R.drawable.whtie_dian)
            }
            "0FAA0C02" -> {
                 ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor("#4C65FA").init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#4C65FA"))
                findViewById<TitleBar4>(R.id.tb_title).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TitleBar4>(R.id.tb_title).setnewLeftIcon(R.drawable.icon_back_white)
                findViewById<TitleBar4>(R.id.tb_title).setnewRightIcon(R.drawable.whtie_dian)
            }
            "0FAA0D04" -> {
                ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor("#510CEC").init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#510CEC"))
                findViewById<TitleBar4>(R.id.tb_title).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TitleBar4>(R.id.tb_title).setnewLeftIcon(R.drawable.icon_back_white)
                findViewById<TitleBar4>(R.id.tb_title).setnewRightIcon(R.drawable.whtie_dian)
            }
            "0FAA8A04" -> {
                ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor("#EFF3F7").init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#EFF3F7"))
            }
            "0FAA8A02", "0FAA8A03", "0FAA8A05",
            "0FAA8A06", "0FAA8A07", "0FAA8A08", "0FAA8A10",
            -> {
                ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor("#020048").init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#020048"))
                findViewById<TitleBar4>(R.id.tb_title).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TitleBar4>(R.id.tb_title).setnewLeftIcon(R.drawable.icon_back_white)
                findViewById<TitleBar4>(R.id.tb_title).setnewRightIcon(R.drawable.whtie_dian)
            }
            "0FAC0202",
            "0FAC0302",         //智能温控加热就是温控面板
            "0FBE0802",         //魔术开关
            "0FE60203",         //背景音频 2.0
            "0FE60206"          //智能温控加热
            -> {

                // These branches set only the dark font and give no status-bar colour here; the
                // title bar itself is made white.
                ImmersionBar.with(this).statusBarDarkFont(true).init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#ffffff"))
            }
            "0FB40102","0FBEA002"               //温度传感器
                ->{
                ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor("#BCDAF9").init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#BCDAF9"))
            }
            "0FBF0202",// 智能时钟
            "0FBE0202",//智能门锁
            "0FBE0203"//智能指纹锁
                ->{
                ImmersionBar.with(this).statusBarDarkFont(true).init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#ffffff"))
                // Clock and lock pages hide the title bar entirely; getDeviceDetailState applies
                // the same hiding to these three codes.
                findViewById<TitleBar4>(R.id.tb_title).setHide()
            }
            "0FC80102", "0FC80302", "0FC80402", "0FC80403" -> { // 插座
                ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor("#4FA28E").init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#4FA28E"))
                findViewById<TitleBar4>(R.id.tb_title).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TitleBar4>(R.id.tb_title).setnewLeftIcon(R.drawable.icon_back_white)
                findViewById<TitleBar4>(R.id.tb_title).setnewRightIcon(R.drawable.whtie_dian)
            }
            "0FE60202" -> { // 智能空调
                ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor("#0132AD").init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#0132AD"))
                findViewById<TitleBar4>(R.id.tb_title).setTextColor(Color.parseColor("#ffffff"))
                findViewById<TitleBar4>(R.id.tb_title).setnewLeftIcon(R.drawable.icon_back_white)
                // Only this branch places a rounded background behind the left and right icons.
                findViewById<TitleBar4>(R.id.tb_title).setbacknewLeftIcon(R.drawable.bg_radius_9_b6cafb)
                findViewById<TitleBar4>(R.id.tb_title).setnewRightIcon(R.drawable.whtie_dian)
                findViewById<TitleBar4>(R.id.tb_title).setbacknewRightIcon(R.drawable.bg_radius_9_b6cafb)
            }

            //窗帘新ui
            "0FE60209","0FE60210" -> {
                // The curtain codes handled here are the ones whose page is CurtainFragment; the
                // text is set explicitly to black.
                ImmersionBar.with(this).statusBarDarkFont(true).init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#ffffff"))
                findViewById<TitleBar4>(R.id.tb_title).setTextColor(Color.parseColor("#000000"))
            }
            else -> {
                ImmersionBar.with(this).statusBarDarkFont(true).init()
                findViewById<TitleBar4>(R.id.tb_title).setBackgroundColor(Color.parseColor("#ffffff"))
            }
        }
    }
    //endregion

    fun setNewbieGuide(device: Device){
        // Only switch panels and `0FAA0E02` get a guide; any other `od` shows none.
        when (device.od) {
            "0FAA0502", "0FAA0504", "0FAA0510",
            "0FAA0511", "0FAA0602", "0FAA0604",
            "0FAA0702", "0FAA0704", "0FAA0804",
            "0FAB0202", "0FAB0602" -> { // 开关面板
            // The view to highlight is the title bar's right icon, looked up inside the TitleBar4
            // layout.
            val view =  findViewById<TitleBar4>(R.id.tb_title).findViewById<ImageView>(R.id.iv_right)//被点击的view对象
            // A show count of 1 under label "4" limits this guide to one showing for that label.
            // Cancel-anywhere is off on both pages, so each page is closed through its `tv_ok`
            // view.
            NewbieGuide.with(this)//打开引导承接的Activity
                .setShowCounts(1)
                .setLabel("4")//设置引导页标识,用于区分不同的引导页
                .addGuidePage(
                    GuidePage.newInstance().setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.layout_guide_page3,R.id.tv_ok))//添加一页引导页
                .addGuidePage(
                GuidePage.newInstance().setEverywhereCancelable(false)
                    .addHighLight(view,HighLight.Shape.CIRCLE,10)
                    .setLayoutRes(R.layout.layout_guide_page4,R.id.tv_ok))
                .build()
                .show()
            }
            "0FAA0E02" -> { //窗帘
            // The curtain guide has a single page and its own label "9", so it is limited
            // separately from the switch-panel guide.
            NewbieGuide.with(this)//打开引导承接的Activity
                .setShowCounts(1)
                .setLabel("9")//设置引导页标识,用于区分不同的引导页
            .addGuidePage(
                GuidePage.newInstance().setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.layout_guide_page6,R.id.tv_ok))//添加一页引导页
            .build()
            .show()

            }
        }

    }


    //region 获取设备的状态，设置 titlebar
    fun getDeviceDetailState(device: Device) {
        // 离线判断阈值
        val offlineTime = when (device.od) {
            "0FB40102" -> 15000000
            "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105" -> 15000000
            "0FBE0102", "0FBE0402", "0FBE0502", "0FBE0702", "0FBEA002" -> 15000000
            else -> 4200000
        }
        // Clock and lock codes return right after hiding the title bar, so they never get a state
        // badge.
        when (device.od) {
            "0FBF0202", // 智能时钟
            "0FBE0202", //智能门锁
            "0FBE0203"//智能指纹锁
            -> {
                findViewById<TitleBar4>(R.id.tb_title).setHide()
                return
            }
        }
        // Same rule as in initZigbeeDevice: `lwbz` 1 gives "2", an elapsed time above the
        // threshold gives "1", and anything else gives "0".
        val state = when {
            device.lwbz == 1 -> {
                "2"
            }
            (device.nowTime - device.switchTime) > offlineTime -> {
                "1"
            }
            else -> {
                "0"
            }
        }
        findViewById<TitleBar4>(R.id.tb_title).setDeviceState(state)
    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An OK result for REQUEST_DEVICE_INFO closes the screen. Every other result, including a
        // non-OK one for that code, is offered to all attached fragments.
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_DEVICE_INFO && resultCode == RESULT_OK) {
            finish()
        } else {
            val fragmentManager = supportFragmentManager
            // Null entries are skipped, and each fragment passes the result on to its own
            // children.
            fragmentManager.fragments.forEach {
                it?.let { f ->
                    handleResult(
                        f, requestCode,
                        resultCode, data
                    )
                }
            }
        }
    }

    /**
     * Walks the fragment tree depth-first: the fragment gets the result first, then each child in
     * turn, recursively.
     */
    private fun handleResult(
        fragment: Fragment?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        fragment?.onActivityResult(requestCode, resultCode, data)
        fragment?.childFragmentManager?.fragments?.forEach {
            it?.let { f -> handleResult(f, requestCode, resultCode, data) }
        }
    }

    /**
     * Filters `devices` in place so that it keeps only entries whose productType matches the given
     * device on containing "_". For example, when the device's productType contains "_", every
     * entry without "_" is removed. The device and every entry must have a non-null productType
     * because of the `!!`.
     */
    fun init0FAA8A09(device: Device, devices: MutableList<Device>) {
        // Removing through the list iterator lets entries be dropped during the walk without a
        // concurrent-modification error.
        val iterator = devices.listIterator()
        if (device.productType!!.contains("_")) {
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (!next.productType!!.contains("_")) {
                    iterator.remove()
                }
            }
        } else {
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.productType!!.contains("_")) {
                    iterator.remove()
                }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Restores the title from the locally stored record each time the activity comes back,
        // because the name may have been edited elsewhere. The current page index is used
        // directly, and when the list holds no page at that index the title is left as it is.
        fragments.getOrNull(findViewById<ViewPager2>(R.id.vp2_device_detail).currentItem)?.let {
            // The page's device must be non-null here because of the `!!`.
            DeviceName(it.device!!)
        }
    }
}
