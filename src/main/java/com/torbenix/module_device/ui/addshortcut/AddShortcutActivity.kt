/*
 * Lets the user build or edit a single DeviceShortcut on one screen. preInitView takes the
 * shortcut from the intent or creates a default one. initView copies its fields into the rows and
 * seek bars. bindListener attaches dialogs and seek bar listeners that write each choice straight
 * back into that same object and refresh the matching row. Dialog option indices are converted to
 * stored codes: mode counts from 7, duration from 1, and delay is kept in seconds.
 */
package com.torbenix.module_device.ui.addshortcut

import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.DeviceShortcut

import layout.SelectOptionsDialog

import pers.dpal.common.base.BaseActivity
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

/**
 * Intent extra key under which a caller passes the DeviceShortcut to edit. It is read in
 * preInitView.
 */
val SHORTCUT = "shortcut"

class AddShortcutActivity: BaseActivity<Any>() {

    /**
     * Shared, mutable state for every listener. It is lateinit, so it must be assigned in
     * preInitView before initView or bindListener read it.
     */
    lateinit var shortcut: DeviceShortcut

    override fun getLayoutId(): Int = R.layout.activity_add_shortcut

    override fun preInitView() {
        // With no shortcut passed in, the defaults are mode 7, no delay, duration 3, and
        // brightness and colour temperature at 50. The id is left empty.
        shortcut = intent.getParcelableExtra(SHORTCUT) ?: DeviceShortcut(id = "", mode = 7, delayTime = 0, duration = 3, setBrightness = 50, setColorTemperature = 50)
    }

    override fun initView() {
        // Mode 7 shows the first label and any other value shows the second. This matches
        // showShortcutModeDialog, where index 0 stores 7 and index 1 stores 8.
        findViewById<SimpleItemView>(R.id.item_shortcut_mode).setContent(if(shortcut.mode == 7) "\u7acb\u5373\u4eae\u518d\u706d" else "\u7acb\u5373\u706d\u518d\u4eae")
        findViewById<AppCompatSeekBar>(R.id.bv_brightness).progress = shortcut.setBrightness
        findViewById<AppCompatSeekBar>(R.id.bv_colortemp).progress = shortcut.setColorTemperature
        // Shows the stored level followed by a fixed suffix, the same text as the matching
        // duration option. For example, the default 3 shows the third option's text.
        findViewById<SimpleItemView>(R.id.item_shortcut_duration).setContent("${shortcut.duration}"+"\u6863")

        // delayTime is in seconds. Values under 60 are shown as they are, with one suffix. Larger
        // values are divided by 60 and shown with another suffix, so 180 shows 3.
        findViewById<SimpleItemView>(R.id.item_shortcut_delay).setContent(if(shortcut.delayTime < 60) "${shortcut.delayTime}"+"\u79d2" else "${shortcut.delayTime/60}"+"\u5206")
    }

