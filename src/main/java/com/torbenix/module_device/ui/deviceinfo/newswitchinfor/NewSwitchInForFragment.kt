/*
 * Shows the joint-control details of a switch device. Setting up the view starts two coroutines.
 * One asks the view model for the device's combined control by MAC, product type and gateway. The
 * other collects the locally stored joint-control records for this MAC and switch channel, and
 * writes their count into the joint-control item. Each coroutine's previous job is cancelled
 * before it is relaunched. Tapping the item opens DeviceJointControlActivity with the device
 * attached.
 */
package com.torbenix.module_device.ui.deviceinfo.newswitchinfor

import android.content.Intent
import com.torbenix.module_device.R
import com.torbenix.module_device.ui.deviceinfo.DeviceInfoFragment
import com.torbenix.module_device.ui.devicejointcontrol.DeviceJointControlActivity
import com.torbenix.service_device.db.entity.Device
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.widget.itemview.SimpleItemView

class NewSwitchInForFragment(mDevice: Device) :
    DeviceInfoFragment<NewSwitchInForViewModel>(mDevice) {

    companion object {


        fun newInstance(mDevice: Device) = NewSwitchInForFragment(mDevice)

    }

    override fun initChildView() {
        // Cancelling before relaunching keeps a single job of each kind when initChildView runs
        // again.
        job2?.cancel()
        job2 = safeLaunch {
            // The !! operators throw if zigbeeMac or productType is null, which ends this
            // coroutine before the call is made.
            viewModel.fetchCombinedControl(
                mDevice.zigbeeMac!!,
                mDevice.productType!!,
                mDevice!!.gatewayId
            )
        }
        job3?.cancel()
        job3 = safeLaunch {
            // Switch channel number is the part after "_" in the product type
            var switchNum = "1"
            // For example, "X_2" gives channel "2", and "A_B_C" gives "B". A type without "_"
            // keeps the default "1".
            if (mDevice.productType!!.contains("_")) {
                switchNum = mDevice.productType!!.split("_").get(1)
            }
            viewModel.fetchLocalCombinedDeviceMacControl(mDevice.zigbeeMac!!, switchNum)
                .collect {
                    Logger.d(it)
                    // A null or empty list shows a count of 0. Otherwise the count is the list
                    // size, so three records show 3.
                    if (!it.isNullOrEmpty()) {
                        requireView()
                            .findViewById<SimpleItemView>(R.id.item_joint_control)
                            .setContent("已联控${it!!.size}个设备")
                    } else {
                        requireView()
                            .findViewById<SimpleItemView>(R.id.item_joint_control)
                            .setContent("已联控0个设备")
                    }
                }
        }
    }

    /**
     * These hold the running jobs so that the next initChildView can cancel them.
     */
    var job2: Job? = null

    var job3: Job? = null

    override fun initChildData() {

    }


    override fun bindChildListener() {
        requireView()
            .findViewById<SimpleItemView>(R.id.item_joint_control)
            .setOnClickListener {

                val intent = Intent(activity, DeviceJointControlActivity::class.java)
                // Passed under the key "device", which the putExtra overload accepts only as a
                // Parcelable or Serializable value.
                intent.putExtra("device", mDevice)
                startActivity(intent)
            }
    }

    override fun getChildLayoutId(): Int = R.layout.new_switch_in_for_fragment
}
