/*
 * Lets the user pick a curtain state (OPEN, CLOSE or PAUSE) and an opening percentage, then saves
 * them as a customized action for a device or group target. initView seeds the state and
 * percentage from a JSON action passed in the intent, while a sticky EventBus event supplies mode,
 * endId and Id, which the save click later reads. On save, the state and percentage are serialized
 * to JSON and sent through the view model, either as an update when Id is set or as a new
 * customization when it is empty. On success the mode and action JSON go back to the caller
 * through setResult before the activity finishes.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updatecurtaincontrol

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrol.UpdateCurtainBean
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.SetColorTemperaturePercentageRequest
import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import layout.SelectOptionsDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItem2View

/**
 * Fields are shared between initView, the sticky event handler, the dialog and the save click, so
 * each of these reads whatever the others last wrote.
 */
class UpdateCurtainControlActivity : BaseViewModelActivity<UpdateCurtainControlViewModel>() {
    var device: Device? = null
    /**
     * Defaults to OPEN, so with no action in the intent the percentage row stays visible.
     */
    var switchState: String = "OPEN"
    var endType = ""
    var endId = ""
    /**
     * Null or empty selects the customize request on save; any other value selects the update
     * request and is passed as its id.
     */
    var Id: String? = ""
    var mode = ""
    /**
     * Kept as a string because it is written into the action map as is; initView calls toInt on
     * it, so it must hold digits only.
     */
    var newpercentage = "0"
    override fun getLayoutId(): Int {
        return R.layout.activity_update_curtain_control
    }

    override fun initView() {
        val actionfromDB = intent.getStringExtra("action")
        // A missing extra becomes the text "null", which matches no endType branch in the save
        // click, so tapping complete then does nothing.
        endType = intent.getStringExtra("endtype").toString()
        device = intent.getParcelableExtra("device")
        // Gson returns null for a null JSON string, so without an action extra DBaction is null
        // and the defaults above remain.
        val DBaction = Gson().fromJson(actionfromDB, SetColorTemperaturePercentageRequest::class.java)
        if (DBaction != null) {
            // An empty stored percentage is turned into "0" so the toInt call below has a number
            // to parse.
            newpercentage=  if (DBaction.percentage == "") {
                "0"
            } else {
                DBaction.percentage
            }
            switchState = DBaction.state
        }
        var bvOpenorclosedegree= findViewById<AppCompatSeekBar>(R.id.bv_openorclosedegree)
        // For example, a stored percentage of "45" puts the seek bar thumb at 45.
        bvOpenorclosedegree.progress=newpercentage.toInt()
        var tvOpenorclosedegree= findViewById<TextView>(R.id.tv_openorclosedegree)
        tvOpenorclosedegree.text=newpercentage
        // Any state other than the three listed leaves the label as the layout sets it.
        if(switchState=="OPEN"){
            findViewById<SimpleItem2View>(R.id.item_group_state).setContent("开启")
        }else if(switchState=="CLOSE"){
            findViewById<SimpleItem2View>(R.id.item_group_state).setContent("关闭")
        }else if(switchState=="PAUSE"){
            findViewById<SimpleItem2View>(R.id.item_group_state).setContent("暂停")
        }

        // The degree row and its divider are shown only for OPEN; closing or pausing hides them,
        // though newpercentage keeps its last value and is still sent.
        if (switchState == "OPEN") {
            findViewById<LinearLayout>(R.id.ll_openorclosedegree).visibility = View.VISIBLE
            findViewById<View>(R.id.line_openorclosedegree).visibility = View.VISIBLE
        } else if (switchState == "CLOSE") {
            findViewById<LinearLayout>(R.id.ll_openorclosedegree).visibility = View.GONE
            findViewById<View>(R.id.line_openorclosedegree).visibility = View.GONE
        } else if (switchState == "PAUSE") {
            findViewById<LinearLayout>(R.id.ll_openorclosedegree).visibility = View.GONE
            findViewById<View>(R.id.line_openorclosedegree).visibility = View.GONE
        }
    }

