package com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DelayedEntity
import com.torbenix.module_device.entity.GearEntily
import com.torbenix.module_device.entity.StatusEntily
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.delayed.MonochromeDelayedFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.dimming.MonochromeDimmingFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.gear.MonochromeGeatFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.monochromelamp.type.MonochromeTypeFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Describe : 单色灯详情页面fragment
 */
class MonochromeLampFragment(device: Device) : ZigbeeDeviceDetailFragment<MonochromeLampViewModel>(device) {

    companion object {

        fun newInstance(device: Device): MonochromeLampFragment {
            return MonochromeLampFragment(device)
        }
    }

    override fun getChildLayoutId(): Int = R.layout.monochrome_lamp_fragment

    /**
     * Holds the running device collection so that initChildData can cancel it before starting a
     * new one, which keeps two collectors from posting the same events.
     */
    var safeLaunch_canle: Job? = null

    override fun initChildView() {

        // 显示开关时间
        val df = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        // Date(Long) reads switchTime as milliseconds since the epoch; the default locale and time
        // zone set how the text is formatted.
        val date: Date = Date(mDevice.switchTime)
        val time: String = df.format(date)
        // requireView throws IllegalStateException if the fragment's view has not been created
        // yet.
        requireView().findViewById<TextView>(R.id.tv_monochrome_lamp_time).text = time

        // Keeps one page on each side of the current page alive, so a neighbouring tab's fragment
        // is not recreated on every switch.
        requireView().findViewById<ViewPager2>(R.id.vp2_monochrome_lamp).offscreenPageLimit = 1

        // This list order is the page order, and ViewPager2Delegate below pairs it with the tabs
        // in tl_monochrome_lamp.
        val fragments = arrayListOf<BaseDeviceDetailTabFragment<*>>(
            MonochromeDimmingFragment.newInstance(mDevice),
            MonochromeDelayedFragment.newInstance(mDevice),
            MonochromeTypeFragment.newInstance(mDevice),
            MonochromeGeatFragment.newInstance(mDevice))

        requireView().findViewById<ViewPager2>(R.id.vp2_monochrome_lamp).run {
            this.adapter = SimpleVPAdapter(this@MonochromeLampFragment,fragments)
            // Swiping is turned off, so the user can change pages only by selecting a tab.
            this.isUserInputEnabled = false
        }

        // 绑定tab和page
        ViewPager2Delegate(
            requireView().findViewById<ViewPager2>(R.id.vp2_monochrome_lamp),
            requireView().findViewById<DslTabLayout>(R.id.tl_monochrome_lamp))
    }

    override fun bindChildListener() {
    }

    override fun initChildData() {
        safeLaunch_canle?.cancel()
        safeLaunch_canle = safeLaunch {
            // The empty catch swallows any upstream error, which ends the collection with no
            // feedback. Each emitted device has its actions JSON parsed, and a default
            // DoubleColorTempAction is used when Gson returns null.
            viewModel.observeDevice(mDevice.id)
                .catch {  }
                .collect{ device ->

                val action =
                    Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
                        ?: DoubleColorTempAction()
                // Since the action is never null here, this block runs for every emitted device.
                action?.let {
                    // Sticky posts let tab fragments that register later still get the latest
                    // state. EventBus keeps one sticky event per class, so each emission replaces
                    // the previous one.
                    EventBus.getDefault().postSticky(
                        StatusEntily(
                            it.switchState,
                            it.setBrightness.toInt(),
                            it.setColorTemperature.toInt(),
                            device
                        )
                    )

                    // GearEntily and DelayedEntity carry only the device, and they are posted
                    // again on every emission.
                    EventBus.getDefault().postSticky(
                        GearEntily(device)
                    )

                    EventBus.getDefault().postSticky(
                        DelayedEntity(device)
                    )
                }
            }
        }
    }

    /**
     * Calls the base handling first, then refreshes the switch-time label, which would otherwise
     * keep the value set in initChildView.
     */
    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)

        val df = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        val date: Date = Date(device.switchTime)
        val time: String = df.format(date)
        requireView().findViewById<TextView>(R.id.tv_monochrome_lamp_time).text = time
    }
}
