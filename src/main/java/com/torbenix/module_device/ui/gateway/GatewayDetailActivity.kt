/*
 * Shows and edits the one gateway passed in the intent. initView reads the gateway and fills the
 * views. initData starts a GatewayConfigTool, and Gateway objects posted on EventBus refresh only
 * the Zigbee time row. Renaming and toggling auto-join change the `gateway` field and then call
 * modifyGateway, which redraws the screen only when the request emits. Refresh and delete first
 * ask for confirmation in a dialog. While the "id_shared_home" preference is true, every edit
 * action only shows a toast.
 */
package com.torbenix.module_device.ui.gateway

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.addgateway.setwifi.GatewaySetWifiActivity
import com.torbenix.module_device.util.searchgateway.GatewayConfigTool
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.entity.Gateway
import com.kyleduo.switchbutton.SwitchButton
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.web.WebActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.SimpleEditDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader
import pers.dpal.common.widget.itemview.SimpleItemView
import pers.dpal.common.widget.titlebar.TitleBar

const val GATEWAY = "gateway"

class GatewayDetailActivity : BaseViewModelActivity<GatewayDetailViewModel>() {

    /**
     * Holds the gateway being edited. Listeners change this object in place, and modifyGateway
     * sends it as a whole.
     */
    lateinit var gateway: Gateway

    override fun getLayoutId() = R.layout.activity_gateway_detail

    override fun initView() {
        EventBus.getDefault().register(this)
        // The "gateway" extra must be present, or `!!` throws. It has to be assigned before
        // setGatewayState or any listener reads the lateinit field.
        gateway = intent.getParcelableExtra("gateway")!!
        setGatewayState()
    }

    override fun initData() {
        // Both wifiIp and zigbeeMac are force-unwrapped, so a gateway missing either one makes
        // this throw.
        GatewayConfigTool(gateway.wifiIp!!, gateway.zigbeeMac!!, 8686).start()
    }

    /**
     * Receives Gateway events only between register in initView and unregister in onDestroy. It
     * updates just the time row from the posted object and leaves the `gateway` field unchanged.
     */
    @Subscribe
    fun onEvent(newgateway: Gateway) {
        val date = Date(newgateway.switchTime)
        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        val dateTime = sdf.format(date)
        findViewById<SimpleItemView>(R.id.item_gateway_zigbee_time).setContent(dateTime)
    }

