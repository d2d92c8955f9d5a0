/*
 * Shows a Zigbee smart plug's detail screen: its on/off state, live electricity, power, voltage
 * and current readings, today's, this week's and this month's consumption totals, and a table of
 * log entries. The base fragment's hooks drive it. initChildView styles the SmartTable and opens a
 * loading dialog. initChildData collects the view model's electric-log flow to fill the totals and
 * table, then closes that dialog. bindChildListener wires the switch card and the log link, and
 * onDeviceChanged redraws the switch and readings whenever the device updates. The switch card's
 * selected flag means "on", which matches switchState "01", while "02" means off.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.plug

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.bin.david.form.core.SmartTable
import com.bin.david.form.data.style.FontStyle
import com.bin.david.form.data.style.LineStyle
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.ElectricityTableData
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.module_device.ui.electriclog.ElectricLogActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.PlugAction
import com.google.gson.Gson
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlin.comparisons.compareValues
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.AdditionSubtractionUtil
import pers.dpal.common.util.DensityUtil

/**
 * The device goes to the base fragment, which exposes it as mDevice; viewModel is typed as
 * PlugViewModel through the generic parameter.
 */
class Plug2Fragment(device: Device): ZigbeeDeviceDetailFragment<PlugViewModel>(device) {

    /**
     * Holds the dianliang value from the most recently parsed actions JSON, as a Double; both
     * initChildView and onDeviceChanged overwrite it.
     */
    var zongdianliang:Double = 0.0

    /**
     * Keeps at least one integer digit and exactly two decimals, so 3.14159 becomes "3.14" and 0.5
     * becomes "0.50"; DecimalFormat rounds half-even by default, so 0.125 becomes "0.12".
     */
    val df = DecimalFormat("#0.00")

    override fun getChildLayoutId(): Int {
        return R.layout.fragment_plug2
    }

    override fun initChildView() {
        // The dialog is closed through the static CommonLoadingDialog.dismiss() in initChildData,
        // in the error, success and failure paths alike.
        CommonLoadingDialog("").show(childFragmentManager,"plug")
        requireView().findViewById<TextView>(R.id.tv_device_state1).visibility = View.VISIBLE
        val table = requireView().findViewById<SmartTable<ElectricityTableData>>(R.id.table)
        table.config.apply {
            isShowXSequence = false//不显示X轴序号
            isShowYSequence = false//不显示Y轴序号
            isShowTableTitle = false
            tableGridFormat = TableGridFormat()
            val fontStyle = FontStyle(context, 12, Color.WHITE)
            columnTitleGridStyle = LineStyle(context, Color.parseColor("#33FFFFFF"))
            contentStyle = fontStyle
            columnTitleStyle = fontStyle
            setPadding(DensityUtil.dp2px(23f), DensityUtil.dp2px(15f), DensityUtil.dp2px(23f), DensityUtil.dp2px(15f))
            setColumnTitleVerticalPadding(DensityUtil.dp2px(20f))
        }
        // Gson returns null for null input, and the safe calls turn that, or a missing dianliang,
        // into 0.0.
        zongdianliang=Gson().fromJson(mDevice.actions, PlugAction::class.java)?.dianliang?.toDouble() ?: 0.0
    }

    override fun initChildData() {
        val calendar = Calendar.getInstance()     // 获取当前时间
        safeLaunch {
            // Requests the log for the current moment. The catch operator only closes the dialog:
            // the error is swallowed, so the collect block never runs and the totals and table
            // keep their layout defaults.
            viewModel.fetchElectricLog(mDevice, calendar.timeInMillis).catch {
                CommonLoadingDialog.dismiss()
            }.collect {
                if (it.success) {
                    // The three totals are non-null asserted, so each must be present in the
                    // payload when success is true.
                    requireView().findViewById<TextView>(R.id.tv_month_electricity).text = df.format(it.dataObject?.electricQuantityOfMonth!!)
                    requireView().findViewById<TextView>(R.id.tv_day_electricity).text = df.format(it.dataObject?.electricQuantityOfToday!!)
                    requireView().findViewById<TextView>(R.id.tv_weak_electricity).text = df.format(it.dataObject?.electricQuantityOfWeek!!)

                    // 按创建时间排序（结果未被使用）
                    it.dataObject?.list?.sortedWith(
                        Comparator { o1, o2 ->
                            compareValues(o1.createTime,o2.createTime)
                        }

                    )

                    val electricalLogs = mutableListOf<ElectricityTableData>()
                    // Builds one row per log entry in list order: the time of day from createTime
                    // in the device's default time zone, then quantity, power, voltage and current
                    // each in two decimals through df.
                    it.dataObject?.list?.forEach { log ->
                        electricalLogs.add(ElectricityTableData(SimpleDateFormat("HH:mm:ss").format(Date(log.createTime)),
                            df.format(log.electricQuantity), df.format(log.power), df.format(log.voltage), df.format(log.current)))
                    }
                    // 设置数据

                    requireView().findViewById<SmartTable<ElectricityTableData>>(R.id.table).setData(electricalLogs)
                    CommonLoadingDialog.dismiss()
                    // Runs after setData, because the columns come from the data just set; pinning
                    // column 0 keeps the time column in view while the rest scrolls.
                    requireView().findViewById<SmartTable<ElectricityTableData>>(R.id.table).getTableData()
                        .columns[0].setFixed(true)

                } else {
                    CommonLoadingDialog.dismiss()
                }
            }
        }
    }

