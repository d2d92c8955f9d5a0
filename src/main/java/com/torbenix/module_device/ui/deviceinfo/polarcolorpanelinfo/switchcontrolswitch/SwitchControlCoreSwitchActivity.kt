/*
 * Lets the user choose an open or closed state for a light and submits it as a customize-mode link
 * from the received device to the first device in the received list. initView copies the intent
 * extras into the view model, and the view model then holds all screen state. The dialog updates
 * both the label and switchState. The complete button sends the request, hands mode and the action
 * JSON back to the caller, and closes the screen on success.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchcontrolswitch

import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson

import layout.SelectOptionsDialog

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class SwitchControlCoreSwitchActivity : BaseViewModelActivity<SwitchControlCoreSwitchViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_switch_control_core_switch
    override fun initView() {
        // A missing extra becomes the text "null", not an empty string, because toString is called
        // on the nullable result.
        viewModel.mode = intent.getStringExtra("mode").toString()

        viewModel.device = intent.getParcelableExtra<Device>("device")

        val newArrDevice = intent.getParcelableArrayListExtra<Device>("newarrDevice")

        // A missing list becomes empty, which makes the complete button do nothing.
        viewModel.newArrDevice = (newArrDevice ?: arrayListOf())
    }


    override fun initData() {
        // switchState starts as "OPEN", so a new screen first shows the open label.
        findViewById<SimpleItemView>(R.id.siv_switch).setContent(
            if (viewModel.switchState == "OPEN") "开启" else "关闭"
        )
    }

    override fun bindListener() {
        findViewById<SimpleItemView>(R.id.siv_switch).setOnClickListener {
            showSwitchDialog()
        }

        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            // With no target device, tapping complete is ignored without feedback.
            if (viewModel.newArrDevice.isNotEmpty()){
                val map = HashMap<String,String>()
                map["type"] = "light"
                map["state"] = viewModel.switchState
                safeLaunch {
                    // The end id is the first listed device and the start id is the received
                    // device; device!! throws if the "device" extra was absent.
                    val data = viewModel.SwitchCustomizeNetWork(
                        viewModel.newArrDevice[0].id,
                        viewModel.device!!.id,
                        Gson().toJson(map),
                        "device",
                        "customize",
                        viewModel.mode
                        )
                    // On failure nothing is shown and the screen stays open.
                    if (data.success) {
                        val intent = Intent()
                        intent.putExtra("mode", viewModel.mode)
                        intent.putExtra("action", Gson().toJson(map))
                        // The caller receives the same action JSON that was sent, for example
                        // {"type":"light","state":"OPEN"}.
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                        ToastUtils.showToast(data.msg)
                    }
                }
            }
        }
    }


    fun showSwitchDialog() {
        val lists = arrayListOf<String>().apply {
            this.add("开启")
            this.add("关闭")
        }

        val dialog = SelectOptionsDialog("选择状态", lists).apply {
            setPositiveListener { select, _ ->
                dismiss()
                findViewById<SimpleItemView>(R.id.siv_switch).setContent(select)

                // Any label other than the open one maps to "CLOSE".
                viewModel.switchState = if (select == "开启") "OPEN" else "CLOSE"
            }
        }

        dialog.show(supportFragmentManager, "switch")

    }
}
