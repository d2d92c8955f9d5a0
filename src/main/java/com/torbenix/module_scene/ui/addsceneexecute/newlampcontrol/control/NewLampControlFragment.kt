/*
 * Lets the user pick an on/off state, a level from six options, a brightness percentage and an RGB
 * colour, and stores each choice in NewLampControlViewModel, so the fragment keeps almost no state
 * of its own. Three controls drive the same colour: seven preset radio buttons, the
 * ColorPickerView and the RectProgress brightness bar. Each handler writes newcolorR/G/B back to
 * the view model and re-syncs the other controls. Brightness is treated as the HSV value of that
 * colour: setRpColorLamp derives the bar position from an RGB triple, and the drag-end handler
 * rebuilds the RGB from the bar. ShowView and HideView decide from the view model's state and
 * newcolorMode which sections are visible.
 */
package com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol.control

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import android.view.View

import com.torbenix.module_device.widget.ColorPickerView
import com.torbenix.module_device.widget.RectProgress
import com.torbenix.module_scene.R
import com.torbenix.module_scene.ui.addsceneexecute.newlampcontrol.NewLampControlViewModel

import java.math.BigDecimal

import kotlin.math.roundToInt

import layout.SelectOptionsDialog

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.widget.itemview.SimpleItemView

/**
 * Every view is looked up through requireView() on each access, which throws when the fragment has
 * no view, so none of these methods may run before the layout is inflated or after it is
 * destroyed.
 */
