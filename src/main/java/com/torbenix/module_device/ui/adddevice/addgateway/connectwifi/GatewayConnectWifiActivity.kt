/*
 * Runs EasyLink Wi-Fi provisioning with the intent's password and a 100-second progress countdown,
 * then swaps to a retry panel when the countdown ends. Without a gateway extra, the next button
 * stops provisioning and opens gateway search, and this screen closes with RESULT_OK when that
 * search does. With a gateway extra, the button instead scans the network for five seconds. A
 * shared search listener matches that gateway's Wi-Fi MAC, stores the reported IP and submits it
 * through the view model.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.connectwifi

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.addgateway.searchgateway.SearchGatewayActivity
import com.torbenix.module_device.util.searchgateway.SearchGatewayUtil
import com.torbenix.service_device.db.entity.Gateway

import com.orhanobut.logger.Logger

import io.fogcloud.sdk.easylink.api.EasyLink
import io.fogcloud.sdk.easylink.helper.EasyLinkCallBack
import io.fogcloud.sdk.easylink.helper.EasyLinkParams

import java.util.Locale

import kotlinx.android.synthetic.main.activity_gateway_connect_wifi.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils

/**
 * Intent extra key for the Wi-Fi password; initView uses an empty string when it is absent.
 */
const val WIFI_PSD = "password"

class GatewayConnectWifiActivity : BaseViewModelActivity<GatewayConnectViewModel>() {

    private var elink: EasyLink? = null
    private var easylinkParam: EasyLinkParams? = null
    var goTimeJob: Job? = null//倒计时任务
    /**
     * Non-null only when a gateway was passed in, which switches the next button from search mode
     * to IP-update mode.
     */
    var gateway: Gateway? = null

    val REQUEST_SEARCH_GATEWAY = 1000

    override fun getLayoutId(): Int {
        return R.layout.activity_gateway_connect_wifi
    }

    override fun initView() {
        val stringExtra = intent.getStringExtra(WIFI_PSD)?: ""
        gateway = intent.getParcelableExtra("gateway")

        if (gateway != null) {
            tv_next.setText(R.string.common_complete)
            //设置监听器
            setGatewayModifyIpListener()
        }

        //连接wifi
        elink = EasyLink(this)
        easylinkParam = EasyLinkParams()
        // The SSID is read from the EasyLink instance; only the password comes from the intent.
        easylinkParam!!.ssid = elink!!.ssid
        easylinkParam!!.password = stringExtra
        // These values go to the SDK as they are; the on-screen countdown in goTime is timed
        // separately.
        easylinkParam!!.runSecond = 100000
        easylinkParam!!.sleeptime = 20
        // Provisioning starts as soon as the view is built.
        startConnectWifi()
    }

    override fun initData() {

    }

    override fun bindListener() {
        tv_next.setOnClickListener {
            if (gateway == null) {
                val intent = Intent(this@GatewayConnectWifiActivity, SearchGatewayActivity::class.java)
                intent.putExtra("gateway_add", getIntent().getParcelableExtra<Parcelable>("gateway_add"))
                startActivityForResult(intent, REQUEST_SEARCH_GATEWAY)
                // Stopping also resets the progress, and showRetry lets the user restart via
                // tv_research if search returns without a result.
                stopConnectWifi()
                showRetry()
            } else {
                modifyGatewayIp()
            }
        }

        tv_research.setOnClickListener {
            progress_bar.visibility = View.VISIBLE
            ll_retry.visibility = View.GONE
            // Shows the progress bar again before restarting provisioning and a fresh countdown.
            startConnectWifi()
        }

    }

    /**
     * 开始配网
     */
    private fun startConnectWifi() {
        elink?.startEasyLink(easylinkParam, elinkCallBack)
        goTime()
    }

    /**
     * 停止配网
     */
    private fun stopConnectWifi() {
        progress_bar.progress = 0
        elink?.stopEasyLink(elinkCallBack)
        goTimeJob?.cancel()

    }

    /**
     * 配网倒计时
     */
    private fun goTime() {
        goTimeJob = safeLaunch {
            // Each step waits one second, so progress runs 1 to 100 over about 100 seconds.
            // showRetry runs only if the loop completes, so cancelling the job skips it.
            for (index in 1..100) {
                progress_bar.progress = index
                delay(1000)
            }
            showRetry()
        }
    }

    /**
     * 显示重试
     */
    private fun showRetry() {
        progress_bar.visibility = View.GONE
        ll_retry.visibility = View.VISIBLE
    }

    /**
     * 配网回调
     */
    private val elinkCallBack = object : EasyLinkCallBack {
        // Both callbacks only log, so a successful link does not change the UI; the user advances
        // with tv_next.
        override fun onSuccess(code: Int, message: String) {
            Logger.d("$code$message")
        }

        override fun onFailure(code: Int, message: String) {
            Logger.d("$code$message")
        }
    }


    override fun onDestroy() {
        stopConnectWifi()
        super.onDestroy()
    }

    //==================================================================================================================
    var job: Job? = null//扫描修改ip局部任务

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this request code closes the screen, passing RESULT_OK on.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SEARCH_GATEWAY) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * 修改网关IP地址
     */
    private fun modifyGatewayIp() {
        // The search window is five seconds. A MAC match cancels this job first, so the failure
        // toast appears only when nothing matched.
        job = safeLaunch {
            SearchGatewayUtil.INSTANCE.startSearch(false)
            delay(1000 * 5)
            SearchGatewayUtil.INSTANCE.stopSearch()
            ToastUtils.showToast("网关配对失败，请重试！")
        }
    }

    /**
     * 设置监听扫描监听器
     */
    private fun setGatewayModifyIpListener() {
        // Replaces any listener on the shared util. The match is a substring check of the
        // uppercased reported MAC against the stored wifiMac.
        SearchGatewayUtil.INSTANCE.searchListener = { ip, _, wifimac, zigbeemac ->
            //判断一下MAC
            val gatewayMac = gateway!!.wifiMac!!
            if (gatewayMac.contains(wifimac.toUpperCase(Locale.getDefault()))) {
                //找到要改变IP的网关
                SearchGatewayUtil.INSTANCE.stopSearch()//停止搜索
                job?.cancel()//取消job
                gateway!!.wifiIp = ip
                //修改网关IP地址
                modifyGateway()
            }
        }
    }

    private fun modifyGateway() {
        safeLaunch {
            // Flow errors are shown as a toast and the screen stays open. Each emitted result
            // shows its message and finishes, setting RESULT_OK only on success.
            viewModel.modifyGateway(gateway!!).catch { ToastUtils.showToast(it.message)}.collect {
                ToastUtils.showToast(it.msg)
                if (it.success) setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