    override fun bindListener() {
        //点击查看帮助
        findViewById<TitleBar>(R.id.tb_title).setOnRightTextClickListener {
            startActivity(Intent(this, WebActivity::class.java).apply {
                putExtra(
                    WebActivity.WEB_TITLE,
                    "帮助文档"
                )
                putExtra(
                    WebActivity.WEB_URL,
                    "file:///android_asset/gateway_help.html"
                )
            })
        }
        // Keeps the thumb drawable in step with the checked state and stores "Y" or "N" in zdrwbz
        // before sending the change. setGatewayState also disables this switch for shared homes,
        // so the check below is a second guard.
        findViewById<SwitchButton>(R.id.sb_auto_join).setOnCheckedChangeListener { _, isChecked ->
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnCheckedChangeListener
            }
            if (isChecked) {
                findViewById<SwitchButton>(R.id.sb_auto_join)
                    .setThumbDrawableRes(R.drawable.yuan_true)
                gateway.zdrwbz = "Y"
            } else {
                findViewById<SwitchButton>(R.id.sb_auto_join)
                    .setThumbDrawableRes(R.drawable.yuan_false)
                gateway.zdrwbz = "N"
            }
            modifyGateway()
        }
        findViewById<CardView>(R.id.cv_reset_gateway_wifi).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            startActivity(Intent(this, GatewaySetWifiActivity::class.java).apply {
                putExtra("gateway", gateway)
            })
        }
        //点击刷新设备
        findViewById<CardView>(R.id.cv_refresh_device).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            showRefreshDeviceDialog()
        }
        findViewById<SimpleItemView>(R.id.item_gateway_name).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            showSetGatewayNameDialog()
        }
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            showDeleteGatewayDialog()
        }
    }

    fun setGatewayState() {
        ImageLoader.loadImage(gateway.imgUrl!!, findViewById<ImageView>(R.id.iv_gateway))
        findViewById<SimpleItemView>(R.id.item_gateway_name).setContent(gateway.name!!)
        findViewById<SimpleItemView>(R.id.item_gateway_zigbee_mac).setContent(gateway.zigbeeMac!!)
        findViewById<SimpleItemView>(R.id.item_gateway_wifi_mac).setContent(gateway.wifiMac!!)
        // Uses setCheckedNoEvent because this runs again after every successful modify. A normal
        // setChecked would fire the listener, which calls modifyGateway again and loops.
        findViewById<SwitchButton>(R.id.sb_auto_join).setCheckedNoEvent(gateway.zdrwbz == "Y")
        val date = Date(gateway.switchTime)
        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        val dateTime = sdf.format(date)
        findViewById<SimpleItemView>(R.id.item_gateway_zigbee_time).setContent(dateTime)
        // The thumb drawable is not tied to the checked state, so it is chosen here to match
        // zdrwbz.
        if (gateway.zdrwbz == "Y") {
            findViewById<SwitchButton>(R.id.sb_auto_join).setThumbDrawableRes(R.drawable.yuan_true)
        } else {
            findViewById<SwitchButton>(R.id.sb_auto_join).setThumbDrawableRes(R.drawable.yuan_false)
        }
        // The switch is only disabled here, never enabled again. Redraws within this activity
        // never turn it back on.
        if (SPUtil.getBoolean("id_shared_home", false)) {
            findViewById<SwitchButton>(R.id.sb_auto_join).isEnabled = false
        }
    }

    private fun showRefreshDeviceDialog() {
        val dialog = CommonDialog(
            getString(R.string.gateway_detail_refresh_device),
            getString(R.string.gateway_detail_refresh_content),
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        dialog.setPositiveListener {
            dialog.dismiss()
            // A thrown error shows its message as a toast. A success shows a fixed message, and
            // the response content is not used.
            safeLaunch(dialog) {
                viewModel.refreshDevice(gateway)
                    .catch {
                        ToastUtils.showToast(it.message)
                    }.collect {
                        ToastUtils.showToast(R.string.gateway_detail_refresh_success)
                    }
            }
        }
        dialog.show(supportFragmentManager, "refresh")
    }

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
                // The view model may throw before any request if Zigbee devices are still
                // attached. That message reaches the toast through catch.
                viewModel.deleteGateway(gateway)
                    .catch {
                        ToastUtils.showToast(it.message)
                    }.collect {
                        // On success, clears the MQTT subscriptions, shows the server's message
                        // and closes the screen.
                        MqttManager.getInstance().clearSubscribe()
                        ToastUtils.showToast(it.msg)
                        finish()
                    }
            }
        }
        dialog.show(supportFragmentManager, "delete")
    }

    private fun showSetGatewayNameDialog() {
        val dialog = SimpleEditDialog(
            getString(R.string.gateway_detail_modify_name),
            gateway.name!!,
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        )
        dialog.setNegativeListener {
            dialog.dismiss()
        }
        dialog.setPositiveListener {
            // An empty name keeps the dialog open. Otherwise the name is written into `gateway`
            // before the request, and the shown name changes only when modifyGateway emits.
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
     * Shared by the auto-join switch and the rename dialog. On a response it shows the server
     * message and redraws every field from the local `gateway`, not from the returned data.
     */
    fun modifyGateway() {
        safeLaunch(this) {
            viewModel.modifyGateway(gateway)
                .catch {
                    ToastUtils.showToast(it.message)
                }
                .collect {
                    ToastUtils.showToast(it.msg)
                    setGatewayState()
                }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with register in initView so the bus does not keep delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
