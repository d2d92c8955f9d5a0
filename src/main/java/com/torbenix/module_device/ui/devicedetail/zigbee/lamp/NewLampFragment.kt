/*
 * Shows one lamp's last switch time and a tabbed pager of control pages, where the value of the
 * device's od field decides which pages appear. initChildView builds the pages from mDevice, picks
 * a page list, and links the pager to the tab layout. onDeviceChanged refreshes only the time
 * label before storing the new device in mDevice; the pages keep the Device they were built with.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.lamp

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.BaseDeviceDetailTabFragment
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.delayoff.DelayOffLampFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.install.InstallFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.matching.MatchingFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.type.TypeFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.lamp.color.whitelight.WhiteLightFragment
import com.torbenix.service_device.db.entity.Device

import java.text.SimpleDateFormat
import java.util.Date

import pers.dpal.common.base.vp.SimpleVPAdapter

class NewLampFragment(device: Device) : ZigbeeDeviceDetailFragment<NewLampViewModel>(device) {
    companion object {
        fun newInstance(device: Device): NewLampFragment =
            NewLampFragment(device)
    }

    override fun getChildLayoutId(): Int = R.layout.new_lamp_fragment

    /**
     * Set in initChildView only when od matches one of the two handled values; it stays null
     * otherwise, and the pager then gets no adapter.
     */
    var mainVPAdapter: SimpleVPAdapter? = null

    override fun initChildData() {}
    @SuppressLint("SetTextI18n")
    override fun initChildView() {
        // The pattern includes Chinese year, month and day characters, with time to the second;
        // switchTime is passed to Date as epoch milliseconds.
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        val date = simpleDateFormat.format(Date(mDevice.switchTime))
        val tv_time = requireView().findViewById<TextView>(R.id.tv_lamp_time)
        tv_time.text = date

        val vp2 = requireView().findViewById<ViewPager2>(R.id.vp2_lamp)
        // Keeps up to three pages on each side of the current one alive, so all five delay-variant
        // pages can stay built at once.
        vp2.offscreenPageLimit = 3
        // Both lists are built every time, but only one is handed to an adapter; the other's
        // fragments are never shown.
        val mItems: ArrayList<BaseDeviceDetailTabFragment<*>> = arrayListOf(
            MatchingFragment.newInstance(mDevice),
            WhiteLightFragment.newInstance(mDevice),//灯光
            TypeFragment.newInstance(mDevice),//色型
            InstallFragment.newInstance(mDevice)
        )
        // Same pages as mItems, with DelayOffLampFragment added before InstallFragment.
        val mDelayItems: ArrayList<BaseDeviceDetailTabFragment<*>> = arrayListOf(
            MatchingFragment.newInstance(mDevice),
            WhiteLightFragment.newInstance(mDevice),//灯光
            TypeFragment.newInstance(mDevice),//色型
            DelayOffLampFragment.newInstance(mDevice),//延迟
            InstallFragment.newInstance(mDevice)
        )
        // Only these two od values are handled; any other value leaves delayed_text as the layout
        // sets it and mainVPAdapter null.
        if (mDevice.od == "0FAA0B02") {
            val tvDelayedText = requireView().findViewById<TextView>(R.id.delayed_text)
            tvDelayedText.visibility = View.GONE
            mainVPAdapter = SimpleVPAdapter(this@NewLampFragment, mItems)
        } else if (mDevice.od == "0FAA0B03") {
            val tvDelayedText = requireView().findViewById<TextView>(R.id.delayed_text)
            tvDelayedText.visibility = View.VISIBLE
            mainVPAdapter = SimpleVPAdapter(this@NewLampFragment, mDelayItems)
        }

        vp2.adapter = mainVPAdapter
        // Swiping is turned off, so tapping the tabs wired below is the only way to change page.
        vp2.isUserInputEnabled = false
        // Keeps the tab layout's selection and the pager's current page in step.
        ViewPager2Delegate(
            vp2,
            requireView().findViewById<DslTabLayout>(R.id.tl_lamp)
        )
    }

    override fun bindChildListener() {}

    @SuppressLint("SetTextI18n")
    override fun onDeviceChanged(device: Device) {
        // The superclass runs before the label update and before mDevice is replaced.
        super.onDeviceChanged(device)
        val time = device.switchTime
        val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        val date = simpleDateFormat.format(Date(time))
        val tv_time = requireView().findViewById<TextView>(R.id.tv_lamp_time)
        tv_time.text = date
        // Stored last; the label above is refreshed from the incoming device, not from mDevice.
        this.mDevice = device
    }
}
