/*
 * Shows one device's electricity readings for a single day as a line chart, a bar chart and a
 * table. initView reads the Device from the intent into the view model and sets up the charts, the
 * table and the date picker, then initData loads the day held in the calendar field. That calendar
 * is the shared record of the shown day: the arrow buttons move it by one day and the picker
 * overwrites it, and each change reruns getEnergylog, which fills the table, and fetchElectricLog,
 * which fills both charts. The loading dialog is shown before requests and dismissed in
 * getEnergylog's result handling and in setData.
 */
package com.torbenix.module_device.ui.electriclog

import android.graphics.Color
import android.os.Parcelable
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.bin.david.form.core.SmartTable
import com.bin.david.form.data.style.FontStyle
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.ElectricityTableData
import com.torbenix.module_device.ui.devicedetail.zigbee.plug.TableGridFormat
import com.torbenix.module_device.widget.LineChartView
import com.torbenix.service_device.db.entity.Device
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

import pers.dpal.common.app.AppHelper
import pers.dpal.common.base.BaseViewModelActivity
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DensityUtil

/**
 * Intent extra key for the Device. initView reads the same text as a literal, so the two must be
 * changed together.
 */
const val ELECTRIC_DEVICE = "electirc_device"

class ElectricLogActivity : BaseViewModelActivity<ElectricLogViewModel>() {
    override fun getLayoutId(): Int = R.layout.activity_electric_log
    /**
     * Inflated from the ViewStub only on the first empty result. showEmptyGONE checks
     * isInitialized, so it does nothing until then.
     */
    lateinit var emptyView: View
    private lateinit var timePickerView: TimePickerView
    /**
     * The day being displayed. It starts at the current moment and is changed in place by the
     * arrow handlers and the picker callback.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Reused buffer for bar entries. Each fetchElectricLog response clears and refills it before
     * passing it to setData.
     */
    val barEntries2: MutableList<BarEntry> = mutableListOf() //柱状图数据
    override fun initView() {
        // The !! and the cast throw if the extra is missing or is not a Device, so the activity
        // must be started with this key set.
        viewModel.device =
            intent.getParcelableExtra<Parcelable>("electirc_device")!! as Device

        // Stays visible until setData or getEnergylog dismisses it once data arrives.
        CommonLoadingDialog.show(this)
        val chart: LineChartView = this.findViewById(R.id.chart_electirc_log)
        chart.let {
            it.setXAxisUnit("时/天")//设置x轴单位
            it.setYAxisUnit("时/度") //设置y轴单位
            // The 0..24 range matches the fractional hour-of-day x values built in
            // fetchElectricLog, e.g. 13:30 becomes 13.5.
            it.setXAxisMaxValue(24f) //x轴的最大值
            it.setXAxisMinValue(0f) //x轴的最小值
            it.setXAxisMinCount(9) //X轴的标识数量
            it.setXValueFormat { value -> value.toInt().toString() } //x轴数值取整显示
            it.setYValueFormat { value -> value.toInt().toString() } //y轴数值取整显示
        }

        // A fresh instance holds the current moment, so the picker first opens on the same day as
        // the calendar field.
        val selectedDate = Calendar.getInstance()
        initTimePicker(selectedDate)

        // 初始化 表格
        val table = findViewById<SmartTable<ElectricityTableData>>(R.id.table)
        val config = table.config
        // Hides the row and column sequence numbers and the title, so only the data columns are
        // drawn.
        config.setShowXSequence(false)
        config.setShowYSequence(false)
        config.isShowTableTitle = false
        config.tableGridFormat = TableGridFormat()
        val fontStyle = FontStyle(AppHelper.getContext(), 12, Color.BLACK)
        config.contentStyle = fontStyle
        config.columnTitleStyle = fontStyle
        config.setPadding(
            DensityUtil.dp2px(23f), DensityUtil.dp2px(15f), DensityUtil.dp2px(
                23f
            ), DensityUtil.dp2px(15f)
        )
        config.setColumnTitleVerticalPadding(DensityUtil.dp2px(20f))

        //初始化图表
        val desc = findViewById<BarChart>(R.id.mBarChart).description
        desc.isEnabled = false
        // The 20-unit margins leave room around the bars for the axis labels.
        findViewById<BarChart>(R.id.mBarChart).setExtraOffsets(20f, 20f, 20f, 20f)
        findViewById<BarChart>(R.id.mBarChart).resetViewPortOffsets()
        setAxis()
        setLegend()
    }

    /**
     * 设置数据
     */
    fun setData(barEntries2: List<BarEntry>) {

        val sets: MutableList<IBarDataSet> = mutableListOf()
        val barDataSet = BarDataSet(
            barEntries2, ""
        )
        barDataSet.color = Color.parseColor("#9CABCA")
        barDataSet.setDrawValues(false)
        sets.add(barDataSet)
        val data = BarData(sets)
        data.barWidth = 0.3f
        findViewById<BarChart>(R.id.mBarChart).data = data
        CommonLoadingDialog.dismiss()
    }


