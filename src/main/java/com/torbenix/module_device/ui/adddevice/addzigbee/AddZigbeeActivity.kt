/*
 * Runs Zigbee pairing: it asks the home gateway to open for joining, shows a 100-second progress
 * count, and listens on EventBus for join and parameter-report events. When a report's built code
 * is found in the expected DeviceAdd code, it builds a Device, opens SaveDeviceActivity and closes
 * the gateway. gatewayState records whether the gateway is open, so the gateway is closed by
 * cancel, countdown end, a match, or onDestroy while open. isAddGateway gates the report handler:
 * any join event sets it and a match clears it. Events are received only between onStart and
 * onStop.
 */
package com.torbenix.module_device.ui.adddevice.addzigbee

import android.content.Intent
import android.util.Log
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceAdd
import com.torbenix.module_device.ui.adddevice.savedevice.SaveDeviceActivity
import com.torbenix.module_mqtt.entity.MqttDeviceAddMsg
import com.torbenix.module_mqtt.entity.MqttDeviceParamMsg
import com.torbenix.service_device.db.entity.Device
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import okhttp3.internal.format
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.event.DeviceAddEvent
import pers.dpal.common.event.DeviceAddStateEvent
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader
import pers.dpal.common.widget.titlebar.TitleBar

/**
 * Same value as the key initView reads the DeviceAdd from.
 */
const val ZIGBEE_ADD = "zigbee_add"

/**
 * zigbee 配网
 */
class AddZigbeeActivity : BaseViewModelActivity<AddZigbeeViewModel>() {

    /**
     * Required extra, and initView's !! throws when it is absent.
     */
    lateinit var deviceAdd: DeviceAdd

    /**
     * Set by every DeviceAddEvent, 0fbe devices included, and cleared once a matching parameter
     * report is handled, while reports arriving while it is false are ignored.
     */
    private var isAddGateway = false

    /**
     * MAC from the latest non-0fbe join message, used by closeGateway to drop the parameter
     * subscription.
     */
    private var deviceMac: String? = null

    /**
     * Countdown started by goTime, cancelled when a new countdown starts or a close succeeds.
     */
    var goTimeJob: Job? = null