    override fun bindListener() {
        findViewById<SimpleItemView>(R.id.item_shortcut_name).setOnClickListener {
            showShortcutNameDialog()
        }

        findViewById<SimpleItemView>(R.id.item_shortcut_mode).setOnClickListener {
            showShortcutModeDialog()
        }

        findViewById<SimpleItemView>(R.id.item_shortcut_delay).setOnClickListener {
            showShortcutDelayDialog()
        }
        
        findViewById<SimpleItemView>(R.id.item_shortcut_duration).setOnClickListener { 
            showShortcutDurationDialog()
        }

        findViewById<AppCompatSeekBar>(R.id.bv_brightness).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so any progress change, including one set in code after
                // this listener is attached, updates the shortcut and the percentage label.
                shortcut.setBrightness = progress
                findViewById<TextView>(R.id.tv_brightness).text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        findViewById<AppCompatSeekBar>(R.id.bv_colortemp).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Colour temperature follows the bar's progress the same way brightness does.
                shortcut.setColorTemperature = progress
                findViewById<TextView>(R.id.tv_colortemp).text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // A null or empty name is stopped here with a toast.
            if(shortcut.name.isNullOrEmpty()) {
                ToastUtils.showToast("\u8bf7\u8bbe\u7f6e\u5feb\u6377\u65b9\u5f0f\u7684\u540d\u79f0")
            }
            
        }

    }

    override fun initData() {
    }

    private fun saveDeviceShortcut(shortcut: DeviceShortcut) {

    }

    fun showShortcutNameDialog() {
        // The dialog opens prefilled with the current name. The name only changes when the entered
        // text is non-empty, so a blank entry keeps the old one.
        val editDialog = SimpleEditDialog(getString(R.string.device_info_modify_name), shortcut.name)
        editDialog.setPositiveListener {
            editDialog.dismiss()
            if(it.isEmpty()) {
                ToastUtils.showToast(editDialog.getString(R.string.device_info_name_cant_empty))
            } else {
                shortcut.name = it
                findViewById<SimpleItemView>(R.id.item_shortcut_name).setContent(it)
            }
        }

        editDialog.show(supportFragmentManager, "name")
    }

    fun showShortcutModeDialog() {
        val options = arrayListOf("\u7acb\u5373\u4eae\u518d\u706d",
            "\u7acb\u5373\u706d\u518d\u4eae"
        )
        val selectOptionsDialog = SelectOptionsDialog("\u6a21\u5f0f\u9009\u62e9", options)
        selectOptionsDialog.setPositiveListener { option, index ->
            selectOptionsDialog.dismiss()
            // Mode codes start at 7: index 0 stores 7 and index 1 stores 8.
            shortcut.mode = index + 7
            findViewById<SimpleItemView>(R.id.item_shortcut_mode).setContent(option)
        }
        selectOptionsDialog.show(supportFragmentManager, "mode")
    }

    fun showShortcutDurationDialog() {
        val options = arrayListOf<String>()
        options.add("1\u6863")
        options.add("2\u6863")
        options.add("3\u6863")
        options.add("4\u6863")
        options.add("5\u6863")

        val selectOptionsDialog = SelectOptionsDialog("\u6a21\u5f0f\u9009\u62e9", options)
        selectOptionsDialog.setPositiveListener { option, index ->
            selectOptionsDialog.dismiss()
            // Option indices are zero-based, so the stored level is index + 1. For example, index
            // 2 stores 3, the default.
            shortcut.duration = index + 1
            findViewById<SimpleItemView>(R.id.item_shortcut_duration).setContent(option)
        }
        selectOptionsDialog.show(supportFragmentManager, "duration")
    }

    fun showShortcutDelayDialog() {
        // Options: 0-59 seconds, followed by 1-5 minutes
        val options = arrayListOf<String>()
        for(i in 0..59) options.add("${i}"+"\u79d2")
        options.add("1"+"\u5206")
        options.add("2"+"\u5206")
        options.add("3"+"\u5206")
        options.add("4"+"\u5206")
        options.add("5"+"\u5206")

        val selectOptionsDialog = SelectOptionsDialog("\u6a21\u5f0f\u9009\u62e9", options)
        selectOptionsDialog.setPositiveListener { option, index ->
            selectOptionsDialog.dismiss()
            // Indices below 60 are stored directly as seconds. From 60 upward, each index is one
            // more minute: index 62 gives 62 - 60 + 1 = 3 and stores 180 seconds, which initView
            // turns back into 3 through delayTime / 60.
            val delay = if(index < 60) {
                findViewById<SimpleItemView>(R.id.item_shortcut_delay).setContent("${index}"+"\u79d2") ; index
            } else {
                findViewById<SimpleItemView>(R.id.item_shortcut_delay).setContent("${index-60+1}"+"\u5206") ; (index-60+1)*60
            }
            shortcut.delayTime = delay
        }
        selectOptionsDialog.show(supportFragmentManager, "delay")
    }

}