    /**
     * The legend is switched off first, so the size and placement values below only take effect if
     * isEnabled is later set back to true.
     */
    private fun setLegend() {
        val l = findViewById<BarChart>(R.id.mBarChart).legend
        l.isEnabled = false
        l.formSize = 12f
        l.textSize = 15f
        l.setDrawInside(true)
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.yOffset = 55f
        l.xOffset = 30f
    }

    private fun setAxis() {
        //x轴
        val xAxis = findViewById<BarChart>(R.id.mBarChart).xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawLabels(true)
        // 设置 granularity 和 granularityEnabled 可以指定最小间隔，避免放大的时候出现重复标签。
        xAxis.granularity = 1f
        xAxis.isAvoidFirstLastClippingEnabled = true
        //右侧纵坐标轴
        val rightAxis = findViewById<BarChart>(R.id.mBarChart).axisRight
        rightAxis.axisMinimum = 0f
        rightAxis.axisMaximum = 25f
        rightAxis.textSize = 9f
        // The right axis is hidden, so only the left axis draws labels.
        rightAxis.isEnabled = false
        rightAxis.setLabelCount(10, false)
        rightAxis.setStartAtZero(true)
        //左侧纵坐标轴
        val leftAxis = findViewById<BarChart>(R.id.mBarChart).axisLeft
        rightAxis.axisMinimum = 0f
        rightAxis.axisMaximum = 31f
        leftAxis.gridColor = Color.parseColor("#ECECEC")
        leftAxis.textSize = 9f
        // Passing false lets the chart choose about 6 rounded label values instead of exactly 6
        // evenly spaced ones.
        leftAxis.setLabelCount(6, false)
    }

    /**
     * Runs while the calendar still holds the current moment, so the first load is today. Both
     * requests start from the same timestamp.
     */
    override fun initData() {
        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        val date = sdf.format(calendar.time)
        getEnergylog(calendar.timeInMillis)
        findViewById<TextView>(R.id.tv_date).text = date

        findViewById<TextView>(R.id.tv_device_log_title).text = "$date" + "用电情况"
        fetchElectricLog(calendar.timeInMillis)
    }

    override fun bindListener() {
        findViewById<TextView>(R.id.tv_date).setOnClickListener {
            timePickerView.show()
        }
        findViewById<ImageView>(R.id.img_left).setOnClickListener {
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            findViewById<TextView>(R.id.tv_date).text =
                SimpleDateFormat("yyyy年MM月dd日")
                    .format(calendar.time)
            findViewById<TextView>(R.id.tv_device_log_title).text =
                SimpleDateFormat("yyyy年MM月dd日")
                    .format(calendar.time) + "用电情况"
            // Rebuilds the picker so that it opens on the newly shown day.
            initTimePicker(calendar)
            getEnergylog(calendar.timeInMillis)
            fetchElectricLog(calendar.timeInMillis)
        }
        findViewById<ImageView>(R.id.img_right).setOnClickListener {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            val today = Calendar.getInstance()
            // The comparison includes the time of day, so any step that lands after the current
            // moment is undone and nothing reloads.
            if (calendar.time.compareTo(today.time) > 0) {
                // 不能翻到今天之后，撤销日期变更
                calendar.add(Calendar.DAY_OF_MONTH, -1)
                return@setOnClickListener
            }
            findViewById<TextView>(R.id.tv_date).text =
                SimpleDateFormat("yyyy年MM月dd日")
                    .format(calendar.time)
            initTimePicker(calendar)
            findViewById<TextView>(R.id.tv_device_log_title).text =
                SimpleDateFormat("yyyy年MM月dd日")
                    .format(calendar.time) + "用电情况"
            getEnergylog(calendar.timeInMillis)
            fetchElectricLog(calendar.timeInMillis)
        }
    }

    /**
     * Fills the table for the day containing time. An empty or missing list shows the empty view
     * plus a single zero row stamped 00:00:00, so the table is never blank. Otherwise there is one
     * row per log, in the order the server returned them. On failure only the dialog is dismissed,
     * and the table keeps its previous rows.
     */
    fun getEnergylog(time: Long) {
        CommonLoadingDialog.show(this)
        safeLaunch {
            val result = viewModel.fetchEnergylog(time)
            if (result.success) {
                CommonLoadingDialog.dismiss()
                val mTableData = mutableListOf<ElectricityTableData>()
                // The pattern "#0.00" always keeps two decimals and at least one integer digit,
                // e.g. 3.456 becomes "3.46" and 0.5 becomes "0.50".
                val fnum = DecimalFormat("#0.00")
                mTableData.clear()
                if (result.dataObject?.list.isNullOrEmpty()) {
                    showEmpty()
                    val electricQuantity: String = fnum.format(0F)
                    val current: String = fnum.format(0F)
                    val voltage: String = fnum.format(0F)
                    val power: String = fnum.format(0F)
                    mTableData.add(
                        ElectricityTableData(
                            "00:00:00",
                            electricQuantity,
                            current,
                            voltage,
                            power
                        )
                    )
                } else {
                    showEmptyGONE()
                    for (log in result.dataObject?.list!!) {
                        val createTime =
                            SimpleDateFormat("HH:mm:ss").format(Date(log.createTime)).toString()

                        val electricQuantity: String = fnum.format(log.electricQuantity)
                        val current: String = fnum.format(log.power)
                        val voltage: String = fnum.format(log.voltage)
                        val power: String = fnum.format(log.current)
                        mTableData.add(
                            ElectricityTableData(
                                createTime,
                                electricQuantity,
                                current,
                                voltage,
                                power
                            )
                        )
                    }
                }
                // 表格
                val table = findViewById<SmartTable<ElectricityTableData>>(R.id.table)
                table.setData(mTableData)
                val tableData =
                    findViewById<SmartTable<ElectricityTableData>>(R.id.table).tableData
                // Pins the first (time) column so it stays visible when the table scrolls
                // sideways.
                tableData.columns[0].isFixed = true

            } else {

                CommonLoadingDialog.dismiss()
            }
        }
    }

