/*
 * Shows a Zigbee device's detail page as two tabs, a switch page and a delayed page, held in a
 * ViewPager2 that is bound to a DslTabLayout. initChildView builds the pager, and initChildData
 * starts a coroutine that collects the device from the view model. Each emitted device is posted
 * to EventBus as a sticky DelayedEntity, so the child pages can pick up the latest state even if
 * they subscribe later. The fragment also places itself in a static holder so other screens can
 * reach it.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.switchcontrolcore

import androidx.viewpager2.widget.ViewPager2
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.torbenix.module_device.R
import com.torbenix.module_device.R.layout
import com.torbenix.module_device.entity.DelayedEntity
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.switchcontrolcore.delayed.SwitchControlCoreDelayedFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.switchcontrolcore.switchcotrol.SwitchControlCoreSwitchFragment
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.DoubleColorTempAction
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import org.greenrobot.eventbus.EventBus
import pers.dpal.common.base.vp.SimpleVPAdapter
import pers.dpal.common.extension.safeLaunch

class SwitchControlCoreFragment(device: Device) :
    ZigbeeDeviceDetailFragment<SwitchControlCoreViewModel>(device) {
    /**
     * Keeps the collecting coroutine so that a repeated initChildData cancels the earlier
     * collection before it starts a new one, which avoids duplicate posts.
     */
    var job_canle: Job? = null
    companion object {
        fun newInstance(device: Device): SwitchControlCoreFragment {
            return SwitchControlCoreFragment(device)
        }
    }

    override fun getChildLayoutId() = layout.switch_control_core_fragment

    override fun initChildView() {
        // The holder keeps this instance referenced until another instance overwrites it.
        activityClass.switchControlCoreFragment = this
        // With only two pages, a limit of 1 keeps both pages alive.
        requireView().findViewById<ViewPager2>(R.id.vp2_switch_control_core).offscreenPageLimit = 1
        // List order sets the tab index: index 0 is the switch page and index 1 is the delayed
        // page.
        val list: MutableList<BaseDeviceDetailTabFragment<*>> =
            arrayListOf(
                SwitchControlCoreSwitchFragment.newInstance(mDevice),
                SwitchControlCoreDelayedFragment.newInstance(mDevice)
            )
        requireView().findViewById<ViewPager2>(R.id.vp2_switch_control_core).adapter =
            SimpleVPAdapter(this, list)
        // Swiping is turned off, so pages change only through the tab layout.
        requireView().findViewById<ViewPager2>(R.id.vp2_switch_control_core).isUserInputEnabled = false
        // The delegate binds tab selection and pager position together; the delegate itself is not
        // stored.
        ViewPager2Delegate(
            requireView().findViewById<ViewPager2>(R.id.vp2_switch_control_core),
            requireView().findViewById<DslTabLayout>(R.id.tl_switch_control_core)
        )
    }

    override fun initChildData() {
        job_canle?.cancel()
        job_canle=safeLaunch {
            // The empty catch swallows flow errors, so collection ends without any notice.
            viewModel.observeDevice(mDevice.id)
                .catch {}
                .collect { device ->
                    val dac = Gson().fromJson(device.actions, DoubleColorTempAction::class.java)
                    if(dac==null){
                        DoubleColorTempAction()
                    }
                    // A sticky post replaces the previous DelayedEntity, so later subscribers
                    // receive only the newest device.
                    EventBus.getDefault().postSticky(DelayedEntity(device))
                }
        }
    }

    override fun bindChildListener() {
    }

    // Holds the most recently shown instance for access from other screens.
    class activityClass {
        companion object {
            /**
             * Stays null until the first initChildView runs.
             */
            var switchControlCoreFragment: SwitchControlCoreFragment? = null
        }
    }
}
