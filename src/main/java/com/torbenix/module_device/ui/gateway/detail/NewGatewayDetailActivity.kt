/*
 * Shows one gateway passed in through the GATEWAY intent extra: its title, its formatted switch
 * time and a spinning radar image, plus buttons to change its Wi-Fi, refresh its devices or open
 * its info screen. initView reads the extra and fills the views, initData starts a
 * GatewayConfigTool for that gateway, and bindListener wires the buttons. Gateway objects posted
 * later on EventBus overwrite the time and title shown. A device refresh goes through a
 * confirmation dialog to NewGatewayDetailViewModel, and an OK result from the info screen also
 * closes this screen.
 */
package com.torbenix.module_device.ui.gateway.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.addgateway.setwifi.GatewaySetWifiActivity
import com.torbenix.module_device.ui.gateway.gatewaydetailinfor.GatewayDetailInforActivity
import com.torbenix.module_device.util.searchgateway.GatewayConfigTool
import com.torbenix.service_device.db.entity.Gateway
import com.gyf.immersionbar.ImmersionBar

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.widget.titlebar.TitleBar

/**
 * Intent extra key under which a Gateway is passed to this screen and on to the Wi-Fi and info
 * screens.
 */
const val GATEWAY = "gateway"

class NewGatewayDetailActivity : BaseViewModelActivity<NewGatewayDetailViewModel>() {

    /**
     * Assigned only from the intent in initView. EventBus updates never replace it, so the buttons
     * always forward the gateway from the intent.
     */
    var gateway: Gateway? = null

    override fun getLayoutId(): Int = R.layout.activity_new_gateway_detail
    /**
     * Request code for the info screen, matched again in onActivityResult.
     */
    private var GATEWAY_DEVICE = 10001


    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .statusBarColor("#4C65FA")
            .init()

        findViewById<TitleBar>(R.id.tb_title).setTextColor(Color.parseColor("#ffffff"))

        // Registration makes onEvent receive every posted Gateway; onDestroy unregisters it.
        EventBus.getDefault().register(this)

        // Must run before setGatewayState, which reads switchTime and name from this gateway.
        intent.getParcelableExtra<Gateway>(GATEWAY)?.let {
            gateway = it
        }
        setGatewayState()

    }

    override fun initData() {
        // Relies on initView having set gateway already; passes its wifiIp, its zigbeeMac and the
        // fixed value 8686.
        GatewayConfigTool(gateway?.wifiIp!!, gateway?.zigbeeMac!!, 8686).start()
    }

    override fun bindListener() {
        //修改wifi
        findViewById<LinearLayout>(R.id.cv_reset_gateway_wifi).setOnClickListener {
            // When SPUtil holds id_shared_home as true, a toast is shown and the Wi-Fi screen is
            // not opened; the refresh button has the same check.
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            val intent = Intent(this, GatewaySetWifiActivity::class.java).apply {
                putExtra(GATEWAY, gateway)
            }
            startActivity(intent)
        }

        //刷新设备
        findViewById<LinearLayout>(R.id.cv_refresh_device).setOnClickListener {
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
                return@setOnClickListener
            }
            showRefreshDeviceDialog()
        }

        findViewById<TitleBar>(R.id.tb_title).setOnRightIconClickListener {
            val intent = Intent(this, GatewayDetailInforActivity::class.java).apply {
                putExtra(GATEWAY, gateway)
            }
            // Started for a result so that an OK answer from the info screen can also close this
            // screen.
            startActivityForResult(intent, GATEWAY_DEVICE)
        }
    }


    @Subscribe
    fun onEvent(newgateway: Gateway) {
        // Formats the event's switchTime the same way as setGatewayState. The title changes only
        // when the event carries a non-null name.
        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        val dateString = sdf.format(Date(newgateway.switchTime))
        findViewById<TextView>(R.id.tv_texttime).text = dateString
        newgateway.name?.let {
            findViewById<TitleBar>(R.id.tb_title).setTitle(it)
        }
    }

    private fun setGatewayState() {
        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        val dateString = sdf.format(Date(gateway?.switchTime!!))
        findViewById<TextView>(R.id.tv_texttime).text = dateString
        findViewById<TitleBar>(R.id.tb_title).setTitle(gateway?.name!!)

        // The animation turns 4320 degrees, which is twelve turns, over 60,000 ms, so one turn
        // takes 5 s. With repeatCount 1440 it plays 1441 times, about 24 hours, around the image
        // centre.
        val animation = RotateAnimation(0f,(360*12f),RotateAnimation.RELATIVE_TO_SELF,0.5f,
            RotateAnimation.RELATIVE_TO_SELF,0.5f).apply {
            setInterpolator(LinearInterpolator())
            repeatCount = 1440
            duration = 60*1000
        }
        findViewById<ImageView>(R.id.iv_radar).startAnimation(animation)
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
            // The dialog is dismissed first, then the request is launched through safeLaunch on
            // it. catch turns a failure into a toast of its message, and each emitted response
            // shows the success toast.
            dialog.safeLaunch {
                viewModel.refreshDevice(gateway!!).catch { e ->
                    ToastUtils.showToast(e.message)
                }.collect {
                    ToastUtils.showToast(R.string.gateway_detail_refresh_success)
                }
            }
        }
        dialog.show(supportFragmentManager, "refresh")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the info screen's OK result closes this screen; other results and request codes are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == GATEWAY_DEVICE) {
            finish()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


}