    private fun showEmpty() {
        // A ViewStub can be inflated only once, and this guard makes sure inflate runs a single
        // time.
        if (!::emptyView.isInitialized) {
            emptyView = findViewById<ViewStub>(R.id.log_empty).inflate()
        }
        if (emptyView.visibility == View.GONE) {
            emptyView.visibility = View.VISIBLE
        }
    }

    private fun showEmptyGONE() {
        if (::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
    }


    /**
     * Builds a new picker on each call and replaces the field. The selectable range ends at the
     * moment of the call, so later days cannot be picked.
     */
    private fun initTimePicker(selectedDate: Calendar) { //时间选择器初始化，自定义样式
        val startDate = Calendar.getInstance()
        startDate[2020, 0] = 1
        val endDate = Calendar.getInstance()
        timePickerView = TimePickerBuilder(
            this,
            OnTimeSelectListener { date: Date, view: View? ->
                val timeString = SimpleDateFormat("yyyy年MM月dd日").format(date)
                findViewById<TextView>(R.id.tv_date).text = timeString
                findViewById<TextView>(R.id.tv_device_log_title).text = "$timeString" + "用电情况"
                // Both requests use the picked date directly, so updating the calendar afterwards
                // does not change what they load. It only makes the arrow buttons step from the
                // picked day.
                fetchElectricLog(date.time)
                getEnergylog(date.time)
                calendar.time = date
            }) //年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setCancelText(getString(R.string.common_cancel))
            .setSubmitText(getString(R.string.common_sure2))
            .setContentTextSize(24)
            .setTitleSize(20)
            .setOutSideCancelable(false) //点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false) //是否循环滚动
            .setSubmitColor(ResourcesCompat.getColor(resources, R.color.app_color, null)) //确定按钮文字颜色
            .setCancelColor(Color.BLACK) //取消按钮文字颜色
            .setTitleBgColor(Color.WHITE) //标题的背景颜色
            .setBgColor(Color.WHITE) //滚轮背景颜色
            .setDate(selectedDate) //设置选中的时间
            .setRangDate(startDate, endDate) //起始终止年月日设定
            .setLabel("年", "月", "日", "时", "分", "秒") //默认设置为年月日时分秒
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(true)
            .build()
    }

    /**
     * Collects the view model flow for the day. On success it clears the old bars, sorts the logs
     * by createTime in ascending order, and plots each reading at its fractional hour in both
     * charts. A null list leaves both charts empty.
     */
    private fun fetchElectricLog(time: Long) {
        safeLaunch {
            viewModel.fetchElectricLog(time).catch {
            }.collect { response ->
                if (response.success) {
                    barEntries2.clear()
                    // Drops the old chart data before setData assigns the new set.
                    findViewById<BarChart>(R.id.mBarChart).clear()
                    val points = mutableListOf<LineChartView.Point>()
                    // This local calendar shadows the field, so converting timestamps does not
                    // change the displayed day.
                    val calendar: Calendar = Calendar.getInstance()
                    val sortedList = response.dataObject?.list?.let { list ->
                        list.sortedWith { o1, o2 ->
                            o1.createTime.compareTo(o2.createTime)
                        }
                    }
                    sortedList?.let { list ->
                        list.forEach { log ->
                            calendar.timeInMillis = log.createTime
                            // Seconds are ignored. For example, 14:45:59 becomes 14 + 45/60 =
                            // 14.75, and the line point and the bar share that x value.
                            val time =
                                calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) / 60f
                            points.add(LineChartView.Point(time, log.electricQuantity))

                            //数据源

                            barEntries2.add(BarEntry(time, log.electricQuantity))

                        }
                    }
                    findViewById<LineChartView>(R.id.chart_electirc_log).setPoints(points)
                    setData(barEntries2)
                } else {
                    // On failure the line chart is emptied and the bar chart is redrawn with no
                    // entries.
                    findViewById<LineChartView>(R.id.chart_electirc_log).setPoints(mutableListOf())
                    barEntries2.clear()
                    setData(barEntries2)

                }
            }
        }
    }
}
