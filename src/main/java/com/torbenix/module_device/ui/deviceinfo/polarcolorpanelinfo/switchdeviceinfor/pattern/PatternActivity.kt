/*
 * Lets the user pick how a switch device drives a target, which is the first entry of a device
 * list or of a group list, using patterns with id "1" (sync), "2" (switch) and "3" (custom). The
 * device comes from the intent and the groups from the "newGroup" extra. The target devices come
 * from a sticky EventBus event that arrives while initView registers, so the pattern list built
 * there already sees them. initData selects the first pattern, and the item listener moves the
 * selection and rewrites the hint. The start button either sends sync or switch through the view
 * model and closes with RESULT_OK, or opens SwitchInForActivity and closes once that screen
 * returns RESULT_OK.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.pattern

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.PatternEntity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchinfor.SwitchInForActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group

import kotlinx.android.synthetic.main.activity_pattern.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

/**
 * Request code for SwitchInForActivity; onActivityResult matches on it to know that screen has
 * returned.
 */
var SWITCHINFOR = 1001

class PatternActivity : BaseViewModelActivity<PatternViewModel>() {
    /**
     * Source device from the "device" extra; its id is the second argument of all four
     * SwitchorSyncNetWork calls, and the start button reads it with !!, so the extra must be
     * present.
     */
    var device: Device? = null
    /**
     * Holds the CheckWrapped pattern rows; selectedPosition together with each row's isCheck marks
     * the single selected row.
     */
    val patternAdapter = PatternAdapter()
    /**
     * Target devices; starts empty and is replaced only by a non-empty list from onEvent. Only
     * element 0 is ever read.
     */
    var newArrDevice = arrayListOf<Device>()
    /**
     * Target groups from the "newGroup" extra, or an empty list when the extra is missing; only
     * element 0 is read.
     */
    var newArrGroup = arrayListOf<Group>()

