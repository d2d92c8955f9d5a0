/*
 * Shows every panel device that shares the launching device's zigbeeMac as one page in a
 * ViewPager2, with a matching text tab in a DslTabLayout. initView reads the "device" extra,
 * starts shrinkFragments to fill the shared fragments list in a coroutine, then attaches the
 * adapter and a page listener. The page listener and onRestart repaint the title bar (name, state,
 * colours) for the selected page's device. getAllDeviceDetailFragment sets numboolean, which
 * shrinkFragments later reads to pick the starting page. Activity results are passed recursively
 * to every hosted fragment unless the device-info screen returns OK.
 */
package com.torbenix.module_device.ui.polarcolorswitch

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailFragment
import com.torbenix.module_device.ui.devicedetail.DeviceDetailViewModel
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoActivity
import com.torbenix.module_device.ui.polarcolorswitch.panelscene.PanelSceneFragment
import com.torbenix.module_device.ui.polarcolorswitch.panelswitch.PanelSwitchFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ZyMbAction
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar4

class PolarColorSwitchActivity : BaseViewModelActivity<PolarColorSwitchViewModel>() {

    /**
     * The launching device, taken from the intent extra in initView; reconnect requests always use
     * this device, not the device on the current page.
     */
    var device: Device? = null
    /**
     * Set to true whenever a scene fragment is built and never reset; it makes shrinkFragments use
     * the productType suffix directly as the page index instead of suffix minus one.
     */
    var numboolean = false
    private var REQUEST_DEVICE_INFO = 10001

    /**
     * Holds one fragment per page, in the same order as the tabs added in shrinkFragments, so a
     * pager position also indexes this list.
     */
    private val fragments: ArrayList<BaseDeviceDetailFragment<out DeviceDetailViewModel>> = ArrayList()
    private var vpAdapter: SimpleVPAdapter? = null

    override fun getLayoutId() = R.layout.activity_polar_color_switch

