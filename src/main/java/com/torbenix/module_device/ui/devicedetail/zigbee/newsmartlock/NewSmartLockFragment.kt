/*
 * Shows a Zigbee smart lock detail screen: today's date and weekday, the lock image, a battery
 * icon, how long ago the lock was last used, and today's log list. onDeviceChanged drives each
 * refresh. It parses the device's actions JSON for the voltage, loads the image, refetches the log
 * and writes the elapsed-time text. Sliding the toggle opens the lock in one of two ways, chosen
 * by product type: a confirm dialog or a numeric password dialog. Each calls the view model and
 * shows the result as a toast. Views are looked up by id through requireView on every use, so
 * these methods only work while the fragment's view exists.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.newsmartlock

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.module_device.ui.devicelog.DeviceLogActivity
import com.torbenix.module_device.widget.SlideToggleView
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.SensorAction
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.dialog.NumPasswordDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * The device given here is passed to the base class; the methods below read it back as mDevice.
 */
class NewSmartLockFragment constructor(device: Device) :
    ZigbeeDeviceDetailFragment<NewSmartLockViewModel>(device) {

    companion object {
        fun newInstance(device: Device): NewSmartLockFragment {
            return NewSmartLockFragment(device)
        }
    }

    /**
     * Shared between initChildView, which attaches it to the log list, and fetchDeviceTodayLog,
     * which clears and refills it on every emission.
     */
    val smartRVAdapter = NewSmartLockAdapter()

    override fun getChildLayoutId(): Int {
        return R.layout.new_smart_lock_fragment
    }

    override fun initChildData() {

    }

    @SuppressLint("SetTextI18n", "SimpleDateFormat")
    override fun initChildView() {
        // The year goes into tv_date on its own, while month, day and weekday are combined into
        // tv_week below.
        val sdf1 = SimpleDateFormat("yyyy")
        val dateString: String = sdf1.format(Date(System.currentTimeMillis()))
        requireView().findViewById<TextView>(R.id.tv_date).text = "$dateString"
        val sdf2 = SimpleDateFormat("MM月dd日")
        val dateString2: String = sdf2.format(Date(System.currentTimeMillis()))
        // Calendar numbers the days 1 to 7 with SUNDAY as 1; the when maps each one to its Chinese
        // weekday name, and any other value gives an empty string.
        val calendar: Calendar = Calendar.getInstance() //获取当前时间
        val day = calendar.get(Calendar.DAY_OF_WEEK)
        val dayOfWeek = when (day) {
            Calendar.MONDAY -> "星期一"
            Calendar.TUESDAY -> "星期二"
            Calendar.WEDNESDAY -> "星期三"
            Calendar.THURSDAY -> "星期四"
            Calendar.FRIDAY -> "星期五"
            Calendar.SATURDAY -> "星期六"
            Calendar.SUNDAY -> "星期日"
            else -> ""
        }
        requireView().findViewById<TextView>(R.id.tv_week).text = "$dateString2  $dayOfWeek"
        requireView().findViewById<RecyclerView>(R.id.rv_log).run {
            layoutManager = NewLinearLayoutManager(this@NewSmartLockFragment.context)
        }
        // The decoration adds 12 spacing in a transparent color, so only the gap between log items
        // is visible.
        requireView().findViewById<RecyclerView>(R.id.rv_log).run {
            addItemDecoration(
                LinearItemDecoration(
                    this@NewSmartLockFragment.context!!, 12f, ResourcesCompat.getColor(
                        this@NewSmartLockFragment.resources, android.R.color.transparent,
                        null
                    ), 0f
                ).apply {
                    showTop = true
                }
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rv_log).adapter = smartRVAdapter
    }

    override fun bindChildListener() {
        // The current device is passed to the log activity under the extra key "device_log".
        requireView().findViewById<TextView>(R.id.tv_log_more).setOnClickListener {
            startActivity(Intent(context, DeviceLogActivity::class.java).apply {
                putExtra("device_log", mDevice)
            })
        }
        requireView().findViewById<SlideToggleView>(R.id.slideToggleView).setSlideToggleListener(
            object : SlideToggleView.SlideToggleListener {
                override fun onSlideOpen(view: SlideToggleView) {
                    // The toggle is snapped back to closed before a dialog opens, so the user can
                    // slide again after cancelling.
                    requireView().findViewById<SlideToggleView>(R.id.slideToggleView).closeToggle()
                    // Product type "02" is opened after a plain confirm; every other type first
                    // asks for a numeric password.
                    if (mDevice.productType == "02") {
                        showOneKeyOpenDialog()
                    } else {
                        needAccountToLogin()
                    }
                }

                override fun onBlockPositionChanged(
                    view: SlideToggleView, left: Int, total: Int, slide: Int
                ) {

                }
            }
        )
    }

    private fun showOneKeyOpenDialog() {
        CommonDialog(
            getString(R.string.smart_lock_one_key_open_title),
            getString(R.string.smart_lock_one_key_open_content),
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        ).apply {
            setPositiveListener {
                // If the flow fails, the empty catch ends collection, so neither toast is shown.
                safeLaunch {
                    viewModel.oneKeyOpen()
                        .catch {

                        }.collect {
                            // On success a fixed string resource is shown; otherwise the message
                            // carried in the result is shown.
                            if (it.success) {
                                ToastUtils.showToast(R.string.smart_lock_open_success)
                            } else {
                                ToastUtils.showToast(it.msg)
                            }
                        }
                }
            }
            setNegativeListener {
                dismiss()
            }
        }.run {
            show(this@NewSmartLockFragment.childFragmentManager, "onekey")
        }
    }

    private fun needAccountToLogin() {
        NumPasswordDialog().run dialog@{
            // The password dialog's negative listener is the submit path. The dialog is dismissed
            // first, then the value the listener receives is passed to passwordOpen.
            this@dialog.setNegativeListener {
                dismiss()
                safeLaunch {
                    viewModel.passwordOpen(it)
                        .catch {

                        }.collect {
                            if (it.success) {
                                ToastUtils.showToast(R.string.smart_lock_open_success)
                            } else {
                                ToastUtils.showToast(it.msg)
                            }
                        }
                }
            }
            this@dialog.show(this@NewSmartLockFragment.childFragmentManager, "register")
        }

    }

    /**
     * Each emission clears the list first. A successful, non-empty result hides the ll_log
     * placeholder and fills the list, and a successful empty result shows the placeholder. A
     * failed result leaves the list empty and the placeholder as it was. notifyDataSetChanged runs
     * in every case so that the clear is also shown.
     */
    fun fetchDeviceTodayLog() {
        safeLaunch {
            viewModel.fetchDeviceTodayLog(mDevice).catch {

            }.collect {
                smartRVAdapter.clear()
                if (it.success) {
                    if (it.dataObject?.isNotEmpty() == true) {
                        requireView().findViewById<LinearLayout>(R.id.ll_log).visibility = View.GONE
                        smartRVAdapter.addAll(it.dataObject!!)
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_log).visibility = View.VISIBLE
                    }
                }
                smartRVAdapter.notifyDataSetChanged()
            }

        }
    }

    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)
        // The actions string is parsed as SensorAction only to read its voltage for the battery
        // icon.
        val action = Gson().fromJson(device.actions, SensorAction::class.java)
        fetchDianliang(action)
        var imgUrl = device.imgUrl
        // A null image URL is replaced with an empty string before it is handed to the loader.
        if (imgUrl == null) {
            imgUrl = ""
        }
        ImageLoader.loadImage(imgUrl, requireView().findViewById<ImageView>(R.id.img_srclock))
        fetchDeviceTodayLog()
        // Elapsed milliseconds since switchTime are shown using the largest unit whose threshold
        // is exceeded, with integer division. For example, 90,000,000 ms is more than 86,400,000
        // but less than the 30-day threshold, so 90,000,000 / 86,400,000 = 1 gives "1天前使用". The L
        // suffixes make each product a Long. A switchTime later than now gives a negative value
        // and lands in the seconds branch.
        val currentTimeMillis = System.currentTimeMillis() - device.switchTime
        val c = Calendar.getInstance()
        c.timeInMillis = device.switchTime
        val cnow = Calendar.getInstance()
        requireView().findViewById<TextView>(R.id.tv_time).text = if (currentTimeMillis > 1000 * 3600 * 24 * 365L * 30) {
            ((currentTimeMillis / (1000 * 3600 * 24 * 365L * 30))).toString() + "年前使用"
        } else if (currentTimeMillis > 1000 * 3600 * 24 * 30L) {
            ((currentTimeMillis / (1000 * 3600 * 24 * 30L))).toString() + "月前使用"
        } else if (currentTimeMillis > 1000 * 3600 * 24L) {
            ((currentTimeMillis / (1000 * 3600 * 24L))).toString() + "天前使用"
        } else if (currentTimeMillis > 1000 * 3600L) {
            ((currentTimeMillis / (1000 * 3600L))).toString() + " 时前使用"
        } else if (currentTimeMillis > 1000 * 60L) {
            ((currentTimeMillis / (1000 * 60L))).toString() + "分钟前使用"
        } else {
            ((currentTimeMillis / 1000L)).toString() + "秒前使用"
        }
    }


    fun fetchDianliang(action: SensorAction) {
        // The battery icon stays in its previous visibility when the voltage is zero, negative or
        // not numeric.
        if ((action.dianya.toFloatOrNull() ?: 0f) > 0) {
            requireView().findViewById<ImageView>(R.id.img_dianliang).visibility = View.VISIBLE
            // Voltage bands: above 3.1 is ample, (2.9, 3.1] is 75, (2.7, 2.9] is 50, (2.5, 2.7] is
            // 20, and anything above 0 up to 2.5 is short. For example, 2.8 fails the first two
            // checks and matches the 50 icon.
            if (action.dianya.toFloat() > 3.1) {
                requireView().findViewById<ImageView>(R.id.img_dianliang)
                    .setImageResource(R.drawable.icon_electricity_ample)
            } else if (action.dianya.toFloat() > 2.5 && action.dianya.toFloat() <= 2.7)
                requireView().findViewById<ImageView>(R.id.img_dianliang)
                    .setImageResource(R.drawable.icon_electricity_ample20)
            else if (action.dianya.toFloat() > 2.7 && action.dianya.toFloat() <= 2.9)
                requireView().findViewById<ImageView>(R.id.img_dianliang)
                    .setImageResource(R.drawable.icon_electricity_ample50)
            else if (action.dianya.toFloat() > 2.9 && action.dianya.toFloat() <= 3.1)
                requireView().findViewById<ImageView>(R.id.img_dianliang)
                    .setImageResource(R.drawable.icon_electricity_ample75)
            else requireView().findViewById<ImageView>(R.id.img_dianliang)
                .setImageResource(R.drawable.icon_electricity_short)
        }
    }

}
