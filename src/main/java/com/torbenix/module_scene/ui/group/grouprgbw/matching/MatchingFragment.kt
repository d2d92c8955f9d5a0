/*
 * Lets the user choose a color for a lamp group with three linked controls: seven preset swatches
 * in a RadioGroup, a color picker and a brightness progress bar. Choosing a swatch or dragging the
 * picker stores the channels in redNum, greenNum and blueNum and sends them to the lamp through
 * setRgbColorLamp. It also moves the brightness bar to the color's HSV value through the
 * three-argument setRpColorLamp. When a brightness drag ends, the color is rebuilt from those
 * stored channels with the new value, so the three fields serve as the shared base color. The
 * picker and the swatches keep each other in step: an exact preset match checks its swatch, and
 * any other color clears the selection and shrinks every swatch to the normal size.
 */
package com.torbenix.module_scene.ui.group.grouprgbw.matching

import android.graphics.Color
import android.util.Log
import android.widget.RadioButton
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.group.grouplights.BaseGroupDetailFragment
import com.torbenix.service_scene.db.entity.Group
import java.math.BigDecimal
import kotlin.math.roundToInt
import kotlinx.android.synthetic.main.matching_fragment.*
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

/**
 * Built with the Group it controls; the base class holds it as mGroup, which every lamp request
 * here sends.
 */
class MatchingFragment(group: Group) : BaseGroupDetailFragment<MatchingViewModel>(group) {

    override fun getLayoutId(): Int = R.layout.matching_fragment

    override fun initData() {
    }
    /**
     * Holds the last color set by a swatch or the picker, each channel in 0..255. The brightness
     * end handler takes hue and saturation from it, and text_view restores it. Dimming leaves it
     * unchanged.
     */
    var redNum = 0
    var greenNum = 0
    var blueNum = 0

    override fun initView() {
    }

