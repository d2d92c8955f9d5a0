/*
 * Shows a Wi-Fi curtain's opening percentage on a draggable bar, a label and two curtain images
 * scaled along x, and sends open, close, stop and percentage commands through the view model.
 * Position comes from the stored actions JSON at setup, from sticky MqttWiFiMacBean events, and
 * from device changes. For device changes, the hex value is checked against the pending target in
 * controlPosition. Taps and drags update the view first, then send. Each animation starts from the
 * scale stored in currentProgress.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.curtain

import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.module_device.widget.CurtainProgressBar
import com.torbenix.module_mqtt.entity.MqttWiFiMacBean
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.ActionBean
import com.torbenix.service_device.deviceaction.CurtainAction
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WiFiCurtainFragment(device: Device) :
    ZigbeeDeviceDetailFragment<WiFiCurtainViewModel>(device) {

    override fun getChildLayoutId(): Int = R.layout.wi_fi_curtain_fragment
    /**
     * Last known opening percentage, set from stored actions or from MqttWiFiMacBean events.
     */
    var progressNumber = 0
    /**
     * A value of 1 means the images fully cover the window (0% open); this is the start scale of
     * the next animation.
     */
    private var currentProgress = 1f // 当前动画进度，只改变 x 轴缩放值
    companion object {
        fun newInstance(device: Device) =
            WiFiCurtainFragment(device)
    }

    override fun initChildView() {
        // Registered here and unregistered in onDestroyView; onEvent touches requireView, so events
        // must not arrive without a view.
        EventBus.getDefault().register(this)
        // Without wifiCurtainInfo only the label is set, showing progressNumber as it stands.
        val actionBean = Gson().fromJson(mDevice.actions, ActionBean::class.java)
        if (actionBean?.wifiCurtainInfo != null) {
            progressNumber = actionBean.wifiCurtainInfo.deviceState
            setCurtainAnim(actionBean.wifiCurtainInfo.deviceState)
            viewModel.controlPosition = actionBean.wifiCurtainInfo.deviceState
            requireView().findViewById<CurtainProgressBar>(R.id.pb_curtain)
                .setProgress(actionBean.wifiCurtainInfo.deviceState)
        }
        requireView().findViewById<TextView>(R.id.tv_kaihedu).text =
            "开合度${progressNumber}%"
    }

    /**
     * Sticky, so the last posted event runs during register in initChildView, before the stored
     * actions are parsed; those actions then win if they carry wifiCurtainInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(macBean: MqttWiFiMacBean) {
        requireView().findViewById<TextView>(R.id.tv_kaihedu).text =
            "开合度${macBean.deviceState}%"

        progressNumber = macBean.deviceState
        setCurtainAnim(macBean.deviceState)
        viewModel.controlPosition = macBean.deviceState
        requireView().findViewById<CurtainProgressBar>(R.id.pb_curtain).setProgress(macBean.deviceState)
    }
    /**
     * Open and close show the target at once and store it in controlPosition, after which
     * onDeviceChanged shows only a report equal to it; stop only sends the command.
     */
    override fun bindChildListener() {
        requireView().findViewById<CardView>(R.id.cv_open).setOnClickListener {
            vibrate()
            viewModel.controlPosition = 100
            requireView().findViewById<CurtainProgressBar>(R.id.pb_curtain).setProgress(100)
            setCurtainAnim(100)
            requireView().findViewById<TextView>(R.id.tv_kaihedu).text = "开合度100%"
            viewModel.openWIFICurtain()
        }
        requireView().findViewById<CardView>(R.id.cv_close).setOnClickListener {
            vibrate()
            viewModel.controlPosition = 0
            requireView().findViewById<CurtainProgressBar>(R.id.pb_curtain).setProgress(0)
            setCurtainAnim(0)
            requireView().findViewById<TextView>(R.id.tv_kaihedu).text = "开合度0%"
            viewModel.closeWIFICurtain()
        }
        requireView().findViewById<CardView>(R.id.cv_stop).setOnClickListener {
            vibrate()
            viewModel.stopWIFICurtain()
        }
        // Drags record the percentage as the pending target in the same way before sending it.
        requireView().findViewById<CurtainProgressBar>(R.id.pb_curtain).setOnProgressListener {
            viewModel.controlPosition = it
            setCurtainAnim(it)
            requireView().findViewById<TextView>(R.id.tv_kaihedu).text = "开合度${it}%"
            viewModel.controlWIFICurtainPercent(it)
        }
    }

    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)
        val actions = device.actions ?: ""
        if (device.actions != null) {
            val curtainAction: CurtainAction =
                Gson().fromJson(actions, CurtainAction::class.java)
            if (curtainAction.position.isNullOrEmpty()) return
            // The position is hex, so "32" becomes 50.
            val position = curtainAction.position.toInt(16)
            // A negative value means no pending target, so any report is shown. With a target of
            // 100, a report of 50 resets it to -1 and changes nothing; a report of 100 is shown.
            if (viewModel.controlPosition < 0) {
                requireView().findViewById<CurtainProgressBar>(R.id.pb_curtain)
                    .setProgress(position)
                requireView().findViewById<TextView>(R.id.tv_kaihedu).text = "开合度${position}%"
                setCurtainAnim(position)
            } else {
                if (position != viewModel.controlPosition) {
                    viewModel.controlPosition = -1
                    return
                }
                requireView().findViewById<CurtainProgressBar>(R.id.pb_curtain)
                    .setProgress(position)
                requireView().findViewById<TextView>(R.id.tv_kaihedu).text = "开合度${position}%"
                setCurtainAnim(position)
            }
        }
    }
    /**
     * 根据进度设置窗帘动画
     */
    private fun setCurtainAnim(p: Int) {
        // 设置目标值，由于我们只改变 x 轴缩放值，所以固定 p 为目标值
        var p = 1.0f - p.toFloat() / 100
        // 30% gives 0.7; 100% gives 0, which is raised to 0.1 so a sliver of each image stays.
        if (p == 0.0f)
            p = 0.1f
        // Pivot x is 0 for the left image and 1 for the right, so each shrinks toward its outer
        // edge.
        val left = ScaleAnimation(
            this.currentProgress, p,//进度

            1f, 1f,//只需改变x轴的

            Animation.RELATIVE_TO_SELF, 0f,//左侧开始
            Animation.RELATIVE_TO_SELF, 0f)
        val right = ScaleAnimation(
            this.currentProgress, p,//进度

            1f, 1f,//只需改变x轴的

            Animation.RELATIVE_TO_SELF, 1f,//右侧开始
            Animation.RELATIVE_TO_SELF, 0f)

        // 动画持续时间，单位是毫秒
        left.duration = 1500
        right.duration = 1500

        // 动画结束时，保持该动画结束时的状态
        left.fillAfter = true
        right.fillAfter = true

        // 为ImageView控件开启动画
        requireView().findViewById<ImageView>(R.id.iv_left_curtain).startAnimation(left)
        // A new call mid-animation starts from this target, not from where the images currently
        // are.
        requireView().findViewById<ImageView>(R.id.iv_right_curtain).startAnimation(right)

        // 经过一个动画过程后，将动画执行的进度值设为目标值，即下一次动画的开始值
        this.currentProgress = p
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun initChildData() {

    }
}