    /**
     * True after a successful open and false after a successful close, and both onDestroy and
     * countdown end close only while it is true.
     */
    private var gatewayState: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_add_zigbee
    }

    override fun initView() {
        deviceAdd = intent.getParcelableExtra("zigbee_add")!!

        ImageLoader.loadImage(deviceAdd.deviceImgUrl ?: "", findViewById<ImageView>(R.id.iv_device))

        findViewById<TitleBar>(R.id.tb_title).setTitle(deviceAdd.deviceName ?: "")

        val tvInstruction = findViewById<TextView>(R.id.tv_instruction)
        tvInstruction.text = deviceAdd.description ?: ""

        openGateway()
    }

    override fun initData() {

    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            val tvNext = findViewById<TextView>(R.id.tv_next)
            // The button text acts as state: after a successful open it reads cancel, so a tap
            // closes and leaves, and any other text (retry after a failed open) tries opening
            // again.
            if (tvNext.text.toString() == getString(R.string.common_cancel)) {
                closeGateway()
                finish()
            } else {
                openGateway()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving without pressing cancel still closes an open gateway.
        if (gatewayState) {
            closeGateway()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceAddEvent) {
        // 收到设备添加的广播
        isAddGateway = true
        val parseObject = Gson().fromJson(event.data, MqttDeviceAddMsg::class.java)

        // deviceCode must be non-null here, since !! throws otherwise.
        if (deviceAdd.deviceCode!!.isNotEmpty()) {
            // Devices whose code contains "0fbe" only change the instruction text: codes with
            // "0fbe02" get hint1 and the rest get hint2, with the device name filled in. No
            // parameter subscription is made.
            if (deviceAdd.deviceCode!!.contains("0fbe")) {
                // 添加的睡眠设备 0fbe
                findViewById<TextView>(R.id.tv_instruction).text =
                    if (deviceAdd.deviceCode!!.contains("0fbe02")) {
                        format(
                            getString(R.string.add_zigbee_sleep_device_hint1),
                            deviceAdd.deviceName ?: ""
                        )
                    } else {
                        format(
                            getString(R.string.add_zigbee_sleep_device_hint2),
                            deviceAdd.deviceName ?: ""
                        )
                    }
            } else {
                deviceMac = parseObject.device_mac
                if (!deviceMac.isNullOrEmpty()) {
                    // 订阅这个设备的参数上报
                    viewModel.subscribeAddDeviceParam(true, parseObject.device_mac!!)
                    safeLaunch {
                        viewModel.getDeviceParam(parseObject.gateway_mac!!, parseObject.device_mac!!)
                            .catch {

                            }
                            .collect {

                            }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceAddStateEvent) {
        if (isAddGateway) {
            val parseObject = Gson().fromJson(event.data, MqttDeviceParamMsg::class.java)
            Log.d("onMessageEvent: ", parseObject.productType.toString())
            // 创设备对象
            val code = "${parseObject.odIndex}${parseObject.deviceType}${parseObject.productType}"
                .run { if (this.contains("_1")) split("_")[0] else this }.toLowerCase()
            Log.d("onMessageEvent: ", code)
            // The built code only has to appear somewhere inside deviceCode.
            if (deviceAdd.deviceCode?.contains(code) == true) {
                // Cleared first so later reports for the same join do not open a second save
                // screen.
                isAddGateway = false
                val productType = parseObject.productType!!
                // The same "_1" trimming applied to productType alone, for example "AB_1" becomes
                // "AB".
                val deviceCode = if (productType.contains("_1")) {
                    productType.split("_")[0]
                } else {
                    productType
                }
                // The name and image URL use !!, so a DeviceAdd missing either throws here, and
                // the counts are null when the report has no actions.
                val device = Device(
                    id = "",
                    name = deviceAdd.deviceName!!,
                    zigbeeMac = parseObject.deviceMac,
                    odIndex = parseObject.odIndex,
                    deviceType = parseObject.deviceType,
                    productType = deviceCode,
                    imgUrl = deviceAdd.deviceImgUrl!!,
                    type = 1,
                    spreadingType = parseObject.spreadingType,
                    switchCount = parseObject.actions?.switchCount?.toInt(),
                    sceneCount = parseObject.actions?.sceneCount?.toInt()
                )
                val intent = Intent(this, SaveDeviceActivity::class.java)
                intent.putExtra("device", device)
                startActivity(intent)

                closeGateway()
                finish()
            }
        }
    }

    /**
     * On success the button becomes cancel and the countdown starts, and on any error it becomes
     * retry with the error message shown.
     */
    private fun openGateway() {
        safeLaunch {
            viewModel.openGateway()
                .catch {
                    findViewById<TextView>(R.id.tv_next).setText(R.string.common_retry)
                    ToastUtils.showToast(it.message)
                }
                .collect {
                    findViewById<TextView>(R.id.tv_next).setText(R.string.common_cancel)
                    goTime()
                    gatewayState = true
                }
        }
    }

    private fun closeGateway() {
        // The close outlives the screen's scope, which is cancelled at onDestroy
        CoroutineScope(Dispatchers.Main).safeLaunch {
            viewModel.closeGateway()
                .catch {
                    ToastUtils.showToast(it.message)
                }
                .collect {
                    // Only a successful response resets state, so after a failed close
                    // gatewayState stays true, and a later onDestroy or countdown end tries again.
                    if (it.success) {
                        goTimeJob?.cancel()
                        gatewayState = false

                        // Unsubscribing happens only if a join message supplied a MAC.
                        if (!deviceMac.isNullOrEmpty()) {
                            viewModel.subscribeAddDeviceParam(false, deviceMac!!)
                        }
                    }
                }
        }
    }

    /**
     * 100 steps one second apart, about 100 seconds, after which an open gateway is closed. The
     * earlier job is cancelled first so two countdowns never update the bar together.
     */
    private fun goTime() {
        goTimeJob?.cancel()
        goTimeJob = safeLaunch {
            for (i in 1..100) {
                findViewById<TextView>(R.id.tv_progress).text = "当前进度${i}%"
                findViewById<ProgressBar>(R.id.progress_bar).progress = i
                delay(1000)
            }
            if (gatewayState) {
                closeGateway()
            }
        }
    }
}
