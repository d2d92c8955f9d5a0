/*
 * Edits a stored customize action for an RGBW light belt. The launching Intent supplies the
 * existing action JSON, the device and the target type. A sticky UpdateCurtainBean supplies the
 * mode, end id and id. The parsed colour, brightness, duration and mode values are preloaded into
 * the view model, and two fragments on a non-swipeable ViewPager2 show a colour/brightness control
 * page and a lighting-mode page, with a card tab strip marking the selected one. Tapping complete
 * rebuilds an action map for the current page from the view model and sends it through one of two
 * view-model network calls, chosen by target type and whether an id exists. On success it returns
 * the mode and action JSON to the caller and finishes.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatelamp

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatelamp.control.UpdateLightBeltControlFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatelamp.mode.UpdateLightBeltModeFragment
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrol.UpdateCurtainBean
import com.torbenix.service_device.deviceaction.SetColorTemperaturePercentageRequest
import com.google.gson.Gson

import java.math.BigDecimal

import kotlin.math.roundToInt

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.ToastUtils

/**
 * Declares no fields of its own; every value that must survive between lifecycle callbacks, from
 * preloading to submission, lives in UpdateLightBeltControllerViewModel.
 */
class UpdateLightBeltControllerActivity :
    BaseViewModelActivity<UpdateLightBeltControllerViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_update_light_belt_controller
    }

    override fun initView() {
        // Because onEvent is sticky and runs on the main thread, registering from the main thread
        // delivers the most recently posted UpdateCurtainBean immediately, during this call.
        EventBus.getDefault().register(this)
        // A missing action extra becomes an empty string, which Gson parses to null in initData,
        // so nothing is preloaded; endType likewise becomes empty and then matches no submit
        // branch.
        viewModel.actions = intent.getStringExtra("action").orEmpty()
        viewModel.endType = intent.getStringExtra("endtype").orEmpty()
        // Left null when the extra is absent; only the submit paths without an id read it, and
        // they dereference it with !!.
        viewModel.device = intent.getParcelableExtra("device")
        val updateLightBeltControlF = UpdateLightBeltControlFragment.newInstance()
        val updateLightBeltModeF = UpdateLightBeltModeFragment.newInstance()
        // Page order matters: index 0 is the control page and index 1 the mode page, matching the
        // tab cards, the currentItem values set in initData and the switch in the complete
        // listener.
        val updLampFs = arrayListOf(updateLightBeltControlF, updateLightBeltModeF)
        val smartVPAdapter = SimpleVPAdapter(this, updLampFs)
        findViewById<ViewPager2>(R.id.vp2_upd_smart).apply {
            adapter = smartVPAdapter
            // A limit of 2 covers both pages, so neither fragment is torn down while the other
            // page is shown.
            offscreenPageLimit = 2
            // Swiping is disabled, so pages change only through the tab cards or the currentItem
            // assignments in initData.
            isUserInputEnabled = false
            (getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    /**
     * Copies the target identifiers into the view model; endId and mode are later dereferenced
     * with !! in submit paths, and whether id is empty decides which network call is used.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(bean: UpdateCurtainBean) {
        Log.d("onEvent: ", "sticky收到")
        viewModel.mode = bean.mode
        viewModel.endId = bean.endId
        viewModel.id = bean.id
    }

    override fun initData() {
        // Restyles the tab strip whenever the page changes, whether the change comes from a tab
        // click or a currentItem assignment.
        findViewById<ViewPager2>(R.id.vp2_upd_smart).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

            }

            // Expects the strip to have exactly two card children, each wrapping a TextView; the
            // selected card is raised and coloured and the other, found as 1 - position, is
            // flattened. For position 1, child 1 gets 5dp elevation, a blue6 background and white
            // text, while child 0 gets zero elevation, a transparent background and black3 text.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                //点击或滑动
                (findViewById<LinearLayout>(R.id.tl_upd_index)
                    .getChildAt(position) as CardView)
                    .apply {
                        cardElevation = DensityUtil.dp2pxF(5f)
                        (getChildAt(0) as TextView).apply {
                            setBackgroundColor(ResourcesCompat.getColor(resources, R.color.blue6, null))
                            setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
                        }
                    }
                //其他
                (findViewById<LinearLayout>(R.id.tl_upd_index)
                    .getChildAt(1- position) as CardView?)
                    ?.apply {
                        cardElevation = DensityUtil.dp2pxF(0f)
                        (getChildAt(0) as TextView).apply {
                            setBackgroundColor(ResourcesCompat.getColor(resources, android.R.color.transparent, null))
                            setTextColor(ResourcesCompat.getColor(resources, R.color.black3, null))
                        }
                    }
            }
        })

        val customizeBean: SetColorTemperaturePercentageRequest? = Gson().fromJson(viewModel.actions, SetColorTemperaturePercentageRequest::class.java)
        if (customizeBean != null) {
            //时长
            if (customizeBean.duration != null) {
                // Together with the null check, an empty duration string leaves the view model's
                // existing duration untouched.
                if(!customizeBean.duration.isNullOrEmpty()){
                    viewModel.duration=customizeBean.duration.toInt()
                }
            }

            // All three channels must be present and non-empty; a partial colour sets nothing, not
            // even the channels that are present.
            if (customizeBean.red != null && customizeBean.green != null && customizeBean.blue != null) {
                if(!customizeBean.red.isNullOrEmpty()&& !customizeBean.green.isNullOrEmpty()&& !customizeBean.blue.isNullOrEmpty()){
                    viewModel.red=customizeBean.red.toInt()
                    viewModel.green=customizeBean.green.toInt()
                    viewModel.blue=customizeBean.blue.toInt()
                    // Brightness is the HSV value component, which is the largest channel divided
                    // by 255. For example, red 255, green 128, blue 0 gives value 1.0 and
                    // brightness 100, while 0, 0, 128 gives about 0.502 and brightness 50.
                    val hsv = FloatArray(3)
                    Color.RGBToHSV(customizeBean.red.toInt(), customizeBean.green.toInt(), customizeBean.blue.toInt(), hsv)
                    viewModel.newsetBrightness =(hsv[2]*100).roundToInt()
                }

            }
            // Runs after the colour block, so when an action holds both colour and white, the
            // brightness from white overwrites the one from HSV.
            if (customizeBean.white != null){
                if(!customizeBean.white.isNullOrEmpty()){
                    // Building from the decimal string keeps BigDecimal from carrying the binary
                    // expansion of the double. The quotient is rounded half up to two decimals
                    // before scaling: white 128 gives 128/255 = 0.50196, rounded to 0.50, and
                    // white 255 gives 1.00.
                    val r: BigDecimal = BigDecimal(customizeBean.white.toDouble().toString())
                    val n: BigDecimal = BigDecimal(255.0.toString())
                    val x = r.divide(n, 2, BigDecimal.ROUND_HALF_UP)
                    val l=x.toDouble()
                    // The quotient already has two decimals, so roundToInt only removes floating
                    // error from the multiplication: 0.50 gives 50 and 1.00 gives 100.
                    val y=(l*100).roundToInt()
                    viewModel.newsetBrightness =y
                }
            }


            // A SETMODE action opens the mode page with modeIndex 1 to 3 taken from the stored
            // mode name, and an unknown name leaves modeIndex as it was. A null state fails this
            // comparison and falls to the control branch.
            if(customizeBean.state.equals("SETMODE")){
                when(customizeBean.modeState){
                    "ColorfulGradient" ->viewModel.modeIndex=1
                    "ColorfulJump" ->viewModel.modeIndex=2
                    "BreathingLamp" ->viewModel.modeIndex=3
                    else ->{}
                }
                // Moving from page 0 triggers the page callback registered above, which shifts the
                // highlight to the mode card.
                findViewById<ViewPager2>(R.id.vp2_upd_smart).currentItem = 1
            }else{
                // Records only which kind of adjustment was stored: AdjustColor sets newcolorMode
                // 1 and AdjustBrightness sets 2. CLOSE sets switchState without touching
                // newcolorMode.
                when(customizeBean.state){
                    "AdjustColor"->viewModel.newcolorMode=1
                    "CLOSE" ->viewModel.switchState="CLOSE"
                    "AdjustBrightness" ->viewModel.newcolorMode=2
                    else -> {}
                }
                // Any state other than SETMODE, including an unrecognised or null one, opens the
                // control page.
                findViewById<ViewPager2>(R.id.vp2_upd_smart).currentItem = 0
            }

        }
    }

    /**
     * The tab cards pick the page directly. The complete button submits only the page currently
     * shown, so settings on the hidden page are not sent.
     */
    override fun bindListener() {
        findViewById<CardView>(R.id.tl_upd_index_1).setOnClickListener {
            findViewById<ViewPager2>(R.id.vp2_upd_smart).currentItem = 0
        }
        findViewById<CardView>(R.id.tl_upd_index_2).setOnClickListener {
            findViewById<ViewPager2>(R.id.vp2_upd_smart).currentItem = 1
        }
        findViewById<TextView>(R.id.tv_upd_complete).setOnClickListener {
            // Only indices 0 and 1 exist, so the when needs no else branch.
            when (findViewById<ViewPager2>(R.id.vp2_upd_smart).currentItem) {
                0 -> deviceControl()
                1 -> deviceMode()
            }
        }

    }

    /**
     * Builds the control action and sends it along one of four paths chosen by endType and whether
     * id is empty; an endType other than device or group matches no branch, so nothing is sent. In
     * every path, a newcolorMode other than 1 or 2, or a switchState other than OPEN or CLOSE,
     * leaves the map empty, and it is still sent, serialized as {}.
     */
    fun deviceControl(){
        if (viewModel.endType == "device" && !viewModel.id.isNullOrEmpty()) {
            // Type is always rgbw, and state is AdjustColor, AdjustBrightness or CLOSE, always
            // with duration. Only the OPEN cases add red, green and blue, or white.
            val mapAction= HashMap<String, Any>()
            when(viewModel.newcolorMode){
                1 -> {
                    if (viewModel.switchState == "OPEN"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="AdjustColor"
                        mapAction["duration"]=viewModel.duration
                        mapAction["red"]=viewModel.red
                        mapAction["green"]=viewModel.green
                        mapAction["blue"]=viewModel.blue
                    }else if (viewModel.switchState == "CLOSE"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="CLOSE"
                        mapAction["duration"]=viewModel.duration
                    }
                }
                2 -> {
                    if (viewModel.switchState == "OPEN"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="AdjustBrightness"
                        mapAction["duration"]=viewModel.duration
                        // Maps the 0 to 100 brightness back to a 0 to 255 white level with integer
                        // division, which rounds down: 50 gives 12750 / 100 = 127, so a stored
                        // white of 128 comes back as 127 after a round trip through initData.
                        mapAction["white"]=(255*viewModel.newsetBrightness)/100
                    }else if (viewModel.switchState == "CLOSE"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="CLOSE"
                        mapAction["duration"]=viewModel.duration
                    }
                }
            }

            // With an id present, the existing action goes through SwitchUpdateNetWork with
            // endType and id; endId, endType and id must be non-null here, or !! throws inside the
            // launched block.
            safeLaunch({  //执行网络请求
                val result = viewModel.SwitchUpdateNetWork(
                    viewModel.endId!!,
                    Gson().toJson(mapAction),
                    viewModel.endType!!,
                    viewModel.id!!,
                    "customize"
                )// 执行网络请求
                // The result is set and the screen finished only on success, and the caller
                // receives the mode and the same JSON that was sent. On failure the screen stays
                // open, and this code shows no message.
                if (result.success) {
                    val data = Intent()
                    data.putExtra("mode", viewModel.mode)
                    data.putExtra("action", Gson().toJson(mapAction))
                    setResult(Activity.RESULT_OK, data)
                    finish()
                    ToastUtils.showToast(result.msg)
                }
            })
        }else if (viewModel.id.isNullOrEmpty() && viewModel.endType == "device"){
            // Without an id, the action goes through SwitchCustomizeNetWork, targeted by the
            // device's id rather than an action id, with endType passed as the literal device and
            // mode required to be non-null.
            val mapAction= HashMap<String, Any>()
            when(viewModel.newcolorMode){
                1 -> {
                    if (viewModel.switchState == "OPEN"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="AdjustColor"
                        mapAction["duration"]=viewModel.duration
                        mapAction["red"]=viewModel.red
                        mapAction["green"]=viewModel.green
                        mapAction["blue"]=viewModel.blue
                    }else if (viewModel.switchState == "CLOSE"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="CLOSE"
                        mapAction["duration"]=viewModel.duration
                    }
                }
                2 -> {
                    if (viewModel.switchState== "OPEN"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="AdjustBrightness"
                        mapAction["duration"]=viewModel.duration
                        mapAction["white"]=(255*viewModel.newsetBrightness)/100
                    }else if (viewModel.switchState == "CLOSE"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="CLOSE"
                        mapAction["duration"]=viewModel.duration
                    }
                }
            }

            safeLaunch({  //执行网络请求
                val result = viewModel.SwitchCustomizeNetWork(
                    viewModel.endId!!,
                    viewModel.device!!.id,
                    Gson().toJson(mapAction),
                    "device",
                    "customize",
                    viewModel.mode!!
                )// 执行网络请求
                // Same success handling as the path with an id: set the result, finish, then toast
                // the server message.
                if (result.success) {
                    val data = Intent()
                    data.putExtra("mode", viewModel.mode)
                    data.putExtra("action", Gson().toJson(mapAction))
                    setResult(Activity.RESULT_OK, data)
                    finish()
                    ToastUtils.showToast(result.msg)
                }
            })
        }else if (!viewModel.id.isNullOrEmpty() && viewModel.endType == "group"){
            // A group with an id uses the same update call as a device with an id; only the
            // endType value passed through differs.
            val mapAction= HashMap<String, Any>()
            when(viewModel.newcolorMode){
                1 -> {
                    if (viewModel.switchState == "OPEN"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="AdjustColor"
                        mapAction["duration"]=viewModel.duration
                        mapAction["red"]=viewModel.red
                        mapAction["green"]=viewModel.green
                        mapAction["blue"]=viewModel.blue
                    }else if (viewModel.switchState == "CLOSE"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="CLOSE"
                        mapAction["duration"]=viewModel.duration
                    }
                }
                2 -> {
                    if (viewModel.switchState == "OPEN"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="AdjustBrightness"
                        mapAction["duration"]=viewModel.duration
                        mapAction["white"]=(255*viewModel.newsetBrightness)/100
                    }else if (viewModel.switchState == "CLOSE"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="CLOSE"
                        mapAction["duration"]=viewModel.duration
                    }
                }
            }


            safeLaunch({  //执行网络请求
                val result = viewModel.SwitchUpdateNetWork(
                    viewModel.endId!!,
                    Gson().toJson(mapAction),
                    viewModel.endType!!,
                    viewModel.id!!,
                    "customize"
                )// 执行网络请求
                if (result.success) {
                    val data = Intent()
                    data.putExtra("mode", viewModel.mode)
                    data.putExtra("action", Gson().toJson(mapAction))
                    setResult(Activity.RESULT_OK, data)
                    finish()
                    ToastUtils.showToast(result.msg)
                }
            })
        }else if (viewModel.id.isNullOrEmpty() && viewModel.endType == "group"){
            // A group without an id uses SwitchCustomizeNetWork like the device path without an
            // id, still taking the target from viewModel.device, with endType sent as group.
            val mapAction= HashMap<String, Any>()
            when(viewModel.newcolorMode){
                1 -> {
                    if (viewModel.switchState == "OPEN"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="AdjustColor"
                        mapAction["duration"]=viewModel.duration
                        mapAction["red"]=viewModel.red
                        mapAction["green"]=viewModel.green
                        mapAction["blue"]=viewModel.blue
                    }else if (viewModel.switchState == "CLOSE"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="CLOSE"
                        mapAction["duration"]=viewModel.duration
                    }
                }
                2 -> {
                    if (viewModel.switchState == "OPEN"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="AdjustBrightness"
                        mapAction["duration"]=viewModel.duration
                        mapAction["white"]=(255*viewModel.newsetBrightness)/100
                    }else if (viewModel.switchState == "CLOSE"){
                        mapAction["type"]="rgbw"//类型
                        mapAction["state"]="CLOSE"
                        mapAction["duration"]=viewModel.duration
                    }
                }

            }

            safeLaunch({  //执行网络请求
                val result = viewModel.SwitchCustomizeNetWork(
                    viewModel.endId!!,
                    viewModel.device!!.id,
                    Gson().toJson(mapAction),
                    "group",
                    "customize",
                    viewModel.mode!!
                )// 执行网络请求
                if (result.success) {
                    val data = Intent()
                    data.putExtra("mode", viewModel.mode)
                    data.putExtra("action", Gson().toJson(mapAction))
                    setResult(Activity.RESULT_OK, data)
                    finish()
                    ToastUtils.showToast(result.msg)
                }
            })
        }
    }

    /**
     * Mirrors deviceControl's four paths, but the map carries only type rgbw, state SETMODE and a
     * modeState name picked from modeIndex. An index outside 1 to 3 omits modeState, and the
     * action is still sent with just type and state.
     */
    fun deviceMode(){
        if (viewModel.endType == "device" && !viewModel.id.isNullOrEmpty()) {
            val mapAction= HashMap<String, Any>()
            mapAction["type"]="rgbw"//类型
            mapAction["state"]="SETMODE"//开关状态
            // Inverse of the name-to-index mapping in initData, so a stored mode name is resent
            // unchanged when no other mode is picked.
            when(viewModel.modeIndex){
                1 -> mapAction["modeState"]="ColorfulGradient"
                2 -> mapAction["modeState"]="ColorfulJump"
                3 -> mapAction["modeState"]="BreathingLamp"
            }

            safeLaunch({  //执行网络请求
                val result = viewModel.SwitchUpdateNetWork(
                    viewModel.endId!!,
                    Gson().toJson(mapAction),
                    viewModel.endType!!,
                    viewModel.id!!,
                    "customize"
                )// 执行网络请求
                if (result.success) {
                    val data = Intent()
                    data.putExtra("mode", viewModel.mode)
                    data.putExtra("action", Gson().toJson(mapAction))
                    setResult(Activity.RESULT_OK, data)
                    finish()
                    ToastUtils.showToast(result.msg)
                }
            })
        }else if (viewModel.id.isNullOrEmpty() && viewModel.endType == "device"){
            val mapAction= HashMap<String, Any>()
            mapAction["type"]="rgbw"//类型
            mapAction["state"]="SETMODE"//开关状态
            when(viewModel.modeIndex){
                1 -> mapAction["modeState"]="ColorfulGradient"
                2 -> mapAction["modeState"]="ColorfulJump"
                3 -> mapAction["modeState"]="BreathingLamp"
            }

            safeLaunch({  //执行网络请求
                // Device path without an id: the device's id, the literal device and a non-null
                // mode are required, as in deviceControl.
                val result = viewModel.SwitchCustomizeNetWork(
                    viewModel.endId!!,
                    viewModel.device!!.id,
                    Gson().toJson(mapAction),
                    "device",
                    "customize",
                    viewModel.mode!!
                )// 执行网络请求
                if (result.success) {
                    val data = Intent()
                    data.putExtra("mode", viewModel.mode)
                    data.putExtra("action", Gson().toJson(mapAction))
                    setResult(Activity.RESULT_OK, data)
                    finish()
                    ToastUtils.showToast(result.msg)
                }
            })
        }else if (!viewModel.id.isNullOrEmpty() && viewModel.endType == "group"){
            val mapAction= HashMap<String, Any>()
            mapAction["type"]="rgbw"//类型
            mapAction["state"]="SETMODE"//开关状态
            when(viewModel.modeIndex){
                1 -> mapAction["modeState"]="ColorfulGradient"
                2 -> mapAction["modeState"]="ColorfulJump"
                3 -> mapAction["modeState"]="BreathingLamp"
            }

            safeLaunch({  //执行网络请求
                val result = viewModel.SwitchUpdateNetWork(
                    viewModel.endId!!,
                    Gson().toJson(mapAction),
                    viewModel.endType!!,
                    viewModel.id!!,
                    "customize"
                )// 执行网络请求
                if (result.success) {
                    val data = Intent()
                    data.putExtra("mode", viewModel.mode)
                    data.putExtra("action", Gson().toJson(mapAction))
                    setResult(Activity.RESULT_OK, data)
                    finish()
                    ToastUtils.showToast(result.msg)
                }
            })
        }else if (viewModel.id.isNullOrEmpty() && viewModel.endType == "group"){
            val mapAction= HashMap<String, Any>()
            mapAction["type"]="rgbw"//类型
            mapAction["state"]="SETMODE"//开关状态
            when(viewModel.modeIndex){
                1 -> mapAction["modeState"]="ColorfulGradient"
                2 -> mapAction["modeState"]="ColorfulJump"
                3 -> mapAction["modeState"]="BreathingLamp"
            }

            // Group path without an id: same call as the device case, with endType sent as group
            // and the target still taken from viewModel.device.
            safeLaunch({  //执行网络请求
                val result = viewModel.SwitchCustomizeNetWork(
                    viewModel.endId!!,
                    viewModel.device!!.id,
                    Gson().toJson(mapAction),
                    "group",
                    "customize",
                    viewModel.mode!!
                )// 执行网络请求
                if (result.success) {
                    val data = Intent()
                    data.putExtra("mode", viewModel.mode)
                    data.putExtra("action", Gson().toJson(mapAction))
                    setResult(Activity.RESULT_OK, data)
                    finish()
                    ToastUtils.showToast(result.msg)
                }
            })
        }
    }

    /**
     * Pairs with the registration in initView, so this activity stops receiving UpdateCurtainBean
     * posts; unregistering does not remove the sticky event itself from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
