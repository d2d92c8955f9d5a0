/*
 * Lets the user build one scene action for two-color-temperature lights, either as a direct
 * control setting (on/off, duration, brightness, color temperature) or as a light-effect mode.
 * Targets come from the launching intent and from a sticky ProperGroup event, and both are copied
 * into the view model. Two fragments sit in a ViewPager2 that cannot be swiped: page 0 is control
 * and page 1 is mode, and two tab cards are restyled to follow the page. On complete, the current
 * page picks the check, and viewModel.identification picks one of eight builders. Each builder
 * turns view-model state into a command string, wraps it in a SmartExecuteDevice with the delay,
 * returns it under result code 111 and finishes.
 */
package com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.control.ControlFragment
import com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.type.SelectTypeFragment
import com.torbenix.module_scene.ui.scene.executedevice.ProperGroup
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_scene.db.entity.Group
import com.example.penn.jz_core.command.device.TwoColorTemperatureCommand
import com.example.penn.jz_core.command.scene.GroupCommand
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils

/**
 * Screen state lives in TwoColorTemperatureViewModel. This class only reads targets in, builds the
 * result and finishes.
 */
class TwoColorTemperatureActivity : BaseViewModelActivity<TwoColorTemperatureViewModel>() {
    /**
     * Holds the single result built by SingleDevice, MultiGroup and their mode versions, and stays
     * null until one of them runs.
     */
    var smartExecuteDevice: SmartExecuteDevice? = null
    /**
     * Holds the last command built. In the per-device loops it is overwritten for every device, so
     * once a loop ends it holds the last device's command.
     */
    var cmd: String = ""
    /**
     * Collects results for the builders that return a list under "executes". It is a field, so
     * entries stay for the life of the activity.
     */
    val executes: ArrayList<SmartExecuteDevice> = ArrayList<SmartExecuteDevice>()
    
    /**
     * Both builders come from getInstance. The device builder takes a gateway MAC plus a device
     * MAC, and the group builder takes a gateway MAC plus a group code.
     */
    val command: TwoColorTemperatureCommand = TwoColorTemperatureCommand.getInstance()
    val groupcommand: GroupCommand = GroupCommand.getInstance()

    override fun getLayoutId(): Int {
        return R.layout.activity_two_color_temperature
    }

    override fun initData() {

    }

    /**
     * Reads up to three optional extras, and each one is assigned only when present. "target" is a
     * JSON array of Device parsed by Gson, and the anonymous TypeToken carries the List<Device>
     * generic type past erasure.
     */
    override fun initView() {
        intent.getStringExtra("target")?.let {
            viewModel.deviceList = Gson().fromJson(it, object : TypeToken<List<Device>>() {}.type)
        }
        // The group can also be set by onEvent, so whichever of the two runs last decides
        // viewModel.group.
        intent.getParcelableExtra<Group>("target2")?.let { it ->
            viewModel.group = it
        }
        intent.getParcelableExtra<Device>("singledevice")?.let { it ->
            viewModel.device = it
        }
        // Page order is relied on everywhere: index 0 is ControlFragment and index 1 is
        // SelectTypeFragment. onEvent, the tab clicks and the complete button all use these
        // indices.
        var fragmentList = arrayListOf<BaseViewModelFragment<*>>(
            ControlFragment.newInstance(),
            SelectTypeFragment.newInstance(),
        )
        var adapter = SimpleVPAdapter(this, fragmentList)
        findViewById<ViewPager2>(R.id.vp2_smart).apply {
            this.adapter = adapter
            // The limit equals the page count, so both fragments stay created and keep their state
            // while the user switches tabs.
            this.offscreenPageLimit = fragmentList.size
        }
        // With swiping off, the page changes only through the tab cards or onEvent, and both of
        // those go through onPageSelected.
        findViewById<ViewPager2>(R.id.vp2_smart).isUserInputEnabled =false
        (findViewById<ViewPager2>(R.id.vp2_smart)?.getChildAt(0) as? RecyclerView)?.overScrollMode =
            View.OVER_SCROLL_NEVER
    }

