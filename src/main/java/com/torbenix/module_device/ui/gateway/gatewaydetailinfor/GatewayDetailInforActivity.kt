/*
 * Shows one gateway's details and lets the user rename it, change its image, toggle two switches,
 * clear its cache, delete it and open its timed tasks. The gateway passed in the launching intent
 * is the object every edit mutates and sends through viewModel.modifyGateway, while a separate
 * flow from fetchLocalGateway fills the views from stored data. A successful modify redraws the
 * views from the mutated in-memory gateway through setGatewayState. A boolean preference under
 * "id_shared_home" blocks each editing action with a toast, and the timed-task count is reloaded
 * in initData, onResume and after a cache clear.
 */
package com.torbenix.module_device.ui.gateway.gatewaydetailinfor

import android.app.Activity
import android.content.Intent
import android.view.View
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.selectdevice.SelectDeviceActivity
import com.torbenix.module_device.ui.gateway.timetask.GatewayTimedTaskActivity
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.entity.Gateway
import com.kyleduo.switchbutton.SwitchButton
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.web.WebActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.itemview.SimpleItem2View
import pers.dpal.common.widget.itemview.SimpleItemView
import pers.dpal.common.widget.titlebar.TitleBar

class GatewayDetailInforActivity :
    BaseViewModelActivity<GatewayDetailInforViewModel>() {
    /**
     * Read once in initView from the "gateway" intent extra; later edits change this instance in
     * place and send it whole, so it has to be set before any listener or getGatewayTimedTask
     * touches it.
     */
    lateinit var gateway: Gateway
    /**
     * Holds the collector of the stored-gateway flow, so a repeated initView cancels the old
     * collector instead of leaving two of them updating the same views.
     */
    var job: Job? = null
    /**
     * The two request codes differ so onActivityResult can tell an image pick from a return of the
     * timed-task screen; only the image pick is acted on there.
     */
    val REQUEST_SELECT_IMG = 3000
    val REQUEST_TIME_TASK = 3001
    /**
     * Last known gateway name, used to prefill the rename dialog; updated both by the
     * stored-gateway flow and by setGatewayState after a successful modify.
     */
    var newname: String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_gateway_detail_infor
    }

    override fun initView() {
        // The !! makes a launch without the "gateway" extra fail here with a NullPointerException.
        gateway = intent.getParcelableExtra<Gateway>("gateway")!!
        findViewById<SimpleItem2View>(R.id.item_clear_cache).setContent("清空场景、自动化和网关定时任务")
        job?.cancel()
        job = safeLaunch(this) {
            // Errors from the flow are swallowed by the empty catch, so the views keep their
            // layout defaults; each emitted value redraws every row below.
            viewModel.fetchLocalGateway(gateway.id)
                .catch {
                }
                .collect {
                    findViewById<SimpleItemView>(R.id.item_device_image).setRightIcon(it?.imgUrl!!)
                    findViewById<SimpleItem2View>(R.id.item_device_name).setContent(it?.name!!)
                    newname = it?.name!!
                    // switchTime is read by Date as epoch milliseconds and shown in the device's
                    // local time with this pattern.
                    val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
                    val time = sdf.format(Date(it?.switchTime!!))
                    findViewById<SimpleItem2View>(R.id.item_device_time).setContent(time)
                    findViewById<SimpleItem2View>(R.id.item_device_mac).setContent(it?.zigbeeMac!!)
                    findViewById<SimpleItem2View>(R.id.item_device_wifi).setContent(it?.wifiMac!!)
                    // Version numbers are stored as plain digits; dots are inserted for display
                    if (it?.softwareVersionNumber == null) {
                        findViewById<SimpleItem2View>(R.id.item_device_software).setContent("")
                    } else {
                        val softwareVersionNumber: StringBuilder =
                            StringBuilder("${it?.softwareVersionNumber}").insert(1, ".")
                                .insert(3, ".").insert(5, ".")
                        findViewById<SimpleItem2View>(R.id.item_device_software).setContent(
                            softwareVersionNumber.toString()
                        )
                    }
                    if (it?.hardwareVersionNumber == null) {
                        findViewById<SimpleItem2View>(R.id.item_device_hardware).setContent("")
                    } else {
                        val softwareVersionNumber: StringBuilder =
                            StringBuilder("${it?.hardwareVersionNumber}").insert(1, ".")
                                .insert(3, ".").insert(5, ".")
                        findViewById<SimpleItem2View>(R.id.item_device_hardware).setContent(
                            softwareVersionNumber.toString()
                        )
                    }

                    // setCheckedNoEvent sets the switch without calling its change listener, so
                    // drawing stored state here does not trigger modifyGateway; the thumb drawable
                    // is then chosen separately to match.
                    findViewById<SwitchButton>(R.id.sb_auto_join).setCheckedNoEvent(
                        it?.zdrwbz == "Y"
                    )
                    if (it?.zdrwbz?.equals("Y") == true) {
                        findViewById<SwitchButton>(R.id.sb_auto_join).setThumbDrawableRes(
                            R.drawable.yuan_true
                        )
                    } else {
                        findViewById<SwitchButton>(R.id.sb_auto_join).setThumbDrawableRes(
                            R.drawable.yuan_false
                        )
                    }
                    findViewById<SwitchButton>(R.id.sb_auto_news).setCheckedNoEvent(
                        it?.gatewayPush == 1
                    )
                    if (it?.gatewayPush?.equals(1) == true) {
                        findViewById<SwitchButton>(R.id.sb_auto_news).setThumbDrawableRes(
                            R.drawable.yuan_true
                        )
                    } else {
                        findViewById<SwitchButton>(R.id.sb_auto_news).setThumbDrawableRes(
                            R.drawable.yuan_false
                        )
                    }
                    // Only the auto-join switch is disabled for a shared home; the auto-news
                    // switch stays enabled and its listener answers with a toast instead.
                    if (SPUtil.getBoolean("id_shared_home", false)) {
                        findViewById<SwitchButton>(R.id.sb_auto_join).isEnabled = false;
                    }
                    // Timed tasks need software version 108+ and hardware version 2111+
                    if (it.softwareVersionNumber.isNullOrEmpty() || it.softwareVersionNumber?.toInt()!! < 108 || (it.hardwareVersionNumber?.toInt() ?: 0) < 2111) {
                        // Hidden when the software version is null or empty, below 108, or when
                        // the hardware version is below 2111, with a null hardware version counted
                        // as 0; for example software "120" with hardware null hides the row, while
                        // "120" with "2111" shows it.
                        findViewById<SimpleItem2View>(R.id.item_timed_task).visibility = View.GONE
                        findViewById<View>(R.id.line_timed_task).visibility = View.GONE
                    } else {
                        findViewById<SimpleItem2View>(R.id.item_timed_task).visibility = View.VISIBLE
                        findViewById<View>(R.id.line_timed_task).visibility = View.VISIBLE
                    }
                }
        }
    }

    /**
     * Loads the task count once at start; onResume repeats the request, so returning from
     * GatewayTimedTaskActivity refreshes the count without REQUEST_TIME_TASK being handled in
     * onActivityResult.
     */
    override fun initData() {
        getGatewayTimedTask()
    }

    override fun bindListener() {
        findViewById<SimpleItem2View>(R.id.item_device_name).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                showSetGatewayNameDialog()
            }
        }
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                showDeleteGatewayDialog()
            }
        }
        findViewById<SimpleItemView>(R.id.item_device_image).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                // The "select_img" flag opens the device picker for choosing an image; its answer
                // comes back through onActivityResult under REQUEST_SELECT_IMG.
                val intent = Intent(
                    AppHelper.context,
                    SelectDeviceActivity::class.java
                )
                intent.putExtra("select_img", true)
                startActivityForResult(intent, REQUEST_SELECT_IMG)
            }
        }
        findViewById<SimpleItem2View>(R.id.item_device_help).setOnClickListener {
            val intent = Intent(
                this, WebActivity::class.java
            )
            intent.putExtra(
                WebActivity.WEB_TITLE,
                "帮助文档"
            )
            intent.putExtra(
                WebActivity.WEB_URL,
                "file:///android_asset/gateway_help.html"
            )
            startActivity(intent)
        }
        // In a shared home only a toast is shown and the gateway is left unchanged; otherwise the
        // flag is stored as "Y" or "N" and the whole gateway is saved at once.
        findViewById<SwitchButton>(R.id.sb_auto_join).setOnCheckedChangeListener { buttonView, isChecked ->
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                if (isChecked) {
                    findViewById<SwitchButton>(R.id.sb_auto_join).setThumbDrawableRes(R.drawable.yuan_true)
                    gateway.zdrwbz = "Y"
                } else {
                    findViewById<SwitchButton>(R.id.sb_auto_join).setThumbDrawableRes(R.drawable.yuan_false)
                    gateway.zdrwbz = "N"
                }
                modifyGateway()
            }
        }
        // Same flow as the auto-join switch, but the push flag is stored as 1 or 0.
        findViewById<SwitchButton>(R.id.sb_auto_news).setOnCheckedChangeListener { buttonView, isChecked ->
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                if (isChecked) {
                    findViewById<SwitchButton>(R.id.sb_auto_news).setThumbDrawableRes(R.drawable.yuan_true)
                    gateway.gatewayPush = 1
                } else {
                    findViewById<SwitchButton>(R.id.sb_auto_news).setThumbDrawableRes(R.drawable.yuan_false)
                    gateway.gatewayPush = 0
                }
                modifyGateway()
            }
        }

        findViewById<SimpleItem2View>(R.id.item_timed_task).setOnClickListener {
            val intent = Intent(
                AppHelper.context,
                GatewayTimedTaskActivity::class.java
            )
            // Passes the in-memory gateway, with any edits already applied to it, under the
            // "GATEWAY" key.
            intent.putExtra("GATEWAY", gateway);
            startActivityForResult(intent, REQUEST_TIME_TASK)
        }

        findViewById<SimpleItem2View>(R.id.item_clear_cache).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                showSetGatewayClearDialog()
            }
        }
    }

    /**
     * Asks for confirmation, then deletes through the view model; each value the delete flow emits
     * clears the MQTT subscriptions, shows its message and finishes with RESULT_OK so the caller
     * can react. Errors only show a toast and keep the screen open.
     */
    private fun showDeleteGatewayDialog() {
        val dialog = CommonDialog(
            getString(R.string.gateway_detail_delete_title),
            getString(R.string.gateway_detail_delete_content),
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        dialog.setPositiveListener {
            dialog.dismiss()
            safeLaunch(dialog) {
                viewModel.deleteGateway(gateway)
                    .catch {
                        ToastUtils.showToast(it.message)
                    }
                    .collect {
                        MqttManager.getInstance().clearSubscribe()
                        ToastUtils.showToast(it.msg)
                        setResult(RESULT_OK)
                        finish()
                    }
            }
        }
        dialog.show(supportFragmentManager, "delete")
    }

    /**
     * Confirms, then clears the cache through the view model; the task count is reloaded after the
     * response whether or not it succeeded, since the clear also removes the gateway's timed
     * tasks.
     */
    private fun showSetGatewayClearDialog() {
        val dialog = CommonDialog(
            "清理缓存",
            "清理缓存会清空当前家庭下所有场景、自动化以及网关定时任务，是否确定清理？",
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        dialog.setPositiveListener {
            dialog.dismiss()
            safeLaunch(dialog) {
                viewModel.clearGateway(gateway)
                    .catch {
                        ToastUtils.showToast(it.message)
                    }
                    .collect {
                        getGatewayTimedTask()
                        if (it.success) {
                            ToastUtils.showToast("清理成功")
                        } else {
                            ToastUtils.showToast(it.msg)
                        }
                    }
            }
        }
        dialog.show(supportFragmentManager, "clear")
    }

    /**
     * Only a successful image pick is handled; a result without an "img" extra keeps the current
     * image URL, which is still redrawn and saved.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT_IMG) {
            gateway.imgUrl = data?.getStringExtra("img") ?: gateway.imgUrl
            findViewById<SimpleItemView>(R.id.item_device_image).setRightIcon(gateway.imgUrl!!)
            modifyGateway()
        }
    }


    /**
     * The dialog is prefilled with newname; an empty entry shows a toast and leaves the dialog
     * open, while a non-empty one is stored in gateway.name and saved.
     */
    private fun showSetGatewayNameDialog() {
        val dialog = SimpleEditDialog(
            getString(R.string.gateway_detail_modify_name),
            newname,
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        dialog.setPositiveListener {
            if (it.isEmpty()) {
                ToastUtils.showToast(R.string.gateway_detail_name_cant_empty)
            } else {
                dialog.dismiss()
                gateway.name = it
                modifyGateway()
            }
        }
        dialog.show(supportFragmentManager, "set_name")
    }

    /**
     * Sends the whole mutated gateway; the response message is always toasted, and only a
     * successful response redraws the views through setGatewayState. Errors only show their
     * message.
     */
    fun modifyGateway() {
        safeLaunch(this) {
            viewModel.modifyGateway(gateway)
                .catch { ToastUtils.showToast(it.message) }
                .collect {
                    ToastUtils.showToast(it.msg)
                    if (it.success) setGatewayState()
                }
        }
    }

    /**
     * Redraws from the in-memory gateway rather than from the stored flow; the version rows, the
     * auto-news switch and the timed-task row are left as they were.
     */
    fun setGatewayState() {
        findViewById<SimpleItemView>(R.id.item_device_image).setRightIcon(gateway.imgUrl!!)
        findViewById<SimpleItem2View>(R.id.item_device_name).setContent(gateway.name!!)
        newname = gateway.name!!
        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        val time = sdf.format(Date(gateway.switchTime))
        findViewById<SimpleItem2View>(R.id.item_device_time).setContent(time)
        findViewById<SimpleItem2View>(R.id.item_device_mac).setContent(gateway.zigbeeMac!!)
        findViewById<SimpleItem2View>(R.id.item_device_wifi).setContent(gateway.wifiMac!!)
        findViewById<SwitchButton>(R.id.sb_auto_join).setCheckedNoEvent(gateway.zdrwbz == "Y")
        if (gateway.zdrwbz?.equals("Y") == true) {
            findViewById<SwitchButton>(R.id.sb_auto_join).setThumbDrawableRes(R.drawable.yuan_true)
        } else {
            findViewById<SwitchButton>(R.id.sb_auto_join).setThumbDrawableRes(R.drawable.yuan_false)
        }
        if (SPUtil.getBoolean("id_shared_home", false)) {
            findViewById<SwitchButton>(R.id.sb_auto_join).isEnabled = false;
        }
    }

    /**
     * Asks for the gateway's timed tasks and shows their count, such as "已设置3个任务" for three tasks;
     * a null or empty list shows 0. The shared loading dialog is dismissed on success and on
     * error, and an error leaves the old count in place.
     */
    fun getGatewayTimedTask() {
        safeLaunch(this) {
            viewModel.getGatewayTimedTask(gateway)
                .catch {
                    CommonLoadingDialog.dismiss()
                }
                .collect {
                    CommonLoadingDialog.dismiss()
                    if (it.dataObject == null || it.dataObject!!.isEmpty()) {
                        findViewById<SimpleItem2View>(R.id.item_timed_task).setContent("已设置0个任务")
                    } else {
                        findViewById<SimpleItem2View>(R.id.item_timed_task).setContent("已设置${it.dataObject!!.size}个任务")
                    }
                }
        }
    }

    /**
     * Runs on every return to the screen, which covers coming back from GatewayTimedTaskActivity.
     */
    override fun onResume() {
        super.onResume()
        getGatewayTimedTask()
    }
}
