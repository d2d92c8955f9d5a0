/*
 * Lets the user choose what a lamp, a list of lamps or a lamp group should do as a scene step, and
 * returns that step to the caller. Targets come in as intent extras in initView. A sticky
 * ProperGroup event, delivered once the activity registers with EventBus in onStart, supplies the
 * target kind (identification), the delay, the index to update and any earlier choice; the earlier
 * choice is copied into the view model to restore the page. A ViewPager2 holds a control page
 * (on/off, colour, brightness, fade) and a mode page, and the two cards in tl_index are
 * highlighted to match the current page. Pressing complete picks one of eight builders by page and
 * identification. Each builder turns the view model's settings into a LampCommand string plus a
 * SmartExecuteDevice record, puts them in a result Intent with code 111 and finishes.
 */
package com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.torbenix.module_scene.R
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol.control.NewLampControlFragment
import com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol.mode.NewLampModeFragment
import com.torbenix.module_scene.ui.scene.executedevice.ProperGroup
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.example.penn.jz_core.command.device.LampCommand
import com.example.penn.jz_core.command.scene.GroupCommand
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.activity_new_lamp_control.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil

/**
 * Every builder reads its inputs from viewModel. State, colour mode, brightness, colours, duration
 * and mode index must be set there before complete is pressed, because several of them are
 * unwrapped with !!.
 */
class NewLampControlActivity : BaseViewModelActivity<NewLampControlViewModel>() {

    override fun getLayoutId(): Int = R.layout.activity_new_lamp_control

    /**
     * Nothing is loaded here; all input comes from the intent extras in initView and from the
     * ProperGroup event.
     */
    override fun initData() {

    }

    override fun initView() {
        // The TypeToken keeps the List<Device> element type for Gson, which would otherwise build
        // generic map objects instead of Device items. Without this extra, deviceList is left as
        // it is, and the identification 1 builders reach deviceList!!.
        intent.getStringExtra("target")?.let {
            //反序列化
            viewModel.deviceList = Gson().fromJson(it, object : TypeToken<List<Device>>() {}.type)
        }
        // The single target used by the identification 2 builders, SetControl and SetModel.
        intent.getParcelableExtra<Device>("singledevice")?.let {
            viewModel.device = it
        }

        // The group used by the identification 3 and 4 builders. onEvent also assigns
        // viewModel.group, so whichever of the two runs last wins.
        intent.getParcelableExtra<Group>("target2")?.let {
            viewModel.group = it
        }

        //方案选择Fragement
        val fragmentAdapter = SimpleVPAdapter(
            this,
            arrayListOf(
                NewLampControlFragment.newInstance(),
                NewLampModeFragment.newInstance()
            )
        )
        // Adapter order fixes the page indices: 0 is the control page and 1 is the mode page. The
        // complete handler and onEvent both depend on this numbering.
        vp2_smart.adapter = fragmentAdapter
        //设置预加载
        vp2_smart.apply {
            // With only two pages, this keeps both fragments alive, so settings made on one page
            // survive a switch to the other.
            offscreenPageLimit = 2
            // With swiping off, the page changes only through the tab clicks and onEvent.
            setUserInputEnabled(false)//关闭滑动
            //去除滑动效果
            val recyclerView = getChildAt(0)
            // The first child of a ViewPager2 is its inner RecyclerView; the type check skips the
            // change if that ever differs.
            if (recyclerView is RecyclerView) {
                recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER//去掉滑动到早一项时候的阴影
            }
        }
    }

    /**
     * The result of the single-target builders (identification 2 and 3). If the chosen branch
     * builds nothing, it keeps its earlier value, null at first, and that value is what goes into
     * the result intent.
     */
    var smartExecuteDevice: SmartExecuteDevice? = null
    /**
     * Holds the most recently built command. Each record copies it inside apply right after it is
     * built, so in the per-device loops every record gets its own device's command even though the
     * field is overwritten.
     */
    var cmd: String = ""

    /**
     * Collects records for the identification 1 and 4 builders. It is never cleared, but each
     * builder finishes the activity right after returning it.
     */
    val executes = arrayListOf<SmartExecuteDevice>()

