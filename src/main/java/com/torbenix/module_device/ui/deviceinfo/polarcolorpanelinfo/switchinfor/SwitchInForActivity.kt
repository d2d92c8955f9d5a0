/*
 * Lets the user choose what linked devices or groups do when the start switch opens and when it
 * closes, then shows the chosen actions and the linkage outcome. Tapping the open or close row
 * looks at the first linked device's od code, or the first group's type if there are no devices.
 * It then starts one of four editor activities with mode OPEN or CLOSE. The editor returns a mode
 * and a JSON action, and onActivityResult passes these to openSwitch or closeSwitch to fill that
 * row. EventBus delivers LinkageDeviceEvent to onEvent, which marks each row as succeeded or
 * failed. Registration happens in initView and ends in onDestroy.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchinfor

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.lamp.LightBeltControllerActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchcontrolswitch.SwitchControlCoreSwitchActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.curtaion.dateils.CurtainDetailsActivity
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.twocolortemperature.LinkageControlOrModeActivity
import com.torbenix.module_mqtt.entity.MqttDeviceLinkage
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.SetColorTemperaturePercentageRequest
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson
import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList
import kotlin.math.roundToInt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.event.LinkageDeviceEvent

/**
 * Package-level constant whose text equals the key under which initView reads the device and the
 * four launch methods pass it on.
 */
const val DEVICE ="device"

/**
 * 超级开关，智能开关功能入口页面
 */
class SwitchInForActivity : BaseViewModelActivity<SwitchInForViewModel>() {
    /**
     * Device handed in under the key device; it stays null if the extra is absent and is forwarded
     * as is to whichever editor is launched.
     */
    var device: Device? = null
    /**
     * Request code shared by all four editor launches; onActivityResult never checks it and tells
     * the rows apart only by the returned mode.
     */
    val REQUEST_SWITCH = 1000
    /**
     * JSON text of the last action an editor returned, kept after onActivityResult has parsed it.
     */
    var newdata = ""
    /**
     * Last mode an editor returned; OPEN routes the action to the open row and CLOSE to the close
     * row.
     */
    var newmode = ""
    //模式名称，最后一项为停止模式
    var modeName = arrayOf(
        "冷光呼吸",
        "暖光呼吸",
        "日光呼吸",
        "强冷暖呼吸",
        "弱冷暖呼吸",
        "冷暖呼吸交替",
        "冷暖渐变",
        "冷暖日光跳变",
        "停止模式"
    )

    //联动的设备
    var newArrDevice = ArrayList<Device>()
    //联动的分组
    var newArrGroup = ArrayList<Group>()

    override fun getLayoutId(): Int {
        return R.layout.activity_switch_in_for
    }

