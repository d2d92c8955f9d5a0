/*
 * Provides the shared device detail screen for subclasses. It inflates the common layout, nests a
 * subclass layout into its container and keeps the header views in step with a device flow from
 * the view model. initView, initData and bindListener each run the shared work and then call the
 * matching abstract hook: initChildView, initChildData or bindChildListener. Each emitted device
 * replaces mDevice and reaches onDeviceChanged unless controlCount is still positive. Tapping the
 * image opens SelectDeviceActivity, and the returned image URL is written into mDevice and saved
 * through modifyDevice.
 */
package com.torbenix.module_device.ui.devicedetail

import android.app.Activity
import android.content.Intent
import android.os.Vibrator
import android.view.LayoutInflater

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.adddevice.selectdevice.SelectDeviceActivity
import com.torbenix.service_device.db.entity.Device

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_device_detail.view.*
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader

abstract class ZigbeeDeviceDetailFragment<T : DeviceDetailViewModel>(device: Device) :
    BaseDeviceDetailFragment<T>(device) {
    /**
     * Request code checked in onActivityResult, so only the image picker's result leads to a save.
     */
    val REQUEST_SELECT_IMG = 3000
    override fun getLayoutId(): Int {
        return R.layout.fragment_device_detail
    }

    override fun initView() {
        // Throws if the fragment has no context or the Vibrator service is unavailable; it is set
        // before any subclass hook runs.
        vibrator = ContextCompat.getSystemService(context!!, Vibrator::class.java)!!
        val childLayoutId = getChildLayoutId()
        // A non-positive id means the subclass adds no nested layout; otherwise that layout is
        // attached inside fl_device_detail_container.
        if (childLayoutId > 0) {
            LayoutInflater.from(requireContext()).inflate(
                childLayoutId, requireView().fl_device_detail_container, true
            )
        }
        when (mDevice.od) {
            "0FAA8102",
            "0FAA8103",
            "0FAA8104",
            "0FAA8105",
            "0FB40102",
            "0FBE0102",
            "0FBE0402",
            "0FBE0502",
            "0FBE0702",
            "0FBEA002" -> {

            }
        }
        // Panel details are hidden for each listed od value and shown for any other, though the
        // type check below can still hide them.
        when(mDevice.od) {
            "0FAA0202",
            "0FAA0203",
            "0FAA0211",
            "0FAA0213",
            "0FAA0902",
            "0FAA0B02",
            "0FAA0B03",
            "0FAA0C02",
            "0FAA0D03",
            "0FAA0D04",
            "0FAA0E02",
            "0FAA8102",
            "0FAA8103",
            "0FAA8104",
            "0FAA8105",
            "0FB40102",
            "0FBE0102",
            "0FBE0202",
            "0FBE0203",
            "0FBE0402",
            "0FBE0502",
            "0FBE0702",
            "0FBEA002",
            "0FBF0202",

            "0FC80102",
            "0FC80302",
            "0FC80402",
            "0FC80403",
            "0FE60202",
            "0FE60209",
            "0FE60210",
            "0FE60211" -> requireView().cl_paneldetails.isVisible = false
            else -> requireView().cl_paneldetails.isVisible = true
        }
        // Runs after the od check, so type 2 hides the panel even for od values that would
        // otherwise show it.
        if (mDevice.type == 2) {
            requireView().cl_paneldetails.isVisible = false
        }
        safeLaunch {
            // The empty catch swallows errors from the flow, so collection ends quietly instead of
            // crashing.
            viewModel.observeDevice(mDevice.id).catch { }
                .collect {
                    // Keeps mDevice current so a later image change sends the latest state through
                    // modifyDevice.
                    mDevice = it
                    ImageLoader.loadImage(
                        it.imgUrl ?: "", requireView().iv_device_img
                    )
                    requireView().tv_device_name.text = it.name
                    requireView().tv_device_room.text = it.roomName
                    // Elapsed milliseconds since the device's switchTime.
                    var time =
                        System.currentTimeMillis() - it.switchTime
                    val c = Calendar.getInstance()
                    c.timeInMillis = it.switchTime
                    val now = Calendar.getInstance()
                    // Uses the first threshold the elapsed time exceeds and shows whole units by
                    // integer division; for example 90,000,000 ms passes the 86,400,000 day
                    // threshold and gives 1天前使用, while 45,000 ms falls through to 45秒前使用.
                    requireView().tv_device_last_use_time.text = if (time > 946080000000L) {
                        "${time / 946080000000L}年前使用"
                    } else if (time > 2592000000L) {
                        "${time / 2592000000L}月前使用"
                    } else if (time > 86400000L) {
                        "${time / 86400000L}天前使用"
                    } else if (time > 3600000L) {
                        "${time / 3600000L} 时前使用"
                    } else if (time > 60000L) {
                        "${time / 60000L}分钟前使用"
                    } else {
                        "${time / 1000L}秒前使用"
                    }
                    // While controlCount is positive, each emission is absorbed by one decrement
                    // and not passed on; at zero or below, each emission reaches onDeviceChanged.
                    if (controlCount <= 0) {
                        onDeviceChanged(it)
                    } else {
                        controlCount--
                    }
                }
        }
        // Subclass view setup runs last, after the nested layout has been inflated.
        initChildView()
    }

    override fun initData() {
        initChildData()
    }


    override fun bindListener() {
        requireView().iv_device_img.setOnClickListener {
            val selectIntent = Intent(context, SelectDeviceActivity::class.java)
            // Marks this launch with the select_img extra; the result is matched later by
            // REQUEST_SELECT_IMG.
            selectIntent.putExtra("select_img", true)
            startActivityForResult(selectIntent,REQUEST_SELECT_IMG)
        }
        bindChildListener()
    }

    /**
     * Empty content hides the badge; otherwise bgResId and textColor must be real resource ids,
     * because ResourcesCompat.getColor throws on an id that does not resolve, such as the default
     * 0.
     */
    protected fun setDeviceState1(content: String = "", bgResId: Int = 0, textColor: Int = 0) {
        if (content.isEmpty()) {
            requireView().tv_device_state1.isVisible = false
        } else {
            requireView().tv_device_state1.isVisible = true
            requireView().tv_device_state1.text = content
            requireView().tv_device_state1.setBackgroundResource(bgResId)
            requireView().tv_device_state1.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    textColor,
                    null
                )
            )
        }
    }

    /**
     * Same rules as setDeviceState1, applied to tv_device_state2.
     */
    protected fun setDeviceState2(content: String = "", bgResId: Int = 0, textColor: Int = 0) {
        if (content.isEmpty()) {
            requireView().tv_device_state2.isVisible = false
        } else {
            requireView().tv_device_state2.isVisible = true
            requireView().tv_device_state2.text = content
            requireView().tv_device_state2.setBackgroundResource(bgResId)
            requireView().tv_device_state2.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    textColor,
                    null
                )
            )
        }
    }

    /**
     * Same rules as setDeviceState1, applied to tv_device_state3.
     */
    protected fun setDeviceState3(content: String = "", bgResId: Int = 0, textColor: Int = 0) {
        if (content.isEmpty()) {
            requireView().tv_device_state3.isVisible = false
        } else {
            requireView().tv_device_state3.isVisible = true
            requireView().tv_device_state3.text = content
            requireView().tv_device_state3.setBackgroundResource(bgResId)
            requireView().tv_device_state3.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    textColor,
                    null
                )
            )
        }
    }

    protected fun setDeviceState4(content: String = "", bgResId: Int = 0, textColor: Int = 0) {
        if (content.isEmpty()) {
            requireView().tv_device_state1.isVisible = false
        } else {
            requireView().tv_device_state1.isVisible = true
            requireView().tv_device_state1.text = content
            requireView().tv_device_state1.setBackgroundResource(bgResId)
            requireView().tv_device_state1.setTextColor(
                ResourcesCompat.getColor(
                    resources,
                    textColor,
                    null
                )
            )
        }
    }

    abstract fun getChildLayoutId(): Int
    abstract fun initChildData()
    abstract fun initChildView()
    abstract fun bindChildListener()
    /**
     * Does nothing by default; the device collector calls it for each emission that controlCount
     * does not absorb.
     */
    open fun onDeviceChanged(device: Device) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Requires both RESULT_OK and this request code, so a cancelled pick leaves the device
        // untouched.
        if(Activity.RESULT_OK == resultCode && requestCode == REQUEST_SELECT_IMG) {
            // Missing data or a missing img extra keeps the current URL, yet the device is still
            // saved.
            mDevice.imgUrl = data?.getStringExtra("img") ?: mDevice.imgUrl
            modifyDevice()
        }
    }

    fun modifyDevice() {
        safeLaunch {
            // The empty catch drops failures; each emitted response's msg is shown as a toast.
            viewModel.modifyDevice(mDevice).catch { }
                .collect { ToastUtils.showToast(it.msg) }
        }
    }
}
