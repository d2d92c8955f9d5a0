/*
 * Shows one day's log entries for one device and lets the user change the device or the day. The
 * activity keeps two pieces of state: viewModel.selectedDevice and endCalendar. Each arrow tap,
 * date pick or device pick updates one of them, writes it to the header and calls fetchLogs.
 * fetchLogs asks the view model for that day's logs and refills logRVAdapter. The popup and the
 * time picker are lateinit and are created in initView, so initView must run before initData or
 * bindListener touches them.
 */
package com.torbenix.module_device.ui.devicelog

import android.graphics.Color
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.torbenix.module_device.R
import com.torbenix.module_device.popup.selectdevicelog.SelectDeviceLogPopupWindow
import com.torbenix.service_device.db.entity.Device
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_device_log.*
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch

class DeviceLogActivity : BaseViewModelActivity<DeviceLogViewModel>() {

    private lateinit var timePickerView: TimePickerView

    /**
     * The day whose logs are shown. It starts at the current moment, and its timeInMillis is what
     * fetchLogs sends to the view model.
     */
    private val endCalendar = Calendar.getInstance()

    private val logRVAdapter = DeviceLogRVAdapter()

    lateinit var selectDeviceLogPopupWindow: SelectDeviceLogPopupWindow

    override fun getLayoutId(): Int {
        return R.layout.activity_device_log
    }

    override fun initView() {
        selectDeviceLogPopupWindow = SelectDeviceLogPopupWindow(this)
        // This is null when the caller passed no device under LOG_DEVICE; initData then falls back
        // to the first device it fetches.
        viewModel.selectedDevice = intent.getParcelableExtra(LOG_DEVICE)
        // 初始化时候直接把这个需要的都搞完
        initTimePicker()
        // 如果传入了设备，直接加载它的日志
        val selectedDevice = viewModel.selectedDevice
        if (null != selectedDevice) {
            tv_device.text = selectedDevice.name
            // Only the date part is shown, as year, month and day with the unit characters in the
            // pattern; the time of day in endCalendar is kept but not displayed.
            tv_log_end_time.text = SimpleDateFormat("yyyy年MM月dd日").format(endCalendar.time)
            fetchLogs(selectedDevice, endCalendar.timeInMillis)
        }
        rv_device_logs.layoutManager = LinearLayoutManager(this)
        rv_device_logs.addItemDecoration(
            LinearItemDecoration(
                this,
                1f,
                ResourcesCompat.getColor(this.resources, R.color.grey4, null)
            )
        )
        rv_device_logs.adapter = logRVAdapter

    }

    override fun initData() {
        // Runs in a coroutine. The popup always receives the fetched list, but a default device is
        // picked only when none came from the intent.
        safeLaunch(this) {
            // 获取到日志列表设备
            val devices = viewModel.fetchLogDevices()
            selectDeviceLogPopupWindow.setDevices(devices)
            // 没有传入设备时，默认选第一个
            if (null == viewModel.selectedDevice) {
                if (!devices.isNullOrEmpty()) {
                    viewModel.selectedDevice = devices[0]
                    val selectedDevice = viewModel.selectedDevice
                    if (null != selectedDevice) {
                        tv_device.text = selectedDevice.name
                        tv_log_end_time.text =
                            SimpleDateFormat("yyyy年MM月dd日").format(endCalendar.time)
                        fetchLogs(selectedDevice, endCalendar.timeInMillis)
                        logRVAdapter.clear()
                    }
                }
            }
        }

    }

