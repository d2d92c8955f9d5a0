/*
 * Drives a lamp colour screen with seven preset radio buttons, a colour picker (cpv_color) and a
 * brightness bar (rp_color). The three share redNum, greenNum and blueNum as the current colour.
 * Choosing a preset or moving the picker sends that RGB to the device through the view model and
 * moves the bar to the colour's HSV value. Releasing the bar rescales that value and sends the
 * rescaled colour. UpdateColor loads the stored colour from the device's JSON property, then
 * clicks text_view 300 ms later so that its handler brings the picker and preset buttons into line
 * with the stored colour.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.matching

import android.graphics.Color
import android.util.Log
import android.view.View

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.NewLampViewModel
import com.torbenix.module_device.widget.RectProgress
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.LampAction
import com.google.gson.Gson

import java.math.BigDecimal

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.matching_fragment.*
import kotlinx.coroutines.Job

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

/**
 * The Device is passed to the base class, and the commands below target mDevice from there, not a
 * field of this class.
 */
class MatchingFragment(device: Device): BaseDeviceDetailTabFragment<NewLampViewModel>(device) {
    companion object {
        /**
         * Calls the constructor directly and attaches no arguments Bundle.
         */
        fun newInstance(device: Device): MatchingFragment {
            return MatchingFragment(device)
        }
    }
    /**
     * Cancelled and replaced on every initData call, so the fragment keeps at most one job from
     * that call.
     */
    var job_canle: Job? = null
    /**
     * redNum, greenNum and blueNum hold the last colour chosen, each 0 to 255. The brightness-end
     * listener and the text_view click read them back, and UpdateColor overwrites them.
     */
    var redNum: Int = 0
    var greenNum: Int = 0
    var blueNum: Int = 0

