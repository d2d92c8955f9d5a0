/*
 * Lets the user pick a curtain state and open degree, then builds an execute entry for a scene and
 * returns it to the calling screen. The extras read in initView supply the devices, device or
 * group, and a sticky Proper event sets identification, updateIndex and the delay time. The state
 * dialog and seek bar update type and newprogress. Tapping complete turns those values into one or
 * more entries through the command singletons and the view model, sets result 111 and finishes.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunction.curtaindetails

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.torbenix.module_scene.R
import com.torbenix.module_scene.dialog.SelectOptionsDialog
import com.torbenix.module_scene.entity.SmartExecuteDevice
import com.torbenix.module_scene.ui.scene.executedevice.Proper
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_scene.db.entity.Group
import com.example.penn.jz_core.command.device.CurtainCommand
import com.example.penn.jz_core.command.scene.GroupCommand
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.widget.itemview.SimpleItem2View

/**
 * 窗帘详情*/
class CurtainDetailsActivity : BaseViewModelActivity<CurtainDetailsViewModel>() {
    var deviceList: List<Device>? = null
    var group: Group? = null
    var device: Device? = null
    /**
     * Command type sent with every entry: 1 for 开启, 2 for 关闭, 4 for 暂停, set only by the state
     * dialog.
     */
    var type = 1
    /**
     * Progress string passed to the command builders and the view model; it follows the seek bar
     * while 开启 is chosen and becomes "02" or "04" for the other two states.
     */
    var newprogress = "100"
    // The open degree last set on the bar; choosing 开启 again after 关闭 or 暂停 restores it
    var openprogress = "100"
    var cmd: String = ""
    /**
     * Filled only for identification 1 and 4, and returned whole under the "executes" key.
     */
    val executes = arrayListOf<SmartExecuteDevice>()
    /**
     * Selects the branch in the complete handler; it stays 0 until a Proper event arrives, and
     * with 0 a tap on complete does nothing.
     */
    var identification = 0
    var smartExecuteDevice: SmartExecuteDevice? = null
    var TimeMinute: String? = null
    var TimeSecond: String? = null
    var updateIndex: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_curtain_details
    }

    override fun initView() {
        // The label starts as 开启 to match the defaults of type 1 and progress "100".
        findViewById<SimpleItem2View>(R.id.item_group_state).setContent("开启")
        // A missing extra becomes an empty string before parsing; only the identification 1 branch
        // reads deviceList.
        val deviceListInfo = intent.getStringExtra("target") ?: ""
        deviceList =
            Gson().fromJson(deviceListInfo, object : TypeToken<List<Device>>() {}.type)
        group =
            intent?.getParcelableExtra("target2")
        device =
            intent?.getParcelableExtra("device")
    }

    override fun initData() {
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart makes EventBus deliver the sticky Proper at once, so
        // identification is set before the user can tap complete.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(proper: Proper) {
        identification = proper.identification
        updateIndex = proper.updateindex
        TimeMinute = proper.deleyTimeMinute
        TimeSecond = proper.deleyTimeSecond
    }

    override fun bindListener() {
        findViewById<SimpleItem2View>(R.id.item_group_state).setOnClickListener {
            showRefreshDeviceDialog()
        }
        findViewById<AppCompatSeekBar>(R.id.bv_openorclosedegree)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Mirrors the bar into both fields, so the value chosen while 开启 is shown
                    // survives a switch to 关闭 or 暂停 and back.
                    newprogress = seekBar!!.progress.toString()
                    openprogress = newprogress
                    findViewById<TextView>(R.id.tv_openorclosedegree).text = "${progress}%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            val curtainCommand = CurtainCommand.getInstance()
            val groupCommand = GroupCommand.getInstance()
            // Branches 1 and 4 return a list under "executes"; branches 2 and 3 return a single
            // entry under "smartExecuteDevice" together with updateIndex, so the caller can tell
            // them apart by their extras.
            if (identification == 1) {
                // Each device gets its own command built with the same gateway, type and progress,
                // and its own entry carrying that command and the delay.
                deviceList!!.forEach {
                    this.cmd = curtainCommand.getOpenOrCloseCurtainCmd(
                        viewModel.gateway!!.zigbeeMac,
                        it.zigbeeMac,
                        type,
                        newprogress,
                        "0000"
                    )
                    //设备
                    val smartExecuteDevice =
                        viewModel.getEmptyExecuteDevice(it, type, newprogress)
                    smartExecuteDevice.cmd = cmd
                    smartExecuteDevice.deleyTimeMinute = TimeMinute
                    smartExecuteDevice.deleyTimeSecond = TimeSecond
                    executes.add(smartExecuteDevice)
                }
                val intent = Intent()
                intent.putParcelableArrayListExtra("executes", executes)
                // Every branch uses result code 111, and finish() ends the screen right after the
                // result is set.
                setResult(111, intent)
                finish()
            } else if (identification == 2) {
                cmd = curtainCommand.getOpenOrCloseCurtainCmd(
                    viewModel.gateway!!.zigbeeMac,
                    device!!.zigbeeMac,
                    type,
                    newprogress,
                    "0000"
                )
                //设备
                smartExecuteDevice =
                    viewModel.getEmptyExecuteDevice(device!!, type, newprogress)
                smartExecuteDevice!!.cmd = cmd
                smartExecuteDevice!!.deleyTimeMinute = TimeMinute
                smartExecuteDevice!!.deleyTimeSecond = TimeSecond
                val intent = Intent()
                intent.putExtra("smartExecuteDevice", smartExecuteDevice)
                intent.putExtra("updateIndex", updateIndex)
                setResult(111, intent)
                finish()
            } else if (identification == 4) {
                // Group branches build a single group command from the group code instead of one
                // command for each device.
                cmd = groupCommand.getCurtainsCmd(
                    viewModel.gateway!!.zigbeeMac,
                    group!!.code, type, newprogress
                )
                val smartExecuteGroup =
                    viewModel.getEmptyExecuteGroup(group!!, type, newprogress)
                smartExecuteGroup.cmd = cmd
                smartExecuteGroup.deleyTimeMinute = TimeMinute
                smartExecuteGroup.deleyTimeSecond = TimeSecond
                executes.add(smartExecuteGroup)
                val intent = Intent()
                intent.putParcelableArrayListExtra("executes", executes)
                setResult(111, intent)
                finish()
            } else if (identification == 3) {
                cmd = groupCommand.getCurtainsCmd(
                    viewModel.gateway!!.zigbeeMac,
                    group!!.code, type, newprogress
                )
                //修改群组
                val smartExecuteGroup = viewModel.getEmptyExecuteGroup(group!!, type, newprogress)
                smartExecuteGroup.cmd = cmd
                smartExecuteGroup.deleyTimeMinute = TimeMinute
                smartExecuteGroup.deleyTimeSecond = TimeSecond
                // The group entry goes in the same field as a device entry, so the caller reads it
                // under the same "smartExecuteDevice" key.
                smartExecuteDevice = smartExecuteGroup
                val intent = Intent()
                intent.putExtra("smartExecuteDevice", smartExecuteDevice)
                intent.putExtra("updateIndex", updateIndex)
                setResult(111, intent)
                finish()
            }
        }
    }

    private fun showRefreshDeviceDialog() {
        val dialog = SelectOptionsDialog(
            title = "选择状态",
            options = arrayListOf("开启", "关闭", "暂停")
        )
        dialog.setPositiveListener { newValue, _ ->
            dialog.dismiss()
            findViewById<SimpleItem2View>(R.id.item_group_state).setContent(newValue)
            // Example: with the bar last at 60, choosing 关闭 sets type 2 and progress "02" and
            // hides the bar; choosing 开启 again sets type 1, restores "60" and shows the bar.
            if (newValue == "开启") {
                type = 1
                newprogress = openprogress
                findViewById<LinearLayout>(R.id.ll_openorclosedegree).visibility = View.VISIBLE
                findViewById<View>(R.id.line_openorclosedegree).visibility = View.VISIBLE
            } else if (newValue == "关闭") {
                type = 2
                newprogress = "02"
                findViewById<LinearLayout>(R.id.ll_openorclosedegree).visibility = View.GONE
                findViewById<View>(R.id.line_openorclosedegree).visibility = View.GONE
            } else if (newValue == "暂停") {
                type = 4
                newprogress = "04"
                findViewById<LinearLayout>(R.id.ll_openorclosedegree).visibility = View.GONE
                findViewById<View>(R.id.line_openorclosedegree).visibility = View.GONE
            }
        }
        // The dialog is shown through the fragment manager with the tag "type".
        dialog.show(supportFragmentManager, "type")
    }
}
