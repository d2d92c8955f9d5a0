/*
 * Shows and edits the on/off state, shortcut level, brightness and color temperature of a linkage,
 * reading and writing all of it on LinkageControlOrModeViewModel. initView calls showView to lay
 * out the rows from the view model's current values. The seek bars copy their progress into the
 * view model as they move, and the two dialogs write the chosen option back and refresh the rows.
 * Nothing is sent from here; the values stay on the view model.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.twocolortemperature.control

import android.view.View
import android.widget.SeekBar

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.twocolortemperature.LinkageControlOrModeViewModel

import kotlinx.android.synthetic.main.linkage_control_fragment.*

import layout.SelectOptionsDialog

import pers.dpal.common.base.BaseViewModelFragment

class LinkageControlFragment :
    BaseViewModelFragment<LinkageControlOrModeViewModel>() {

    companion object {
        fun newInstance() = LinkageControlFragment()
    }

    override fun getLayoutId() = R.layout.linkage_control_fragment


    override fun initView() {

        showView()


    }

    /**
     * Sets the switch label from switchState and the level label from duration, then shows or
     * hides rows. The color temperature row is hidden whenever the first device in newArrDevice
     * has od "0FAA0D03", and in the CLOSE state both slider rows and their views are hidden
     * regardless of the device.
     */
    fun showView() {
        siv_switch.setContent(if (viewModel.switchState == "OPEN") "开启" else "关闭")
        if (!viewModel.newArrDevice.isNullOrEmpty()) {
            if (viewModel.newArrDevice[0]?.od == "0FAA0D03") {
                ll_sewen.visibility = View.GONE
            }
        }
        siv_duration
            .setContent("${viewModel.duration}档")
        if (viewModel.switchState == "CLOSE") {
            ll_liangdu.visibility = View.GONE
            ll_sewen.visibility = View.GONE
            view_colortemp.visibility = View.GONE
            view_brightness.visibility = View.GONE

        } else {
            ll_liangdu.visibility = View.VISIBLE

            if (!viewModel.newArrDevice.isNullOrEmpty()) {
                if (viewModel.newArrDevice[0]?.od == "0FAA0D03") {
                    ll_sewen.visibility = View.GONE
                } else {
                    ll_sewen.visibility = View.VISIBLE
                }
            } else {
                ll_sewen.visibility = View.VISIBLE
            }
            view_colortemp.visibility = View.VISIBLE
            view_brightness.visibility = View.VISIBLE
        }
    }

    override fun bindListener() {

        run {   //亮度
            bv_brightness.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Reads the bar's own progress rather than the parameter, so the label and
                    // newsetBrightness always get the same value, e.g. progress 40 shows "40%" and
                    // stores 40.
                    tv_brightness.text = "${seekBar?.progress!!}%"
                    viewModel.newsetBrightness = seekBar?.progress!!

                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }
            })
        }
        run {   //色温
            bv_colortemp.setOnSeekBarChangeListener(object :
                SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Color temperature is also shown as a percentage, and the raw progress is
                    // stored unscaled in newsetColorTemperature.
                    tv_colortemp.text = "${seekBar?.progress!!}%"
                    viewModel.newsetColorTemperature = seekBar?.progress!!
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {

                }
            })
        }
        siv_duration.setOnClickListener {
            showShortcutDurationDialog()
        }
        siv_switch.setOnClickListener {
            showSwitchDialog()
        }
    }

    override fun initData() {

    }

    /**
     * Labels are added from 0 to 5, so each label's position in the list matches its level. The
     * callback stores i in duration and shows s as the label.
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
        dialog.setPositiveListener { s, i ->
            dialog.dismiss()
            siv_duration.setContent(s)
            viewModel.duration = i
        }
        dialog.show(
            childFragmentManager,
            "duration"
        )
    }


    fun showSwitchDialog() {
        val list: MutableList<String> = ArrayList()
        list.add("开启")
        list.add("关闭")
        val dialog = SelectOptionsDialog("选择状态", list)
        dialog.setPositiveListener { s, i ->
            dialog.dismiss()
            siv_switch.setContent(s)
            // Maps the chosen label back to the "OPEN"/"CLOSE" value that showView and the view
            // model use; any label other than "开启" becomes "CLOSE".
            viewModel.switchState = if (s == "开启") "OPEN" else "CLOSE"

            if (s == "开启") {
                // Reopening goes through showView, so the od check on the first device still
                // decides whether the color temperature row comes back.
                showView()
            } else {
                ll_liangdu.visibility = View.GONE
                ll_sewen.visibility = View.GONE
                view_colortemp.visibility = View.GONE
                view_brightness.visibility = View.GONE
            }

        }
        dialog.show(
            childFragmentManager,
            "switch"
        )
    }

}
