/*
 * Shows a smart lock's detail screen. It fills a header with today's date and weekday, and loads
 * today's lock records from the view model into a RecyclerView adapter. It also offers remote
 * unlocking: product type "02" confirms through a one-key dialog, and other types ask for a
 * password. Each unlock request is a flow collected inside safeLaunch, and its result is shown as
 * a toast.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.smartlock

import android.content.Intent
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.module_device.dialog.SmartLockPasswordOpenDialog
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.module_device.ui.devicelog.DeviceLogActivity
import com.torbenix.service_device.db.entity.Device
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.dialog.CommonDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager
import pers.dpal.common.util.ToastUtils

class SmartLockFragment(device: Device) :
    ZigbeeDeviceDetailFragment<SmartLockViewModel>(device) {

    /**
     * Kept as a field so the list set up in initChildView and the data loaded in initChildData use
     * the same adapter instance.
     */
    val recordRVAdapter: SmartLockRecordRVAdapter = SmartLockRecordRVAdapter()

    companion object {
        fun newInstance(device: Device) = SmartLockFragment(device)
    }

    override fun getChildLayoutId(): Int = R.layout.fragment_smart_lock

    override fun initChildView() {
        requireView().findViewById<RecyclerView>(R.id.rv_open_record).layoutManager =
            NewLinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_open_record).adapter = recordRVAdapter
        // The remote-open card starts in the selected state when the view is set up.
        requireView().findViewById<CardView>(R.id.cv_remote_open).isSelected = true

        // 设置当前日期
        val dateFormat = SimpleDateFormat("yyyy.MM.dd")
        // The pattern gives a four-digit year and a zero-padded month and day, separated by dots,
        // using the device's default locale.
        val dateStr = dateFormat.format(Date(System.currentTimeMillis()))
        requireView().findViewById<TextView>(R.id.tv_date).text = dateStr

        // 设置星期几
        val calendar = Calendar.getInstance()
        // Maps each of the seven Calendar day constants to its weekday label. Any other value
        // leaves the text empty.
        val week = when (calendar[Calendar.DAY_OF_WEEK]) {
            Calendar.SUNDAY -> "星期日"
            Calendar.MONDAY -> "星期一"
            Calendar.TUESDAY -> "星期二"
            Calendar.WEDNESDAY -> "星期三"
            Calendar.THURSDAY -> "星期四"
            Calendar.FRIDAY -> "星期五"
            Calendar.SATURDAY -> "星期六"
            else -> ""
        }
        requireView().findViewById<TextView>(R.id.tv_week).text = week
    }

    override fun initChildData() {
        safeLaunch {
            viewModel.fetchDeviceTodayLog(mDevice)
                .catch {  }
                .collect {
                    // The list is cleared on every emission, so a failed response leaves it empty
                    // rather than showing old records. The full refresh runs in both cases.
                    recordRVAdapter.clear()
                    if (it.success) {
                        recordRVAdapter.addAll(it.dataObject!!)
                    }
                    recordRVAdapter.notifyDataSetChanged()
                }
        }
    }

    override fun bindChildListener() {
        // 远程操作
        requireView().findViewById<CardView>(R.id.cv_remote_open).setOnClickListener {
            // Only the exact string "02" picks the one-key dialog. Any other product type,
            // including an empty one, falls through to password entry.
            if (mDevice.productType == "02") {
                showOneKeyOpenDialog()
            } else {
                // 密码形式开锁
                showPasswordOpenDialog()
            }
        }
        // 门锁记录
        requireView().findViewById<TextView>(R.id.tv_open_record_more).setOnClickListener {
            Intent(context, DeviceLogActivity::class.java).run {
                // The whole device is passed under the key "device_log" for the log screen to
                // read.
                putExtra("device_log", mDevice)
                startActivity(this)
            }
        }
    }

    private fun showOneKeyOpenDialog() {
        CommonDialog(
            getString(R.string.smart_lock_one_key_open_title),
            getString(R.string.smart_lock_one_key_open_content),
            getString(R.string.common_cancel),
            getString(R.string.common_sure2)
        ).apply {
            // The confirm button starts the unlock request. A success shows a fixed message, and a
            // failure shows the message from the response.
            positiveListener = {
                safeLaunch {
                    viewModel.oneKeyOpen()
                        .catch {  }
                        .collect {
                            if (it.success) {
                                ToastUtils.showToast(R.string.smart_lock_open_success)
                            } else {
                                ToastUtils.showToast(it.msg)
                            }
                        }
                }
            }
            negativeListener = { dismiss() }
            // Shown on the child fragment manager, so the dialog is tied to this fragment.
            show(this@SmartLockFragment.childFragmentManager, "onekey")
        }
    }

    private fun showPasswordOpenDialog() {
        SmartLockPasswordOpenDialog().apply {
            positiveListener = {
                safeLaunch {
                    // The password the dialog passes to its listener is sent as-is with the unlock
                    // request.
                    viewModel.passwordOpen(it)
                        .catch {  }
                        .collect {
                            if (it.success) {
                                ToastUtils.showToast(R.string.smart_lock_open_success)
                            } else {
                                ToastUtils.showToast(it.msg)
                            }
                        }
                }
            }
            negativeListener = { dismiss() }
            show(this@SmartLockFragment.childFragmentManager, "password_open")
        }
    }

}