    override fun getLayoutId(): Int { return com.torbenix.module_device.R.layout.matching_fragment }
    override fun initView() {}
    /**
     * The old job is cancelled before the new launch, so repeated initData calls don't pile up
     * jobs.
     */
    override fun initData() {
        job_canle?.cancel()
        job_canle = this.safeLaunch { }
    }
    /**
     * Registers four listeners: preset selection, picker change, bar drag and drag end, plus the
     * text_view click. Each one reads or writes the shared RGB fields.
     */
    override fun bindListener() {
        //单选框选中事件
        rg_group.setOnCheckedChangeListener { group, checkedId ->
            if (group.findViewById<View>(checkedId).isPressed)
            {
                // This branch runs only while the checked button reports isPressed, meaning a user
                // tap. A check made in code, such as rg_group.check from the picker listener, is
                // expected to skip it, so the lamp isn't sent the colour twice. Each preset
                // enlarges its own button to 44 and sets the other six to 36.
                if (checkedId == R.id.red)  //判断点击的单选框
                {
                    cpv_color.setColor(Color.parseColor("#FF0000"))
                    red.width = 44
                    red.height = 44

                    orange.width = 36
                    orange.height = 36

                    yellow.width = 36
                    yellow.height = 36

                    green.width = 36
                    green.height = 36

                    young.width = 36
                    young.height = 36

                    blue.width = 36
                    blue.height = 36

                    purple.width = 36
                    purple.height = 36

                    // setRgbColorLamp sends the colour to the lamp. The three-argument
                    // setRpColorLamp only moves the bar and label. Here the bar goes to 100,
                    // because the brightest channel is 255.
                    setRgbColorLamp(255, 0, 0)
                    setRpColorLamp(255, 0, 0)
                    redNum=255
                    greenNum=0
                    blueNum=0
                }
                else if (checkedId == R.id.orange)
                {
                    cpv_color.setColor(Color.parseColor("#FFA500"))
                    red.width = 36
                    red.height = 36

                    orange.width = 44
                    orange.height = 44

                    yellow.width = 36
                    yellow.height = 36

                    green.width = 36
                    green.height = 36

                    young.width = 36
                    young.height = 36

                    blue.width = 36
                    blue.height = 36

                    purple.width = 36
                    purple.height = 36

                    setRgbColorLamp(255, 165, 0)
                    setRpColorLamp(255, 165, 0)
                    redNum=255
                    greenNum=165
                    blueNum=0
                }
                else if (checkedId == R.id.yellow)
                {
                    cpv_color.setColor(Color.parseColor("#FFFF00"))
                    red.width = 36
                    red.height = 36

                    orange.width = 36
                    orange.height = 36

                    yellow.width = 44
                    yellow.height = 44

                    green.width = 36
                    green.height = 36

                    young.width = 36
                    young.height = 36

                    blue.width = 36
                    blue.height = 36

                    purple.width = 36
                    purple.height = 36

                    setRgbColorLamp(255, 255, 0)
                    setRpColorLamp(255, 255, 0)
                    redNum=255
                    greenNum=255
                    blueNum=0
                }
                else if (checkedId == R.id.green)
                {
                    cpv_color.setColor(Color.parseColor("#00FF00"))
                    red.width = 36
                    red.height = 36

                    orange.width = 36
                    orange.height = 36

                    yellow.width = 36
                    yellow.height = 36

                    green.width = 44
                    green.height = 44

                    young.width = 36
                    young.height = 36

                    blue.width = 36
                    blue.height = 36

                    purple.width = 36
                    purple.height = 36

                    setRgbColorLamp(0, 255, 0)
                    setRpColorLamp(0, 255, 0)
                    redNum=0
                    greenNum=255
                    blueNum=0
                }
                else if (checkedId == R.id.young)
                {
                    // The young preset uses pure blue (0, 0, 255). The blue preset below uses a
                    // different, darker colour.
                    cpv_color.setColor(Color.parseColor("#0000FF"))
                    red.width = 36
                    red.height = 36

                    orange.width = 36
                    orange.height = 36

                    yellow.width = 36
                    yellow.height = 36

                    green.width = 36
                    green.height = 36

                    young.width = 44
                    young.height = 44

                    blue.width = 36
                    blue.height = 36

                    purple.width = 36
                    purple.height = 36

                    setRgbColorLamp(0, 0, 255)
                    setRpColorLamp(0, 0, 255)
                    redNum=0
                    greenNum=0
                    blueNum=255
                }
                else if (checkedId == R.id.blue)
                {
                    // #065279 is 6, 82, 121 in decimal, the same values sent below. The bar ends
                    // at round(121/255 × 100) = 47.
                    cpv_color.setColor(Color.parseColor("#065279"))
                    red.width = 36
                    red.height = 36

                    orange.width = 36
                    orange.height = 36

                    yellow.width = 36
                    yellow.height = 36

                    green.width = 36
                    green.height = 36

                    young.width = 36
                    young.height = 36

                    blue.width = 44
                    blue.height = 44

                    purple.width = 36
                    purple.height = 36
                    // In this branch and the purple one, the fields are stored before the calls.
                    // The order has no effect, because both calls take their arguments directly.
                    redNum=6
                    greenNum=82
                    blueNum=121
                    setRgbColorLamp(6, 82,  121)
                    setRpColorLamp(6, 82,  121)
                }
                else if (checkedId == R.id.purple)
                {
                    cpv_color.setColor(Color.parseColor("#A020F0"))
                    red.width = 36
                    red.height = 36

                    orange.width = 36
                    orange.height = 36

                    yellow.width = 36
                    yellow.height = 36

                    green.width = 36
                    green.height = 36

                    young.width = 36
                    young.height = 36

                    blue.width = 36
                    blue.height = 36

                    purple.width = 44
                    purple.height = 44
                    redNum=160
                    greenNum=32
                    blueNum=240
                    setRgbColorLamp(160, 32,  240)
                    setRpColorLamp(160, 32,  240)
                }
                else
                {
                    // Any other checked id only resets the sizes. It sends nothing and leaves the
                    // stored colour unchanged.
                    red.width = 36
                    red.height = 36

                    orange.width = 36
                    orange.height = 36

                    yellow.width = 36
                    yellow.height = 36

                    green.width = 36
                    green.height = 36

                    young.width = 36
                    young.height = 36

                    blue.width = 36
                    blue.height = 36

                    purple.width = 36
                    purple.height = 36
                }
            }

        }
        //颜色选择改变事件
        cpv_color.setOnColorPickerChangerListener { color, r, g, b ->
            //设置单选框选中
            if (r==255&&g==0&&b==0)
            {
                // Only exact matches to the seven presets select a button. For example, (255, 164,
                // 0) falls through to noteCheckNotClick, which clears every preset.
                rg_group.check(R.id.red)
            }
            else if (r==255&&g==165&&b==0){
                rg_group.check(R.id.orange)
            }
            else if (r==255&&g==255&&b==0){
                rg_group.check(R.id.yellow)
            }
            else if (r==0&&g==255&&b==0){
                rg_group.check(R.id.green)
            }
            else if (r==0&&g==0&&b==255){
                rg_group.check(R.id.young)
            }
            else if (r==6&&g==82&&b==121){
                rg_group.check(R.id.blue)
            }
            else if (r==160&&g==32&&b==240){
                rg_group.check(R.id.purple)
            }
            else{
                noteCheckNotClick()
            }
            // Every picker change, preset or not, updates the shared colour, sends it to the lamp
            // and moves the bar to its brightness.
            redNum=r
            greenNum=g
            blueNum=b
            setRgbColorLamp(r, g, b)
            setRpColorLamp(r,g,b)
            // The second log prints the channels taken from the packed colour int, for comparison
            // with the r, g, b arguments.
            Log.d("bindListenerInt1: ",redNum.toString()+"绿"+greenNum.toString()+"蓝"+blueNum.toString())
            Log.d("bindListenerInt2: ",Color.red(color).toString()+"绿"+Color.green(color).toString()+"蓝"+Color.blue(color).toString())
        }

        //拖拽进度条事件
        rp_color.setChangedListener(object : RectProgress.OnProgressChangedListener {
            override fun onProgressChanged(value: Int, percent: Int) {
                // Updates only the label while dragging. Nothing is sent until the drag ends.
                tv_light.text = "亮度${percent}%"
            }
        })

        //拖拽进度条结束事件
        rp_color.setChangedEndListener(object : RectProgress.OnProgressChangedEndListener {
            override fun onProgressChangedEnd(progress: Int) {
                // The rescaled colour will not generally match a preset, so every button is
                // cleared first.
                noteCheckNotClick()
                val hsv = FloatArray(3)
                // Keeps the hue and saturation of the stored colour and replaces only V. For
                // example, progress 57 gives 57/100 = 0.57 (two decimals, half up), and red (255,
                // 0, 0) becomes about (145, 0, 0).
                Color.RGBToHSV(redNum, greenNum, blueNum, hsv)
                val bv: BigDecimal = BigDecimal(progress.toDouble().toString()).divide(BigDecimal(100.toDouble().toString()), 2, BigDecimal.ROUND_HALF_UP)
                hsv[2] =bv.toFloat()
                val colors: Int = Color.HSVToColor(hsv)
                cpv_color.setColor(colors);
                // The single-int overload of setRpColorLamp sends the colour to the lamp. The
                // stored RGB fields are not changed in this listener.
                setRpColorLamp(colors)
            }
        })

        text_view.setOnClickListener{
            // Re-applies the stored colour to the picker and selects the matching preset without
            // sending anything. UpdateColor triggers this handler with a delayed performClick.
            cpv_color.setColor(Color.rgb(redNum,greenNum,blueNum))
            if (redNum==255&&greenNum==0&&blueNum==0)
            {
                // Setting isChecked in code is not a press, so the group listener's sending branch
                // is expected not to run. The sizes are therefore set here as well.
                red.isChecked = true
                red.width = 44
                red.height = 44

                orange.width = 36
                orange.height = 36

                yellow.width = 36
                yellow.height = 36

                green.width = 36
                green.height = 36

                young.width = 36
                young.height = 36

                blue.width = 36
                blue.height = 36

                purple.width = 36
                purple.height = 36
            }
            else if (redNum==255&&greenNum==165&&blueNum==0)
            {
                orange.isChecked = true
                red.width = 36
                red.height = 36

                orange.width = 44
                orange.height = 44

                yellow.width = 36
                yellow.height = 36

                green.width = 36
                green.height = 36

                young.width = 36
                young.height = 36

                blue.width = 36
                blue.height = 36

                purple.width = 36
                purple.height = 36
            }
            else if (redNum==255&&greenNum==255&&blueNum==0)
            {
                yellow.isChecked = true
                red.width = 36
                red.height = 36

                orange.width = 36
                orange.height = 36

                yellow.width = 44
                yellow.height = 44

                green.width = 36
                green.height = 36

                young.width = 36
                young.height = 36

                blue.width = 36
                blue.height = 36

                purple.width = 36
                purple.height = 36
            }
            else if (redNum==0&&greenNum==255&&blueNum==0)
            {
                green.isChecked = true
                red.width = 36
                red.height = 36

                orange.width = 36
                orange.height = 36

                yellow.width = 36
                yellow.height = 36

                green.width = 44
                green.height = 44

                young.width = 36
                young.height = 36

                blue.width = 36
                blue.height = 36

                purple.width = 36
                purple.height = 36
            }
            else if (redNum==0&&greenNum==0&&blueNum==255)
            {
                young.isChecked = true
                red.width = 36
                red.height = 36

                orange.width = 36
                orange.height = 36

                yellow.width = 36
                yellow.height = 36

                green.width = 36
                green.height = 36

                young.width = 44
                young.height = 44

                blue.width = 36
                blue.height = 36

                purple.width = 36
                purple.height = 36
            }
            else if (redNum==6&&greenNum==82&&blueNum==121)
            {
                blue.isChecked = true
                red.width = 36
                red.height = 36

                orange.width = 36
                orange.height = 36

                yellow.width = 36
                yellow.height = 36

                green.width = 36
                green.height = 36

                young.width = 36
                young.height = 36

                blue.width = 44
                blue.height = 44

                purple.width = 36
                purple.height = 36
            }
            else if (redNum==160&&greenNum==32&&blueNum==240)
            {
                purple.isChecked = true
                red.width = 36
                red.height = 36

                orange.width = 36
                orange.height = 36

                yellow.width = 36
                yellow.height = 36

                green.width = 36
                green.height = 36

                young.width = 36
                young.height = 36

                blue.width = 36
                blue.height = 36

                purple.width = 44
                purple.height = 44
            }
            else
            {
                // A stored colour that matches no preset, including 0, 0, 0, leaves every button
                // unchecked.
                noteCheckNotClick()
            }
        }


    }
    /**
     * This overload, unlike the three-int one, sends a command. It splits the packed colour into
     * channels and sends them through NewLampOpenColor, as setRgbColorLamp does.
     */
    fun setRpColorLamp(colors: Int) {
        val ra = Color.red(colors)
        val rb = Color.green(colors)
        val bb = Color.blue(colors)
        safeLaunch{
            val response = viewModel.NewLampOpenColor(mDevice,ra,rb,bb)
            if (response.success){
                ToastUtils.showToast(response.msg)
            }
        }
    }
    /**
     * Starts a coroutine for each call, without waiting for or cancelling earlier ones. The
     * response message is shown as a toast only when success is true, and a failed response is
     * shown nothing.
     */
    fun setRgbColorLamp(ra:Int,rb:Int,bb:Int){
        safeLaunch{
            val response = viewModel.NewLampOpenColor(mDevice,ra,rb,bb)
            if (response.success){
                ToastUtils.showToast(response.msg)
            }
        }
    }
    /**
     * Updates only the UI and sends nothing. It sets the bar and label to the colour's HSV value
     * as a percentage.
     */
    fun setRpColorLamp(ra:Int,rb:Int,bb:Int){
        val hsv = FloatArray(3)
        Log.d("setRpColorLamp: ", ra.toString()+"green"+rb.toString()+"blue"+bb.toString())
        Color.RGBToHSV(ra, rb, bb, hsv)
        // V is the largest channel divided by 255. For example, (160, 32, 240) gives 240/255 ≈
        // 0.941, so 94, and (0, 0, 0) gives 0.
        val roundToInt = (hsv[2] * 100).roundToInt()
        Log.d("setRpColorLamp: ", hsv[2].toString())
        rp_color.setProgressNotAnim(roundToInt)
        tv_light.text = "亮度${roundToInt}%"
    }

