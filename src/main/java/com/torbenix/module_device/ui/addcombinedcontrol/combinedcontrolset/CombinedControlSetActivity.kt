/*
 * Lets the user set up one combined control between a source device and a target device. It builds
 * a type list and a mode list, each a single-choice RecyclerView, takes a delay, and on Next sends
 * a joint-control request or opens LampCombinedControlActivity. Both devices arrive in a sticky
 * EventBus AddCombinedBean, which is delivered when initView registers, so they are set before the
 * lists are built. Clicking a type rebuilds the mode list, and any change of type or mode calls
 * initTime, which resets time. A RESULT_OK from the lamp screen is passed back up and closes this
 * screen.
 */
package com.torbenix.module_device.ui.addcombinedcontrol.combinedcontrolset

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.CombinedControlDelayDialog
import com.torbenix.module_device.entity.CombinedControlMode
import com.torbenix.module_device.entity.CombinedControlType
import com.torbenix.module_device.ui.addcombinedcontrol.AddCombinedBean
import com.torbenix.module_device.ui.addcombinedcontrol.lampcombinedcontrol.LampCombinedControlActivity
import com.torbenix.service_device.db.entity.CombinedControl
import com.torbenix.service_device.db.entity.Device

import kotlinx.android.synthetic.main.activity_combined_control_set.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse

@Suppress("NAME_SHADOWING")
class CombinedControlSetActivity : BaseViewModelActivity<CombinedControlSetViewModel>() {

    /**
     * Both are set only by onEvent, and later steps dereference targetDevice with !!, so they rely
     * on an AddCombinedBean having been posted.
     */
    var sourceDevice: Device? = null
    var targetDevice: Device? = null
    /**
     * Delay in seconds: for non-lamp targets initTime sets it to 0 for mode 1 and 5 for other
     * modes, and the delay dialog overwrites it.
     */
    var time = 0
    /**
     * Read from the launching Intent with a default of 1 and forwarded to
     * LampCombinedControlActivity.
     */
    var wayNumber = 0

    /**
     * Request code that onActivityResult checks to recognise the result of the lamp detail screen.
     */
    val REQUEST_LAMP_COMBINED_CONTROL = 1000

    var typeRVAdapter = CombinedControlTypeRVAdapter()
    var modeRVAdapter = CombinedControlModeRVAdapter()

    /**
     * Template of eight "FF" entries; tv_next clones it on each click, so edits at indices 3 and 4
     * never carry into the next request.
     */
    private val configs = arrayOf("FF", "FF", "FF", "FF", "FF", "FF", "FF", "FF")


    override fun getLayoutId(): Int {
        return R.layout.activity_combined_control_set
    }