    // 处理传递过来的ProperGroup参数
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(proper:ProperGroup){
        // Sticky subscription on the main thread, so the last posted ProperGroup is delivered even
        // if it was posted before onStart registered this activity. It copies the target kind,
        // list position, group, delay and any existing action into the view model.
        viewModel.identification = proper.identification
        viewModel.updateIndex = proper.updateindex
        viewModel.group = proper.group
        viewModel.timeMinute = proper.deleyTimeMinute
        viewModel.timeSecond = proper.deleyTimeSecond
        viewModel.executeDevice = proper.executeDevice
        // Earlier settings are restored only when an existing execute device with actions is
        // passed in. Otherwise the view model keeps its defaults.
        if (viewModel.executeDevice!=null) {
            val ctl = viewModel.executeDevice!!.controlParam
            if (ctl != null && ctl.actions!=null){
                val actions = ctl.actions
                val models = actions.model
                // A null or empty model counts as control mode and restores onto page 0. "model"
                // restores the mode fields and opens page 1. Any other value restores nothing and
                // leaves the page as it is.
                if (models.isNullOrEmpty() || actions.model=="control"){
                    // 控制模式
                    viewModel.state = actions.controlState =="1"
                    // The stored duration goes into newoption, which every control builder passes
                    // on as the option argument.
                    viewModel.newoption = actions.duration
                    viewModel.newsetBrightness = actions.setBrightness
                    viewModel.newsetColorTemperature = actions.setColorTemperature
                    findViewById<ViewPager2>(R.id.vp2_smart).currentItem = 0
                }else{
                    if (actions.model =="model"){
                        viewModel.modeDuration = actions.duration
                        viewModel.modeindex = actions.modelIndex
                        findViewById<ViewPager2>(R.id.vp2_smart).currentItem = 1
                    }
                }
            }
        }
    }

