/*
 * Lets the user choose an open or closed state for a light action, saves it through the view model
 * and hands the result back to the calling screen. Intent extras supply the action JSON, end type
 * and device, and a sticky EventBus event supplies mode, end id and id. The complete button picks
 * an update or customize request from those values, and on success returns RESULT_OK with mode and
 * action, then finishes.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrolcoreswitch

import android.content.Intent
import android.util.Log
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.updateswitchinfor.updateswitchcontrol.UpdateCurtainBean
import com.torbenix.service_device.deviceaction.SetColorTemperaturePercentageRequest
import com.google.gson.Gson

import layout.SelectOptionsDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItemView

class UpdateSwitchControlCoreSwitchActivity : BaseViewModelActivity<UpdateSwitchControlCoreSwitchViewModel>() {

    override fun getLayoutId() = R.layout.activity_update_switch_control_core_switch

    override fun initView() {
        // Registering here lets EventBus deliver any pending sticky UpdateCurtainBean right away
        // during registration, so mode, endId and id are filled as early as possible.
        EventBus.getDefault().register(this);
        // Missing extras become empty strings; device stays null and is dereferenced with !! only
        // on the customize paths.
        viewModel.actions = intent.getStringExtra("action") ?: ""
        viewModel.endType = intent.getStringExtra("endtype") ?: ""
        viewModel.device = intent.getParcelableExtra("device")
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public fun onEvent(updateCurtainBean: UpdateCurtainBean) {
        Log.d("onEvent: ", "sticky收到" + updateCurtainBean.mode.toString() + updateCurtainBean.id.toString())
        viewModel.mode= updateCurtainBean.mode
        viewModel.endId= updateCurtainBean.endId
        viewModel.id= updateCurtainBean.id
    }


    override fun initData() {
        // Gson returns null for an empty string, so with no action extra the row keeps its layout
        // text and switchState stays OPEN; any state other than OPEN, such as CLOSE, shows the
        // closed label.
        val bean =
            Gson().fromJson(viewModel.actions, SetColorTemperaturePercentageRequest::class.java)
        if (bean != null) {
            viewModel.switchState = bean.state
            findViewById<SimpleItemView>(R.id.siv_switch).setContent(
                if (bean.state == "OPEN") {
                    "开启"
                } else {
                    "关闭"
                }
            )
        }
    }

    override fun bindListener() {
        findViewById<SimpleItemView>(R.id.siv_switch).setOnClickListener {
            showSwitchDialog()
        }

        // The request depends on endType and id: a device end with an id updates the existing
        // entry by that id, an empty id sends a customize request, and a non-device end with a
        // non-empty id sends nothing.
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            if (viewModel.endType == "device") {
                if (!viewModel.id.isNullOrEmpty()) {
                    // The map keeps insertion order, so the body serializes as
                    // {"type":"light","state":"OPEN"}, and the same JSON goes back to the caller
                    // as the action extra.
                    val map = mutableMapOf<String, String>()
                    map["type"] = "light"
                    map["state"] = viewModel.switchState
                    safeLaunch {
                        val response: BaseResponse<Boolean> = viewModel.SwitchUpdateNetWork(
                            viewModel.endId!!,
                            Gson().toJson(map),
                            viewModel.endType!!,
                            viewModel.id!!,
                            "customize"
                        )
                        // Only an explicit true success closes the screen; a false or null flag
                        // leaves it open with no message.
                        if (response.success == true) {
                            //发送给上一个页面信息
                            val intent = Intent()
                            intent.putExtra("mode", viewModel.mode)
                            intent.putExtra("action", Gson().toJson(map))
                            setResult(RESULT_OK, intent)
                            finish()
                            ToastUtils.showToast(response.msg)
                        }
                    }

                } else {
                    if (viewModel.id.isNullOrEmpty() && viewModel.endType == "device") {
                        val map = mutableMapOf<String, String>()
                        map["type"] = "light"
                        map["state"] = viewModel.switchState
                        safeLaunch {
                            // Uses the device extra's id as the start device and the event's mode
                            // as the final argument, while endType is sent as the literal device.
                            val response: BaseResponse<Boolean> = viewModel.SwitchCustomizeNetWork(
                                viewModel.endId!!,
                                viewModel.device!!.id,
                                Gson().toJson(map),
                                "device",
                                "customize",
                                viewModel.mode
                            )
                            if (response.success == true) {
                                //发送给上一个页面信息
                                val intent = Intent()
                                intent.putExtra("mode", viewModel.mode)
                                intent.putExtra("action", Gson().toJson(map))
                                setResult(RESULT_OK, intent)
                                finish()
                                ToastUtils.showToast(response.msg)
                            }
                        }
                    }
                }
            } else {
                if (viewModel.id.isNullOrEmpty()) {
                    val map = mutableMapOf<String, String>()
                    map["type"] = "light"
                    map["state"] = viewModel.switchState
                    safeLaunch {
                        val response: BaseResponse<Boolean> = viewModel.SwitchCustomizeNetWork(
                            viewModel.endId!!,
                            viewModel.device!!.id,
                            Gson().toJson(map),
                            viewModel.endType!!,
                            "customize",
                            viewModel.mode
                        )
                        if (response.success == true) {
                            //发送给上一个页面信息
                            val intent = Intent()
                            intent.putExtra("mode", viewModel.mode)
                            intent.putExtra("action", Gson().toJson(map))
                            setResult(RESULT_OK, intent)
                            finish()
                            ToastUtils.showToast(response.msg)
                        }
                    }
                }
            }
        }
    }

    /**
     * Pairs with the register call in initView so EventBus keeps no reference to a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun showSwitchDialog() {
        val dealWithList = ArrayList<String>()
        dealWithList.add("开启")
        dealWithList.add("关闭")
        val dialog = SelectOptionsDialog("选择状态", dealWithList)
        // The dialog reports the chosen label; only the open label maps to OPEN, and every other
        // choice becomes CLOSE.
        dialog.setPositiveListener { duration: String, i: Int ->
            dialog.dismiss()
            findViewById<SimpleItemView>(R.id.siv_switch).setContent(duration)
            viewModel.switchState = if (duration == "开启") {
                "OPEN"
            } else {
                "CLOSE"
            }
        }
        dialog.show(supportFragmentManager, "switch")
    }
}
