/*
 * Shows one colour-temperature light: a title bar with its state and five tab pages, each built
 * from the Device passed in the launching Intent. initView reads that Device, builds the pages and
 * starts collecting the stored device from the view model. Each collected value refreshes the
 * title and the online state. It also parses the device's actions JSON and passes the result to
 * setPattern, which pushes it to the title bar and posts sticky EventBus events. The title-bar
 * listeners either ask the view model to reconnect or open the details screen. onDestroy cancels
 * the collection.
 */
package com.torbenix.module_device.ui.temperature

import android.content.Intent
import android.util.Log
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DelayedEntity
import com.torbenix.module_device.entity.GearEntily
import com.torbenix.module_device.entity.SceneName
import com.torbenix.module_device.entity.StatusEntily
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.temperature.delayed.DelayedFragment
import com.torbenix.module_device.ui.temperature.details.ColorTemperatureDetailsActivity
import com.torbenix.module_device.ui.temperature.dimming.DimmingFragment
import com.torbenix.module_device.ui.temperature.gear.GearFragment
import com.torbenix.module_device.ui.temperature.scene.SceneFragment
import com.torbenix.module_device.ui.temperature.type.TemperatureTypeFragment
import com.torbenix.module_device.ui.temperature.utils.LTconvertSceneUtils
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch

import org.greenrobot.eventbus.EventBus

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.widget.titlebar.TitleBar2

/**
 * Request code passed to startActivityForResult when the details screen is opened from the right
 * title icon.
 */
var REQUEST_DEVICE_INFO = 10001

class TemperatureActivity :BaseViewModelActivity<TemperatureViewModel>(){
    var device : Device? = null;

    var setBrightness: String = ""
    var setColorTemperature: String = ""
    var mode: String = ""

    val status = "0FAA0D02"
    /**
     * Job of the running device collection, kept so it can be cancelled before a restart and in
     * onDestroy.
     */
    var safeLaunch_canle : Job? = null;

    /**
     * Holds the latest instance in a static slot that other code can reach; initView sets it.
     */
    class activityClass {
        companion object {
            var temperatureActivity : TemperatureActivity?=null
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_temperature
    }



    /**
     * The Device must come from the "device" extra before any fragment is built, because every
     * page and the collection use it through device!!.
     */
    override fun initView() {
        activityClass.temperatureActivity = this;
        ImmersionBar.with(this).apply {
            statusBarView(findViewById<TitleBar2>(R.id.tb_title))
            statusBarDarkFont(false)
            statusBarColor("#17203f")
            init()
        }
        device = intent.getParcelableExtra<Device>("device")
        // 初始化标题
        findViewById<TitleBar2>(R.id.tb_title).setTitle(device!!.name ?:"")
        findViewById<ViewPager2>(R.id.vp2_smart).offscreenPageLimit = 1
        val fragments = arrayOf<BaseDeviceDetailTabFragment<*>>(
            DimmingFragment.newInstance(device!!),
            SceneFragment.newInstance(device!!),
            DelayedFragment.newInstance(device!!),
            TemperatureTypeFragment.newInstance(device!!),
            GearFragment.newInstance(device!!)
        )
        //设置adapter
        val adapter = SimpleVPAdapter(this, arrayListOf(*fragments))
        findViewById<ViewPager2>(R.id.vp2_smart).adapter = adapter
        // Swiping is turned off, so pages change only through the tab layout linked to the pager
        // below.
        findViewById<ViewPager2>(R.id.vp2_smart).isUserInputEnabled = false
        ViewPager2Delegate(findViewById<ViewPager2>(R.id.vp2_smart), findViewById<DslTabLayout>(R.id.tl_smart))

        // The od code chooses the offline threshold below.
        val od = device!!.od


        // Time after the last switch report before the device counts as offline
        val offlineTime = when (od) {
            "0FAA8102","0FAA8103","0FAA8104","0FAA8105" -> 15 * 1000 * 1000
            "0FB40102","0FBE0102","0FBE0402","0FBE0502","0FBE0702","0FBEA002"-> 15 * 1000 * 1000
            else -> 70 * 60 * 1000
        }
        // Any earlier collection is cancelled first, so at most one collector updates the screen.
        safeLaunch_canle?.cancel()
        safeLaunch_canle = safeLaunch(this){
            viewModel.observeDevice(device!!.id)
                .catch { }
                .collect(){
                    // Each emission replaces the field, so later clicks and setPattern use the
                    // newest stored record.
                    device = it

                    Log.d("temperatureActivity: ","collect--initView--" + it)
                    findViewById<TitleBar2>(R.id.tb_title).setTitle(it!!.name ?:"")
                    var s = ""
                    // Code "2" wins whenever lwbz is 1. Otherwise the gap nowTime - switchTime is
                    // compared with offlineTime, in the same units as those fields. For example, a
                    // gap of 5,000,000 with od "0FAA8102" stays under 15,000,000 and gives "0",
                    // while the same gap for an unlisted od exceeds 4,200,000 and gives "1".
                    s = if (it.lwbz != null && it.lwbz == 1) {
                        //离网
                        "2"
                    }else{
                        if (it.nowTime - it.switchTime > offlineTime ) {
                            //离线状态
                             "1"
                        }else{
                            "0"
                        }
                    }
                    findViewById<TitleBar2>(R.id.tb_title).setDeviceState(s)
                    val gson = Gson()
                    val doubleColorTempAction: DoubleColorTempAction? =gson.fromJson(device!!.actions,DoubleColorTempAction::class.java)
                    (doubleColorTempAction?:DoubleColorTempAction()).let {
                        setPattern(it.setBrightness.toInt(),it.setColorTemperature.toInt(),it.switchState,device!!)
                    }

                }

        }

    }

