/*
 * Shows a Wi-Fi curtain device's timers in a list and keeps that list in step with the device's
 * stored actions JSON. initView reads the device and builds the adapter, initData observes the
 * device so each emitted record becomes timer rows, and bindListener sends row taps to the edit
 * screen and switch toggles to a save through the view model. Timers pushed over MQTT arrive
 * through EventBus and are merged into the locally stored actions. Registering in initView is
 * paired with unregistering in onDestroy.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.curtain.time

import android.content.Intent
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.wifi.curtain.time.settime.SetWifiCurtainTimerActivity
import com.torbenix.module_mqtt.entity.MqttWifiTimer
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ActionBean
import com.torbenix.service_device.deviceaction.WifiCurtain.Timer.TimerBean
import com.google.gson.Gson
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class WifiCurtainTimerActivity : BaseViewModelActivity<WifiCurtainTimerViewModel>() {

    /**
     * Built in initView, so bindListener must run after it or this lateinit throws.
     */
    lateinit var rvAdapter: WifiCurtainTimerRVAdapter
    /**
     * Set from the "mDevice" intent extra and later dereferenced with !!, so starting this screen
     * without that extra crashes when the adapter is created.
     */
    var device: Device? = null
    /**
     * Reused buffer: each switch toggle clears it and adds only the toggled row, so a save carries
     * one timer.
     */
    var timerArray:ArrayList<TimerBean.TimerArrayBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_curtain_timer
    }

    override fun initView() {
        // Registered here so onEvent receives MqttWifiTimer posts on the main thread while the
        // screen exists.
        EventBus.getDefault().register(this)
        device = this.intent.getParcelableExtra("mDevice")
        rvAdapter = WifiCurtainTimerRVAdapter(viewModel, device!!)
        findViewById<RecyclerView>(R.id.rv_recycle).layoutManager = NewLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_recycle).addItemDecoration(
            LinearItemDecoration(
                this,
                12f,
                ResourcesCompat.getColor(
                    resources,
                    android.R.color.transparent,
                    null
                ),
                12f
            ).apply {
                // Adds the 12-unit transparent gap above the first row as well as between rows.
                showTop = true
            }
        )
        findViewById<RecyclerView>(R.id.rv_recycle).adapter = rvAdapter

    }

    override fun initData() {
        getWiFiTimer()
    }

    override fun bindListener() {
        rvAdapter.setOnItemTextClickListener { position ->
            if (SPUtil.getBoolean("id_shared_home", false)) {
                ToastUtils.showToast("分享家庭没有该权限")
            } else {
                val intent =
                    Intent(this, SetWifiCurtainTimerActivity::class.java)
                intent.putExtra("timer", rvAdapter.getItem(position))
                intent.putExtra("device", device)
                // The tapped row and the device go under the keys "timer" and "device", with
                // request code 1000.
                startActivityForResult(intent, 1000)
            }

        }

        rvAdapter.setEnableListener(object :
            WifiCurtainTimerRVAdapter.OnSwitchEnableListener {
            override fun onSwitchEnable(position: Int) {
                safeLaunch {
                    timerArray.clear()
                    timerArray.add(rvAdapter.getItem(position))
                    // On failure nothing is shown; the toast uses the response message only when
                    // success is true.
                    val customResponse = viewModel.setWiFiDeviceTime(device!!,timerArray)
                    if (customResponse.success){
                        ToastUtils.showToast(customResponse.msg)
                    }
                }
            }
        })
    }

    fun getWiFiTimer() {
        safeLaunch {
            viewModel.observeDevice(device!!.id)
                .catch { }
                .collect { data: Device? ->
                    data?.run {
                        var arr: ArrayList<TimerBean.TimerArrayBean>
                        // Null and empty actions both mean nothing is stored, so three placeholder
                        // rows numbered 1, 2 and 3 are shown.
                        if (this.actions == null || this.actions.equals("")) {
                            arr = ArrayList()
                            arr.add(TimerBean.TimerArrayBean(1))
                            arr.add(TimerBean.TimerArrayBean(2))
                            arr.add(TimerBean.TimerArrayBean(3))
                            rvAdapter.clear()
                            rvAdapter.addAll(arr)
                            rvAdapter.notifyDataSetChanged()
                        } else {
                            val actionBean = Gson().fromJson(this.actions, ActionBean::class.java)
                            // No stored timers yet: show three default slots
                            arr = actionBean.timerArray ?: let {
                                val defaults = ArrayList<TimerBean.TimerArrayBean>()
                                defaults.add(TimerBean.TimerArrayBean(1))
                                defaults.add(TimerBean.TimerArrayBean(2))
                                defaults.add(TimerBean.TimerArrayBean(3))
                                defaults
                            }
                            // Clearing before adding stops rows piling up when the flow emits
                            // again.
                            rvAdapter.clear()
                            rvAdapter.addAll(arr)
                            rvAdapter.notifyDataSetChanged()
                        }
                    }
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wifiTimer: MqttWifiTimer) {
        safeLaunch {
            // Looks up the stored device by this screen's wifiMac; if none is found, the event is
            // dropped.
            val localDevice = viewModel.deviceRepo.fetchLocalDeviceWifiMac(device?.wifiMac!!) ?: return@safeLaunch
            var actionBean: ActionBean = ActionBean()
            if (localDevice.actions == null || localDevice.actions == "") {
                // With no stored actions, a fresh ActionBean holding only the incoming timers is
                // saved.
                actionBean.timerArray = wifiTimer.timer.timerArray
            } else {
                actionBean = Gson().fromJson(localDevice?.actions, ActionBean::class.java)
                // Incoming timers replace the stored list, or fill it in when stored actions hold
                // no timerArray yet.
                if (actionBean != null) {
                    actionBean.timerArray = wifiTimer.timer.timerArray
                }
            }
            // Re-serialising the parsed bean keeps the other fields ActionBean models while the
            // timers are swapped in.
            localDevice?.actions = Gson().toJson(actionBean)
            viewModel.deviceRepo.updateDevice(localDevice)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops EventBus from holding this destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