    val lampCommand: LampCommand = LampCommand.getInstance()

    val groupcommand: GroupCommand = GroupCommand.getInstance()

    /**
     * Read only by the breath-light branch of the mode builders. Nothing here changes it, so
     * Color.red, green and blue each give 255.
     */
    var color: Int = Color.WHITE

    /**
     * Because the subscription is sticky, EventBus hands over the most recently posted ProperGroup
     * as soon as onStart registers, even if the event was posted before this activity existed.
     * Delivery is on the main thread, so the pager can be switched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public fun onEvent(properGroup: ProperGroup) {
        // The complete handler branches on this value. 1 covers every device in deviceList, 2 the
        // single device, 3 the group returned as one record with updateIndex, and 4 the group
        // returned inside the executes list.
        viewModel.identification = properGroup.identification
        // Sent back unchanged with the single-record results of identification 2 and 3.
        viewModel.updateIndex = properGroup.updateindex
        viewModel.group = properGroup.group
        viewModel.timeMinute = properGroup.deleyTimeMinute
        viewModel.timeSecond = properGroup.deleyTimeSecond
        // A non-null executeDevice is a step saved earlier; its actions decide which page opens
        // and which values are pre-filled.
        viewModel.executeDevice = properGroup.executeDevice

        //说明已经选择过
        if (viewModel.executeDevice != null) {
            //设置进入时候的状态
            if (viewModel.executeDevice?.controlParam != null && viewModel.executeDevice?.controlParam?.actions != null) {
                //模式
                if (!viewModel.executeDevice?.controlParam?.actions?.model.isNullOrEmpty()
                    && viewModel.executeDevice?.controlParam?.actions?.model != "control"
                ) {
                    // A model that is non-empty and not "control" restores the mode page only when
                    // it equals "model"; any other such value restores nothing and leaves the
                    // pager where it is. A missing modelIndex falls back to mode 1.
                    if (viewModel.executeDevice?.controlParam?.actions?.model == "model") {
                        viewModel.newduration = viewModel.executeDevice?.controlParam?.actions?.duration ?: 0
                        //根据选中的设置对应的页面
                        viewModel.modeIndex = viewModel.executeDevice?.controlParam?.actions?.modelIndex ?: 1
                        // Selecting the page fires onPageSelected, which highlights the matching
                        // tab card.
                        vp2_smart.setCurrentItem(1)
                    }
                } else {
                    // Control branch, taken when model is null, empty or "control". A controlState
                    // of "1" means on; any other value, including null, means off.
                    viewModel.state = viewModel.executeDevice?.controlParam?.actions?.controlState == "1"
                    viewModel.newduration = viewModel.executeDevice?.controlParam?.actions?.duration ?: 0
                    // A missing brightness keeps the view model's current value instead of nulling
                    // it.
                    viewModel.newsetBrightness = viewModel.executeDevice?.controlParam?.actions?.setBrightness ?: viewModel.newsetBrightness
                    // The colours and colour mode can stay null here; the on-state builders later
                    // unwrap them with !!, so colour mode 1 needs all three channels to be set.
                    viewModel.newcolorR = viewModel.executeDevice?.controlParam?.actions?.colorR
                    viewModel.newcolorG = viewModel.executeDevice?.controlParam?.actions?.colorG
                    viewModel.newcolorB = viewModel.executeDevice?.controlParam?.actions?.colorB
                    viewModel.newcolorMode = viewModel.executeDevice?.controlParam?.actions?.colorMode

                    //根据选中的设置对应的页面
                    vp2_smart.setCurrentItem(0)
                }
            }
        }

    }


    override fun bindListener() {
        // Keeps the tab cards in tl_index in step with the pager, whether the page was changed by
        // a tab click or by onEvent.
        vp2_smart.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // The selected card is raised to 5dp with a blue6 background and white text; the other
            // card is flattened to 0 with a transparent background and black3 text.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                //选中项高亮,另一项恢复
                val cardView1 =
                    tl_index.getChildAt(position) as CardView
                cardView1.cardElevation = DensityUtil.dp2pxF(5f)
                val textView1 = cardView1.getChildAt(0) as TextView
                textView1.setBackgroundColor(
                    ResourcesCompat.getColor(
                        textView1.resources,
                        R.color.blue6,
                        null
                    )
                )
                textView1.setTextColor(
                    ResourcesCompat.getColor(
                        textView1.resources,
                        R.color.white,
                        null
                    )
                )

                // This assumes exactly two tabs: position 0 gives 1 and position 1 gives 0. A
                // larger position would give a negative index, for which getChildAt returns null,
                // so the null check skips the reset.
                val p = 1 - position
                val cardView =
                    tl_index.getChildAt(p)
                if (cardView != null) {
                    val cardView2 = cardView as CardView
                    cardView2.cardElevation = DensityUtil.dp2pxF(0f)
                    val textView2 = cardView2.getChildAt(0) as TextView
                    textView2.setBackgroundColor(
                        ResourcesCompat.getColor(
                            textView2.resources,
                            android.R.color.transparent,
                            null
                        )
                    )
                    textView2.setTextColor(
                        ResourcesCompat.getColor(
                            textView2.resources,
                            R.color.black3,
                            null
                        )
                    )
                }
            }
        })

        // Tab clicks are the user's only way to switch pages, since swiping is disabled.
        tl_index_1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                vp2_smart.setCurrentItem(0)
            }
        })

        tl_index_2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                vp2_smart.setCurrentItem(1)
            }
        })

        // The page decides control versus mode, and identification decides the target kind. Any
        // identification outside 1 to 4 does nothing and leaves the activity open.
        tv_complete.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (vp2_smart.currentItem) {
                    0 -> {
                        when (viewModel.identification) {
                            1 -> {
                                SetControlAll()
                            }
                            2 -> {
                                SetControl()
                            }
                            3 -> {
                                SetControlGroupUpd()
                            }
                            4 -> {
                                SetControlGroup()
                            }
                            else -> {

                            }
                        }
                    }
                    1 -> {
                        when (viewModel.identification) {
                            1 -> {
                                SetModelAll()
                            }
                            2 -> {
                                SetModel()
                            }
                            3 -> {
                                SetModelGroupUpd()
                            }
                            4 -> {
                                SetModelGroup()
                            }
                            else -> {

                            }
                        }
                    }
                }
            }
        })
    }

    //全部的调节颜色
    fun SetControlAll() {

        // Builds one control step per device in deviceList and returns them all as a list. When
        // on, colour mode 1 sends an RGB colour with a fade, colour mode 2 sends a brightness, and
        // any other colour mode adds nothing for that device. When off, the switch command depends
        // on the duration.
        safeLaunch {
            for (res in viewModel.deviceList!!) {

                //开灯
                if (viewModel.state == true) {
                    when (viewModel.newcolorMode) {
                        1 -> {
                            // The third argument is 2 when a fade duration is set and 1 otherwise;
                            // the last argument is the encoded duration. For example, newduration
                            // 3 gives flag 2 and 3*2+1 = 7, while newduration 0 gives flag 1 and
                            // 1.
                            cmd = lampCommand.getAdjustColorCmd(
                                viewModel.gateway?.zigbeeMac,
                                res.zigbeeMac,
                                if (viewModel.newduration != 0) 2 else 1,
                                viewModel.newcolorR!!,
                                viewModel.newcolorG!!,
                                viewModel.newcolorB!!,
                                viewModel.newduration!! * 2 + 1
                            )
                            // In this branch state is always true, so 1 is passed. The record
                            // stores the raw duration, not the encoded value sent in the command.
                            executes.add(
                                viewModel.getEmptyExecuteDevice(
                                    res,
                                    viewModel.gateway?.zigbeeMac!!,
                                    if (viewModel.state)
                                        1
                                    else
                                        2
                                    ,
                                    viewModel.newcolorR!!,
                                    viewModel.newcolorG!!,
                                    viewModel.newcolorB!!,
                                    viewModel.newcolorMode!!,
                                    viewModel.newsetBrightness,
                                    viewModel.newduration
                                ).apply {
                                    // this@NewLampControlActivity is needed because inside apply,
                                    // cmd alone would refer to the record's own cmd field. The
                                    // delay is copied from the ProperGroup event.
                                    this.cmd = this@NewLampControlActivity.cmd
                                    this.deleyTimeMinute = viewModel.timeMinute
                                    this.deleyTimeSecond = viewModel.timeSecond
                                })
                        }
                        2 -> {
                            // Dimming always passes 1 and carries no fade time, although the
                            // record still stores newduration.
                            cmd = lampCommand.getDimmingCmd(
                                viewModel.gateway?.zigbeeMac,
                                res.zigbeeMac,
                                1,
                                viewModel.newsetBrightness
                            )
                            executes.add(
                                viewModel.getEmptyExecuteDeviceColor(
                                    res,
                                    viewModel.gateway?.zigbeeMac!!,
                                    if (viewModel.state)
                                        1
                                    else
                                        2
                                    ,
                                    viewModel.newcolorMode!!,
                                    viewModel.newsetBrightness,
                                    viewModel.newduration
                                ).apply {
                                    this.cmd = this@NewLampControlActivity.cmd
                                    this.deleyTimeMinute = viewModel.timeMinute
                                    this.deleyTimeSecond = viewModel.timeSecond
                                })


                        }
                        else -> {

                        }
                    }
                } else if (viewModel.state == false) {

                    // Off with no duration sends the plain switch command with 1. With a duration
                    // it sends the fading close command with 2 and the encoded time; for example,
                    // newduration 5 gives 5*2+1 = 11.
                    if (viewModel.newduration == 0) {
                        cmd = lampCommand.getSwitchColorCmd(
                            viewModel.gateway?.zigbeeMac,
                            res.zigbeeMac,
                            1
                        )
                    } else {
                        cmd = lampCommand.getSwitchCloseColorCmd(
                            viewModel.gateway?.zigbeeMac,
                            res.zigbeeMac,
                            2,
                            viewModel.newduration!! * 2 + 1
                        )
                    }

                    // state is false on this path, so 2 is always passed here.
                    executes.add(
                        viewModel.getEmptyExecuteDevice(
                            res,
                            viewModel.gateway?.zigbeeMac!!,
                            if (viewModel.state)
                                1
                            else
                                2
                            ,
                            viewModel.newduration
                        ).apply {
                            this.cmd = this@NewLampControlActivity.cmd
                            this.deleyTimeMinute = viewModel.timeMinute
                            this.deleyTimeSecond = viewModel.timeSecond
                        })

                }
            }

            // The caller tells the cases apart by extra name: "executes" for lists, and
            // "smartExecuteDevice" plus "updateIndex" for single records. Result code 111 is used
            // by all eight builders.
            val intent = Intent()
            intent.putParcelableArrayListExtra("executes", executes)
            setResult(111, intent)
            // setResult and finish run only after the record is built; an exception from any !!
            // earlier in the block skips both, and the activity stays open.
            finish()
        }

    }

    /**
     * The single-device form of SetControlAll, addressing viewModel.device. It returns one record
     * plus updateIndex. An on state with a colour mode other than 1 or 2 builds nothing, so
     * smartExecuteDevice keeps its earlier value.
     */
    fun SetControl() {
        safeLaunch {

            //开灯
            if (viewModel.state == true) {
                when (viewModel.newcolorMode) {
                    1 -> {
                        cmd = lampCommand.getAdjustColorCmd(
                            viewModel.gateway?.zigbeeMac,
                            viewModel.device!!.zigbeeMac,
                            if (viewModel.newduration != 0) 2 else 1,
                            viewModel.newcolorR!!,
                            viewModel.newcolorG!!,
                            viewModel.newcolorB!!,
                            viewModel.newduration!! * 2 + 1
                        )
                        smartExecuteDevice = viewModel.getEmptyExecuteDevice(
                            viewModel.device!!,
                            viewModel.gateway?.zigbeeMac!!,
                            if (viewModel.state)
                                1
                            else
                                2
                            ,
                            viewModel.newcolorR!!,
                            viewModel.newcolorG!!,
                            viewModel.newcolorB!!,
                            viewModel.newcolorMode!!,
                            viewModel.newsetBrightness,
                            viewModel.newduration
                        ).apply {
                            this.cmd = this@NewLampControlActivity.cmd
                            this.deleyTimeMinute = viewModel.timeMinute
                            this.deleyTimeSecond = viewModel.timeSecond
                        }

                    }
                    2 -> {
                        cmd = lampCommand.getDimmingCmd(
                            viewModel.gateway?.zigbeeMac,
                            viewModel.device!!.zigbeeMac,
                            1,
                            viewModel.newsetBrightness
                        )
                        smartExecuteDevice = viewModel.getEmptyExecuteDeviceColor(
                            viewModel.device!!,
                            viewModel.gateway?.zigbeeMac!!,
                            if (viewModel.state)
                                1
                            else
                                2
                            ,
                            viewModel.newcolorMode!!,
                            viewModel.newsetBrightness,
                            viewModel.newduration
                        ).apply {
                            this.cmd = this@NewLampControlActivity.cmd
                            this.deleyTimeMinute = viewModel.timeMinute
                            this.deleyTimeSecond = viewModel.timeSecond
                        }
                    }
                    else -> {
                    }
                }
            } else if (viewModel.state == false) {
                if (viewModel.newduration == 0) {
                    cmd = lampCommand.getSwitchColorCmd(
                        viewModel.gateway?.zigbeeMac,
                        viewModel.device!!.zigbeeMac,
                        1
                    )
                } else {
                    cmd = lampCommand.getSwitchCloseColorCmd(
                        viewModel.gateway?.zigbeeMac,
                        viewModel.device!!.zigbeeMac,
                        2,
                        viewModel.newduration!! * 2 + 1
                    )
                }
                smartExecuteDevice = viewModel.getEmptyExecuteDevice(
                    viewModel.device!!,
                    viewModel.gateway?.zigbeeMac!!,
                    if (viewModel.state)
                        1
                    else
                        2
                    ,
                    viewModel.newduration
                ).apply {
                    this.cmd = this@NewLampControlActivity.cmd
                    this.deleyTimeMinute = viewModel.timeMinute
                    this.deleyTimeSecond = viewModel.timeSecond
                }
            }

            val intent = Intent()
            // Extra names match what the single-record builders write: smartExecuteDevice and
            // updateIndex.
            intent.putExtra("smartExecuteDevice", smartExecuteDevice)
            intent.putExtra("updateIndex", viewModel.updateIndex)
            setResult(111, intent)
            finish()
        }

    }