    override fun bindListener() {
        // Called with the newly checked id, or with -1 when noteCheck clears the group; -1 matches
        // no branch, so clearing sends nothing to the lamp. Each branch enlarges its own swatch to
        // 44 px, sets the other six to 36 px, shows the preset on the picker, sends it to the
        // lamp, moves the brightness bar and stores the channels.
        rg_group.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.red) {
                //红色
                if (requireView().findViewById<RadioButton>(R.id.red).isChecked) {
                    // The hex given to the picker and the integers sent to the lamp describe the
                    // same color, e.g. FF0000 is 255,0,0. The picker listener and text_view match
                    // on those integers, so changing a preset means changing it in all three
                    // places.
                    cpv_color.setColor(Color.parseColor("#FF0000"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(44)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
                    // Every preset except blue has a largest channel of 255, so its HSV value is 1
                    // and the bar lands at 100%.
                    setRgbColorLamp(255,0,0)
                    setRpColorLamp(255,0,0)
                    redNum = 255
                    greenNum = 0
                    blueNum = 0
                }
            } else if (checkedId == R.id.orange) {
                //橙色
                if (requireView().findViewById<RadioButton>(R.id.orange).isChecked) {
                    cpv_color.setColor(Color.parseColor("#FFA500"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(44)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
                    setRgbColorLamp(255,165,0)
                    setRpColorLamp(255,165,0)
                    redNum = 255
                    greenNum = 165
                    blueNum = 0
                }

            } else if (checkedId == R.id.yellow) {
                //黄色
                if (requireView().findViewById<RadioButton>(R.id.yellow).isChecked) {
                    cpv_color.setColor(Color.parseColor("#FFFF00"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(44)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
                    setRgbColorLamp(255,255,0)
                    setRpColorLamp(255,255,0)
                    redNum = 255
                    greenNum = 255
                    blueNum = 0
                }

            } else if (checkedId == R.id.green) {
                //绿色
                if (requireView().findViewById<RadioButton>(R.id.green).isChecked) {
                    cpv_color.setColor(Color.parseColor("#00FF00"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(44)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
                    setRgbColorLamp(0,255,0)
                    setRpColorLamp(0,255,0)
                    redNum = 0
                    greenNum = 255
                    blueNum = 0
                }

            } else if (checkedId == R.id.young) {
                //青色
                if (requireView().findViewById<RadioButton>(R.id.young).isChecked) {
                    cpv_color.setColor(Color.parseColor("#0000FF"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(44)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
                    setRgbColorLamp(0,0,255)
                    setRpColorLamp(0,0,255)
                    redNum = 0
                    greenNum = 0
                    blueNum = 255
                }

            } else if (checkedId == R.id.blue) {
                //蓝色
                if (requireView().findViewById<RadioButton>(R.id.blue).isChecked) {
                    cpv_color.setColor(Color.parseColor("#065279"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(44)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
                    // Here the largest channel is 121, so the bar lands at 121/255 ≈ 0.4745, shown
                    // as 47%.
                    redNum = 6
                    greenNum = 82
                    blueNum = 121
                    setRgbColorLamp(6,82,121)
                    setRpColorLamp(6,82,121)
                }

            } else if (checkedId == R.id.purple) {
                //紫色
                if (requireView().findViewById<RadioButton>(R.id.purple).isChecked) {
                    cpv_color.setColor(Color.parseColor("#A020F0"))
                    requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
                    requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
                    requireView().findViewById<RadioButton>(R.id.purple).setWidth(44)
                    requireView().findViewById<RadioButton>(R.id.purple).setHeight(44)
                    // Largest channel 240 puts the bar at 240/255 ≈ 0.941, shown as 94%.
                    redNum = 160
                    greenNum = 32
                    blueNum = 240
                    setRgbColorLamp(160,32,240)
                    setRpColorLamp(160,32,240)
                }
            }
        }
        // Receives the picked color and its separate channels. Only an exact match with one of the
        // seven preset triples checks a swatch, and a check that changes the selection runs the
        // group listener above, which sends that preset as well.
        cpv_color.setOnColorPickerChangerListener { color, red, green, blue ->
            if (red == 255 && green == 0 && blue == 0) {
                //红色
                rg_group.check(R.id.red)
            } else if (red == 255 && green == 165 && blue == 0) {
                //橙色
                rg_group.check(R.id.orange)
            } else if (red == 255 && green == 255 && blue == 0) {
                //黄色
                rg_group.check(R.id.yellow)
            } else if (red == 0 && green == 255 && blue == 0) {
                //绿色
                rg_group.check(R.id.green)
            } else if (red == 0 && green == 0 && blue == 255) {
                //青色
                rg_group.check(R.id.young)
            } else if (red == 6 && green == 82 && blue == 121) {
                //蓝色
                rg_group.check(R.id.blue)
            } else if (red == 160 && green == 32 && blue == 240) {
                //紫色
                rg_group.check(R.id.purple)
            } else {
                // Any other color, e.g. 254,0,0, clears the selection so no swatch stays enlarged
                // for a color it does not show.
                noteCheck()
            }
            // Stored and sent whether or not a preset matched, so the fields always follow the
            // picker.
            redNum =red
            greenNum =green
            blueNum =blue
            setRgbColorLamp(red,green,blue)
            setRpColorLamp(red,green,blue)
            // Two debug logs show the channel arguments next to the channels read back from the
            // packed color.
            Log.d(
                "bindListenerInt1: ",
                "${redNum}绿" + "${greenNum}蓝" + "${blueNum}"
            )
            Log.d("bindListenerInt2: ",
                "${Color.red(color)}绿" + "${Color.green(color)}蓝" + "${Color.blue(color)}"
            )
        }
        // Only refreshes the label while dragging; the lamp is commanded once, on release, in the
        // end listener.
        rp_color.setChangedListener { progressView, progress ->
            tv_light.text = "亮度" + progress + "%"
        }
        // it is the final progress in percent.
        rp_color.setChangedEndListener {
            // Clears the swatch selection first, since a dimmed color need not equal any preset;
            // the resulting -1 callback sends nothing.
            noteCheck()
            val hsv = FloatArray(3)
            // Hue and saturation come from the stored fields rather than the picker's current
            // color, so each drag dims the undimmed base instead of compounding earlier drags.
            Color.RGBToHSV(redNum, greenNum, blueNum, hsv)
            // Converts the percent to an HSV value through BigDecimal with two decimals, rounding
            // half up, e.g. 57 becomes 0.57 and 100 becomes 1.00, which restores the full color.
            // With base 255,0,0 and 50, HSV (0,1,0.5) gives a red channel near half of 255.
            hsv[2] =
                it.toDouble().toString().toBigDecimal()
                    .divide((100.0).toString().toBigDecimal(), 2, BigDecimal.ROUND_HALF_UP)
                    .toFloat()
            val color = Color.HSVToColor(hsv)
            cpv_color.setColor(color)
            // Sends the dimmed color; redNum, greenNum and blueNum are not written here.
            setRpColorLamp(color)
        }
        // Puts the stored base color back on the picker and reselects its swatch when it equals a
        // preset, using the same triples as the picker listener; otherwise every swatch is
        // unchecked and shrunk.
        text_view.setOnClickListener {
            cpv_color.setColor(Color.rgb(redNum,greenNum,blueNum))
            if(redNum == 255 && greenNum == 0 && blueNum == 0){
                //红色
                rg_group.check(requireView().findViewById<RadioButton>(R.id.red).id)
            }else if (redNum == 255 && greenNum == 165 && blueNum == 0) {
                //橙色
                rg_group.check(requireView().findViewById<RadioButton>(R.id.orange).id)
            } else if (redNum == 255 && greenNum == 255&& blueNum == 0) {
                //黄色
                rg_group.check(requireView().findViewById<RadioButton>(R.id.yellow).id)
            } else if (redNum == 0 && greenNum == 255&& blueNum == 0) {
                //绿色
                rg_group.check(requireView().findViewById<RadioButton>(R.id.green).id)
            } else if (redNum == 0 && greenNum == 0&& blueNum == 255) {
                //青色
                rg_group.check(requireView().findViewById<RadioButton>(R.id.young).id)
            } else if (redNum == 6 && greenNum == 82&& blueNum == 121) {
                //蓝色
                rg_group.check(requireView().findViewById<RadioButton>(R.id.blue).id)
            } else if (redNum == 160 && greenNum == 32&& blueNum == 240) {
                //紫色
                rg_group.check(requireView().findViewById<RadioButton>(R.id.purple).id)
            } else {
                noteCheckNotClick()
            }
        }
    }
    // Clears the preset selection and shrinks every swatch back to its normal size
    fun noteCheck(){
        // Passing -1 to RadioGroup.check clears the selection, and the change listener then fires
        // with -1.
        rg_group.check(-1)
        requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
    }
    // Unchecks each swatch directly, without going through the RadioGroup
    fun noteCheckNotClick(){
        // Unchecks each swatch through its own checked flag instead of through rg_group.check,
        // then resets its size to 36.
        requireView().findViewById<RadioButton>(R.id.red).isChecked = false
        requireView().findViewById<RadioButton>(R.id.red).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.red).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.orange).isChecked = false
        requireView().findViewById<RadioButton>(R.id.orange).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.orange).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.yellow).isChecked = false
        requireView().findViewById<RadioButton>(R.id.yellow).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.yellow).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.green).isChecked = false
        requireView().findViewById<RadioButton>(R.id.green).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.green).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.young).isChecked = false
        requireView().findViewById<RadioButton>(R.id.young).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.young).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.blue).isChecked = false
        requireView().findViewById<RadioButton>(R.id.blue).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.blue).setHeight(36)
        requireView().findViewById<RadioButton>(R.id.purple).isChecked = false
        requireView().findViewById<RadioButton>(R.id.purple).setWidth(36)
        requireView().findViewById<RadioButton>(R.id.purple).setHeight(36)
    }
    /**
     * The request runs inside safeLaunch, so the caller returns at once and the UI can change
     * before the lamp replies. A toast with the response message appears only when success is
     * true; on failure nothing is shown.
     */
    fun setRgbColorLamp(red: Int, green: Int, blue: Int) {
        safeLaunch {
            val response = viewModel.NewLampOpenColor(mGroup,red,green,blue)
            if (response.success){
                ToastUtils.showToast(response.msg)
            }
        }
    }
    /**
     * Sends the same request as setRgbColorLamp but takes a packed color int, splitting it into
     * channels and dropping alpha; it is used for the dimmed color from the brightness bar.
     */
    fun setRpColorLamp(color: Int) {
        safeLaunch {
            val response = viewModel.NewLampOpenColor(mGroup,Color.red(color),Color.green(color),Color.blue(color))
            if (response.success){
                ToastUtils.showToast(response.msg)
            }
        }
    }
    // Shows the brightness (HSV value) of the given color on the progress bar and label
    fun setRpColorLamp(red: Int, green: Int, blue: Int) {
        // The HSV value equals the largest channel divided by 255. For example, 255,165,0 gives
        // 1.0, shown as 100%, and 6,82,121 gives about 0.4745, which roundToInt turns into 47%.
        val hsv = FloatArray(3)
        Log.d("setRpColorLamp: ","${red}" + "green" + "${green}"+ "blue" + "${blue}" )
        Color.RGBToHSV(red, green, blue, hsv)
        val brightnessPercent = hsv[2] * 100
        val brightnessText =  hsv[2].toString()
        Log.d("setRpColorLamp: ", brightnessText)
        // Only the bar and label move here; no lamp request is sent by this overload.
        rp_color.setProgressNotAnim(brightnessPercent.roundToInt())
        tv_light.text = "亮度${brightnessPercent.roundToInt()}%"
    }

    companion object {

        /**
         * Factory that passes the group straight to the constructor.
         */
        fun newInstance(group: Group) =
            MatchingFragment(group)
    }
}
