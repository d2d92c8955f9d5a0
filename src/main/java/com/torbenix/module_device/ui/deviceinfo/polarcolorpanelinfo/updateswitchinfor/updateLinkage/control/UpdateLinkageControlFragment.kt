/*
 * Edits linkage values that live in UpdateLinkageViewModel, not in this fragment. The sliders and
 * both pickers write straight into newsetBrightness, newsetColorTemperature, duration and
 * switchState, and showView redraws the rows from that state. initView draws the starting values,
 * and initData fetches the end device so that showView can re-decide the colour temperature row.
 * Nothing here saves the values; they stay in the view model for whoever completes the edit.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage.control

import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateLinkage.UpdateLinkageViewModel

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import layout.SelectOptionsDialog

import pers.dpal.common.base.BaseViewModelFragment
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.widget.itemview.SimpleItemView

/**
 * Control page of UpdateLinkageActivity: edits the switch state, duration, brightness and colour
 * temperature of a saved linkage action, starting from the values the activity parsed into the
 * view model.
 */
class UpdateLinkageControlFragment : BaseViewModelFragment<UpdateLinkageViewModel>() {

    /**
     * Takes no arguments, because everything the page shows comes from the view model.
     */
    companion object {
        fun newInstance() = UpdateLinkageControlFragment()
    }

    override fun getLayoutId() = R.layout.linkage_control_fragment

    override fun initView() {
        // The slider and its label use the same number, so 60 gives progress 60 and the text
        // "60%".
        requireView().findViewById<AppCompatSeekBar>(R.id.bv_brightness).progress = viewModel.newsetBrightness
        requireView().findViewById<TextView>(R.id.tv_brightness).text = "${viewModel.newsetBrightness}%"
        requireView().findViewById<AppCompatSeekBar>(R.id.bv_colortemp).progress = viewModel.newsetColorTemperature
        requireView().findViewById<TextView>(R.id.tv_colortemp).text = "${viewModel.newsetColorTemperature}%"
        showView()
    }

    /**
     * Rebuilds row visibility from view-model state. An end device whose od is "0FAA0D03" never
     * gets the color temperature row.
     */
    fun showView() {
        // Any state other than OPEN, including an empty one, reads "关闭" here.
        requireView().findViewById<SimpleItemView>(R.id.siv_switch)
            .setContent(if (viewModel.switchState == "OPEN") "开启" else "关闭")
        // The duration shows as "N档", for example 3 gives "3档", matching the duration picker's
        // labels.
        requireView().findViewById<SimpleItemView>(R.id.siv_duration).setContent("${viewModel.duration}档")
        // The rows are hidden only when the state is exactly CLOSE; any other value shows the
        // brightness row.
        if (viewModel.switchState == "CLOSE") {
            requireView().findViewById<LinearLayout>(R.id.ll_liangdu).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_sewen).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_colortemp).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_brightness).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_liangdu).visibility = View.VISIBLE
            // endDevice stays null until the fetch in initData emits, so the colour temperature
            // row shows first and is hidden only once an od of 0FAA0D03 arrives.
            requireView().findViewById<LinearLayout>(R.id.ll_sewen).visibility =
                if (viewModel.endDevice?.od == "0FAA0D03") View.GONE else View.VISIBLE
            // This divider is made visible even when the colour temperature row above it is
            // hidden.
            requireView().findViewById<View>(R.id.view_colortemp).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.view_brightness).visibility = View.VISIBLE
        }
    }

    override fun initData() {
        // The end device decides whether colour temperature is shown here and sent on Complete.
        if (viewModel.endType == "device") {
            // Any error from the flow is swallowed by the empty catch, which leaves endDevice null
            // and the rows as initView drew them.
            safeLaunch {
                viewModel.getfeathDeviceName(viewModel.endId)
                    .catch { }
                    .collect {
                        // Each emission replaces endDevice and redraws the rows, so a later
                        // emission can change the colour temperature row again.
                        viewModel.endDevice = it
                        showView()
                    }
            }
        }
    }

    /**
     * Slider changes are stored in the view model on every progress tick.
     */
    override fun bindListener() {
        requireView().findViewById<AppCompatSeekBar>(R.id.bv_brightness).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                requireView().findViewById<TextView>(R.id.tv_brightness).text = "$progress%"
                // fromUser is ignored, so progress set from code is stored in the view model as
                // well.
                viewModel.newsetBrightness = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        requireView().findViewById<AppCompatSeekBar>(R.id.bv_colortemp).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                requireView().findViewById<TextView>(R.id.tv_colortemp).text = "$progress%"
                // Stored the same way as brightness; the value is kept even while the row is
                // hidden.
                viewModel.newsetColorTemperature = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        requireView().findViewById<SimpleItemView>(R.id.siv_duration).setOnClickListener {
            showShortcutDurationDialog()
        }
        requireView().findViewById<SimpleItemView>(R.id.siv_switch).setOnClickListener {
            showSwitchDialog()
        }
    }

    /**
     * The options run "0档" to "5档", so the picked index is the duration.
     */
    fun showShortcutDurationDialog() {
        val list: MutableList<String> = ArrayList()
        list.add("0档")
        list.add("1档")
        list.add("2档")
        list.add("3档")
        list.add("4档")
        list.add("5档")
        val dialog = SelectOptionsDialog("模式选择", list)
        // The picked index is stored directly, so choosing "3档" stores 3, and the label is shown
        // as it is.
        dialog.setPositiveListener { s, i ->
            dialog.dismiss()
            requireView().findViewById<SimpleItemView>(R.id.siv_duration).setContent(s)
            viewModel.duration = i
        }
        // The tag "duration" tells this dialog apart from the switch picker in
        // childFragmentManager.
        dialog.show(childFragmentManager, "duration")
    }

    fun showSwitchDialog() {
        val list: MutableList<String> = ArrayList()
        list.add("开启")
        list.add("关闭")
        val dialog = SelectOptionsDialog("选择状态", list)
        // Only two options are offered, so this picker never sets PAUSE; any label other than "开启"
        // becomes CLOSE.
        dialog.setPositiveListener { s, i ->
            dialog.dismiss()
            viewModel.switchState = if (s == "开启") "OPEN" else "CLOSE"
            // A redraw is needed because whether the brightness and colour temperature rows show
            // depends on switchState.
            showView()
        }
        dialog.show(childFragmentManager, "switch")
    }
}