    //全部的设置模式
    fun SetModelAll() {
        // Builds one mode step per device. Mode indices 1 and 2 are sent as they are, and 3
        // becomes a breath-light command in the colour field. For any other index, cmd keeps
        // whatever value it had before, yet a record is still added. Mode records always pass
        // state 1, along with modeName and modeIndex.
        safeLaunch {

            for (res in viewModel.deviceList!!) {
                when (viewModel.modeIndex) {
                    1, 2 -> {
                        // The same command call covers both index 1 and index 2; the index itself
                        // is what distinguishes them.
                        cmd = lampCommand.getModeCmd(
                            viewModel.gateway?.zigbeeMac,
                            res.zigbeeMac,
                            viewModel.modeIndex
                        )
                    }
                    3 -> {
                        cmd = lampCommand.getBreathLightCmd(
                            viewModel.gateway?.zigbeeMac,
                            res.zigbeeMac,
                            Color.red(color),
                            Color.green(color),
                            Color.blue(color)
                        )
                    }
                }

                // One record is added for every device, whichever branch set cmd.
                executes.add(
                    viewModel.getEmptyExecuteDevice(
                        res,
                        viewModel.gateway?.zigbeeMac!!,
                        1,
                        viewModel.modeName,
                        viewModel.modeIndex
                    ).apply {
                        this.cmd = this@NewLampControlActivity.cmd
                        this.deleyTimeMinute = viewModel.timeMinute
                        this.deleyTimeSecond = viewModel.timeSecond
                    })

            }

            val intent = Intent()
            intent.putParcelableArrayListExtra("executes", executes)
            setResult(111, intent)
            finish()

        }

    }