    override fun initView() {
        findViewById<TitleBar4>(R.id.tb_color_title).setTextColor(Color.parseColor("#ffffff"))
        // The `!!` throws if the activity was started without a "device" extra.
        device = intent.getParcelableExtra<Device>("device")!!

        // The list is filled inside a coroutine; notifyDataSetChanged at the end of
        // shrinkFragments makes the adapter pick up the pages.
        shrinkFragments()
        setNewbieGuide(device!!)

        vpAdapter = SimpleVPAdapter(this, fragments)
        findViewById<ViewPager2>(R.id.vp2_index).adapter = vpAdapter
        findViewById<ViewPager2>(R.id.vp2_index).isUserInputEnabled = true

        // Links the pager to the tab layout so that the tabs and pages follow each other.
        ViewPager2Delegate(findViewById<ViewPager2>(R.id.vp2_index), findViewById<DslTabLayout>(R.id.tl_smart))

        (findViewById<ViewPager2>(R.id.vp2_index)?.getChildAt(0) as RecyclerView).layoutManager!!.isItemPrefetchEnabled = false
        (findViewById<ViewPager2>(R.id.vp2_index)?.getChildAt(0) as RecyclerView).setItemViewCacheSize(0)
        findViewById<ViewPager2>(R.id.vp2_index).setCurrentItem(0)
        findViewById<ViewPager2>(R.id.vp2_index).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                var fragment = fragments[position]
                // Other positions reuse FlowDevice; position 0 repeats the same state and colour
                // logic inline.
                if (position != 0) {
                    FlowDevice(fragment.device!!)
                } else {
                    // The offline threshold is 15000000 for the listed od values and 4200000 for
                    // every other device.
                    val time = when(fragment.device!!.od){
                        "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105","0FB40102",
                        "0FBE0102","0FBE0402","0FBE0502","0FBE0702","0FBEA002" -> 15000000
                        else -> 4200000
                    }
                    // lwbz == 1 wins and gives "2"; otherwise an elapsed nowTime - switchTime
                    // above the threshold gives "1", else "0". For example, an unlisted od with a
                    // 5000000 gap yields "1".
                    var state = if(fragment.device!!.lwbz==1) "2" else if (fragment.device!!.nowTime-fragment.device!!.switchTime>time) "1" else "0"
                    // The title is read again from the local store by id, so renames show up; a
                    // missing record gives an empty title.
                    safeLaunch { findViewById<TitleBar4>(R.id.tb_color_title).setTitle(viewModel.fetchLocalDeviceNotFlow(fragment.device!!.id)?.name ?: "") }
                    // A productType without "_" paints the title and status bar #020048; one with
                    // "_" uses #015686. Both keep a light status-bar font.
                    if (!fragment.device!!.productType!!.contains("_")) {
                        findViewById<TitleBar4>(R.id.tb_color_title).setDeviceState( state)
                        findViewById<TitleBar4>(R.id.tb_color_title).setBackgroundColor(Color.parseColor("#020048"))
                        var mImmersionBar = ImmersionBar.with(this@PolarColorSwitchActivity)
                        mImmersionBar.statusBarDarkFont(false)
                        mImmersionBar.statusBarColor("#020048")
                        mImmersionBar.init()
                    } else {
                        findViewById<TitleBar4>(R.id.tb_color_title).setDeviceState(state)
                        findViewById<TitleBar4>(R.id.tb_color_title).setBackgroundColor(Color.parseColor("#015686"))
                        var mImmersionBar = ImmersionBar.with(this@PolarColorSwitchActivity)
                        mImmersionBar.statusBarDarkFont(false)
                        mImmersionBar.statusBarColor("#015686")
                        mImmersionBar.init()
                    }
                }
            }
        })
    }

    /**
     * Builds the pages in the order of the local device list, skipping devices for which no
     * fragment is made. A tab is added only when a fragment is, which keeps the tab and page
     * counts equal.
     */
    private fun shrinkFragments() {
        safeLaunch {
            val list = viewModel.fetchLocalDevices(device?.zigbeeMac!!)
            // Clearing first stops a repeated call from adding duplicate pages, though tabs
            // already added are not removed.
            fragments.clear()
            list.forEach { d ->
                val fragment = getAllDeviceDetailFragment(d)
                fragment?.let {
                    fragments.add(it)
                    var device_name: TextView = TextView(AppHelper.context)
                    device_name.setPadding(DensityUtil.dp2px(12f), 0, DensityUtil.dp2px(12f), 0)
                    device_name.gravity = Gravity.CENTER
                    safeLaunch {
                        // Each emission renames the tab, and errors from the observation are
                        // swallowed so the tab keeps its last text.
                        viewModel.observeDevice(d.id).catch { e->}.collect{
                            device_name.text = it.name.toString()
                        }
                    }
                    findViewById<DslTabLayout>(R.id.tl_smart).addView(device_name)
                }
            }
            vpAdapter!!.notifyDataSetChanged()
            // A productType such as "X_2" gives p = 2: page 2 when numboolean is set, otherwise
            // page 1. A non-numeric suffix throws from toInt.
            if(device?.productType!!.contains("_")){
                                val p =  device!!.productType!!.split("_")[1].toInt()
                                if(numboolean){
                                    findViewById<ViewPager2>(R.id.vp2_index).currentItem = p
                                }else{
                                    findViewById<ViewPager2>(R.id.vp2_index).currentItem =p-1
                                }
                            }
        }
    }

    /**
     * The title-bar control and the title itself both trigger the same reconnect request for the
     * launching device.
     */
    override fun initData() {
        findViewById<TitleBar4>(R.id.tb_color_title).setlxOnClickListener {
            safeLaunch {
                val response = viewModel.ReconnectionDevice(device!!)
                // A toast appears only on success; a failed response shows nothing.
                if (response.success) {
                    ToastUtils.showToast("尝试重连中。。。")
                }
            }
        }
        findViewById<TitleBar4>(R.id.tb_color_title).settitleOnClickListener {
            safeLaunch {
                val response = viewModel.ReconnectionDevice(device!!)
                if (response.success) {
                    ToastUtils.showToast("尝试重连中。。。")
                }
            }
        }
    }

    /**
     * Computes the device state with the same rule as the page-0 branch, then updates the title,
     * state badge, title colour and status-bar colour for this device.
     */
    fun FlowDevice(device: Device) {
        val time = when(device.od){
            "0FAA8102", "0FAA8103", "0FAA8104", "0FAA8105","0FB40102",
            "0FBE0102","0FBE0402","0FBE0502","0FBE0702","0FBEA002" -> 15000000
            else -> 4200000
        }
        var state = if(device.lwbz==1) "2" else if (device.nowTime-device.switchTime>time) "1" else "0"
        safeLaunch { findViewById<TitleBar4>(R.id.tb_color_title).setTitle(viewModel.fetchLocalDeviceNotFlow(device.id)?.name ?:"") }
        if (!device.productType!!.contains("_")) {
            findViewById<TitleBar4>(R.id.tb_color_title).setDeviceState( state)
            findViewById<TitleBar4>(R.id.tb_color_title).setBackgroundColor(Color.parseColor("#020048"))
            var mImmersionBar = ImmersionBar.with(this@PolarColorSwitchActivity)
            mImmersionBar.statusBarDarkFont(false)
            mImmersionBar.statusBarColor("#020048")
            mImmersionBar.init()
        } else {
            findViewById<TitleBar4>(R.id.tb_color_title).setDeviceState(state)
            findViewById<TitleBar4>(R.id.tb_color_title).setBackgroundColor(Color.parseColor("#015686"))
            var mImmersionBar = ImmersionBar.with(this@PolarColorSwitchActivity)
            mImmersionBar.statusBarDarkFont(false)
            mImmersionBar.statusBarColor("#015686")
            mImmersionBar.init()
        }
    }

    override fun bindListener() {
        // Opens the info screen for whichever device is on the current page, identified by its id.
        findViewById<TitleBar4>(R.id.tb_color_title).setOnRightIconClickListener {
            val intent = Intent(this, DeviceInfoActivity::class.java)
            intent.putExtra("device", fragments[findViewById<ViewPager2>(R.id.vp2_index).currentItem].device?.id)
            startActivityForResult(intent, REQUEST_DEVICE_INFO)
        }
    }

    /**
     * Only od 0FAA8A0A and 0FAA8A09 get a page. A productType containing "_" becomes a switch
     * page; otherwise it becomes a scene page, which also sets numboolean.
     */
    private fun getAllDeviceDetailFragment(device: Device): BaseDeviceDetailFragment<out DeviceDetailViewModel>? {
        return when (device.od) {
            "0FAA8A0A" -> {
                when (device.productType!!.contains("_")) {
                    true -> {
                        PanelSwitchFragment.newInstance(device)
                    }
                    false -> {
                        // For 0FAA8A0A a scene page is made only if the product type has scene
                        // buttons; a count of 0 returns null, so that device gets no page or tab.
                        if (getButtonSize(device) != 0) {
                            numboolean = true
                            PanelSceneFragment.newInstance(device)
                        }else{
                            null}
                    }
                }
            }
            "0FAA8A09" -> {
                when (device.productType!!.contains("_")) {
                    true -> {
                        PanelSwitchFragment.newInstance(device)
                    }
                    false -> {
                        numboolean = true
                        PanelSceneFragment.newInstance(device)

                    }
                }
            }

            else -> {
                null
            }
        }
    }


    /**
     * Number of scene buttons for the panel's product type, 0 if unknown
     * */
    private fun getButtonSize(device: Device?): Int {
        // Type "0A" reads sceneCount from the device's JSON property; if parsing yields null, a
        // default ZyMbAction is used instead.
        return when (device?.productType) {
            "0A" -> {
                (Gson().fromJson(device?.property, ZyMbAction::class.java) ?: ZyMbAction()).sceneCount.toInt()
            }
            "02" -> 3
            "03" -> 8
            "04" -> 6
            "05" -> 6
            "06" -> 4
            "07" -> 3
            "08" -> 6
            "09" -> 4
            "10" -> 6
            else -> 0
        }
    }

    /**
     * Newbie Guide
     */
    fun setNewbieGuide(device: Device) {
        // The guide runs only for the two panel od values whose productType contains "_", and it
        // circles the title bar's right icon.
        when (device.od) {
            "0FAA8A09", "0FAA8A0A" -> {
                if (device.productType!!.contains("_")) {
                    var view: View? = findViewById<TitleBar4>(R.id.tb_color_title).findViewById<ImageView>(R.id.iv_right)
                    // setShowCounts(1) with label "10" limits the guide to one showing for that
                    // label; it can only be closed through tv_ok.
                    NewbieGuide.with(this@PolarColorSwitchActivity).setShowCounts(1).setLabel("10").addGuidePage(
                            GuidePage.newInstance().setEverywhereCancelable(false).setLayoutRes(R.layout.layout_guide_page4, R.id.tv_ok)
                                    .addHighLight(view, HighLight.Shape.CIRCLE, 10)).build().show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result from the device-info screen closes this activity; every other result goes
        // to the hosted fragments.
        if (requestCode == REQUEST_DEVICE_INFO && resultCode == Activity.RESULT_OK) {
            finish()
        } else {
            supportFragmentManager.fragments.forEach { handleResult(it, requestCode, resultCode, data) }
        }
    }

    /**
     * Recurses through child fragment managers so nested fragments also receive the result.
     */
    private fun handleResult(fragment: Fragment?, requestCode: Int, resultCode: Int, data: Intent?) {
        fragment?.onActivityResult(requestCode, resultCode, data)
        fragment?.childFragmentManager?.fragments?.forEach { sf -> handleResult(sf, requestCode, resultCode, data) }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onRestart() {
        super.onRestart()
        // Refreshes the title bar for the current page when the user comes back, because the
        // device's state or name may have changed meanwhile.
        FlowDevice(fragments[findViewById<ViewPager2>(R.id.vp2_index).currentItem].device!!)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
