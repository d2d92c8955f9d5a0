/*
 * Runs a gateway discovery screen. It starts a search through SearchGatewayUtil, collects each
 * reported gateway into a deduplicated list, and counts the progress bar up for about 101 seconds.
 * When the count ends or the search is stopped, the list gives way to a retry panel, which can
 * restart the search. The next button forwards the selected gateway, with name and image taken
 * from the incoming DeviceAdd, to SaveGatewayActivity. This screen closes with RESULT_OK once that
 * screen does.
 */
package com.torbenix.module_device.ui.adddevice.addgateway.searchgateway

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceAdd
import com.torbenix.module_device.ui.adddevice.addgateway.savegateway.SaveGatewayActivity
import com.torbenix.module_device.util.searchgateway.SearchGatewayUtil
import com.torbenix.service_device.db.entity.Gateway

import java.util.Locale

import kotlinx.android.synthetic.main.activity_search_gateway.*
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class SearchGatewayActivity : BaseViewModelActivity<SearchGatewayViewModel>() {

    /**
     * Lets onActivityResult tell the save screen's result apart from any other.
     */
    val REQUEST_SAVE_GATEWAY = 1000

    class activityClass() {
        companion object {
            /**
             * Set to the current instance each time initView runs.
             */
            var searchGatewayActivity: SearchGatewayActivity? = null
        }
    }

    val rvAdapter = GatewayMacRVAdapter()
    /**
     * Holds every gateway reported since the activity started and is not cleared when a search
     * restarts. After the adapter is emptied, the next report refills it with all gateways seen so
     * far.
     */
    var listGateway: ArrayList<Gateway> = ArrayList()
    /**
     * The countdown coroutine started by goTime; stopSearchGateway and onDestroy cancel it.
     */
    var goTimeJob: Job? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_search_gateway
    }

    override fun initView() {

        activityClass.searchGatewayActivity=this
        rv_gateway_wifi_mac.layoutManager = NewLinearLayoutManager(this)
        rv_gateway_wifi_mac.addItemDecoration(
            LinearItemDecoration(
                this, DensityUtil.dp2pxF(10f),
                ResourcesCompat.getColor(resources, android.R.color.transparent, null)
            )
        )
        rv_gateway_wifi_mac.adapter = rvAdapter

        startSearchGateway()

        val hintString = SpannableString("没有找到你想要的网关mac？点击重试")
        // The span covers only the last two characters, indices 16 to 17 of an 18-character
        // string, so only that part of the hint takes taps.
        hintString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                avoidHintColor(widget)
                // Stopping first cancels the countdown and clears the selection. The visibility
                // lines after it then undo the retry panel that stopSearchGateway just showed.
                stopSearchGateway()
                progress_bar.visibility = View.VISIBLE
                rv_gateway_wifi_mac.visibility = View.VISIBLE
                ll_retry.visibility = View.GONE
                startRetry()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@SearchGatewayActivity,R.color.app_color)
                ds.isUnderlineText = false
                //设置被点击后背景颜色
                retry.highlightColor = resources.getColor(R.color.green9)
                ds.clearShadowLayer()
            }
        }, 16, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        retry.text = hintString
        // The ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        retry.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun avoidHintColor(view: View) {
        retry.highlightColor = resources.getColor(android.R.color.transparent)
    }

    @InternalCoroutinesApi
    override fun initData() {
        SearchGatewayUtil.INSTANCE.startSearch(true)
        // Both MACs are uppercased so the same address reported in different case gives equal
        // strings. The port argument is not used.
        SearchGatewayUtil.INSTANCE.searchListener = { ip, port, wifiMac, zigbeeMac ->
            val wm = wifiMac.toUpperCase(Locale.getDefault())
            val zm = zigbeeMac.toUpperCase()
            val gateway = Gateway("", wifiIp = ip, wifiMac = wm, zigbeeMac = zm)
            Log.d("initData: ", gateway.toString())
            runOnUiThread {
                // The list and adapter are changed only on the UI thread. The adapter is rebuilt
                // from the whole deduplicated list on every report.
                listGateway.add(gateway)
                rvAdapter.clear()
                rvAdapter.addAll(removeDuplicate(listGateway))
                rvAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Keeps the first of each group of Gateways that are equal by equals/hashCode, in their
     * original order. For example, [A, B, A] becomes [A, B]. The list passed in is changed in
     * place and returned, so listGateway itself stays deduplicated.
     */
    fun removeDuplicate(list: MutableList<Gateway>): MutableList<Gateway> {
        val h = LinkedHashSet(list)
        list.clear()
        list.addAll(h)
        return list
    }

    @InternalCoroutinesApi
    override fun bindListener() {
        rvAdapter.setOnItemClickListener { _, position ->
            rvAdapter.select = position
            rvAdapter.notifyDataSetChanged()
        }

        tv_research.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                progress_bar.visibility = View.VISIBLE
                rv_gateway_wifi_mac.visibility = View.VISIBLE
                ll_retry.visibility = View.GONE
                startSearchGateway()
            }
        })

        tv_next.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // -1 means nothing is chosen, which holds at start and after every stop or
                // timeout.
                if (rvAdapter.select < 0) {
                    ToastUtils.showToast(R.string.search_gateway_mac_error)
                    return
                }

                val intent = Intent(this@SearchGatewayActivity, SaveGatewayActivity::class.java)
                val gateway = rvAdapter.getItem(rvAdapter.select)
                // If the launching intent has no gateway_add extra, the name and image URL become
                // null.
                val deviceAdd = this@SearchGatewayActivity.intent.getParcelableExtra<DeviceAdd>("gateway_add")
                gateway.imgUrl = deviceAdd?.deviceImgUrl
                gateway.name = deviceAdd?.deviceName
                intent.putExtra("gateway", gateway)
                startActivityForResult(
                    intent,
                    REQUEST_SAVE_GATEWAY
                )
                // Stops discovery and the countdown while the save screen is open, which leaves
                // the retry panel showing behind it.
                stopSearchGateway()
            }
        })
    }


    private fun startSearchGateway() {
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        SearchGatewayUtil.INSTANCE.startSearch()
        goTime()
    }

    private fun startRetry() {
        rvAdapter.clear()
        rvAdapter.notifyDataSetChanged()
        SearchGatewayUtil.INSTANCE.startSearch()
        goTime()
    }

    /**
     * Puts the screen into its idle state: no selection, an empty bar, discovery and countdown
     * ended, and the retry panel shown.
     */
    private fun stopSearchGateway() {
        rvAdapter.select = -1
        progress_bar.progress = 0
        SearchGatewayUtil.INSTANCE.stopSearch()
        goTimeJob?.cancel()
        showRetry()
    }

    private fun goTime() {
        goTimeJob = safeLaunch {
            // Runs 101 one-second steps, so the bar reaches 101 after about 101 seconds. If the
            // job is cancelled during delay, the lines after the loop do not run.
            for (i in 1..101) {
                progress_bar.progress = i
                delay(1000)
            }
            rvAdapter.select = -1
            showRetry()
        }
    }

    private fun showRetry() {
        progress_bar.visibility = View.GONE
        rv_gateway_wifi_mac.visibility = View.GONE
        ll_retry.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        SearchGatewayUtil.INSTANCE.stopSearch()
        goTimeJob?.cancel()
        super.onDestroy()
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful save closes this screen, and it passes RESULT_OK back to the screen
        // that started it.
        if(resultCode== RESULT_OK&&requestCode==REQUEST_SAVE_GATEWAY){
            setResult(RESULT_OK)
            finish()
        }
    }
}