    /**
     * Group form of SetControl. Commands address viewModel.group!!.code instead of a device MAC,
     * and the result is one record plus updateIndex, for replacing an existing entry. Duration
     * encoding matches the device form: for example, newduration 2 gives flag 2 and 5.
     */
    fun SetControlGroupUpd() {
        safeLaunch {
            //开灯
            if (viewModel.state == true) {
                when (viewModel.newcolorMode) {
                    1 -> {
                        cmd = lampCommand.getAdjustColorGroupCmd(
                            viewModel.gateway?.zigbeeMac,
                            viewModel.group!!.code,
                            if (viewModel.newduration != 0) 2 else 1,
                            viewModel.newcolorR!!,
                            viewModel.newcolorG!!,
                            viewModel.newcolorB!!,
                            viewModel.newduration!! * 2 + 1
                        )

                        // The group record builder takes the same arguments as the device version,
                        // with the group in place of the device.
                        smartExecuteDevice = viewModel.getEmptyExecuteGroup(
                            viewModel.group!!,
                            viewModel.gateway?.zigbeeMac!!,
                            if (viewModel.state)
                                1
                            else
                                2
                            ,
                            viewModel.newcolorR!!,
                            viewModel.newcolorG!!,
                            viewModel.newcolorB!!,
                            viewModel.newcolorMode!!,
                            viewModel.newsetBrightness,
                            viewModel.newduration
                        ).apply {
                            this.cmd = this@NewLampControlActivity.cmd
                            this.deleyTimeMinute = viewModel.timeMinute
                            this.deleyTimeSecond = viewModel.timeSecond
                        }
                    }
                    2 -> {
                        cmd = lampCommand.getDimmingGroupCmd(
                            viewModel.gateway?.zigbeeMac,
                            viewModel.group!!.code,
                            1,
                            viewModel.newsetBrightness
                        )

                        smartExecuteDevice = viewModel.getEmptyExecuteGroupColor(
                            viewModel.group!!,
                            viewModel.gateway?.zigbeeMac!!,
                            if (viewModel.state)
                                1
                            else
                                2
                            ,
                            viewModel.newcolorMode!!,
                            viewModel.newsetBrightness,
                            viewModel.newduration
                        ).apply {
                            this.cmd = this@NewLampControlActivity.cmd
                            this.deleyTimeMinute = viewModel.timeMinute
                            this.deleyTimeSecond = viewModel.timeSecond
                        }
                    }
                    else -> {
                    }
                }
            } else if (viewModel.state == false) {
                // Same off rule as for devices: no duration uses the plain group switch with 1,
                // otherwise the fading close with 2 and newduration*2+1.
                if (viewModel.newduration == 0) {
                    cmd = lampCommand.getSwitchColorGroupCmd(
                        viewModel.gateway?.zigbeeMac,
                        viewModel.group!!.code,
                        1
                    )
                } else {
                    cmd = lampCommand.getSwitchCloseColorGroupCmd(
                        viewModel.gateway?.zigbeeMac,
                        viewModel.group!!.code,
                        2,
                        viewModel.newduration!! * 2 + 1
                    )
                }

                smartExecuteDevice = viewModel.getEmptyExecuteGroup(
                    viewModel.group!!,
                    viewModel.gateway?.zigbeeMac!!,
                    if (viewModel.state)
                        1
                    else
                        2
                    ,
                    viewModel.newduration
                ).apply {
                    this.cmd = this@NewLampControlActivity.cmd
                    this.deleyTimeMinute = viewModel.timeMinute
                    this.deleyTimeSecond = viewModel.timeSecond
                }

            }

            val intent = Intent()
            intent.putExtra("smartExecuteDevice", smartExecuteDevice)
            intent.putExtra("updateIndex", viewModel.updateIndex)
            setResult(111, intent)
            finish()
        }
    }

