/*
 * Fills the device detail pager for a device and every local device sharing its Zigbee MAC. One
 * detail fragment per device is added to the activity's fragment list. With two or more devices,
 * the tab strip is shown and tied to the ViewPager2, and each device gets a tab whose text follows
 * its live name. The pager adapter is refreshed only after the list is filled, and the start page
 * may be taken from the product type.
 */
package com.torbenix.module_device.ui.devicedetail

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.angcyo.tablayout.DslTabLayout
import com.angcyo.tablayout.delegate2.ViewPager2Delegate
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.app.AppHelper
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil

private class InitZigbeeDeviceCoroutine(
    private val activity: DeviceDetailActivity,
    private val device: Device
) {
    suspend fun run(scope: CoroutineScope) {
        // Needs a non-null zigbeeMac. The fetched devices are copied into a mutable list before
        // being passed to init0FAA8A09.
        val deviceList = activity.viewModel.fetchLocalDevices(device.zigbeeMac!!).toMutableList()
        if (device.od.contains("0FAA8A09")){
            activity.init0FAA8A09(device,deviceList)
        }
        // Tabs and swiping are switched on only for two or more devices. With a single device,
        // neither is touched here.
        if (deviceList.size > 1) {
            activity.findViewById<DslTabLayout>(R.id.tl_device).visibility = View.VISIBLE
            activity.findViewById<ViewPager2>(R.id.vp2_device_detail).isUserInputEnabled = true
            activity.findViewById<ViewPager2>(R.id.vp2_device_detail).let { viewpager2 ->
                ViewPager2Delegate(
                    viewpager2,
                    activity.findViewById<DslTabLayout>(R.id.tl_device)
                ).apply {
                    (viewpager2.getChildAt(0) as RecyclerView).layoutManager!!.isItemPrefetchEnabled =
                        false
                    (viewpager2.getChildAt(0) as RecyclerView).setItemViewCacheSize(0)
                    viewpager2.currentItem = 0
                }
            }
        }
        deviceList.forEach { mDevice ->
            activity.getDeviceDetailFragment(mDevice)?.apply {
                this@InitZigbeeDeviceCoroutine.activity.fragments.add(this)
            }

            activity.getDeviceDetailColor(mDevice)
            activity.getDeviceDetailState(mDevice)
            if (deviceList.size > 1) {
                //创建tab
                val mTextView = TextView(AppHelper.context).apply {
                    setPadding(
                        DensityUtil.dp2px(12f),
                        0,
                        DensityUtil.dp2px(12f),
                        0
                    )
                    gravity = Gravity.CENTER
                }

                // Each tab's text is set from the device's observed state, so a rename shows up
                // live. The empty catch swallows flow errors, and the tab then keeps whatever text
                // it last had.
                scope.safeLaunch {
                    activity.viewModel.observeDevice(mDevice!!.id)
                        .catch { }
                        .collect { state ->
                            mTextView.text = state.name.toString()
                        }
                }
                activity.findViewById<DslTabLayout>(R.id.tl_device).addView(mTextView)
            }
        }
        // Runs once, after every fragment has been added, so the pager picks up the whole list.
        activity.vpAdapter!!.notifyDataSetChanged()
        if (device.productType!!.contains("_")) {
            // For example, productType "LIGHT_2" opens page index 1. The part after the first
            // underscore must parse as an integer, or toInt throws.
            val index = device.productType!!.split("_")[1].toInt()-1
            activity.findViewById<ViewPager2>(R.id.vp2_device_detail).currentItem = index
        }
    }
}