    override fun initData() {
        // 视图以及控件初始化好后跳转引导页
        NewbieGuide.with(this)
            .setShowCounts(1) //可以显示的次数
            .setLabel("3")
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .setLayoutRes( R.layout.layout_guide_page1, R.id.tv_ok)
                    .addHighLight(findViewById<TitleBar2>(R.id.tb_title).findViewById<LinearLayout>(R.id.tv_ll1),
                        HighLight.Shape.CIRCLE, 40)

            )
            .addGuidePage(
                GuidePage.newInstance()
                    .setEverywhereCancelable(false)
                    .setLayoutRes(R.layout.layout_guide_page2, R.id.tv_ok)
            )
            .build().show()

    }


    override fun bindListener() {
        // The lx control and the title both start the same reconnect call on the current device.
        findViewById<TitleBar2>(R.id.tb_title).setlxOnClickListener {
            safeLaunch(this){
                viewModel.ReconnectionDevice(device!!)
            }
        }
        findViewById<TitleBar2>(R.id.tb_title).settitleOnClickListener {
            safeLaunch(this){
                viewModel.ReconnectionDevice(device!!)
            }
        }
        findViewById<TitleBar2>(R.id.tb_title).setOnRightIconClickListener {
            val intent = Intent(this, ColorTemperatureDetailsActivity::class.java)
            intent.putExtra("device", device)
            startActivityForResult(intent, REQUEST_DEVICE_INFO)
        }
    }



    /**
     * Updates the title-bar pattern, then posts four sticky events. Sticky events stay stored, so
     * fragments that subscribe later still get the latest values. Each new post of a class
     * replaces the stored event of that class.
     */
    fun setPattern(_setBrightness: Int,_setColorTemperature:Int,switchState: String,mDevice : Device ){
        findViewById<TitleBar2>(R.id.tb_title).setPattern(LTconvertSceneUtils.setLTdelayedTwo(_setBrightness,_setColorTemperature,switchState))
        EventBus.getDefault().postSticky(StatusEntily(switchState,_setBrightness,_setColorTemperature,mDevice))
        EventBus.getDefault().postSticky(SceneName(switchState,_setBrightness,_setColorTemperature,mDevice))
        EventBus.getDefault().postSticky(GearEntily(mDevice))
        EventBus.getDefault().postSticky(DelayedEntity(mDevice))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the device collection so it no longer updates views after the activity is
        // destroyed.
        safeLaunch_canle?.cancel()

    }
}
