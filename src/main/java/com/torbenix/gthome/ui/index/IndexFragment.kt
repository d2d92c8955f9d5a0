package com.torbenix.gthome.ui.index

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.torbenix.gthome.R
import com.torbenix.module_mqtt.MqttManager
import com.torbenix.service_device.db.entity.Gateway
import com.torbenix.service_home.db.entity.Home
import com.torbenix.service_scene.db.entity.Group
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.net.BaseResponse
import pers.dpal.common.util.ToastUtils

class IndexFragment : Fragment() {

    var home: Home? = null
    var gateway: Gateway? = null


    private fun initData() {
        lifecycleScope.launch {
            viewModel.fetchHomes()
                .catch {
                    // The refresh indicator and loading dialog are closed on failure so the screen
                    // does not stay busy.
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    CommonLoadingDialog.dismiss()
                    ToastUtils.showToast(it.message)
                }
                .collect {
                    // The current home is reset on each emission before initHome loads it again.
                    home = null
                    if (it.success) {
                        initHome()
                    } else {
                        CommonLoadingDialog.dismiss()
                    }
                }
        }
    }

    private suspend fun initGroup(flow: Flow<BaseResponse<List<Group>>>) {
        flow.catch {
            ToastUtils.showToast(it.message)
        }.collect {

        }
    }

    private fun initGateway() {
        lifecycleScope.launch {
            // Emissions are compared by id first: a different id is never treated as a duplicate,
            // so the collector always runs when the gateway changes or one side is null.
            viewModel.fetchGateway().distinctUntilChanged { old, new ->
                //根据id判断两次emit 的值
                if (old?.id != new?.id) return@distinctUntilChanged false
                // The comparator also refreshes the protection views when ids match, so a status
                // change on the same gateway is shown even though the emission is dropped.
                if (new == null) {
                    view!!.findViewById<TextView>(R.id.tv_protection).setText(R.string.index_home_removal)
                    view!!.findViewById<ImageView>(R.id.iv_protection).setImageResource(R.drawable.icon_removal)
                } else {
                    // Only "01" shows the protection state; any other value, including null, shows
                    // removal.
                    if (new.defendStatus == "01") {
                        view!!.findViewById<TextView>(R.id.tv_protection).setText(R.string.index_home_protection)
                        view!!.findViewById<ImageView>(R.id.iv_protection).setImageResource(R.drawable.icon_protection)
                    } else {
                        view!!.findViewById<TextView>(R.id.tv_protection).setText(R.string.index_home_removal)
                        view!!.findViewById<ImageView>(R.id.iv_protection).setImageResource(R.drawable.icon_removal)
                    }
                }
                // Returning true drops every emission whose id matches the previous one, so the
                // MQTT subscriptions below are not redone for the same gateway.
                return@distinctUntilChanged true
            }.catch {

            }.collect {
                gateway = it
                if (gateway == null) {
                    view!!.findViewById<TextView>(R.id.tv_protection).setText(R.string.index_home_removal)
                    view!!.findViewById<ImageView>(R.id.iv_protection).setImageResource(R.drawable.icon_removal)
                } else {
                    if (gateway!!.defendStatus == "01") {
                        view!!.findViewById<TextView>(R.id.tv_protection).setText(R.string.index_home_protection)
                        view!!.findViewById<ImageView>(R.id.iv_protection).setImageResource(R.drawable.icon_protection)
                    } else {
                        view!!.findViewById<TextView>(R.id.tv_protection).setText(R.string.index_home_removal)
                        view!!.findViewById<ImageView>(R.id.iv_protection).setImageResource(R.drawable.icon_removal)
                    }
                    // Subscriptions are cleared before resubscribing so topics of a previous
                    // gateway do not stay active.
                    MqttManager.getInstance().clearSubscribe()
                    // zigbeeMac must be non-null here, or the collector throws.
                    MqttManager.getInstance().subscribeTopic(gateway!!.zigbeeMac!!)
                    MqttManager.getInstance().subscribeTopic(gateway!!.zigbeeMac!! + "_Fhwise")
                    // The trailing "#" is the MQTT multi-level wildcard, matching every topic
                    // under this device prefix.
                    MqttManager.getInstance().subscribeTopic("zyzn/api/device/${gateway!!.zigbeeMac!!}/#")
                }
            }
        }
    }

    fun initHome() {
        lifecycleScope.launch {
            viewModel.fetchHome()
                .catch {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                    CommonLoadingDialog.dismiss()
                }
                .collect {

                }
        }
    }


}
