/*
 * Edits one light action inside a linkage: it reads the action JSON, end type and device from the
 * launching intent, opens on a control page or a mode page, and on the complete button sends the
 * edited action to the server and returns it to the caller. All shared state is kept in
 * UpdateLinkageViewModel: initView and initData fill it from the intent, and the sticky
 * UpdateCurtainBean handler adds mode, endId and id. The two fragments sit in a ViewPager2 with
 * swiping turned off, and a strip of two cards acts as the tab bar. Pressing complete routes by
 * current page, endType and whether id is empty to one of two view model calls. Only a successful
 * response produces RESULT_OK with the mode and action extras, then closes the screen.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage.control.UpdateLinkageControlFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage.mode.UpdateLinkageModeFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrol.UpdateCurtainBean
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.SetColorTemperaturePercentageRequest
import com.google.gson.Gson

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
 * The view model fields written in initView, initData and onEvent are read back by
 * deviceUpdControl and deviceUpdMode, so every value sent is whatever those three left there.
 */
class UpdateLinkageActivity : BaseViewModelActivity<UpdateLinkageViewModel>() {
    //切换控制页
    override fun getLayoutId(): Int = R.layout.activity_update_linkage

    override fun initView() {
        // Registering here, before anything else, lets a sticky UpdateCurtainBean posted before
        // launch be delivered to onEvent straight away. Mode, endId and id are then set before the
        // user can press complete. onDestroy undoes this registration.
        EventBus.getDefault().register(this)
        // 获取从上一页面传递的数据
        val getActions = intent.getStringExtra("action")
        // A missing extra becomes an empty string. Gson returns null for empty JSON, so initData
        // then skips all parsing and leaves the view model defaults.
        viewModel.actions = getActions ?: ""
        val getendType = intent.getStringExtra("endtype")
        // Only the values "device" and "group" lead to a request in deviceUpdControl and
        // deviceUpdMode; any other endType makes the complete button do nothing.
        viewModel.endType = getendType ?: ""
        val getdevice = intent.getParcelableExtra<Device>("device")
        // The branches that call SwitchCustomizeNetWork read this device's id.
        viewModel.device = getdevice

        //滑动界面
        val fragments = arrayListOf<BaseViewModelFragment<*>>()
        // The order here fixes what the page indexes mean. Index 0 is the control page and index 1
        // is the mode page. initData, onPageSelected and the complete button all rely on that.
        fragments.add(UpdateLinkageControlFragment.newInstance())
        fragments.add(UpdateLinkageModeFragment.newInstance())
        val adapter = SimpleVPAdapter(this, fragments)
        findViewById<ViewPager2>(R.id.vp2_upd_smart).adapter = adapter
        // With only two pages, a limit of 2 keeps both fragments created, so moving between tabs
        // does not rebuild either page.
        findViewById<ViewPager2>(R.id.vp2_upd_smart).offscreenPageLimit = 2

        val disableViewPage2 = findViewById<ViewPager2>(R.id.vp2_upd_smart)
        // Swiping is disabled, so the page changes only through the two tab cards or the
        // currentItem assignments in initData.
        disableViewPage2.isUserInputEnabled = false

        // ViewPager2's first child is its internal RecyclerView. Turning off its overscroll
        // removes the edge glow. The type check skips this if the child is something else.
        val rv = disableViewPage2.getChildAt(0)
        if (rv is RecyclerView) {
            rv.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
    }

    /**
     * The page callback is registered before the currentItem assignments below, so a switch to
     * page 1 during parsing is restyled by it.
     */
    override fun initData() {
        //监听左右滑动：实现item 的选中状态
        findViewById<ViewPager2>(R.id.vp2_upd_smart).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The tab strip's children are indexed like the pages. The casts require every
                // child to be a CardView whose first child is a TextView.
                val selectItem = findViewById<LinearLayout>(R.id.tl_upd_index).getChildAt(position)
                (selectItem as CardView).apply {
                    cardElevation = DensityUtil.dp2pxF(5f)
                    (this.getChildAt(0) as TextView).apply {
                        setBackgroundColor(
                            ResourcesCompat.getColor(
                                resources, R.color.blue6, null
                            )
                        )
                        setTextColor(
                            ResourcesCompat.getColor(
                                resources, R.color.white, null
                            )
                        )
                    }
                }
                // 1 - position picks the other tab: position 0 clears card 1 and position 1 clears
                // card 0. This only holds for exactly two pages. The safe call skips the step when
                // no such child exists.
                findViewById<LinearLayout>(R.id.tl_upd_index).getChildAt(1 - position)?.apply {
                    (this as CardView).apply {
                        cardElevation = DensityUtil.dp2pxF(0f)
                        (this.getChildAt(0) as TextView).apply {
                            setBackgroundColor(
                                ResourcesCompat.getColor(
                                    resources, android.R.color.transparent, null
                                )
                            )
                            setTextColor(
                                ResourcesCompat.getColor(
                                    resources, R.color.black3, null
                                )
                            )
                        }
                    }
                }
            }
        })
        //解析控制以及模式数据
        val reActionsData =
            Gson().fromJson(viewModel.actions, SetColorTemperaturePercentageRequest::class.java);
        // Gson fills the request by field name. For example,
        // {"state":"SETMODE","duration":"3","modeIndex":"2"} sets modeDuration to 3 and modeIndex
        // to 2 and opens the mode page.
        if (reActionsData != null) {
            if (!reActionsData.setBrightness.isNullOrEmpty()) {
                // Brightness and colour temperature are read before the state check, so they are
                // seeded in both the mode case and the control case.
                viewModel.newsetBrightness = reActionsData.setBrightness.toInt()
            }
            if (!reActionsData.setColorTemperature.isNullOrEmpty()) {
                viewModel.newsetColorTemperature = reActionsData.setColorTemperature.toInt()
            }
            // A null state compares unequal here, so it takes the control branch.
            if (reActionsData.state.equals("SETMODE")) {
                // duration and modeIndex are checked for null or empty here, like brightness
                // and colour temperature.
                if (!reActionsData.duration.isNullOrEmpty()) {
                    viewModel.modeDuration = reActionsData.duration.toInt()
                }
                if (!reActionsData.modeIndex.isNullOrEmpty()) {
                    viewModel.modeIndex = reActionsData.modeIndex.toInt()
                }
                // Moving to page 1 fires onPageSelected(1), which highlights the mode card and
                // dims the control card.
                findViewById<ViewPager2>(R.id.vp2_upd_smart).currentItem = 1
            } else {
                if (!reActionsData.duration.isNullOrEmpty()) {
                    // In the control case the same JSON duration field goes to duration rather
                    // than modeDuration. The two pages keep separate duration values.
                    viewModel.duration = reActionsData.duration.toInt()
                }
                // deviceUpdControl sends this value back as the "state" entry.
                viewModel.switchState = reActionsData.state
                findViewById<ViewPager2>(R.id.vp2_upd_smart).currentItem = 0
            }

        }

    }

    //得到传递的CurtainBean数据 （mode  endId  id）
    // sticky = true 该方法需要使用 EventBus.getDefault().postSticky():发送粘性事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(updateCurtainBean: UpdateCurtainBean) {
        // This runs on the main thread. A later UpdateCurtainBean simply overwrites the three
        // fields.
        Log.d("onEvent: ", "sticky收到")
        // mode is echoed in every result intent and is passed, asserted non-null, to
        // SwitchCustomizeNetWork.
        viewModel.mode = updateCurtainBean.mode
        viewModel.endId = updateCurtainBean.endId
        // Whether id is empty decides the request. A non-empty id goes to SwitchUpdateNetWork and
        // an empty one goes to SwitchCustomizeNetWork.
        viewModel.id = updateCurtainBean.id
    }

    override fun bindListener() {
        //点击手动：viewpage2 选择控制
        findViewById<CardView>(R.id.tl_upd_index_1).setOnClickListener {
            findViewById<ViewPager2>(R.id.vp2_upd_smart).currentItem = 0
        }

        //点击手动：viewpage2 选择模式
        findViewById<CardView>(R.id.tl_upd_index_2).setOnClickListener {
            findViewById<ViewPager2>(R.id.vp2_upd_smart).currentItem = 1
        }

        //点击完成按钮
        findViewById<TextView>(R.id.tv_upd_complete).setOnClickListener {
            // The visible page picks the payload: 0 sends control values and 1 sends a mode. Any
            // other index does nothing.
            when (findViewById<ViewPager2>(R.id.vp2_upd_smart).currentItem) {
                0 -> {
                    deviceUpdControl()
                }

                1 -> {
                    deviceUpdMode()
                }
            }
        }
    }

    //实现设备-控制，分组-控制
    fun deviceUpdControl() {
        // There are four branches, from endType times whether id is empty. With an id, the call is
        // SwitchUpdateNetWork(endId, json, endType, id, "customize"). Without one, it is
        // SwitchCustomizeNetWork(endId, device.id, json, a literal "device" or "group",
        // "customize", mode). Any other endType sends nothing.
        if (viewModel.endType == "device" && !viewModel.id.isNullOrEmpty()) {
            // Gson writes the Int values as JSON numbers, for example "setBrightness":80. The
            // incoming actions held these as strings, which initData converted with toInt.
            val setBean: MutableMap<String, Any> = HashMap()
            setBean["type"] = "light"
            setBean["state"] = viewModel.switchState
            setBean["duration"] = viewModel.duration
            setBean["setBrightness"] = viewModel.newsetBrightness
            // Colour temperature is added only when endDevice's od equals this fixed code. A null
            // endDevice compares unequal and leaves it out.
            if (viewModel.endDevice?.od == "0FAA0D02") {
                setBean["setColorTemperature"] = viewModel.newsetColorTemperature
            }

            // The same map is serialized once for the request and again for the result extra, so
            // both carry the same content.
            safeLaunch {
                // The nested lets yield null when any of endId, id or endType is null.
                val result = viewModel.endId?.let {
                    viewModel.id?.let { id ->
                        viewModel.endType?.let { type ->
                            viewModel.SwitchUpdateNetWork(
                                it, Gson().toJson(setBean),
                                type, id, "customize"
                            )
                        }
                    }
                }
                // Only a successful result returns RESULT_OK with mode and the action JSON, then
                // closes the screen. Otherwise the activity stays open and no toast is shown.
                if (result!!.success) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("mode", viewModel.mode)
                    resultIntent.putExtra(
                        "action",
                        Gson().toJson(setBean)
                    )
                    setResult(RESULT_OK, resultIntent)
                    finish() // 关闭Activity
                    ToastUtils.showToast(result.msg)
                }
            }
        } else if (viewModel.id.isNullOrEmpty() && viewModel.endType == "device") {
            // The map is built exactly as in the branch above. Because id is empty, it is sent
            // through SwitchCustomizeNetWork with the device's id and the literal type "device".
            val setBean: MutableMap<String, Any> = HashMap()
            setBean["type"] = "light"
            setBean["state"] = viewModel.switchState
            setBean["duration"] = viewModel.duration
            setBean["setBrightness"] = viewModel.newsetBrightness
            if (viewModel.endDevice?.od == "0FAA0D02") {
                setBean["setColorTemperature"] = viewModel.newsetColorTemperature
            }

            // The nested let yields null here only when endId is null.
            safeLaunch {
                val result =
                    viewModel.endId?.let {
                        viewModel.SwitchCustomizeNetWork(
                            it,
                            viewModel.device!!.id, Gson().toJson(setBean),
                            "device", "customize",
                            viewModel.mode!!
                        )
                    }
                if (result!!.success) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("mode", viewModel.mode)
                    resultIntent.putExtra(
                        "action",
                        Gson().toJson(setBean)
                    )
                    setResult(RESULT_OK, resultIntent)
                    finish() // 关闭Activity
                    ToastUtils.showToast(result.msg)
                }
            }


        } else if (!viewModel.id.isNullOrEmpty() && viewModel.endType == "group") {
            val setBean: MutableMap<String, Any> = HashMap()
            setBean["type"] = "light"
            setBean["state"] = viewModel.switchState
            setBean["duration"] = viewModel.duration
            setBean["setBrightness"] = viewModel.newsetBrightness
            // The group branches always include colour temperature, without the od check applied
            // to devices.
            setBean["setColorTemperature"] = viewModel.newsetColorTemperature

            safeLaunch {
                val result = viewModel.endId?.let {
                    viewModel.id?.let { id ->
                        viewModel.endType?.let { type ->
                            viewModel.SwitchUpdateNetWork(
                                it, Gson().toJson(setBean),
                                type, id, "customize"
                            )
                        }
                    }
                }
                if (result!!.success) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("mode", viewModel.mode)
                    resultIntent.putExtra(
                        "action",
                        Gson().toJson(setBean)
                    )
                    setResult(RESULT_OK, resultIntent)
                    finish() // 关闭Activity
                    ToastUtils.showToast(result.msg)
                }
            }

        } else if (viewModel.id.isNullOrEmpty() && viewModel.endType == "group") {
            // This is the group counterpart of the empty-id device branch: SwitchCustomizeNetWork
            // with the device's id and the literal type "group".
            val setBean: MutableMap<String, Any> = HashMap()
            setBean["type"] = "light"
            setBean["state"] = viewModel.switchState
            setBean["duration"] = viewModel.duration
            setBean["setBrightness"] = viewModel.newsetBrightness
            setBean["setColorTemperature"] = viewModel.newsetColorTemperature

            safeLaunch {
                val result =
                    viewModel.endId?.let {
                        viewModel.SwitchCustomizeNetWork(
                            it,
                            viewModel.device!!.id, Gson().toJson(setBean),
                            "group", "customize",
                            viewModel.mode!!
                        )
                    }
                if (result!!.success) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("mode", viewModel.mode)
                    resultIntent.putExtra(
                        "action",
                        Gson().toJson(setBean)
                    )
                    setResult(RESULT_OK, resultIntent)
                    finish() // 关闭Activity
                    ToastUtils.showToast(result.msg)
                }
            }
        }
    }

    //实现设备-模式，分组-模式
    fun deviceUpdMode() {
        // It uses the same four-branch routing as deviceUpdControl, but the map carries state
        // "SETMODE" with modeDuration and modeIndex and no brightness. That state is the value
        // initData checks, so a returned action reopens on the mode page the next time it is
        // edited.
        if (viewModel.endType == "device" && !viewModel.id.isNullOrEmpty()) {
            val setBean: MutableMap<String, Any> = HashMap()
            setBean["type"] = "light"
            setBean["state"] = "SETMODE"
            setBean["duration"] = viewModel.modeDuration
            setBean["modeIndex"] = viewModel.modeIndex

            safeLaunch {
                val result = viewModel.endId?.let {
                    viewModel.id?.let { id ->
                        viewModel.endType?.let { type ->
                            viewModel.SwitchUpdateNetWork(
                                it, Gson().toJson(setBean),
                                type, id, "customize"
                            )
                        }
                    }
                }
                if (result!!.success) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("mode", viewModel.mode)
                    resultIntent.putExtra(
                        "action",
                        Gson().toJson(setBean)
                    )
                    setResult(RESULT_OK, resultIntent)
                    finish() // 关闭Activity
                    ToastUtils.showToast(result.msg)
                }
            }

        } else if (viewModel.id.isNullOrEmpty() && viewModel.endType == "device") {
            // For a device with no id, the mode map goes to SwitchCustomizeNetWork together with
            // the device's id and mode.
            val setBean: MutableMap<String, Any> = HashMap()
            setBean["type"] = "light"
            setBean["state"] = "SETMODE"
            setBean["duration"] = viewModel.modeDuration
            setBean["modeIndex"] = viewModel.modeIndex

            safeLaunch {
                val result =
                    viewModel.endId?.let {
                        viewModel.SwitchCustomizeNetWork(
                            it,
                            viewModel.device!!.id, Gson().toJson(setBean),
                            "device", "customize",
                            viewModel.mode!!
                        )
                    }
                if (result!!.success) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("mode", viewModel.mode)
                    resultIntent.putExtra(
                        "action",
                        Gson().toJson(setBean)
                    )
                    setResult(RESULT_OK, resultIntent)
                    finish() // 关闭Activity
                    ToastUtils.showToast(result.msg)
                }

            }


        } else if (!viewModel.id.isNullOrEmpty() && viewModel.endType == "group") {
            // For a group with an id, the mode map goes to SwitchUpdateNetWork with endType and
            // id, as in the device case.
            val setBean: MutableMap<String, Any> = HashMap()
            setBean["type"] = "light"
            setBean["state"] = "SETMODE"
            setBean["duration"] = viewModel.modeDuration
            setBean["modeIndex"] = viewModel.modeIndex

            safeLaunch {
                val result = viewModel.endId?.let {
                    viewModel.id?.let { id ->
                        viewModel.endType?.let { type ->
                            viewModel.SwitchUpdateNetWork(
                                it, Gson().toJson(setBean),
                                type, id, "customize"
                            )
                        }
                    }
                }
                if (result!!.success) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("mode", viewModel.mode)
                    resultIntent.putExtra(
                        "action",
                        Gson().toJson(setBean)
                    )
                    setResult(RESULT_OK, resultIntent)
                    finish() // 关闭Activity
                    ToastUtils.showToast(result.msg)
                }
            }


        } else if (viewModel.id.isNullOrEmpty() && viewModel.endType == "group") {
            // For a group with no id, the mode map goes to SwitchCustomizeNetWork with the literal
            // type "group".
            val setBean: MutableMap<String, Any> = HashMap()

            setBean["type"] = "light"
            setBean["state"] = "SETMODE"
            setBean["duration"] = viewModel.modeDuration
            setBean["modeIndex"] = viewModel.modeIndex

            safeLaunch {
                val result =
                    viewModel.endId?.let {
                        viewModel.SwitchCustomizeNetWork(
                            it,
                            viewModel.device!!.id, Gson().toJson(setBean),
                            "group", "customize",
                            viewModel.mode!!
                        )
                    }
                if (result!!.success) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("mode", viewModel.mode)
                    resultIntent.putExtra(
                        "action",
                        Gson().toJson(setBean)
                    )
                    setResult(RESULT_OK, resultIntent)
                    finish() // 关闭Activity
                    ToastUtils.showToast(result.msg)
                }
            }

        }
    }

    /**
     * This mirrors the register call in initView. Without it, EventBus would keep a reference to
     * the finished activity and keep calling onEvent on it.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 解除 事件订阅
        EventBus.getDefault().unregister(this)
    }


}