    /**
     * Same commands as SetControlGroupUpd, but the record is appended to executes and returned as
     * a list without updateIndex. With one group the list normally holds one element, or none when
     * an on state has a colour mode other than 1 or 2.
     */
    fun SetControlGroup() {

        safeLaunch {
            //开灯
            if (viewModel.state == true) {
                when (viewModel.newcolorMode) {
                    1 -> {
                        cmd = lampCommand.getAdjustColorGroupCmd(
                            viewModel.gateway?.zigbeeMac,
                            viewModel.group!!.code,
                            if (viewModel.newduration != 0) 2 else 1,
                            viewModel.newcolorR!!,
                            viewModel.newcolorG!!,
                            viewModel.newcolorB!!,
                            viewModel.newduration!! * 2 + 1
                        )
                        // The colours, colour mode and gateway MAC are unwrapped with !!, so a
                        // missing value throws before anything is added.
                        executes.add(
                            viewModel.getEmptyExecuteGroup(
                                viewModel.group!!,
                                viewModel.gateway?.zigbeeMac!!,
                                if (viewModel.state)
                                    1
                                else
                                    2
                                ,
                                viewModel.newcolorR!!,
                                viewModel.newcolorG!!,
                                viewModel.newcolorB!!,
                                viewModel.newcolorMode!!,
                                viewModel.newsetBrightness,
                                viewModel.newduration
                            ).apply {
                                this.cmd = this@NewLampControlActivity.cmd
                                this.deleyTimeMinute = viewModel.timeMinute
                                this.deleyTimeSecond = viewModel.timeSecond
                            })

                    }
                    2 -> {
                        cmd = lampCommand.getDimmingGroupCmd(
                            viewModel.gateway?.zigbeeMac,
                            viewModel.group!!.code,
                            1,
                            viewModel.newsetBrightness
                        )

                        executes.add(
                            viewModel.getEmptyExecuteGroupColor(
                                viewModel.group!!,
                                viewModel.gateway?.zigbeeMac!!,
                                if (viewModel.state)
                                    1
                                else
                                    2
                                ,
                                viewModel.newcolorMode!!,
                                viewModel.newsetBrightness,
                                viewModel.newduration
                            ).apply {
                                this.cmd = this@NewLampControlActivity.cmd
                                this.deleyTimeMinute = viewModel.timeMinute
                                this.deleyTimeSecond = viewModel.timeSecond
                            })

                    }
                    else -> {
                    }
                }
            } else if (viewModel.state == false) {
                if (viewModel.newduration == 0) {
                    cmd = lampCommand.getSwitchColorGroupCmd(
                        viewModel.gateway?.zigbeeMac,
                        viewModel.group!!.code,
                        1
                    )
                } else {
                    cmd = lampCommand.getSwitchCloseColorGroupCmd(
                        viewModel.gateway?.zigbeeMac,
                        viewModel.group!!.code,
                        2,
                        viewModel.newduration!! * 2 + 1
                    )
                }

                executes.add(
                    viewModel.getEmptyExecuteGroup(
                        viewModel.group!!,
                        viewModel.gateway?.zigbeeMac!!,
                        if (viewModel.state)
                            1
                        else
                            2
                        ,
                        viewModel.newduration
                    ).apply {
                        this.cmd = this@NewLampControlActivity.cmd
                        this.deleyTimeMinute = viewModel.timeMinute
                        this.deleyTimeSecond = viewModel.timeSecond
                    })
            }

            val intent = Intent()
            intent.putParcelableArrayListExtra("executes", executes)
            setResult(111, intent)
            finish()
        }

    }