    override fun bindListener() {
        // onPageScrolled only calls super. The styling work is all in onPageSelected.
        findViewById<ViewPager2>(R.id.vp2_smart).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The selected tab gets 5dp elevation, a blue6 background and white text. Each
                // child of tl_index is cast to a CardView whose first child is a TextView.
                findViewById<LinearLayout>(R.id.tl_index).getChildAt(position)
                    ?.let { it1 -> (it1 as CardView).cardElevation = DensityUtil.dp2pxF(5f) }
                findViewById<LinearLayout>(R.id.tl_index).getChildAt(position).let {
                    var cardView = (it as CardView)
                    var tvItem = cardView.getChildAt(0) as TextView
                    tvItem.setBackgroundColor(ResourcesCompat.getColor(tvItem.resources, R.color.blue6, null))
                    tvItem.setTextColor(ResourcesCompat.getColor(tvItem.resources, R.color.white, null))
                }
                // Works only because there are exactly two tabs: position 0 gives 1, and position
                // 1 gives 0. The other tab is flattened to 0dp with a transparent background and
                // black3 text.
                var otherPosition = 1 - position
                findViewById<LinearLayout>(R.id.tl_index).getChildAt(otherPosition)?.let {
                    (it as CardView).cardElevation = DensityUtil.dp2pxF(0f)
                    var otherTvItem = it.getChildAt(0) as TextView
                    otherTvItem.setBackgroundColor(ResourcesCompat.getColor(otherTvItem.resources, android.R.color.transparent, null))
                    otherTvItem.setTextColor(ResourcesCompat.getColor(otherTvItem.resources, R.color.black3, null))
                }
            }
        })
        // Setting currentItem fires onPageSelected, so clicking a tab restyles both tabs as well.
        findViewById<CardView>(R.id.tl_index_1).setOnClickListener {
            findViewById<ViewPager2>(R.id.vp2_smart).currentItem = 0
        }
        findViewById<CardView>(R.id.tl_index_2).setOnClickListener {
            findViewById<ViewPager2>(R.id.vp2_smart).currentItem = 1
        }
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            // The visible page decides which check runs and which group of builders is used.
            var index:Int = findViewById<ViewPager2>(R.id.vp2_smart).currentItem
            when(index){
                0->{
                    // 控制模式
                    if (viewModel.newsetBrightness==0 || viewModel.newsetColorTemperature==0){
                       ToastUtils.showToast("亮度和色温不能为零!")
                        return@setOnClickListener
                    }
                    // Values 1 to 4 mean multiple devices, single device, multiple groups and
                    // single group. Any other value does nothing and the screen stays open.
                    when(viewModel.identification){
                        1-> {
                            MultipleDevices()
                        }
                        2-> {
                            SingleDevice()
                        }
                        3-> { //多组
                            MultiGroup()
                        }
                        4-> { //单组
                            MonogroupGroup()
                        }
                    }

                }
                1->{
                    // 灯效模式
                    if (viewModel.modeindex==0){
                        ToastUtils.showToast("请选择模式!")
                        return@setOnClickListener
                    }
                    when(viewModel.identification){
                        1-> {
                            MultipleDevicesModel()
                        }
                        2-> {
                            SingleDeviceModel()
                        }
                        3-> { //多组
                            MultiGroupModel()
                        }
                        4-> { //单组
                            MonogroupGroupModel()
                        }
                    }
                }
            }
        }
    }


    //设置处理多个单灯
    fun MultipleDevices(){
        // The whole loop runs inside safeLaunch. The result is sent and the activity finished only
        // after every device in deviceList has been handled.
        safeLaunch {
            viewModel.deviceList!!.forEach { device ->
                val gateway: Gateway? = device.gatewayId?.let {
                    viewModel.fetchGatwaymac(
                        it
                    )
                }
                cmd = command.getSwitchTemperOrCmd(
                    gateway!!.zigbeeMac,
                    device.zigbeeMac,
                    viewModel.state,
                    viewModel.newoption,
                    viewModel.newsetBrightness,
                    viewModel.newsetColorTemperature
                )
                // The on/off state is stored as 1 for on and 2 for off, the same mapping every
                // builder uses.
                var SmartExecuteDevice1 = viewModel.getEmptyExecuteDevice(
                    device,
                    if (viewModel.state) 1 else 2,
                    viewModel.newoption,viewModel.newsetBrightness,viewModel.newsetColorTemperature
                )
                // The command and the delay minutes and seconds are filled in after creation
                // rather than passed to the factory.
                SmartExecuteDevice1.cmd = cmd
                SmartExecuteDevice1.deleyTimeMinute= viewModel.timeMinute
                SmartExecuteDevice1.deleyTimeSecond= viewModel.timeSecond
                executes.add(SmartExecuteDevice1)
            }
            val intent = Intent()
            // Every device's entry goes back as one list under "executes" with result code 111.
            intent.putParcelableArrayListExtra("executes", executes)
            setResult(111, intent)
            finish()
        }
    }

    //设置处理单灯
    fun SingleDevice() {
        // Unlike the loop builders, this uses the gateway already held in the view model and does
        // no per-device lookup.
        cmd = command.getSwitchTemperOrCmd(
            viewModel.gateway!!.zigbeeMac,
            viewModel.device!!.zigbeeMac,
            viewModel.state,
            viewModel.newoption,
            viewModel.newsetBrightness,
            viewModel.newsetColorTemperature
        )
        smartExecuteDevice = viewModel.getEmptyExecuteDevice(
            viewModel.device, if (viewModel.state) 1 else 2,
            viewModel.newoption,viewModel.newsetBrightness,viewModel.newsetColorTemperature
        )
        smartExecuteDevice!!.cmd = cmd
        smartExecuteDevice!!.deleyTimeMinute =viewModel.timeMinute
        smartExecuteDevice!!.deleyTimeSecond =viewModel.timeSecond
        val intent = Intent()
        intent.putExtra("smartExecuteDevice", smartExecuteDevice)
        // The updateIndex taken from ProperGroup is returned with the single result.
        intent.putExtra("updateIndex", viewModel.updateIndex)
        setResult(111, intent)
        finish()
    }

    // 设置处理单个分组
    fun MonogroupGroup() {
        // The group command is addressed by the gateway MAC and the group's code rather than by a
        // device MAC.
        cmd = groupcommand.getSwitchGroupOrCmd(
            viewModel.gateway!!.zigbeeMac,
            viewModel.group!!.code,
            viewModel.state,
            viewModel.newoption,
            viewModel.newsetBrightness,
            viewModel.newsetColorTemperature
        )
        // The group factory returns a SmartExecuteDevice, which is why it can be added to
        // executes.
        var smartExecuteGroup = viewModel.getEmptyExecuteGroup(
            viewModel.group!!,
            if (viewModel.state) 1 else 2,
            viewModel.newoption,viewModel.newsetBrightness,viewModel.newsetColorTemperature
        )
        smartExecuteGroup.cmd = cmd
        smartExecuteGroup!!.deleyTimeMinute =viewModel.timeMinute
        smartExecuteGroup!!.deleyTimeSecond =viewModel.timeSecond
        // The single-group result goes back as a one-entry "executes" list, whereas MultiGroup
        // returns one "smartExecuteDevice" with updateIndex.
        executes.add(smartExecuteGroup)
        val intent = Intent()
        intent.putParcelableArrayListExtra("executes", executes)
        setResult(111, intent)
        finish()
    }

    // 处理多个分组
    fun MultiGroup() {
        // Builds a command for viewModel.group only, then returns it the same way SingleDevice
        // does.
        cmd = groupcommand.getSwitchGroupOrCmd(
            viewModel.gateway!!.zigbeeMac, // 网关
            viewModel.group!!.code,
            viewModel.state,
            viewModel.newoption,
            viewModel.newsetBrightness,
            viewModel.newsetColorTemperature
        )
        smartExecuteDevice = viewModel.getEmptyExecuteGroup(
            viewModel.group!!,
            if (viewModel.state) 1 else 2,
            viewModel.newoption,
            viewModel.newsetBrightness,
            viewModel.newsetColorTemperature
        )
        // Safe calls are used here, so if the factory result were null the three fields would
        // simply not be set and null would be put in the intent.
        smartExecuteDevice?.cmd = cmd
        smartExecuteDevice?.deleyTimeMinute =viewModel.timeMinute
        smartExecuteDevice?.deleyTimeSecond = viewModel.timeSecond
        val intent = Intent()
        intent.putExtra("smartExecuteDevice", smartExecuteDevice)
        intent.putExtra("updateIndex", viewModel.updateIndex)
        setResult(111, intent)
        finish()
    }

    //-------------------以下为灯效设置处理------------------------------------------------------
    //设置处理多个单灯
    fun MultipleDevicesModel(){
        // Light-effect version of MultipleDevices. The command takes only the mode index and
        // duration, so brightness and color temperature are not used.
        safeLaunch {
            viewModel.deviceList!!.forEach { device ->
                val gateway: Gateway? = device.gatewayId?.let {
                    viewModel.fetchGatwaymac(
                        it
                    )
                }
                cmd = command.getSwitchModel(
                    gateway!!.zigbeeMac, // 网关
                    device.zigbeeMac, // 设备
                    viewModel.modeindex,
                    viewModel.modeDuration
                )
                // The stored record still carries the on/off mapping. It also keeps modeName,
                // modeindex and modeDuration, and modeName is read from the view model as it
                // stands.
                var SmartExecuteDevice1 = viewModel.getEmptyExecuteDeviceModel(device!!,
                    if (viewModel.state) 1 else 2,
                    viewModel.modeName,viewModel.modeindex,viewModel.modeDuration)
                SmartExecuteDevice1.cmd = cmd
                SmartExecuteDevice1.deleyTimeMinute= viewModel.timeMinute
                SmartExecuteDevice1.deleyTimeSecond= viewModel.timeSecond
                executes.add(SmartExecuteDevice1)
            }
            val intent = Intent()
            intent.putParcelableArrayListExtra("executes", executes)
            setResult(111, intent)
            finish()
        }
    }

    //设置处理单灯
    fun SingleDeviceModel() {
        // Mode command for the single device, using the view model's gateway and device MACs.
        cmd = command.getSwitchModel(
            viewModel.gateway!!.zigbeeMac,
            viewModel.device!!.zigbeeMac,
            viewModel.modeindex,
            viewModel.modeDuration
        )
        smartExecuteDevice = viewModel.getEmptyExecuteDeviceModel(
            viewModel.device, if (viewModel.state) 1 else 2,
           viewModel.modeName,viewModel.modeindex,viewModel.modeDuration
        )
        smartExecuteDevice!!.cmd = cmd
        smartExecuteDevice!!.deleyTimeMinute =viewModel.timeMinute
        smartExecuteDevice!!.deleyTimeSecond =viewModel.timeSecond
        val intent = Intent()
        intent.putExtra("smartExecuteDevice", smartExecuteDevice)
        intent.putExtra("updateIndex", viewModel.updateIndex)
        setResult(111, intent)
        finish()
    }

    // 设置处理单个分组
    fun MonogroupGroupModel() {
        // Mode command for one group, addressed by gateway MAC and group code. It is returned as a
        // one-entry list.
        cmd = groupcommand.getSwitchModel(
            viewModel.gateway!!.zigbeeMac,
            viewModel.group!!.code,
            viewModel.modeindex,
            viewModel.modeDuration
        )
        var smartExecuteGroup = viewModel.getEmptyExecuteGroupModel(
            viewModel.group!!,
            if (viewModel.state) 1 else 2,
            viewModel.modeName,viewModel.modeindex,viewModel.modeDuration
        )
        smartExecuteGroup.cmd = cmd
        smartExecuteGroup!!.deleyTimeMinute =viewModel.timeMinute
        smartExecuteGroup!!.deleyTimeSecond =viewModel.timeSecond
        executes.add(smartExecuteGroup)
        val intent = Intent()
        intent.putParcelableArrayListExtra("executes", executes)
        setResult(111, intent)
        finish()
    }

    // 处理多个分组
    fun MultiGroupModel() {
        // Mode command for viewModel.group. It is returned as one item together with updateIndex.
        cmd = groupcommand.getSwitchModel(
            viewModel.gateway!!.zigbeeMac, // 网关
            viewModel.group!!.code,
            viewModel.modeindex,
            viewModel.modeDuration
        )
        smartExecuteDevice = viewModel.getEmptyExecuteGroupModel(
            viewModel.group!!,
            if (viewModel.state) 1 else 2,
            viewModel.modeName,viewModel.modeindex,viewModel.modeDuration
        )
        smartExecuteDevice?.cmd = cmd
        smartExecuteDevice?.deleyTimeMinute =viewModel.timeMinute
        smartExecuteDevice?.deleyTimeSecond = viewModel.timeSecond
        val intent = Intent()
        intent.putExtra("smartExecuteDevice", smartExecuteDevice)
        intent.putExtra("updateIndex", viewModel.updateIndex)
        setResult(111, intent)
        finish()
    }

    /**
     * Pairs with onStart. The isRegistered check means unregister is only called when a
     * registration exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }
    /**
     * The check stops a second register call when onStart runs again after the activity comes
     * back. EventBus rejects double registration, and registering is also what delivers the sticky
     * ProperGroup.
     */
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
    }
}