    /**
     * Its companion keeps the PatternActivity instance assigned in initView.
     */
    class activityClass {
        companion object {
            var patternActivity: PatternActivity? = null
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_pattern

    override fun initView() {
        activityClass.patternActivity = this
        // Registering delivers any sticky ArrayList<Device> to onEvent right away on this main
        // thread, so newArrDevice is set before the checks below; moving this after them would
        // leave the device list empty and fall into the group or default branch.
        EventBus.getDefault().register(this);
        device = intent.getParcelableExtra("device")
        newArrGroup = intent.getParcelableArrayListExtra<Group>("newGroup") ?: arrayListOf<Group>()
        rv_recyclePattern.layoutManager = NewLinearLayoutManager(AppHelper.context)
        rv_recyclePattern.addItemDecoration(
            LinearItemDecoration(
                AppHelper.context!!,
                1F, ResourcesCompat.getColor(resources, R.color.grey4, null)
            )
        )
        rv_recyclePattern.adapter = patternAdapter

        // The pattern list depends on the first target: device od "0FAA0D04" gives ids 1 and 3, od
        // "0FAA0B03" gives only 3, a group-only target of type "rgbw" gives only 3, and anything
        // else gives 1, 2 and 3. Every branch adds at least one row, which initData relies on.
        if (newArrDevice.isNotEmpty() && newArrDevice.get(0).od == "0FAA0D04") {
            patternAdapter.add(
                CheckWrapped(
                    PatternEntity("同步", "1")
                )
            )
            patternAdapter.add(
                CheckWrapped(
                    PatternEntity("自定义", "3")
                )
            )
            patternAdapter.notifyDataSetChanged()
        } else {
            if (newArrDevice.isNotEmpty() && newArrDevice.get(0).od == "0FAA0B03") {
                patternAdapter.add(
                    CheckWrapped(
                        PatternEntity(
                            "自定义",
                            "3"
                        )
                    )
                )
                patternAdapter.notifyDataSetChanged()
            } else {
                // A non-empty device list with any other od skips this and takes the default
                // below, as does the case where both lists are empty.
                if (newArrDevice.isEmpty() && newArrGroup.isNotEmpty()) {
                    if (newArrGroup[0].type == "rgbw") {
                        patternAdapter.add(
                            CheckWrapped(
                                PatternEntity(
                                    "自定义",
                                    "3"
                                )
                            )
                        )
                        patternAdapter.notifyDataSetChanged()
                    } else {
                        patternAdapter.add(
                            CheckWrapped(
                                PatternEntity("同步", "1")
                            )
                        )
                        patternAdapter.add(
                            CheckWrapped(
                                PatternEntity("切换", "2")
                            )
                        )
                        patternAdapter.add(
                            CheckWrapped(
                                PatternEntity("自定义", "3")
                            )
                        )
                        patternAdapter.notifyDataSetChanged()
                    }
                } else {
                    patternAdapter.add(
                        CheckWrapped(
                            PatternEntity("同步", "1")
                        )
                    )
                    patternAdapter.add(
                        CheckWrapped(
                            PatternEntity("切换", "2")
                        )
                    )
                    patternAdapter.add(
                        CheckWrapped(
                            PatternEntity("自定义", "3")
                        )
                    )
                    patternAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public fun onEvent(ArrDevice: ArrayList<Device>) {
        Log.d("onEvent1: ", "收到onEvent")
        if (ArrDevice.isNotEmpty()) {
            this.newArrDevice = ArrDevice
        }
    }

    /**
     * Preselects row 0 so the start button works without a tap. When the list starts with id "3"
     * (od "0FAA0B03" or an "rgbw" group), the id "3" hint and button text are shown; otherwise row
     * 0 is id "1".
     */
    override fun initData() {
        patternAdapter.getItem(0).isCheck = true
        if (patternAdapter.getItem(0).o.id == "1") {
            tv_peizhi.text = "提示:  与开关同步状态"
            tv_start.text = "完成"
        } else {
            tv_peizhi.text = "提示:  自定义设备或群组开启、关闭时的状态"
            tv_start.text = "下一步"
        }
        patternAdapter.selectedPosition = 0
        // Seeds selectPattern so the start button's empty check passes before any click.
        viewModel.selectPattern.add(patternAdapter.getItem(0).o)

    }

    override fun bindListener() {
        // Moves the single selection: clears and redraws the previously selected row, then checks
        // and redraws the tapped row. selectPattern drops the tapped row's pattern here and gets
        // it added back after selectedPosition is updated.
        patternAdapter.setOnItemClickListener { holder, position ->
            if (patternAdapter.selectedPosition >= 0) {
                patternAdapter.getItem(patternAdapter.selectedPosition).isCheck = false
                patternAdapter.notifyItemChanged(patternAdapter.selectedPosition)
                viewModel.selectPattern.remove(patternAdapter.getItem(position).o)
            }
            patternAdapter.getItem(position).apply {
                isCheck = true
                patternAdapter.notifyItemChanged(position)
            }
            patternAdapter.selectedPosition = position
            viewModel.selectPattern.add(patternAdapter.getItem(position).o)
            // isCheck was just set to true, so each of these checks depends only on the row's id.
            if (patternAdapter.getItem(position).isCheck && patternAdapter.getItem(position).o.id == "1") {
                tv_peizhi.text = "提示:  与开关同步状态"
                tv_start.text = "完成"
            } else {
                // For id "2", the hint follows the first group's type ("curtain" or "light") or
                // the first device's od. Any other type or od leaves the previous hint and button
                // text unchanged.
                if (patternAdapter.getItem(position).isCheck && patternAdapter.getItem(position).o.id == "2") {
                    if (newArrDevice.isEmpty() && newArrGroup.isNotEmpty()) {
                        if (newArrGroup[0].type == "curtain") {
                            tv_peizhi.text = "提示:  轨道静止中(开、关切换),轨道运行中(开、停、关、停切换)"
                            tv_start.text = "完成"
                        } else if (newArrGroup[0].type == "light") {
                            tv_peizhi.text = "提示:  灯光类设备或群组,暖、冷、关状态切换"
                            tv_start.text = "完成"
                        }
                    }
                    if (newArrGroup.isEmpty() && newArrDevice.isNotEmpty()) {
                        when {
                            newArrDevice[0].od == "0FAA0E02" -> {
                                tv_peizhi.text = "提示:  轨道静止中(开、关切换),轨道运行中(开、停、关、停切换)"
                                tv_start.text = "完成"
                            }
                            newArrDevice[0].od == "0FAA0D02" -> {
                                tv_peizhi.text = "提示:  灯光类设备或群组,暖、冷、关状态切换"
                                tv_start.text = "完成"
                            }
                            newArrDevice[0].od == "0FAA0D03" -> {
                                tv_peizhi.text = "提示:  灯光类设备或群组,冷、微冷、关状态切换"
                                tv_start.text = "完成"
                            }
                        }
                    }
                } else {
                    if (patternAdapter.getItem(position).isCheck && patternAdapter.getItem(position).o.id == "3") {
                        tv_peizhi.text = "提示:  自定义设备或群组开启、关闭时的状态"
                        tv_start.text = "下一步"
                    }
                }
            }
        }

        tv_start.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Normally not reached after initData has run, since selection always adds a
                // pattern.
                if (viewModel.selectPattern.isEmpty()) {
                    ToastUtils.showToast("请选择模式")
                    return
                }
                // Device target: ids "1" and "2" send the first device's id with "device" and
                // "sync" or "switch". On success the server message is shown and the screen closes
                // with RESULT_OK; on failure it stays open. Id "3" hands the device and both lists
                // to SwitchInForActivity.
                if (newArrDevice.isNotEmpty()) {
                    when {
                        patternAdapter.getItem(patternAdapter.selectedPosition).o.id == "1" -> {
                            safeLaunch(this@PatternActivity){
                                val response = viewModel.SwitchorSyncNetWork(
                                    newArrDevice[0].id,
                                    device!!.id,
                                    "device",
                                    "sync"
                                )
                                if (response.success) {
                                    ToastUtils.showToast(response.msg)
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }


                        }
                        patternAdapter.getItem(patternAdapter.selectedPosition).o.id == "2" -> {
                            safeLaunch(this@PatternActivity) {
                                val response = viewModel.SwitchorSyncNetWork(
                                    newArrDevice[0].id,
                                    device!!.id,
                                    "device",
                                    "switch"
                                )
                                if (response.success) {
                                    ToastUtils.showToast(response.msg)
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }
                        }
                        patternAdapter.getItem(patternAdapter.selectedPosition).o.id == "3" -> {
                            val intent = Intent(AppHelper.context, SwitchInForActivity::class.java)
                            intent.putExtra("device", device)
                            intent.putExtra("newarrDevice", newArrDevice)
                            intent.putExtra("newarrGroup", newArrGroup)
                            // The outcome comes back through onActivityResult under SWITCHINFOR.
                            startActivityForResult(intent, SWITCHINFOR)
                        }
                    }
                }
                // Group target, following the same steps with newArrGroup[0] and "group". This is
                // a separate if, not an else, so when both lists hold entries both blocks run.
                if (newArrGroup.isNotEmpty()) {
                    when {
                        patternAdapter.getItem(patternAdapter.selectedPosition).o.id == "1" -> {
                            safeLaunch(this@PatternActivity) {
                                val response = viewModel.SwitchorSyncNetWork(
                                    newArrGroup[0].id,
                                    device!!.id,
                                    "group",
                                    "sync"
                                )
                                if (response.success) {
                                    ToastUtils.showToast(response.msg)
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }


                        }
                        patternAdapter.getItem(patternAdapter.selectedPosition).o.id == "2" -> {
                            safeLaunch(this@PatternActivity) {
                                val response = viewModel.SwitchorSyncNetWork(
                                    newArrGroup[0].id,
                                    device!!.id,
                                    "group",
                                    "switch"
                                )
                                if (response.success) {
                                    ToastUtils.showToast(response.msg)
                                    setResult(Activity.RESULT_OK)
                                    finish()
                                }
                            }
                        }
                        patternAdapter.getItem(patternAdapter.selectedPosition).o.id == "3" -> {
                            val intent = Intent(AppHelper.context, SwitchInForActivity::class.java)
                            intent.putExtra("device", device)
                            intent.putExtra("newarrDevice", newArrDevice)
                            intent.putExtra("newarrGroup", newArrGroup)
                            startActivityForResult(intent, SWITCHINFOR)
                        }
                    }
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in initView, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from SwitchInForActivity closes this screen and passes RESULT_OK on;
        // any other result leaves the user here to choose again.
        if (resultCode == RESULT_OK && requestCode == SWITCHINFOR) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


}