    /**
     * Single-device mode step. It follows SetModelAll's index rules for viewModel.device and
     * returns one record plus updateIndex.
     */
    fun SetModel() {
        safeLaunch {

            when (viewModel.modeIndex) {
                1, 2 -> {
                    cmd = lampCommand.getModeCmd(
                        viewModel.gateway?.zigbeeMac,
                        viewModel.device!!.zigbeeMac,
                        viewModel.modeIndex
                    )
                }
                3 -> {
                    cmd = lampCommand.getBreathLightCmd(
                        viewModel.gateway?.zigbeeMac,
                        viewModel.device!!.zigbeeMac,
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color)
                    )
                }
            }


            // Unlike the other device builders, this call passes viewModel.device without
            // unwrapping it.
            smartExecuteDevice = viewModel.getEmptyExecuteDevice(
                viewModel.device,
                viewModel.gateway?.zigbeeMac!!,
                1,
                viewModel.modeName,
                viewModel.modeIndex
            ).apply {
                this.cmd = this@NewLampControlActivity.cmd
                this.deleyTimeMinute = viewModel.timeMinute
                this.deleyTimeSecond = viewModel.timeSecond
            }

            val intent = Intent()

            intent.putExtra("smartExecuteDevice", smartExecuteDevice)
            intent.putExtra("updateIndex", viewModel.updateIndex)
            setResult(111, intent)
            finish()
        }
    }

    /**
     * Group form of SetModel. It uses the group mode and breath-light commands for
     * viewModel.group!!.code and returns one record plus updateIndex.
     */
    fun SetModelGroupUpd() {
        safeLaunch {

            when (viewModel.modeIndex) {
                1, 2 -> {
                    cmd = lampCommand.getModeGroupCmd(
                        viewModel.gateway?.zigbeeMac,
                        viewModel.group!!.code,
                        viewModel.modeIndex
                    )
                }
                3 -> {
                    // Breath light uses the colour field here too, so each channel is 255.
                    cmd = lampCommand.getBreathLightGroupCmd(
                        viewModel.gateway?.zigbeeMac,
                        viewModel.group!!.code,
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color)
                    )
                }
            }

            smartExecuteDevice = viewModel.getEmptyExecuteGroup(
                viewModel.group!!,
                viewModel.gateway?.zigbeeMac!!,
                1,
                viewModel.modeName,
                viewModel.modeIndex
            ).apply {
                this.cmd = this@NewLampControlActivity.cmd
                this.deleyTimeMinute = viewModel.timeMinute
                this.deleyTimeSecond = viewModel.timeSecond
            }

            val intent = Intent()

            intent.putExtra("smartExecuteDevice", smartExecuteDevice)
            intent.putExtra("updateIndex", viewModel.updateIndex)
            setResult(111, intent)
            finish()
        }
    }

    /**
     * The same group mode command as SetModelGroupUpd, but the record is appended to executes and
     * returned as a list.
     */
    fun SetModelGroup() {
        safeLaunch {
            when (viewModel.modeIndex) {
                1, 2 -> {
                    cmd = lampCommand.getModeGroupCmd(
                        viewModel.gateway?.zigbeeMac,
                        viewModel.group!!.code,
                        viewModel.modeIndex
                    )
                }
                3 -> {
                    cmd = lampCommand.getBreathLightGroupCmd(
                        viewModel.gateway?.zigbeeMac,
                        viewModel.group!!.code,
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color)
                    )
                }
            }

            // The record is added even when modeIndex is outside 1 to 3, in which case it carries
            // whatever value cmd held before.
            executes.add(
                viewModel.getEmptyExecuteGroup(
                    viewModel.group!!,
                    viewModel.gateway?.zigbeeMac!!,
                    1,
                    viewModel.modeName,
                    viewModel.modeIndex
                ).apply {
                    this.cmd = this@NewLampControlActivity.cmd
                    this.deleyTimeMinute = viewModel.timeMinute
                    this.deleyTimeSecond = viewModel.timeSecond
                })
            val intent = Intent()
            intent.putParcelableArrayListExtra("executes", executes)
            setResult(111, intent)
            finish()
        }

    }

    /**
     * Registration lasts from the first onStart to onDestroy. The isRegistered check keeps
     * unregister from running when registration never happened.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the activity returns to the foreground while it stays registered
        // until onDestroy, and EventBus throws when the same subscriber registers twice, so the
        // check is required.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

}
