/*
 * Edits the colour-temperature action's values through two option dialogs and two seek bars. Every
 * handler first writes the new value into the view model and then redraws through showValues,
 * which reads all six views back from the view model, so the screen holds no value of its own.
 * showValues runs when the page is set up and again on each resume.
 */
package com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.control

import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.torbenix.module_scene.R
import com.torbenix.module_scene.dialog.SelectOptionsDialog
import com.torbenix.module_scene.ui.addsceneexecute.twocolortemperature.TwoColorTemperatureViewModel

import pers.dpal.common.base.BaseViewModelFragment

/**
 * Control page of the colour-temperature scene action: on/off, gear, brightness and colour
 * temperature, all kept in the activity's shared view model.
 */
class ControlFragment : BaseViewModelFragment<TwoColorTemperatureViewModel>() {

    companion object {
        /**
         * Takes no arguments; everything the page shows comes from the view model.
         */
        fun newInstance() = ControlFragment()
    }

    override fun getLayoutId(): Int = R.layout.two_color_control_fragment

    override fun initView() {
        showValues()
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // A sticky event may have filled the view model after the page was created.
        showValues()
    }

    override fun bindListener() {
        // The chosen text is compared with "开启", so the only other option, "关闭", turns the action
        // off.
        requireView().findViewById<TextView>(R.id.tv_state).setOnClickListener {
            val dialog = SelectOptionsDialog(title = "选择状态", options = arrayListOf("开启", "关闭"))
            dialog.setPositiveListener { newValue, _ ->
                dialog.dismiss()
                viewModel.state = newValue == "开启"
                showValues()
            }
            dialog.show(childFragmentManager, "state")
        }
        requireView().findViewById<TextView>(R.id.tv_gear).setOnClickListener {
            // The options run 0档 to 5档 in order, so the list position equals the gear: picking
            // "3档" at position 3 stores 3.
            val dialog = SelectOptionsDialog(title = "选择档位", options = (0..5).map { "${it}档" })
            dialog.setPositiveListener { _, position ->
                dialog.dismiss()
                viewModel.newoption = position
                showValues()
            }
            dialog.show(childFragmentManager, "gear")
        }
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_brightness)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Also runs when showValues changes the progress. A bar moved to 0 still shows 0,
                // while the view model and the label say 1: progress 0 gives newsetBrightness 1
                // and the text "1%".
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // 0 is refused when saving, so the bar starts at 1.
                    viewModel.newsetBrightness = progress.coerceAtLeast(1)
                    requireView().findViewById<TextView>(R.id.tv_brightness).text = "${viewModel.newsetBrightness}%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_color_temperature)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Same floor of 1 as brightness, so the stored colour temperature is never
                    // below 1.
                    viewModel.newsetColorTemperature = progress.coerceAtLeast(1)
                    requireView().findViewById<TextView>(R.id.tv_color_temperature).text =
                        "${viewModel.newsetColorTemperature}%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
    }

    /**
     * Setting a bar's progress here can call its listener, which writes the same value back,
     * raised to 1 if it was lower.
     */
    private fun showValues() {
        requireView().findViewById<TextView>(R.id.tv_state).text = if (viewModel.state) "开启" else "关闭"
        // The label uses the same "N档" text as the gear dialog's options.
        requireView().findViewById<TextView>(R.id.tv_gear).text = "${viewModel.newoption}档"
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_brightness).progress = viewModel.newsetBrightness
        requireView().findViewById<TextView>(R.id.tv_brightness).text = "${viewModel.newsetBrightness}%"
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_color_temperature).progress =
            viewModel.newsetColorTemperature
        requireView().findViewById<TextView>(R.id.tv_color_temperature).text = "${viewModel.newsetColorTemperature}%"
    }
}