    /**
     * Registering here makes EventBus hand over the most recent sticky UpdateCurtainBean right
     * away, which fills mode, endId and Id before the user can save.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //订阅
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        //解除订阅
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so the fields it writes are set on the same thread the click
     * listeners read them from.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(updateCurtainBean: UpdateCurtainBean) {
        Log.d("onEvent: ", "sticky收到")
        mode =   updateCurtainBean.mode
        endId =   updateCurtainBean.endId
        Id =   updateCurtainBean.id
    }

    override fun bindListener() {
        //选择状态
        findViewById<SimpleItem2View>(R.id.item_group_state).setOnClickListener {
            showRefreshDeviceDialog()
        }
        findViewById<AppCompatSeekBar>(R.id.bv_openorclosedegree).setOnSeekBarChangeListener(object
            : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Stores the bare number for the request, while the label gets a trailing percent
                // sign, so a drag to 30 saves "30" and shows "30%".
                newpercentage = seekBar?.progress.toString()
                findViewById<TextView>(R.id.tv_openorclosedegree).text = progress.toString() + "%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        // Four branches, chosen by endType ("device" or "group") and whether Id is empty; each
        // builds the same three-key action and differs only in which view model call it makes and
        // which intent it returns.
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            if (endType == "device" && !Id.isNullOrEmpty()) {
                //单独设备更新
                val full_Action = HashMap<String, String>()
                safeLaunch(CoroutineScope(Dispatchers.Main)) {
                    viewModel.getfeathDeviceName(
                        endId
                    ).catch {}.collect {
                        full_Action["type"] = "curtain"
                    }
                }
                // With state OPEN and percentage 45, the JSON sent holds type "curtain", state
                // "OPEN" and percentage "45".
                full_Action["type"] = "curtain"
                full_Action["state"] = switchState
                full_Action["percentage"] = newpercentage
                safeLaunch(this) {
                    // Id!! relies on the branch check above, which has already confirmed Id is not
                    // null or empty.
                    val request = viewModel.SwitchUpdateNetWork(endId, Gson().toJson(full_Action),endType,Id!!,"customize")
                    if (request.success) {
                        // The update branches put the result extras on the intent that launched
                        // this screen and return that same intent.
                        intent.putExtra("mode", mode)
                        intent.putExtra("action", Gson().toJson(full_Action))
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                        // The toast appears only on success; on failure the screen stays open with
                        // no message from this code.
                        ToastUtils.showToast(request.msg)
                    }
                }
            } else if (endType == "device" && Id.isNullOrEmpty()) {
                //之前未更新过，启用智能化自定义
                val full_Action = HashMap<String, String>()
                safeLaunch(CoroutineScope(Dispatchers.Main)) {
                    viewModel.getfeathDeviceName(
                        endId
                    ).catch {}.collect {
                        full_Action["type"] = "curtain"
                    }
                }
                full_Action["type"] = "curtain"
                full_Action["state"] = switchState
                full_Action["percentage"] = newpercentage
                safeLaunch(this) {
                    // Uses the passed device's id, so a device extra must be present on this path;
                    // mode is sent along with the fixed "device" and "customize" values.
                    val request = viewModel.SwitchCustomizeNetWork(endId, device!!.id, Gson().toJson(full_Action),"device","customize",mode)
                    if (request.success) {
                        // The customize branches return a fresh Intent that carries only mode and
                        // action.
                        val resultIntent = Intent()
                        resultIntent.putExtra("mode", mode)
                        resultIntent.putExtra("action", Gson().toJson(full_Action))
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                        ToastUtils.showToast(request.msg)
                    }
                }
            }else if (endType == "group" && !Id.isNullOrEmpty()) {
                // The group branches make no name lookup and build the action map directly.
                val full_Action = HashMap<String, String>()
                full_Action["type"] = "curtain"
                full_Action["state"] = switchState
                full_Action["percentage"] = newpercentage
                safeLaunch(this) {
                    val request = viewModel.SwitchUpdateNetWork(endId, Gson().toJson(full_Action),endType,Id!!,"customize")
                    if (request.success) {
                        intent.putExtra("mode", mode)
                        intent.putExtra("action", Gson().toJson(full_Action))
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                        ToastUtils.showToast(request.msg)
                    }
                }
            } else if (endType == "group" && Id.isNullOrEmpty()) {
                //之前未更新过，启用智能化自定义
                val full_Action = HashMap<String, String>()
                full_Action["type"] = "curtain"
                full_Action["state"] = switchState
                full_Action["percentage"] = newpercentage
                safeLaunch(this) {
                    // Same customize call as the device branch, but with the fixed target type
                    // "group".
                    val request = viewModel.SwitchCustomizeNetWork(endId, device!!.id, Gson().toJson(full_Action),"group","customize",mode)
                    if (request.success) {
                        val resultIntent = Intent()
                        resultIntent.putExtra("mode", mode)
                        resultIntent.putExtra("action", Gson().toJson(full_Action))
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                        ToastUtils.showToast(request.msg)
                    }
                }
            }


        }
    }

    /**
     * The option index is ignored; the chosen label text alone decides the new switchState and
     * whether the degree row is shown, in the same way initView does.
     */
    private fun showRefreshDeviceDialog() {
        val titles = arrayListOf("开启", "关闭", "暂停")
        val dialog = SelectOptionsDialog(

            "选择状态",
            titles

        )

        dialog
            .setPositiveListener { option, index ->
                dialog.dismiss()
                // The item's label is set to the picked option before the state is mapped, so the
                // label and switchState stay in step.
                findViewById<SimpleItem2View>(R.id.item_group_state)
                    .setContent(option)
                if (option == "开启") {
                    switchState = "OPEN"
                    findViewById<LinearLayout>(R.id.ll_openorclosedegree).visibility = View.VISIBLE
                    findViewById<View>(R.id.line_openorclosedegree).visibility = View.VISIBLE
                } else if (option == "关闭") {
                    switchState = "CLOSE"
                    findViewById<LinearLayout>(R.id.ll_openorclosedegree).visibility = View.GONE
                    findViewById<View>(R.id.line_openorclosedegree).visibility = View.GONE
                } else if (option == "暂停") {
                    switchState = "PAUSE"
                    findViewById<LinearLayout>(R.id.ll_openorclosedegree).visibility = View.GONE
                    findViewById<View>(R.id.line_openorclosedegree).visibility = View.GONE
                }
            }
        // The tag "type" is the name under which the dialog is added to the fragment manager.
        dialog.show(supportFragmentManager, "type")
    }

    /**
     * Left empty; all setup for this screen happens in initView and bindListener.
     */
    override fun initData() {

    }
}