    /**
     * Missing list extras are replaced by empty lists, so the size checks in the click handlers
     * never meet null.
     */
    override fun initView() {
        //订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard stops a second registration on the same instance, which
            // EventBus rejects with an exception.
            EventBus.getDefault().register( this)
        }
        //联动三个页面公共的
        device = intent.getParcelableExtra("device")
        newArrDevice =
            intent.getParcelableArrayListExtra("newarrDevice") ?: ArrayList<Device>()
        newArrGroup =
            intent.getParcelableArrayListExtra("newarrGroup") ?: ArrayList<Group>()
    }

    override fun bindListener() {
        // Confirms the page by returning RESULT_OK with no data intent, then closes it.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener{
            setResult(RESULT_OK)
            finish()
        }
        //开启栏
        findViewById<LinearLayout>(R.id.ll_open).setOnClickListener {
            // Devices take priority, and the group list is read only when no device is linked.
            // Only the first entry of either list picks the editor. An od code or type matching no
            // branch makes the tap do nothing. Example: if the first device's od is 0FAA0D04, the
            // super switch editor opens with mode OPEN.
            when {
                newArrDevice.size > 0 -> {
                    var od = newArrDevice[0].od
                    when {
                        // Devices with either of these two codes open the same editor that groups
                        // of type light use.
                        od == "0FAA0D02" || od == "0FAA0D03" -> {
                            SwitchControl(true)
                        }

                        od == "0FAA0D04" -> {
                            SwitchControlCoreSwitch(true)
                        }

                        od == "0FAA0E02" -> {
                            CurtainDetails(true)
                        }

                        od == "0FAA0B03" -> {
                            RgbwDetails(true)
                        }
                    }
                }

                // Reached only when newArrDevice is empty; groups have no branch for the super
                // switch editor.
                newArrGroup.size > 0 -> {
                    var type = newArrGroup[0].type
                    when {
                        type == "light" -> {
                            SwitchControl(true)
                        }

                        type == "curtain" -> {
                            CurtainDetails(true)
                        }

                        type == "rgbw" -> {
                            RgbwDetails(true)
                        }
                    }
                }
            }
        }
        //关闭栏
        findViewById<LinearLayout>(R.id.ll_close).setOnClickListener {
            // Same routing as the open row, but every editor starts with mode CLOSE, so its result
            // comes back to the close row.
            when {
                newArrDevice.size > 0 -> {
                    var od = newArrDevice[0].od
                    when {
                        od == "0FAA0D02" || od == "0FAA0D03" -> {
                            SwitchControl(false)
                        }

                        od == "0FAA0D04" -> {
                            SwitchControlCoreSwitch(false)
                        }

                        od == "0FAA0E02" -> {
                            CurtainDetails(false)
                        }

                        od == "0FAA0B03" -> {
                            RgbwDetails(false)
                        }
                    }
                }
                newArrGroup.size > 0 -> {
                    var type = newArrGroup[0].type
                    when {
                        type == "light" -> {
                            SwitchControl(false)
                        }

                        type == "curtain" -> {
                            CurtainDetails(false)
                        }

                        type == "rgbw" -> {
                            RgbwDetails(false)
                        }
                    }
                }
            }
        }
    }

    /**
     * mqtt透传回调接收
     */
    @Subscribe
    fun onEvent(linkageDeviceEvent: LinkageDeviceEvent) {
        //解析联动回调
        var linkageResponse: MqttDeviceLinkage =
            Gson().fromJson(linkageDeviceEvent.data, MqttDeviceLinkage::class.java)
        // A state of 00 counts as success: the success text replaces the row's icon and the row
        // stops taking taps. Any other state hides the icon and shows the failure card but leaves
        // the row clickable. A startSwitchState other than OPEN or CLOSE changes nothing.
        if (linkageResponse!!.state=="00"&&linkageResponse!!.startSwitchState.equals("OPEN")) {
            findViewById<TextView>(R.id.success_open).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.img_open).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_open).setClickable(false)
        } else if (linkageResponse!!.state=="00"&&linkageResponse!!.startSwitchState.equals("CLOSE")) {
            findViewById<TextView>(R.id.success_close).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.img_close).setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_close).setClickable(false)
        }else if (linkageResponse!!.state!="00"&&linkageResponse!!.startSwitchState.equals("OPEN")) {
            findViewById<ImageView>(R.id.img_open).setVisibility(View.GONE)
            findViewById<CardView>(R.id.card_cl_open).setVisibility(View.VISIBLE)
        } else if (linkageResponse!!.state!="00"&&linkageResponse!!.startSwitchState.equals("CLOSE")) {
            findViewById<ImageView>(R.id.img_close).setVisibility(View.GONE)
            findViewById<CardView>(R.id.card_cl_close).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Fills the open row from an editor's action. A non-empty duration selects formats that end in
     * the duration followed by 档. With no duration, only the mode names and the open, pause and
     * close texts apply. Any state these branches do not handle leaves the text as it was.
     */
    fun openSwitch(acActionopen: SetColorTemperaturePercentageRequest){
        if (!(acActionopen.duration).isNullOrEmpty()){
            findViewById<TextView>(R.id.tmper_open).setVisibility(View.GONE)
            //判断单开关的开关状态
            if (acActionopen.state=="OPEN"){
                if (acActionopen.setColorTemperature.isNullOrEmpty()){
                    // Without a colour temperature, only brightness is shown; for example,
                    // setBrightness 80 and duration 2 give 亮度80% | 2档.
                    findViewById<TextView>(R.id.tmper_duration_open).setText("亮度${acActionopen.setBrightness}% | ${acActionopen.duration}档")
                }else{
                    findViewById<TextView>(R.id.tmper_duration_open).setText("亮度${acActionopen.setBrightness}% 色温${acActionopen.setColorTemperature}% | ${acActionopen.duration}档")
                }
            } else if (acActionopen.state=="CLOSE"){
                findViewById<TextView>(R.id.tmper_duration_open).setText("关闭 | ${acActionopen.duration}档")
            }else if (acActionopen.state=="SETMODE") {
                //判断是哪一个模式
                if (!acActionopen.modeIndex.isNullOrEmpty()){
                    // modeIndex counts from 1 into modeName, and -1 maps to the last entry, the
                    // stop mode. For example, 3 shows modeName[2], 日光呼吸.
                    if (acActionopen.modeIndex == "-1"){
                        findViewById<TextView>(R.id.tmper_duration_open).setText("${modeName[8]} | ${acActionopen.duration}档")
                    }else{
                        findViewById<TextView>(R.id.tmper_duration_open).setText("${modeName[acActionopen.modeIndex.toInt()-1]} | ${acActionopen.duration}档")
                    }
                }
                findViewById<TextView>(R.id.tmper_open).setVisibility(View.GONE)
                // A recognised modeState is written after the modeIndex text, so it replaces that
                // text in the same view.
                if (!acActionopen.modeState.isNullOrEmpty()){
                    if (acActionopen.modeState=="ColorfulGradient"){
                        findViewById<TextView>(R.id.tmper_duration_open).setText("七彩渐变模式")
                    }else if (acActionopen.modeState=="ColorfulJump"){
                        findViewById<TextView>(R.id.tmper_duration_open).setText("七彩跳变模式")
                    }else if (acActionopen.modeState=="BreathingLamp"){
                        findViewById<TextView>(R.id.tmper_duration_open).setText("呼吸灯模式")
                    }
                }
            }else if (acActionopen.state=="AdjustBrightness"){//调整亮度
                // For brightness-only actions, the swatch view is shown with the white drawable as
                // its background.
                findViewById<TextView>(R.id.tmper_open).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tmper_open).setBackgroundResource(R.drawable.bg_color_white)
                // white is a 0–255 level turned into a whole percent. The quotient is rounded
                // half-up to two decimals first, then scaled. For example, 200/255 = 0.7843 rounds
                // to 0.78 and shows 78%; 128 gives 0.50 and 50%.
                var p1 = BigDecimal(acActionopen.white.toDouble().toString())
                var p2 = BigDecimal(255.0.toString())
                var num = p1.divide(p2, 2, BigDecimal.ROUND_HALF_UP).toDouble()
                var p4 = num * 100
                // roundToInt is used instead of truncation because the double product can fall
                // just short, for example 0.29 * 100 is 28.999999999999996 and must still show 29.
                var newp4 = p4.roundToInt()
                findViewById<TextView>(R.id.tmper_duration_open).setText(" | 亮度${newp4}% | ${acActionopen.duration}档")
            }else if (acActionopen.state=="AdjustColor"){//调整色彩
                findViewById<TextView>(R.id.tmper_open).setVisibility(View.VISIBLE)
                //判断当前的颜色是什么颜色,白色就需要做处理
                val white = "255"
                // Pure white is detected by comparing all three channels to the string 255 and is
                // drawn with the white drawable. Any other colour is painted directly from the
                // parsed 0–255 components.
                if (acActionopen.red == white && acActionopen.green == white && acActionopen.blue == white){
                    findViewById<TextView>(R.id.tmper_open).setBackgroundResource(R.drawable.bg_color_white)
                }else{
                    findViewById<TextView>(R.id.tmper_open).setBackgroundColor(Color.rgb(acActionopen.red.toInt(),
                        acActionopen.green.toInt(),
                        acActionopen.blue.toInt()))
                }
                // Brightness for a colour is the HSV value, which is the largest channel over 255.
                // For example, red 128, green 0, blue 0 gives 0.502, which shows as 50%.
                var hsv = FloatArray(3)
                Color.RGBToHSV(acActionopen.red.toInt(),
                    acActionopen.green.toInt(),
                    acActionopen.blue.toInt(),
                    hsv)
                var newhsv = (hsv[2]*100).roundToInt()
                findViewById<TextView>(R.id.tmper_duration_open).setText(" | 亮度${newhsv}% | ${acActionopen.duration}档")
            }

        }else{
            // Without a duration, SETMODE shows only a recognised modeState, and modeIndex is not
            // read here.
            if (acActionopen.state=="SETMODE"){
                //判断是哪一个模式
                findViewById<TextView>(R.id.tmper_open).setVisibility(View.GONE)
                if (!acActionopen.modeState.isNullOrEmpty()){
                    if (acActionopen.modeState=="ColorfulGradient"){
                        findViewById<TextView>(R.id.tmper_duration_open).setText("七彩渐变模式")
                    }else if (acActionopen.modeState=="ColorfulJump"){
                        findViewById<TextView>(R.id.tmper_duration_open).setText("七彩跳变模式")
                    }else if (acActionopen.modeState=="BreathingLamp"){
                        findViewById<TextView>(R.id.tmper_duration_open).setText("呼吸灯模式")
                    }
                }
            }else{
                // Every remaining state hides the swatch. OPEN shows its percentage when one is
                // present; for example, percentage 60 gives 开启60%.
                findViewById<TextView>(R.id.tmper_open).setVisibility(View.GONE)
                if (acActionopen.state=="OPEN"){
                    if (!acActionopen.percentage.isNullOrEmpty()){
                        findViewById<TextView>(R.id.tmper_duration_open).setText("开启${acActionopen.percentage}%")
                    }else{
                        findViewById<TextView>(R.id.tmper_duration_open).setText("开启")
                    }
                } else if (acActionopen.state=="PAUSE"){
                    findViewById<TextView>(R.id.tmper_duration_open).setText("暂停")
                } else if (acActionopen.state=="CLOSE"){
                    findViewById<TextView>(R.id.tmper_duration_open).setText("关闭")
                }
            }


        }
    }

    //关闭栏显示设置了 + ，暂停，关闭
    @SuppressLint("NewApi")
    fun closeSwitch(acActionclose: SetColorTemperaturePercentageRequest){
        //判断不是窗帘
        if (!acActionclose.duration.isNullOrEmpty()){
            // Mirrors openSwitch branch for branch but writes into the close row's views. Keep the
            // two methods in step when changing a format, rounding step or mode lookup.
            findViewById<TextView>(R.id.tmper_close).setVisibility(View.GONE)
            //判断单开关的开关状态
            if (acActionclose.state=="OPEN"){
                if (acActionclose.setColorTemperature.isNullOrEmpty()){
                    findViewById<TextView>(R.id.tmper_duration_close).setText("亮度${acActionclose.setBrightness}% | ${acActionclose.duration}档")
                }else{
                    findViewById<TextView>(R.id.tmper_duration_close).setText("亮度${acActionclose.setBrightness}% 色温${acActionclose.setColorTemperature}% | ${acActionclose.duration}档")
                }
            }else if (acActionclose.state=="CLOSE"){
                findViewById<TextView>(R.id.tmper_duration_close).setText("关闭 | ${acActionclose.duration}档")
                //判断是模式
            }else if (acActionclose.state=="SETMODE"){
                //判断是哪一个模式

                if (!acActionclose.modeIndex.isNullOrEmpty()){
                    // Same lookup as the open row: -1 shows the stop mode, and 1 shows
                    // modeName[0], 冷光呼吸.
                    if (acActionclose.modeIndex == "-1"){
                        findViewById<TextView>(R.id.tmper_duration_close).setText("${modeName[8]} | ${acActionclose.duration}档")
                    }else{
                        findViewById<TextView>(R.id.tmper_duration_close).setText("${modeName[acActionclose.modeIndex.toInt()-1]} | ${acActionclose.duration}档")
                    }
                }
                findViewById<TextView>(R.id.tmper_close).setVisibility(View.GONE)
                if (!acActionclose.modeState.isNullOrEmpty()){
                    if (acActionclose.modeState=="ColorfulGradient"){
                        findViewById<TextView>(R.id.tmper_duration_close).setText("七彩渐变模式")
                    }else if (acActionclose.modeState=="ColorfulJump"){
                        findViewById<TextView>(R.id.tmper_duration_close).setText("七彩跳变模式")
                    }else if (acActionclose.modeState=="BreathingLamp"){
                        findViewById<TextView>(R.id.tmper_duration_close).setText("呼吸灯模式")
                    }
                }
            }else if (acActionclose.state=="AdjustBrightness"){
                findViewById<TextView>(R.id.tmper_close).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.tmper_close).setBackgroundResource(R.drawable.bg_color_white)
                // Same two-step rounding as the open row; for example, white 51 gives 0.20 and
                // shows 20%.
                var p1 = BigDecimal(acActionclose.white.toDouble().toString())
                var p2 = BigDecimal(255.0.toString())
                var num = p1.divide(p2, 2, BigDecimal.ROUND_HALF_UP).toDouble()
                var p4 = num * 100
                var newp4 = p4.roundToInt()
                findViewById<TextView>(R.id.tmper_duration_close).setText(" | 亮度${newp4}% | ${acActionclose.duration}档")
            }else if (acActionclose.state=="AdjustColor"){
                findViewById<TextView>(R.id.tmper_close).setVisibility(View.VISIBLE)
                //判断当前的颜色是什么颜色,白色就需要做处理
                val white = "255"
                if (acActionclose.red == white && acActionclose.green == white && acActionclose.blue == white){
                    findViewById<TextView>(R.id.tmper_close).setBackgroundResource(R.drawable.bg_color_white)
                }else{
                    findViewById<TextView>(R.id.tmper_close).setBackgroundColor(Color.rgb(acActionclose.red.toInt(),
                        acActionclose.green.toInt(),
                        acActionclose.blue.toInt()))
                }
                var hsv = FloatArray(3)
                // HSV value again; for example, 0, 0, 255 gives 1.0 and shows 100%.
                Color.RGBToHSV(acActionclose.red.toInt(),
                    acActionclose.green.toInt(),
                    acActionclose.blue.toInt(),
                    hsv)
                var newhsv = (hsv[2]*100).roundToInt()
                findViewById<TextView>(R.id.tmper_duration_close).setText(" | 亮度${newhsv}% | ${acActionclose.duration}档")
            }
        }else{
            // Without a duration, SETMODE shows only a recognised modeState here too.
            if (acActionclose.state=="SETMODE"){
                findViewById<TextView>(R.id.tmper_close).setVisibility(View.GONE)
                if (!acActionclose.modeState.isNullOrEmpty()){
                    if (acActionclose.modeState=="ColorfulGradient"){
                        findViewById<TextView>(R.id.tmper_duration_close).setText("七彩渐变模式")
                    }else if (acActionclose.modeState=="ColorfulJump"){
                        findViewById<TextView>(R.id.tmper_duration_close).setText("七彩跳变模式")
                    }else if (acActionclose.modeState=="BreathingLamp"){
                        findViewById<TextView>(R.id.tmper_duration_close).setText("呼吸灯模式")
                    }
                }
            }else{
                // OPEN without a percentage falls back to the plain 开启 text.
                findViewById<TextView>(R.id.tmper_close).setVisibility(View.GONE)
                if (acActionclose.state=="OPEN"){
                    if (!acActionclose.percentage.isNullOrEmpty()){
                        findViewById<TextView>(R.id.tmper_duration_close).setText("开启${acActionclose.percentage}%")
                    }else{
                        findViewById<TextView>(R.id.tmper_duration_close).setText("开启")
                    }
                } else if (acActionclose.state=="PAUSE"){
                    findViewById<TextView>(R.id.tmper_duration_close).setText("暂停")
                } else if (acActionclose.state=="CLOSE"){
                    findViewById<TextView>(R.id.tmper_duration_close).setText("关闭")
                }
            }

        }
    }

    /**
     * Nothing is loaded here; the page state comes from intent extras and editor results.
     */
    override fun initData() {

    }

    /**
     * Unregistering stops the bus from delivering linkage events to a destroyed activity and
     * releases its reference to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        //解订阅
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    //开关
    fun SwitchControl(isOpen :Boolean){
        // Opens the light editor. The casts pick the Parcelable and Serializable putExtra
        // overloads, and the keys match those read in initView. The mode tells the editor which
        // row it serves.
        var builder = Intent(AppHelper.getContext(), LinkageControlOrModeActivity::class.java)
        builder.putExtra("mode", if (isOpen) "OPEN" else "CLOSE")
        builder.putExtra("device", device as Parcelable?)
        builder.putExtra("newarrDevice", newArrDevice as Serializable)
        builder.putExtra("newarrGroup", newArrGroup as Serializable)
        startActivityForResult(builder, REQUEST_SWITCH)
    }

    //灯带
    fun RgbwDetails(isOpen :Boolean){
        // Light strip editor, reached by od 0FAA0B03 or group type rgbw; it gets the same extras
        // as SwitchControl.
        var builder = Intent(AppHelper.getContext(), LightBeltControllerActivity::class.java)
        builder.putExtra("mode", if (isOpen) "OPEN" else "CLOSE")
        builder.putExtra("device", device as Parcelable?)
        builder.putExtra("newarrDevice", newArrDevice as Serializable)
        builder.putExtra("newarrGroup", newArrGroup as Serializable)
        startActivityForResult(builder, REQUEST_SWITCH)
    }

    //超级开关
    fun SwitchControlCoreSwitch(isOpen: Boolean){
        // Super switch editor, reached only from a device with od 0FAA0D04; unlike the other three
        // editors, it gets no newarrGroup extra.
        var builder = Intent(AppHelper.getContext(), SwitchControlCoreSwitchActivity::class.java)
        builder.putExtra("mode", if (isOpen) "OPEN" else "CLOSE")
        builder.putExtra("device", device as Parcelable?)
        builder.putExtra("newarrDevice", newArrDevice as Serializable)
        startActivityForResult(builder, REQUEST_SWITCH)
    }

    /**
     * Curtain editor, reached by od 0FAA0E02 or group type curtain; it gets the same extras as
     * SwitchControl.
     */
    fun CurtainDetails(isOpen: Boolean){
        var builder = Intent(AppHelper.getContext(), CurtainDetailsActivity::class.java)
        builder.putExtra("mode", if (isOpen) "OPEN" else "CLOSE")
        builder.putExtra("device", device as Parcelable?)
        builder.putExtra("newarrDevice", newArrDevice as Serializable)
        builder.putExtra("newarrGroup", newArrGroup as Serializable)
        startActivityForResult(builder, REQUEST_SWITCH)
    }

    //用来回显的
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled editor changes nothing. If the mode extra is missing, toString turns it into
        // the text null, which matches neither branch, so no row is updated.
        if (resultCode == RESULT_OK) {
            newmode = data?.getStringExtra("mode").toString()
            newdata = data?.getStringExtra("action").toString()
            // The action JSON is parsed into the request type that both display methods read.
            var acAction =
                Gson().fromJson(newdata, SetColorTemperaturePercentageRequest::class.java)
            if (newmode == "OPEN") {
                openSwitch(acAction)
            } else if (newmode == "CLOSE") {
               closeSwitch(acAction)
            }

        }
    }


}