    /**
     * Unchecks all seven presets and returns them to size 36. It does not change the stored colour
     * or send anything.
     */
    fun noteCheckNotClick()
    {
        red.isChecked = false
        red.width = 36
        red.height = 36

        orange.isChecked = false
        orange.width = 36
        orange.height = 36

        yellow.isChecked = false
        yellow.width = 36
        yellow.height = 36

        green.isChecked = false
        green.width = 36
        green.height = 36

        young.isChecked = false
        young.width = 36
        young.height = 36

        blue.isChecked = false
        blue.width = 36
        blue.height = 36

        purple.isChecked = false
        purple.width = 36
        purple.height = 36
    }
    /**
     * Reads device.property as JSON into a LampAction and uses a default LampAction when parsing
     * yields null. It then chooses the stored colour from colorType and switchState.
     */
    fun UpdateColor(device: Device){
        var lampAction:LampAction? = null
        val data = device.property
        val closeBean: LampAction? =
            Gson().fromJson(data, LampAction::class.java)
        lampAction = closeBean

        if (lampAction == null) {
            lampAction = LampAction()
        }
        if (lampAction != null) {
            // When colorType is the string "true", the stored colour is zeroed and the bar goes to
            // 0, whatever the switch state.
            if (lampAction.colorType == "true") {
                redNum=0
                greenNum = 0
                blueNum = 0
                setRpColorLamp(redNum,greenNum,blueNum)
                try {
                    // The 300 ms delay runs the text_view handler after this method returns. That
                    // handler sets the picker to the colour stored here and clears the presets,
                    // because 0, 0, 0 matches none.
                    text_view.postDelayed({text_view.performClick()},300)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }else{
                // switchState "01" loads the colour from the property, and "02" zeroes it. Any
                // other value leaves the fields as they were, and only the delayed click runs.
                if (device.switchState.equals("01")) {
                    val hsv = FloatArray(3)
                    // Each channel is parsed as base-16 text, so "A0" gives 160. A null or non-hex
                    // string makes Integer.valueOf throw, and the try block below does not cover
                    // this call. For two-digit hex values, the round trip through Color.rgb and
                    // back returns the same numbers.
                    val ra = Integer.valueOf(lampAction.red, 16)
                    val rb = Integer.valueOf(lampAction.green, 16)
                    val bb = Integer.valueOf(lampAction.blue, 16)
                    val color = Color.rgb(ra, rb,bb)
                    Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv)
                    redNum=Color.red(color)
                    greenNum = Color.green(color)
                    blueNum = Color.blue(color)
                    setRpColorLamp(redNum,greenNum,blueNum)
                } else if (device.switchState.equals("02")) {
                    // Zeroing the colour moves the bar to 0. The delayed click then clears every
                    // preset.
                    redNum=0
                    greenNum = 0
                    blueNum = 0
                    setRpColorLamp(redNum,greenNum,blueNum)
                }
                // Runs for every switch state, so the picker and presets are re-synced even when
                // the stored colour was left unchanged.
                try {
                    text_view.postDelayed({text_view.performClick()},300)
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
        }
    }
}
