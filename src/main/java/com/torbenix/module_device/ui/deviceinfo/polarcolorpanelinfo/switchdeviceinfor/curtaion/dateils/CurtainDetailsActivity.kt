/*
 * initView reads the panel device, the mode and the linked device and group lists from the intent.
 * bindListener then wires three controls: the state picker writes switchState and shows or hides
 * the degree row, the seek bar writes newpercentage, and the complete button builds the curtain
 * action map from those two fields. That map goes to SwitchCustomizeNetWork as JSON, and only a
 * successful response hands mode and action back to the caller and closes the screen.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.curtaion.dateils

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatecurtaincontrol.UpdateCurtainControlViewModel
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.google.gson.Gson

import layout.SelectOptionsDialog

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItem2View

/**
 * Sets the curtain action of a new customize linkage: the first linked curtain device (or, without
 * one, the first linked curtain group) is the end target, and "mode" is the panel switch state
 * that triggers it. The saved action goes back to SwitchInForActivity as "mode" and "action".
 */
class CurtainDetailsActivity : BaseViewModelActivity<UpdateCurtainControlViewModel>() {
    /**
     * The panel whose id is the second argument of SwitchCustomizeNetWork; it is read with !! when
     * complete is pressed.
     */
    var device: Device? = null
    var newArrDevice: ArrayList<Device> = arrayListOf()
    var newArrGroup: ArrayList<Group> = arrayListOf()
    /**
     * Passed through unchanged, both into the request and back in the result extra.
     */
    var mode = ""
    /**
     * Starts as OPEN to match the "开启" text initView puts in the state row.
     */
    var switchState = "OPEN"
    /**
     * Kept as text and updated on every slider move, even while the state is CLOSE or PAUSE, so
     * the last slider value is sent with those states too.
     */
    var newpercentage = "0"

    override fun getLayoutId(): Int {
        return R.layout.activity_update_curtain_control
    }

    override fun initView() {
        // A missing extra becomes the text "null", because toString is called on the nullable
        // result.
        mode = intent.getStringExtra("mode").toString()
        device = intent.getParcelableExtra("device")
        // A missing list falls back to empty; with both lists empty, the complete button does
        // nothing.
        newArrDevice = intent.getParcelableArrayListExtra<Device>("newarrDevice") ?: arrayListOf()
        newArrGroup = intent.getParcelableArrayListExtra<Group>("newarrGroup") ?: arrayListOf()
        findViewById<SimpleItem2View>(R.id.item_group_state).setContent("开启")
        // The first text is the bare "0"; the "%" suffix appears only after the slider moves.
        findViewById<TextView>(R.id.tv_openorclosedegree).text = newpercentage
    }

    override fun initData() {
    }

    override fun bindListener() {
        findViewById<SimpleItem2View>(R.id.item_group_state).setOnClickListener {
            showStateDialog()
        }
        findViewById<AppCompatSeekBar>(R.id.bv_openorclosedegree).setOnSeekBarChangeListener(object
            : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // For example, dragging to 40 stores "40" and shows "40%".
                newpercentage = progress.toString()
                findViewById<TextView>(R.id.tv_openorclosedegree).text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            // A linked device wins over a linked group; with neither there is nothing to bind.
            val endId: String
            val endType: String
            if (newArrDevice.isNotEmpty()) {
                endId = newArrDevice[0].id
                endType = "device"
            } else if (newArrGroup.isNotEmpty()) {
                endId = newArrGroup[0].id
                endType = "group"
            } else {
                return@setOnClickListener
            }
            // For example, choosing "关闭" after the slider last stood at 40 gives the keys type
            // "curtain", state "CLOSE" and percentage "40".
            val fullAction = HashMap<String, String>()
            fullAction["type"] = "curtain"
            fullAction["state"] = switchState
            fullAction["percentage"] = newpercentage
            // The same map is serialized twice, once for the request and once for the result
            // extra, so both carry the same action text.
            safeLaunch {
                val request = viewModel.SwitchCustomizeNetWork(
                    endId, device!!.id, Gson().toJson(fullAction), endType, "customize", mode
                )
                // On failure the screen stays open and shows no message; the caller gets no
                // result.
                if (request.success) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("mode", mode)
                    resultIntent.putExtra("action", Gson().toJson(fullAction))
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                    ToastUtils.showToast(request.msg)
                }
            }
        }
    }

    private fun showStateDialog() {
        val dialog = SelectOptionsDialog("选择状态", arrayListOf("开启", "关闭", "暂停"))
        dialog.setPositiveListener { option, _ ->
            dialog.dismiss()
            findViewById<SimpleItem2View>(R.id.item_group_state).setContent(option)
            // Any label other than the first two, which here is only "暂停", maps to PAUSE.
            switchState = when (option) {
                "开启" -> "OPEN"
                "关闭" -> "CLOSE"
                else -> "PAUSE"
            }
            // The open degree applies only to OPEN.
            val degreeVisibility = if (switchState == "OPEN") View.VISIBLE else View.GONE
            // The row and its divider line are toggled together, so both are hidden for CLOSE and
            // PAUSE.
            findViewById<LinearLayout>(R.id.ll_openorclosedegree).visibility = degreeVisibility
            findViewById<View>(R.id.line_openorclosedegree).visibility = degreeVisibility
        }
        dialog.show(supportFragmentManager, "type")
    }
}