class NewLampControlFragment :
    BaseViewModelFragment<NewLampControlViewModel>() {

    /**
     * Hue and saturation saved from the last brightness drag that ended on a non-black colour, so
     * that dimming to 0% and then raising the bar restores that hue. Before any such drag both
     * entries are 0, so starting from black gives hue 0 with saturation 0, a grey.
     */
    private val lastHueSat = FloatArray(2)

    companion object {
        // Takes no arguments; all settings come from the shared NewLampControlViewModel, not from
        // fragment arguments.
        fun newInstance(): NewLampControlFragment {
            return NewLampControlFragment()
        }
    }

    /**
     * Nothing to load here, because initView reads its starting values straight from the view
     * model.
     */
    override fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.new_lamp_control_fragment
    }

    /**
     * Fills the static rows from the view model: the first or second switch option text from
     * state, the level as its number plus the same suffix ShowDurationDialog's options use, and
     * the bar and percent label from newsetBrightness. The bar is set without animation so the
     * screen opens already at the stored value.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        this.requireView().findViewById<SimpleItemView>(R.id.siv_switch)
            .setContent(if (viewModel.state) "开启" else "关闭")
        this.requireView().findViewById<SimpleItemView>(R.id.siv_duration)
            .setContent(viewModel.newduration.toString() + "档")
        this.requireView().findViewById<RectProgress>(R.id.rp_progress_bar)
            .setProgressNotAnim(viewModel.newsetBrightness)
        this.requireView().findViewById<TextView>(R.id.tv_brightness)
            .text = viewModel.newsetBrightness.toString()+"%"

        // Runs last so the sections shown or hidden match state only after the rows above hold
        // their values.
        ShowView()
    }

    @SuppressLint("SetTextI18n", "SetTextI18n")
    override fun bindListener() {
        // Rebuilds the colour controls from the stored RGB; ShowView fires this click with a delay
        // when opening in picker mode. Requires newcolorR/G/B to be non-null, or the !! on the
        // next line throws.
        this.requireView().findViewById<TextView>(R.id.text_switch).setOnClickListener {
            //change control color and brightness
            this.requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                .setColor(Color.rgb(viewModel.newcolorR!!, viewModel.newcolorG!!, viewModel.newcolorB!!))
            // An exact match against the seven preset triples picks the radio button to select;
            // RadioGroup.check then fires the group listener, which also moves the brightness bar.
            // For example, the stored (6, 82, 121) checks blue. Any other triple falls through to
            // noteCheck, so a custom colour shows no preset.
            if (viewModel.newcolorR == 255 && viewModel.newcolorG == 0 && viewModel.newcolorB == 0){
                this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.red)
            }else if (viewModel.newcolorR == 255 && viewModel.newcolorG == 165 && viewModel.newcolorB == 0){
                this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.orange)
            }else if (viewModel.newcolorR == 255 && viewModel.newcolorG == 255 && viewModel.newcolorB ==0){
                this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.yellow)
            }else if (viewModel.newcolorR == 0 && viewModel.newcolorG == 255 && viewModel.newcolorB ==0){
                this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.green)
            }else if (viewModel.newcolorR == 0 && viewModel.newcolorG == 0 && viewModel.newcolorB ==255){
                this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.young)
            }else if (viewModel.newcolorR == 6 && viewModel.newcolorG == 82 && viewModel.newcolorB ==121){
                this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.blue)
            }else if (viewModel.newcolorR == 160 && viewModel.newcolorG == 32 && viewModel.newcolorB ==240){
                this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.purple)
            }else{
                noteCheck()
            }
        }
        // Switch checked means newcolorMode 2, which hides the picker section; unchecked means
        // mode 1, which shows it. ShowView reads the same mode values, so the two must stay in
        // agreement.
        this.requireView().findViewById<Switch>(R.id.s_v).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                viewModel.newcolorMode = 2
                this.requireView().findViewById<LinearLayout>(R.id.ll_colorpicker)
                    .setVisibility(View.GONE)
                this.requireView().findViewById<View>(R.id.line_bottom)
                    .setVisibility(View.VISIBLE)
                this.requireView().findViewById<Switch>(R.id.s_v)
                    .setSwitchTextAppearance(activity, R.style.s_true)
            } else {
                viewModel.newcolorMode = 1
                this.requireView().findViewById<LinearLayout>(R.id.ll_colorpicker)
                    .setVisibility(View.VISIBLE)
                this.requireView().findViewById<View>(R.id.line_bottom)
                    .setVisibility(View.GONE)
                this.requireView().findViewById<Switch>(R.id.s_v)
                    .setSwitchTextAppearance(activity, R.style.s_false)

            }
        }
        // The max value is ignored, so progress is used directly as a percent; every reported
        // value updates the label and newsetBrightness, but the colour itself is only recomputed
        // in the drag-end listener below.
        this.requireView().findViewById<RectProgress>(R.id.rp_progress_bar)
            .setChangedListener(object: RectProgress.OnProgressChangedListener{
                override fun onProgressChanged(max: Int, progress: Int) {
                    this@NewLampControlFragment.requireView().findViewById<TextView>(R.id.tv_brightness)
                        .text = progress.toString() + "%"
                    viewModel.newsetBrightness = progress
                }
            })

        // Both rows open option dialogs whose positive buttons write the choice back into the view
        // model and the row text.
        this.requireView().findViewById<SimpleItemView>(R.id.siv_switch).setOnClickListener {
            ShowSwitchDialog()
        }
        this.requireView().findViewById<SimpleItemView>(R.id.siv_duration).setOnClickListener {
            ShowDurationDialog()
        }

        // Each branch runs only when the reported id is actually checked, so the clearing call in
        // noteCheck, which reports -1, matches no branch. A branch paints the picker with the
        // preset, grows that button to 44 px while shrinking the other six to 36 px, moves the
        // brightness bar to the preset's HSV value through setRpColorLamp and stores the preset
        // RGB.
        this.requireView().findViewById<RadioGroup>(R.id.rg_group)
            .setOnCheckedChangeListener { group, checkedId ->
                if ((checkedId == R.id.red)&&(this@NewLampControlFragment.requireView()
                        .findViewById<RadioButton>(R.id.red).isChecked)) {
                    this@NewLampControlFragment.requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#FF0000"))

                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).width=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).height=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).height=36
                    // Red has a maximum channel of 255, so the bar goes to 100%.
                    setRpColorLamp(
                        255,
                        0,
                        0
                    )
                    viewModel.newcolorR = 255
                    viewModel.newcolorG = 0
                    viewModel.newcolorB = 0

                } else if ((checkedId == R.id.orange)&&(this@NewLampControlFragment.requireView()
                        .findViewById<RadioButton>(R.id.orange).isChecked)) {
                    this@NewLampControlFragment.requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#FFA500"))

                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).width=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).height=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).height=36
                    // Orange's largest channel is 255, giving 100% brightness as for red.
                    setRpColorLamp(
                        255,
                        165,
                        0
                    )
                    viewModel.newcolorR = 255
                    viewModel.newcolorG = 165
                    viewModel.newcolorB = 0

                } else if ((checkedId == R.id.yellow)&&(this@NewLampControlFragment.requireView()
                        .findViewById<RadioButton>(R.id.yellow).isChecked)) {
                    this@NewLampControlFragment.requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#FFFF00"))

                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).width=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).height=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).height=36
                    setRpColorLamp(
                        255,
                        255,
                        0
                    )
                    viewModel.newcolorR = 255
                    viewModel.newcolorG = 255
                    viewModel.newcolorB = 0

                } else if ((checkedId == R.id.green)&&(this@NewLampControlFragment.requireView()
                        .findViewById<RadioButton>(R.id.green).isChecked)) {
                    this@NewLampControlFragment.requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#00FF00"))

                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).width=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).height=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).height=36
                    setRpColorLamp(
                        0,
                        255,
                        0
                    )
                    viewModel.newcolorR = 0
                    viewModel.newcolorG = 255
                    viewModel.newcolorB = 0

                } else if ((checkedId == R.id.young)&&(this@NewLampControlFragment.requireView()
                        .findViewById<RadioButton>(R.id.young).isChecked)) {
                    this@NewLampControlFragment.requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#0000FF"))

                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).width=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).height=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).height=36
                    // This preset's largest channel is 255, so the bar also lands on 100%.
                    setRpColorLamp(
                        0,
                        0,
                        255
                    )
                    viewModel.newcolorR = 0
                    viewModel.newcolorG = 0
                    viewModel.newcolorB = 255

                } else if ((checkedId == R.id.blue)&&(this@NewLampControlFragment.requireView()
                        .findViewById<RadioButton>(R.id.blue).isChecked)) {
                    this@NewLampControlFragment.requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#065279"))

                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).width=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).height=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).height=36
                    // In this branch and the purple one the RGB is stored before setRpColorLamp,
                    // unlike the four above; the end state is the same because setRpColorLamp does
                    // not read the stored colour.
                    viewModel.newcolorR = 6
                    viewModel.newcolorG = 82
                    viewModel.newcolorB = 121
                    // Largest channel 121: 121 / 255 ≈ 0.4745, so the bar shows 47%.
                    setRpColorLamp(
                        6,
                        82,
                        121
                    )
                } else if ((checkedId == R.id.purple)&&(this@NewLampControlFragment.requireView()
                        .findViewById<RadioButton>(R.id.purple).isChecked)) {
                    this@NewLampControlFragment.requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(Color.parseColor("#A020F0"))

                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.red).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.orange).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.yellow).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.green).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.young).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).width=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.blue).height=36
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).width=44
                    this@NewLampControlFragment.requireView().findViewById<RadioButton>(R.id.purple).height=44
                    viewModel.newcolorR = 160
                    viewModel.newcolorG = 32
                    viewModel.newcolorB = 240
                    // Largest channel 240: 240 / 255 ≈ 0.941, so the bar shows 94%.
                    setRpColorLamp(
                        160,
                        32,
                        240
                    )
                }

            }
        // Alpha is ignored. A picked colour equal to a preset checks that radio button, whose
        // listener sets the same colour again; anything else clears the presets. After either path
        // the picked RGB is stored and the bar is moved to its HSV value, so dragging the picker
        // also changes the brightness shown.
        this.requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
            .setOnColorPickerChangerListener { alpha, red, green, blue ->
                if (red==255&&green==0&&blue==0){
                    this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.red)
                }else if (red==255&&green==165&&blue==0){
                    this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.orange)
                }else if(red==255&&green==255&&blue==0){
                    this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.yellow)
                }else if (red==0&&green==255&&blue==0){
                    this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.green)
                }else if (red==0&&green==0&&blue==255){
                    this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.young)
                }else if (red==6&&green==82&&blue==121){
                    this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.blue)
                }else if (red==160&&green==32&&blue==240){
                    this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(R.id.purple)
                }else{
                    noteCheck()
                }
                viewModel.newcolorR = red
                viewModel.newcolorG = green
                viewModel.newcolorB = blue
                setRpColorLamp(
                    red,
                    green,
                    blue
                )
            }
        // Runs when a brightness drag ends. Because the dimmed colour is a new RGB triple, any
        // preset highlight is cleared first.
        this.requireView().findViewById<RectProgress>(R.id.rp_progress_bar)
            .setChangedEndListener(object: RectProgress.OnProgressChangedEndListener{
                override fun onProgressChangedEnd(progress: Int) {
                    noteCheck()
                    val hsv =
                        FloatArray(3)
                    // The brightness drag only touches the V part of the current colour, so hue
                    // and saturation stay as they were (from black, those of the last lit colour).
                    // The stored R/G/B must be non-null here, or the !! throws.
                    Color.RGBToHSV(
                        viewModel.newcolorR!!, viewModel.newcolorG!!, viewModel.newcolorB!!,
                        hsv
                    )
                    // A value above 0 means the current colour is not black, so its hue and
                    // saturation are worth remembering; black has no usable hue, so the saved pair
                    // is reused instead.
                    if (hsv[2] > 0f) {
                        lastHueSat[0] = hsv[0]
                        lastHueSat[1] = hsv[1]
                    } else {
                        hsv[0] = lastHueSat[0]
                        hsv[1] = lastHueSat[1]
                    }
                    // brightness percentage becomes the HSV value component
                    hsv[2] = BigDecimal(progress.toDouble().toString()).divide(
                        BigDecimal(100.0.toString()),
                        2,
                        BigDecimal.ROUND_HALF_UP
                    ).toFloat()
                    // Worked example: stored red (255, 0, 0) gives HSV (0, 1, 1); a drag ending at
                    // 50 turns 50.0 / 100.0 at two decimals into 0.50, so the new colour is a red
                    // at about half of 255. The bar keeps the dragged value here; newsetBrightness
                    // was already updated by the progress listener.
                    val newColor = Color.HSVToColor(hsv)
                    this@NewLampControlFragment.requireView().findViewById<ColorPickerView>(R.id.cpv_control_color)
                        .setColor(newColor)
                    // The stored channels are read back from the rebuilt colour, so the view model
                    // holds the dimmed RGB and not the preset or picked one.
                    viewModel.newcolorR = Color.red(newColor)
                    viewModel.newcolorG = Color.green(newColor)
                    viewModel.newcolorB = Color.blue(newColor)
                }
            })
    }
    /**
     * Clears the preset selection and returns all seven buttons to the 36 px size; called whenever
     * the current colour matches no preset. The clearing check reports -1 to the group listener,
     * which matches none of its branches, so the colour and bar are left alone.
     */
    fun noteCheck(){
        // -1 clears the selection
        this.requireView().findViewById<RadioGroup>(R.id.rg_group).check(-1)
        this.requireView().findViewById<RadioButton>(R.id.red).width=36
        this.requireView().findViewById<RadioButton>(R.id.red).height=36
        this.requireView().findViewById<RadioButton>(R.id.orange).width=36
        this.requireView().findViewById<RadioButton>(R.id.orange).height=36
        this.requireView().findViewById<RadioButton>(R.id.yellow).width=36
        this.requireView().findViewById<RadioButton>(R.id.yellow).height=36
        this.requireView().findViewById<RadioButton>(R.id.green).width=36
        this.requireView().findViewById<RadioButton>(R.id.green).height=36
        this.requireView().findViewById<RadioButton>(R.id.young).width=36
        this.requireView().findViewById<RadioButton>(R.id.young).height=36
        this.requireView().findViewById<RadioButton>(R.id.blue).width=36
        this.requireView().findViewById<RadioButton>(R.id.blue).height=36
        this.requireView().findViewById<RadioButton>(R.id.purple).width=36
        this.requireView().findViewById<RadioButton>(R.id.purple).height=36
    }
    /**
     * Offers two options and maps the chosen text back to the boolean state: only the first option
     * text gives true, any other gives false. The row text is set to the chosen option, the same
     * strings initView uses, so row and state stay consistent.
     */
    fun ShowSwitchDialog() {
        val selectstateList = ArrayList<String>()
        selectstateList.add("开启")
        selectstateList.add("关闭")

        val myDialog =
            SelectOptionsDialog(
                "选择状态",
                selectstateList
            )
        myDialog.setPositiveListener { option,select ->
            myDialog.dismiss()
            this@NewLampControlFragment.requireView().findViewById<SimpleItemView>(R.id.siv_switch)
                .setContent(option)
            viewModel.state = option == "开启"
            // Choosing the first option re-runs ShowView, which also restores the colour-mode
            // sections; any other choice hides them.
            when (option) {
                "开启" -> {
                    ShowView()
                }
                else -> {
                    HideView()
                }
            }
        }
        // Shown on the child fragment manager, so the dialog is tied to this fragment rather than
        // to its activity.
        myDialog.show(childFragmentManager, "switch")
    }
    /**
     * Shows or hides the brightness, level and colour sections from state. When on, newcolorMode
     * chooses the colour layout: 1 shows the picker, 2 hides it, and any other value leaves the
     * picker and switch as they were.
     */
    fun ShowView(){
        when (viewModel.state) {
            true -> {
                this@NewLampControlFragment.requireView().findViewById<LinearLayout>(R.id.ll_liangdu)
                    .setVisibility(View.VISIBLE)
                this@NewLampControlFragment.requireView().findViewById<View>(R.id.line_duration)
                    .setVisibility(View.VISIBLE)
                this@NewLampControlFragment.requireView().findViewById<SimpleItemView>(R.id.siv_duration)
                    .setVisibility(View.VISIBLE)
                this@NewLampControlFragment.requireView().findViewById<LinearLayout>(R.id.ll_color)
                    .setVisibility(View.VISIBLE)
                this@NewLampControlFragment.requireView().findViewById<View>(R.id.line_brightness)
                    .setVisibility(View.VISIBLE)

                when (viewModel.newcolorMode) {
                    1 -> {
                        // Setting the switch to match the mode keeps its own listener in line with
                        // newcolorMode; that listener only fires if the checked state actually
                        // changes.
                        this@NewLampControlFragment.requireView().findViewById<Switch>(R.id.s_v)
                            .setChecked(false)
                        this@NewLampControlFragment.requireView().findViewById<LinearLayout>(R.id.ll_colorpicker)
                            .setVisibility(View.VISIBLE)
                        this@NewLampControlFragment.requireView().findViewById<View>(R.id.line_bottom)
                            .setVisibility(View.GONE)

                            // The click is posted 300 ms later so it runs after this pass through
                            // the view setup. It only has an effect once bindListener has
                            // installed text_switch's click handler. Inside the delayed action,
                            // view?. is used because the view may be gone by then, and the catch
                            // only covers posting, not the delayed click.
                            try {
                                this@NewLampControlFragment.requireView()
                                    .findViewById<TextView>(R.id.text_switch).postDelayed({
                                        this@NewLampControlFragment.view
                                            ?.findViewById<TextView>(R.id.text_switch)?.performClick()
                                    }, 300)

                            }catch (ex:Exception){
                                ex.printStackTrace()
                            }
                    }
                    2 -> {
                        // Mode 2 hides the picker, so only the preset and brightness parts of the
                        // colour section stay visible.
                        this@NewLampControlFragment.requireView().findViewById<Switch>(R.id.s_v)
                            .setChecked(true)
                        this@NewLampControlFragment.requireView().findViewById<LinearLayout>(R.id.ll_colorpicker)
                            .setVisibility(View.GONE)
                        this@NewLampControlFragment.requireView().findViewById<View>(R.id.line_bottom)
                            .setVisibility(View.VISIBLE)
                    }
                    else -> {
                    }
                }
            }
            else -> {
                HideView()
            }
        }
    }
    /**
     * Hides the brightness, colour, picker and separator views. siv_duration and line_duration are
     * not touched, so they keep whatever visibility they had.
     */
    fun HideView(){
        this@NewLampControlFragment.requireView().findViewById<LinearLayout>(R.id.ll_liangdu)
            .setVisibility(View.GONE)
        this@NewLampControlFragment.requireView().findViewById<LinearLayout>(R.id.ll_color)
            .setVisibility(View.GONE)
        this@NewLampControlFragment.requireView().findViewById<View>(R.id.line_brightness)
            .setVisibility(View.GONE)
        this@NewLampControlFragment.requireView().findViewById<View>(R.id.line_bottom)
            .setVisibility(View.GONE)
        this@NewLampControlFragment.requireView().findViewById<LinearLayout>(R.id.ll_colorpicker)
            .setVisibility(View.GONE)
    }
    /**
     * Lists six levels as text and converts the chosen text back to the integer 0 to 5 stored in
     * newduration. The same text is written into the row, matching the number-plus-suffix form
     * initView builds.
     */
    fun ShowDurationDialog() {
        val myDialog =
            com.torbenix.module_scene.dialog.SelectOptionsDialog(
                "选择档位",
                arrayListOf("0档", "1档", "2档", "3档", "4档", "5档")
            )
        // Only the six listed strings change newduration; any other option leaves the stored level
        // unchanged while still updating the row text.
        myDialog.setPositiveListener { option,select ->
            when (option) {
                "0档" -> {
                    viewModel.newduration = 0
                }
                "1档" -> {
                    viewModel.newduration = 1
                }
                "2档" -> {
                    viewModel.newduration = 2
                }
                "3档" -> {
                    viewModel.newduration = 3
                }
                "4档" -> {
                    viewModel.newduration = 4
                }
                "5档" -> {
                    viewModel.newduration = 5
                }
            }
            this@NewLampControlFragment.requireView().findViewById<SimpleItemView>(R.id.siv_duration)
                .setContent(option)
        }
        // The tag distinguishes this dialog from the switch dialog on the same child fragment
        // manager.
        myDialog.show(childFragmentManager, "duration")
    }

    /**
     * Moves the brightness bar to the HSV value of the given colour and stores it as
     * newsetBrightness. The value V is the largest channel divided by 255, shown as a rounded
     * percent. For example, (160, 32, 240) gives V ≈ 0.941 and a bar at 94%. Black gives 0%.
     */
    @SuppressLint("SetTextI18n")
    fun setRpColorLamp(
        r: Int,
        g: Int,
        b: Int
    ) {
        val hsv =
            FloatArray(3)
        Color.RGBToHSV(r, g, b, hsv)
        // Rounds to the nearest whole percent, so colours whose largest channels differ by one or
        // two units can map to the same bar position.
        val progress = (hsv[2] * 100).roundToInt()
        // Unlike initView, this call does not use the no-animation variant; the bar moves whenever
        // a preset or picked colour changes it.
        this.requireView().findViewById<RectProgress>(R.id.rp_progress_bar)
            .setProgress(progress)
        // The stored brightness follows the colour, so a later drag-end starts from this value.
        viewModel.newsetBrightness=progress
        this.requireView().findViewById<TextView>(R.id.tv_brightness)
            .text = progress.toString() + "%"
    }

}