    override fun initData() {
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky, so the last posted AddCombinedBean is delivered as soon as register runs, even if it
     * was posted before this Activity existed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(addCombinedBean: AddCombinedBean) {
        sourceDevice = addCombinedBean.sourceDevice
        targetDevice = addCombinedBean.targetDevice
    }

    override fun initView() {
        // Must come before the lists are built: registering on the main thread delivers the sticky
        // event at once and fills the two device fields that the checks below read.
        EventBus.getDefault().register(this)

        wayNumber = intent.getIntExtra("wayNumber", 1)

        rv_target_type.layoutManager = LinearLayoutManager(this)
        rv_target_type.addItemDecoration(
            pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration(
                this,
                1f,
                ResourcesCompat.getColor(resources, R.color.grey7, null)
            )
        )
        rv_target_type.adapter = typeRVAdapter
        // If the target od is 0FAA0B02, only types 1 and 2 are offered, with 1 checked; otherwise
        // the checked first type is 5 or 1 depending on the source odIndex, followed by 2, 3 and
        // 4.
        if (targetDevice?.od.equals("0FAA0B02")) {
            typeRVAdapter.add(CheckWrapped(CombinedControlType("直接", 1), true))
            typeRVAdapter.add(CheckWrapped(CombinedControlType("切换", 2)))
        } else {
            if (sourceDevice?.odIndex.equals("0FBE")) { //主控odIndex为0FBE时第一项为默认类型
                typeRVAdapter.add(CheckWrapped(CombinedControlType("默认", 5), true))
            } else {
                typeRVAdapter.add(CheckWrapped(CombinedControlType("同步", 1), true))
            }
            typeRVAdapter.add(CheckWrapped(CombinedControlType("切换", 2)))
            typeRVAdapter.add(CheckWrapped(CombinedControlType("打开", 3)))
            typeRVAdapter.add(CheckWrapped(CombinedControlType("关闭", 4)))

            // Type 6 is appended only when the target odIndex is 0FAA and its deviceType is "02".
            if (targetDevice?.odIndex.equals("0FAA") && targetDevice!!.deviceType.equals("02")) {
                typeRVAdapter.add(CheckWrapped(CombinedControlType("暂停", 6)))
            }
        }
        typeRVAdapter.notifyDataSetChanged()


        rv_target_mode.layoutManager = LinearLayoutManager(this)
        rv_target_mode.addItemDecoration(
            pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration(
                this,
                1f,
                ResourcesCompat.getColor(resources, R.color.grey7, null)
            )
        )
        rv_target_mode.adapter = modeRVAdapter
        // Runs after the type list is filled because initModeList reads the checked type.
        initModeList()

        // Runs after initModeList because whether the delay row is shown depends on the checked
        // mode.
        initTime()
    }

    override fun bindListener() {
        typeRVAdapter.setOnItemClickListener { _, i ->
            val type = typeRVAdapter.getItem(i).o.type
            // Tapping the type that is already checked does nothing; otherwise the check moves to
            // the tapped row, the mode list is rebuilt for the new type and initTime resets the
            // delay.
            typeRVAdapter.getSelected()?.let { s ->
                if (s.o.type != type) {
                    s.isCheck = false
                    typeRVAdapter.getItem(i).isCheck = true
                    typeRVAdapter.notifyDataSetChanged()
                    when (type) {
                        1, 2, 3, 4, 6 -> {
                            initModeList()
                        }

                        //默认类型时，任务模式只有直接
                        5 -> {
                            modeRVAdapter.clear()
                            modeRVAdapter.add(CheckWrapped(CombinedControlMode("直接", 1), true))
                            modeRVAdapter.notifyDataSetChanged()
                        }
                    }
                    initTime()
                }
            }
        }

        modeRVAdapter.setOnItemClickListener { _, i ->
            val mode = modeRVAdapter.getItem(i).o.mode
            // Every rebuild of the mode list adds its first row already checked, and this !!
            // relies on that.
            val selected = modeRVAdapter.getSelected()!!
            if (selected.o.mode != mode) {
                selected.isCheck = false
                modeRVAdapter.getItem(i).isCheck = true
                modeRVAdapter.notifyDataSetChanged()
                initTime()
            }
        }

        tv_next.setOnClickListener {
            // Next does nothing unless the source od is 0FBE0802.
            if (sourceDevice?.od.equals("0FBE0802")) {
                if (targetDevice?.od.equals("0FAA0B02")) {   //灯
                    // Example: mode 3 sends FF,FF,FF,09,05,FF,FF,FF with way 2, while mode 6
                    // changes only index 4 to 02 and uses way 1.
                    val ss = configs.clone()
                    val selected = modeRVAdapter.getSelected()!!
                    val mode = selected.o.mode
                    when (mode) {
                        3 -> {
                            ss[3] = "09"
                            ss[4] = "05"
                            lampJointControl(2, ss)
                        }
                        4 -> {
                            ss[3] = "0A"
                            ss[4] = "05"
                            lampJointControl(2, ss)
                        }
                        6 -> {
                            ss[4] = "02"
                            lampJointControl(1, ss)
                        }
                        else -> {   //调光，调色，呼吸灯
                            // Modes 1, 2 and 5 need more settings, so they open
                            // LampCombinedControlActivity with both devices, wayNumber and the
                            // mode; its OK result is handled in onActivityResult.
                            val intent = Intent(this, LampCombinedControlActivity::class.java)
                            intent.putExtra("sourceDevice", sourceDevice)
                            intent.putExtra("targetDevice", targetDevice)
                            intent.putExtra("wayNumber", wayNumber)
                            intent.putExtra("mode", mode)
                            startActivityForResult(intent, REQUEST_LAMP_COMBINED_CONTROL)
                        }
                    }
                } else {
                    // For targets other than the lamp, the checked type decides the call: type 5
                    // goes to magicJointControl, and every other type runs commonJointControl in a
                    // coroutine.
                    val selected = typeRVAdapter.getSelected()!!
                    if (selected.o.type == 5) {    //默认
                        magicJointControl(sourceDevice!!, targetDevice!!, wayNumber)
                    } else {
                        safeLaunch { commonJointControl() }
                    }
                }
            }
        }

        rl_set_time.setOnClickListener {
            // The dialog opens at the current delay; on confirm it stores the value in time and
            // shows it, for example as "5s".
            val dialog = CombinedControlDelayDialog(time)
            dialog.positiveListener = {
                time = it
                tv_time.text = "${it}s"
            }
            dialog.show(supportFragmentManager, "delay")
        }
    }


    private fun initModeList() {
        modeRVAdapter.clear()
        // Example for a non-lamp target whose od contains 0FAA02: type 3 gives modes 1, 2 and 3,
        // type 2 gives 1 and 3, type 6 gives 1 and 2, and type 5 gives only 1.
        if (targetDevice?.od.equals("0FAA0B02")) {
            initLampModeList()
        } else {
            modeRVAdapter.add(CheckWrapped(CombinedControlMode("直接", 1), true))

            //目标任务类型不是默认类型时才显示其他模式
            if (typeRVAdapter.getSelected()?.o?.type != 5) {
                //不是切换类型时显示延时
                if (typeRVAdapter.getSelected()?.o?.type != 2) {
                    modeRVAdapter.add(CheckWrapped(CombinedControlMode("延时", 2)))
                }

                //目标设备od包含0FAA02且不是暂停类型时显示持续模式
                if (targetDevice!!.od.contains("0FAA02")) {
                    if (typeRVAdapter.getSelected()?.o?.type != 6) {
                        modeRVAdapter.add(CheckWrapped(CombinedControlMode("持续", 3)))
                    }
                }
            }
        }
        modeRVAdapter.notifyDataSetChanged()
    }


    /*****************************************************关于灯******************************************************/


    private fun initLampModeList() {
        // Mode 1 starts checked, and mode 6 is left out when type 2 is checked; initModeList
        // notifies the adapter after this returns.
        modeRVAdapter.clear()
        modeRVAdapter.add(CheckWrapped(CombinedControlMode("调光", 1), true))
        modeRVAdapter.add(CheckWrapped(CombinedControlMode("调色", 2)))
        modeRVAdapter.add(CheckWrapped(CombinedControlMode("七彩渐变", 3)))
        modeRVAdapter.add(CheckWrapped(CombinedControlMode("七彩跳变", 4)))
        modeRVAdapter.add(CheckWrapped(CombinedControlMode("呼吸灯", 5)))
        if (typeRVAdapter.getSelected()?.o?.type == 2) {
            return
        }
        modeRVAdapter.add(CheckWrapped(CombinedControlMode("关闭", 6)))
    }

    //根据条件是否显示时间
    private fun initTime() {
        // For target od 0FAA0B02 the delay row is only hidden and time keeps its value; other
        // targets get 0 with the row hidden for mode 1, or a default of 5 seconds shown for any
        // other mode, which replaces an earlier choice made in the dialog.
        if (!TextUtils.equals("0FAA0B02", targetDevice!!.od)) {
            val selected = modeRVAdapter.getSelected()
            if (selected?.o?.mode == 1) {
                time = 0
                rl_set_time.visibility = View.GONE
            } else {
                time = 5
                rl_set_time.visibility = View.VISIBLE
            }
            tv_time.text = "${time}s"
        } else {
            rl_set_time.visibility = View.GONE
        }
    }





    /**
     * Calls the one-argument magicJointControl with the target device inside safeLaunch.
     */
    private fun magicJointControl(startDevice: Device, endDevice: Device, way: Int) {
        safeLaunch {
            magicJointControl(endDevice)
        }
    }

    private fun lampJointControl(targetWay: Int, c: Array<String>) {
        safeLaunch {
            // Builds a LampJointControlBlock from this Activity, the view model, the way and the
            // config array, then invokes it as a function inside the coroutine.
            LampJointControlBlock(this@CombinedControlSetActivity, viewModel, targetWay, c)()
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the lamp detail screen closes this screen, which reports
        // RESULT_OK to its own caller; a cancel leaves it open so the user can choose again.
        if (requestCode == REQUEST_LAMP_COMBINED_CONTROL && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