    override fun bindChildListener() {
        requireView().findViewById<CardView>(R.id.cv_switch).setOnClickListener {
            val device = mDevice
            vibrate()
            safeLaunch {
                // The new state is computed from the card's old selection: a selected (on) card
                // yields "02", an unselected one "01". The card is then toggled, the command is
                // sent, and the styling follows the new state.
                device.switchState = if (requireView().findViewById<CardView>(R.id.cv_switch).isSelected) "02" else "01"
                requireView().findViewById<TextView>(R.id.switch_tv).text = if (requireView().findViewById<CardView>(R.id.cv_switch).isSelected) "已关闭" else "已开启"
                requireView().findViewById<CardView>(R.id.cv_switch).isSelected =!requireView().findViewById<CardView>(R.id.cv_switch).isSelected
                viewModel.controlDeviceSwitch(device)
                setSwitchState(device.switchState?:"01")
            }
        }
        requireView().findViewById<TextView>(R.id.tv_electricity_log_more).setOnClickListener {
            val intent = Intent(context, ElectricLogActivity::class.java)
            // The receiving activity must read this exact key, spelling included.
            intent.putExtra("electirc_device",mDevice)
            startActivity(intent)
        }
    }

    /**
     * Only "01" gets the "on" label, green text and background; any other value, null included,
     * gets the grey "off" look.
     */
    fun setSwitchState(state: String?){
        if(state == "01"){
            requireView().findViewById<TextView>(R.id.tv_device_state1).text ="已开启"
            requireView().findViewById<TextView>(R.id.switch_tv).text ="已开启"
            requireView().findViewById<TextView>(R.id.tv_device_state1).setTextColor(ContextCompat.getColor(context!!,R.color.green7))
            requireView().findViewById<TextView>(R.id.tv_device_state1).setBackgroundResource(R.drawable.bg_device_state_29ecb1)
        }else{
            requireView().findViewById<TextView>(R.id.tv_device_state1).text ="已关闭"
            requireView().findViewById<TextView>(R.id.switch_tv).text ="已关闭"
            requireView().findViewById<TextView>(R.id.tv_device_state1).setTextColor(ContextCompat.getColor(context!!,R.color.grey))
            requireView().findViewById<TextView>(R.id.tv_device_state1).setBackgroundResource(R.drawable.bg_device_state_bcbcbc)
        }
    }

    /**
     * Sets the card's selected flag to the "01" check, keeping it in step with the toggle logic in
     * bindChildListener.
     */
    override fun onDeviceChanged(device: Device) {
        super.onDeviceChanged(device)
        setSwitchState(device.switchState ?: "01")
        if(device.switchState.equals("01")){
            requireView().findViewById<TextView>(R.id.switch_tv).text = "已开启"
        }else{
            requireView().findViewById<TextView>(R.id.switch_tv).text = "已关闭"
        }
        requireView().findViewById<CardView>(R.id.cv_switch).isSelected = device.switchState == "01"
        // A null or empty actions string shows "0.00" for all four live readings and leaves
        // zongdianliang unchanged.
        if(TextUtils.isEmpty(device.actions)){
            requireView().findViewById<TextView>(R.id.tv_electricity).text ="0.00"
            requireView().findViewById<TextView>(R.id.tv_power).text ="0.00"
            requireView().findViewById<TextView>(R.id.tv_voltage).text ="0.00"
            requireView().findViewById<TextView>(R.id.tv_current).text ="0.00"

        }else{
            val action = Gson().fromJson(mDevice.actions, PlugAction::class.java)
            // Each reading from the parsed PlugAction is passed through
            // AdditionSubtractionUtil.complementzero before it is shown.
            requireView().findViewById<TextView>(R.id.tv_electricity).text =AdditionSubtractionUtil.complementzero(action.dianliang)
            requireView().findViewById<TextView>(R.id.tv_power).text =AdditionSubtractionUtil.complementzero(action.gonglv)
            requireView().findViewById<TextView>(R.id.tv_voltage).text =AdditionSubtractionUtil.complementzero(action.dianya)
            requireView().findViewById<TextView>(R.id.tv_current).text =AdditionSubtractionUtil.complementzero(action.dianliu)
            zongdianliang=action.dianliang.toDouble()
        }
    }

    companion object {
        /**
         * Only wraps the constructor.
         */
        fun newInstance(device: Device): Plug2Fragment {
            return Plug2Fragment(device)
        }
    }
}
