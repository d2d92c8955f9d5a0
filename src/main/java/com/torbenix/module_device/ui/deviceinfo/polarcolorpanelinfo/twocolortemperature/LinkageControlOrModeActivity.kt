package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.twocolortemperature

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.twocolortemperature.control.LinkageControlFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.twocolortemperature.mode.LinkageModeFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils

/**
 * Hosts two pages in a shared view model, control at index 0 and mode at index 1, and the Complete
 * button submits the page currently shown; the tv_complete handler relies on that index order.
 */
class LinkageControlOrModeActivity :
    BaseViewModelActivity<LinkageControlOrModeViewModel>() {

    override fun getLayoutId() = R.layout.activity_linkage_control_or_mode

    override fun initData() {

    }


    override fun initView() {
        // getStringExtra returns null when the extra is absent, and toString on that null gives
        // the text "null", so mode always holds a string that is passed on to requests and the
        // result intent.
        viewModel.mode = intent.getStringExtra("mode").toString()
        // The device extra must be present: every submit path below reads viewModel.device!!.id
        // and throws if it is null.
        viewModel.device = intent.getParcelableExtra("device")
        // Missing list extras become empty lists, so the isNotEmpty checks in the submit methods
        // decide which branches run.
        viewModel.newArrDevice = intent.getParcelableArrayListExtra("newarrDevice")
            ?: arrayListOf<Device>()
        viewModel.newArrGroup = intent.getParcelableArrayListExtra("newarrGroup")
            ?: arrayListOf<Group>()
        // Order matters: position 0 must stay the control page and 1 the mode page, matching the
        // tab handlers and the when on currentItem.
        val fragments = arrayListOf(
            LinkageControlFragment.newInstance(),
            LinkageModeFragment.newInstance(),
        )
        val adapter = SimpleVPAdapter(this, fragments)
        findViewById<ViewPager2>(R.id.vp2_smart).adapter = adapter

        // A limit equal to the page count keeps both fragments created while the user switches
        // tabs, so neither page is rebuilt when it comes back into view.
        findViewById<ViewPager2>(R.id.vp2_smart).offscreenPageLimit = fragments.size
        // With swiping disabled, the tab clicks below are the only way to change pages.
        findViewById<ViewPager2>(R.id.vp2_smart).isUserInputEnabled =
            false // disable swiping
        // ViewPager2's first child is its internal RecyclerView; turning off its overscroll
        // removes the edge glow at the ends.
        val childAt = findViewById<ViewPager2>(R.id.vp2_smart).getChildAt(0)
        if (childAt is RecyclerView) {
            childAt.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }


    override fun bindListener() {
        findViewById<ViewPager2>(R.id.vp2_smart).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Highlights the selected tab. This assumes tl_index holds only CardViews at
                // indexes matching the pages, each with a TextView as its first child; otherwise
                // the casts throw.
                findViewById<LinearLayout>(R.id.tl_index).getChildAt(position)
                    .let { it as CardView }.apply {
                        cardElevation = DensityUtil.dp2pxF(5.0f)
                        getChildAt(0).let { it as TextView }.apply {
                            setBackgroundColor(
                                ResourcesCompat.getColor(
                                    resources,
                                    R.color.blue6,
                                    null
                                )
                            )
                            setTextColor(
                                ResourcesCompat.getColor(
                                    resources,
                                    R.color.white,
                                    null
                                )
                            )
                        }
                    }
                // 恢复其它项
                findViewById<LinearLayout>(R.id.tl_index).getChildAt(1 - position).let {
                    it?.let { it as CardView }
                }?.apply {
                    cardElevation = DensityUtil.dp2pxF(0f)
                    getChildAt(0).let { it as TextView }.apply {
                        setBackgroundColor(
                            ResourcesCompat.getColor(
                                resources,
                                android.R.color.transparent,
                                null
                            )
                        )
                        setTextColor(ResourcesCompat.getColor(resources, R.color.black3, null))
                    }
                }
            }
        })
        // Page changes made here also trigger onPageSelected, which restyles the tabs.
        findViewById<CardView>(R.id.tl_index_1).setOnClickListener {
            findViewById<ViewPager2>(R.id.vp2_smart).setCurrentItem(0)
        }
        findViewById<CardView>(R.id.tl_index_2).setOnClickListener {
            findViewById<ViewPager2>(R.id.vp2_smart).setCurrentItem(1)
        }
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {

            // Any index other than 0 or 1 does nothing.
            when (findViewById<ViewPager2>(R.id.vp2_smart).currentItem) {

                0 -> {


                    deviceControl()

                }
                1 -> {

                    deviceMode()
                }

            }
        }
    }

    /**
     * Sends a light action, built from the control page's values in the view model. The device
     * branch and the group branch run independently, so if both lists have entries, two requests
     * are sent. Each one can set the result and finish.
     */
    fun deviceControl() {
        viewModel.newArrDevice?.let { dev ->
            if (dev.isNotEmpty()) {


                val action = hashMapOf<String, Any>()
                // Only the first entry is used, both for the model check and as the request
                // target; further devices in the list are ignored.
                var device = viewModel.newArrDevice[0] as Device?
                if (device?.od == "0FAA0D03") {
                    //该型号只传亮度，不传色温
                    action.put("type", "light")
                    action.put("state", viewModel.switchState)
                    action.put("duration", viewModel.duration)
                    action.put("setBrightness", viewModel.newsetBrightness)
                } else {
                    action.put("type", "light")
                    action.put("state", viewModel.switchState)
                    action.put("duration", viewModel.duration)
                    action.put("setBrightness", viewModel.newsetBrightness)
                    action.put("setColorTemperature", viewModel.newsetColorTemperature)
                }
                // Gson serialises the map into a JSON object, for example
                // {"type":"light","state":…,"duration":…,"setBrightness":…}. Key order follows the
                // HashMap, not insertion order.
                safeLaunch {

                    // The arguments are: the target id, the panel's own id, the action JSON, the
                    // target kind ("device"), "customize" and the mode string.
                    val response =
                        viewModel.SwitchCustomizeNetWork(
                            viewModel.newArrDevice[0].id,
                            viewModel.device!!.id,
                            Gson().toJson(action),
                            "device",
                            "customize",
                            viewModel.mode
                        )

                    // On failure nothing happens: the screen stays open and no message is shown.
                    if (response.success) {
                        val intent = Intent()
                        intent.putExtra("mode", viewModel.mode)
                        intent.putExtra("action", Gson().toJson(action))
                        // -1 is Activity.RESULT_OK. The caller receives the mode and the same
                        // action JSON that was sent.
                        setResult(-1, intent)//第一个参数为结果码，第二个参数为返回的数据
                        finish()
                        ToastUtils.showToast(response.msg)
                    }
                }
            }
        }
        // Group targets always include setColorTemperature, because no per-model check is made
        // here.
        viewModel.newArrGroup?.let { dev ->
            if (dev.isNotEmpty()) {
                val action = hashMapOf<String, Any>()
                action.put("type", "light")
                action.put("state", viewModel.switchState)
                action.put("duration", viewModel.duration)
                action.put("setBrightness", viewModel.newsetBrightness)
                action.put("setColorTemperature", viewModel.newsetColorTemperature)
                safeLaunch {
                    val response =
                        viewModel.SwitchCustomizeNetWork(
                            viewModel.newArrGroup[0].id,
                            viewModel.device!!.id,
                            Gson().toJson(action),
                            "group",
                            "customize",
                            viewModel.mode
                        )
                    if (response.success) {
                        val intent = Intent()
                        intent.putExtra("mode", viewModel.mode)
                        intent.putExtra("action", Gson().toJson(action))
                        setResult(-1, intent)//第一个参数为结果码，第二个参数为返回的数据
                        finish()
                        ToastUtils.showToast(response.msg)
                    }
                }
            }
        }

    }

    /**
     * Sends a SETMODE action built from the mode page's values. It uses modeDuration rather than
     * the control page's duration, and has the same device-then-group structure as deviceControl.
     */
    fun deviceMode() {
        viewModel.newArrDevice?.let { dev ->
            if (dev.isNotEmpty()) {
                val action = hashMapOf<String, Any>()
                action.put("type", "light")
                action.put("state", "SETMODE")
                // Index 9 is sent as -1, and every other index is sent unchanged. For example,
                // modeIndex 9 becomes "modeIndex":-1 and modeIndex 3 stays 3.
                action.put("modeIndex", if (viewModel.modeIndex == 9) -1 else viewModel.modeIndex)
                action.put("duration", viewModel.modeDuration)
                safeLaunch {

                    val response =
                        viewModel.SwitchCustomizeNetWork(
                            viewModel.newArrDevice[0].id,
                            viewModel.device!!.id,
                            Gson().toJson(action),
                            "device",
                            "customize",
                            viewModel.mode
                        )

                    if (response.success) {
                        val intent = Intent()
                        intent.putExtra("mode", viewModel.mode)
                        intent.putExtra("action", Gson().toJson(action))
                        setResult(-1, intent)//第一个参数为结果码，第二个参数为返回的数据
                        finish()
                        ToastUtils.showToast(response.msg)
                    }
                }
            }
        }
        // As in deviceControl, this branch runs even after the device branch has started a
        // request, so both lists being non-empty gives two submissions.
        viewModel.newArrGroup?.let { dev ->
            if (dev.isNotEmpty()) {
                val action = hashMapOf<String, Any>()
                action.put("type", "light")
                action.put("state", "SETMODE")
                action.put("modeIndex", if (viewModel.modeIndex == 9) -1 else viewModel.modeIndex)
                action.put("duration", viewModel.modeDuration)
                safeLaunch {
                    val response =
                        viewModel.SwitchCustomizeNetWork(
                            viewModel.newArrGroup[0].id,
                            viewModel.device!!.id,
                            Gson().toJson(action),
                            "group",
                            "customize",
                            viewModel.mode
                        )
                    // Only a successful response closes the screen, returning RESULT_OK with the
                    // mode and the action JSON.
                    if (response.success) {
                        val intent = Intent()
                        intent.putExtra("mode", viewModel.mode)
                        intent.putExtra("action", Gson().toJson(action))
                        setResult(-1, intent)//第一个参数为结果码，第二个参数为返回的数据
                        finish()
                        ToastUtils.showToast(response.msg)
                    }
                }
            }
        }

    }
}