    override fun bindListener() {
        tv_log_end_time.setOnClickListener {
            timePickerView.show()
        }

        img_left.setOnClickListener {
            // Calendar.add carries into month and year, so stepping back from 1 January 2021 gives
            // 31 December 2020.
            endCalendar.add(Calendar.DATE, -1)
            tv_log_end_time.text = SimpleDateFormat("yyyy年MM月dd日").format(endCalendar.time)
            viewModel.selectedDevice?.let { fetchLogs(it, endCalendar.timeInMillis) }
        }

        img_right.setOnClickListener {
            // Moves forward one day; for example, 31 January plus one day becomes 1 February.
            endCalendar.add(Calendar.DATE, 1)
            tv_log_end_time.text = SimpleDateFormat("yyyy年MM月dd日").format(endCalendar.time)
            viewModel.selectedDevice?.let { fetchLogs(it, endCalendar.timeInMillis) }
        }

        ll_select_device.setOnClickListener {
            selectDeviceLogPopupWindow.show(it)
        }
        // Choosing a device keeps the current endCalendar day and reloads that same day for the
        // new device.
        selectDeviceLogPopupWindow.setListener(object :
            SelectDeviceLogPopupWindow.OnSelectedDeviceListener {
            override fun onSelectedDevice(device: Device) {
                viewModel.selectedDevice = device
                val selectedDevice = viewModel.selectedDevice
                if (null != selectedDevice) {
                    tv_device.text = selectedDevice.name
                    fetchLogs(selectedDevice, endCalendar.timeInMillis)
                    logRVAdapter.clear()
                    tv_log_end_time.text =
                        SimpleDateFormat("yyyy年MM月dd日").format(endCalendar.time)
                }

            }

        })
    }

    /**
     * Shows a loading dialog, waits for the view model's day-log response, and closes the dialog
     * through the static CommonLoadingDialog.dismiss in both outcomes. On success the adapter
     * contents are replaced by the returned list, or emptied when it is null or empty. On failure
     * the list on screen is left as it was.
     */
    fun fetchLogs(device: Device, time: Long) {
        safeLaunch(this) {
            val dialog = CommonLoadingDialog("")
            dialog.show(this@DeviceLogActivity.supportFragmentManager, "log")

            val deviceDaylogRsp = viewModel.fetchDeviceDaylog(device, time)
            if (deviceDaylogRsp.success) {
                CommonLoadingDialog.dismiss()
                val logs = deviceDaylogRsp.dataObject
                if (!logs.isNullOrEmpty()) {
                    logRVAdapter.clear()
                    logRVAdapter.addAll(deviceDaylogRsp.dataObject!!)
                    logRVAdapter.notifyDataSetChanged()
                } else {
                    logRVAdapter.clear()
                    logRVAdapter.notifyDataSetChanged()
                }
            } else {
                CommonLoadingDialog.dismiss()
            }
        }

    }

    /**
     * Builds the date picker once. It shows only year, month and day wheels. Its range runs from 1
     * January 2020 to the moment it is built, and it opens on the current date.
     */
    private fun initTimePicker() {
        //时间选择器
        //获取当前时间
        val selectedDate = Calendar.getInstance()
        val startDate: Calendar = Calendar.getInstance()
        val year = startDate.get(Calendar.YEAR)
        // Calendar months start at zero, so 0 means January, and the range starts on 2020-01-01.
        startDate.set(
            2020, 0, 1
        )
        // Taken from Calendar.getInstance() at build time, so the latest day that can be picked is
        // the day the screen was opened.
        val endDate: Calendar = Calendar.getInstance()
        timePickerView =
            TimePickerBuilder(this, OnTimeSelectListener { date, v ->//选中事件回调
                val startTime = Calendar.getInstance()
                startTime.time = date
                val simpleDateFormat = SimpleDateFormat("yyyy年MM月dd日")
                val format = simpleDateFormat.format(date)
                // The picked date replaces endCalendar, so the left and right arrows then step
                // from the picked day.
                endCalendar.time = date
                tv_log_end_time.text = format
                val selectedDevice = viewModel.selectedDevice
                if (null != selectedDevice) {
                    tv_device.text = selectedDevice.name
                    fetchLogs(selectedDevice, endCalendar.timeInMillis)
                    logRVAdapter.clear()
                }
            })
                .setType(
                    booleanArrayOf(
                        true, true, true,
                        false, false, false
                    )
                ) //分别对应年月日时分秒的显示与隐藏
                .setCancelText(getString(R.string.common_cancel)) //取消按钮文字
                .setSubmitText(getString(R.string.common_sure2)) //确认按钮文字
                .setContentTextSize(24) //滚轮文字大小
                .setTitleSize(20) //标题文字大小
                .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false) //是否循环滚动
                .setSubmitColor(
                    ResourcesCompat.getColor(
                        this.resources,
                        R.color.app_color,
                        null
                    )
                ) //确定按钮文字颜色
                .setCancelColor(Color.BLACK) //取消按钮文字颜色
                .setTitleBgColor(Color.WHITE) //标题背景颜色
                .setBgColor(Color.WHITE) //滚轮背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate) //起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true) //是否显示为对话框样式
                .build()
    }


}
