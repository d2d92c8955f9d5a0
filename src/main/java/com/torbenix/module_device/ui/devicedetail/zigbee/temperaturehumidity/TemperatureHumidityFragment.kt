/*
 * Shows the detail screen of a Zigbee temperature and humidity sensor. A header shows the last
 * switch time, a battery icon, the current temperature and humidity, today's date and the weekday.
 * Below it, a SmartTable lists log readings. settext fills the header from the device's JSON
 * actions and styles the table, and getEnergylog loads log rows into that table through the view
 * model. Both run at setup (initChildView, initChildData) and again, after the base class handles
 * it, each time onDeviceChanged delivers a device. Tapping "more" opens DeviceLogActivity with the
 * device attached.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.temperaturehumidity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bin.david.form.core.SmartTable
import com.bin.david.form.data.style.FontStyle
import com.bin.david.form.data.style.LineStyle
import com.torbenix.module_device.R
import com.torbenix.module_device.entity.TodayElectricityTableData
import com.torbenix.module_device.ui.devicedetail.ZigbeeDeviceDetailFragment
import com.torbenix.module_device.ui.devicedetail.zigbee.plug.TableGridFormat
import com.torbenix.module_device.ui.devicelog.DeviceLogActivity
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.SensorAction
import com.google.gson.Gson
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.AdditionSubtractionUtil
import pers.dpal.common.util.DensityUtil

class TemperatureHumidityFragment(device: Device) :
    ZigbeeDeviceDetailFragment<TemperatureHumidityViewModel>(device) {

    companion object {
        /**
         * Only forwards to the constructor, so the device reaches the base class as a constructor
         * argument.
         */
        fun newInstance(device: Device): TemperatureHumidityFragment {
            return TemperatureHumidityFragment(device)
        }
    }

    override fun getChildLayoutId() = R.layout.temperature_humidity_fragment
    /**
     * Gives two decimals and at least one integer digit, e.g. 23.456 becomes "23.46" and 0.5
     * becomes "0.50"; used for the log table cells.
     */
    val df = DecimalFormat("#0.00")

    override fun initChildView() {
        settext()
    }

    override fun initChildData() {
       getEnergylog()
    }

    override fun bindChildListener() {
        requireView().findViewById<TextView>(R.id.tv_log_more).setOnClickListener {
            // Reads mDevice when tapped, so the log screen gets whatever device object is current
            // at that moment.
            val intent = Intent(context, DeviceLogActivity::class.java)
            intent.putExtra("device_log", mDevice)
            startActivity(intent)
        }
    }

   override fun onDeviceChanged(device: Device) {
        // The base class goes first, then the header and the table are rebuilt from the device.
        super.onDeviceChanged(device)
        settext()
       getEnergylog()
    }


   /**
    * Runs the fetch inside safeLaunch. The table is replaced only when the response succeeds and
    * holds at least one entry; otherwise the rows shown before stay.
    */
   fun getEnergylog(){
       safeLaunch {
           viewModel.fetchDevicelog(mDevice).also { rsp ->
               if (rsp.success && rsp.dataObject?.isNotEmpty() == true) {
                   val todayElectricityTableDataList=ArrayList<TodayElectricityTableData>()
                   rsp.dataObject?.forEach {
                       // createTime is read as epoch milliseconds in the default time zone, and
                       // only the time of day is kept, so entries from different days show no
                       // date.
                       val time = SimpleDateFormat("HH:mm:ss").format(Date(it.createTime))
                       val tempture=df.format(it.temperature).toString()
                       val humidity=df.format(it.humidity).toString()
                       todayElectricityTableDataList.add(TodayElectricityTableData(time,tempture,humidity))
                   }
                   // Each log entry becomes one row of time, temperature and humidity, in the
                   // response's order.
                   requireView().findViewById<SmartTable<TodayElectricityTableData>>(R.id.table)
                       .setData(todayElectricityTableDataList)
                   // Pins the first column so it stays visible when the table scrolls sideways; it
                   // is read after setData, from the table data that call just set.
                   val column= requireView().findViewById<SmartTable<TodayElectricityTableData>>(R.id.table)
                       .getTableData().getColumns()[0]
                   column.setFixed(true);
               }
           }
       }

   }
    /**
     * Must run after the view exists because every lookup goes through requireView; it reads only
     * mDevice and the clock.
     */
    fun settext(){
        // Formats switchTime as the full date and time, with Chinese year, month and day markers.
        val specifictime = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(mDevice.switchTime)
        requireView().findViewById<TextView>(R.id.tv_specificdate).text = specifictime
        // Gson maps the actions JSON onto SensorAction; dianya, temp and humidity are then read
        // from it as strings.
        val get = Gson().fromJson(mDevice.actions, SensorAction::class.java)

        // Battery icon tiers by voltage: above 3.1 ample, 2.9 to 3.1 the 75 icon, 2.7 to 2.9 the
        // 50 icon, 2.5 to 2.7 the 20 icon, and anything from just above 0 up to 2.5 the short
        // icon. A missing, empty, zero or non-numeric value hides the icon.
        if(!get.dianya.isNullOrEmpty() && (get.dianya.toFloatOrNull() ?: 0f)>0){
            if(!get.dianya.isNullOrEmpty()){
                requireView().findViewById<ImageView>(R.id.img_dianliang).visibility = View.VISIBLE
                if(get.dianya.toFloat()>3.1){
                    requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_ample)
                }else if(get.dianya.toFloat()>2.5&&  get.dianya.toFloat()<=2.7){ //20%
                    requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_ample20)
                }else if(get.dianya.toFloat()>2.7&&get.dianya.toFloat()<=2.9){ //50%
                    requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_ample50)
                }else if(get.dianya.toFloat()>2.9&&get.dianya.toFloat()<=3.1){
                    requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_ample75)
                }else{
                    requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_short)
                }
            }else{
                requireView().findViewById<ImageView>(R.id.img_dianliang).visibility = View.GONE
            }
        }else{
            requireView().findViewById<ImageView>(R.id.img_dianliang).visibility = View.GONE
        }
        // A missing or empty temperature shows "0.0"; otherwise the raw string goes through
        // complementzero.
        if(!get.temp.isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.tv_wendu).text = AdditionSubtractionUtil.complementzero(get.temp)
        }else{
            requireView().findViewById<TextView>(R.id.tv_wendu).text = "0.0"
        }
        if(!get.humidity.isNullOrEmpty()){
            requireView().findViewById<TextView>(R.id.tv_shidu).text =  AdditionSubtractionUtil.complementzero(get.humidity)
        }else{
            requireView().findViewById<TextView>(R.id.tv_shidu).text = "0.0"
        }

        // date1 supplies the year and the month and day, while calendar takes its own reading of
        // the clock for the weekday.
        val date1 = Date(System.currentTimeMillis())
        val yeartime = SimpleDateFormat("yyyy").format(date1)
        requireView().findViewById<TextView>(R.id.tv_date).text = yeartime
        val datetime = SimpleDateFormat("MM月dd日").format(date1)
        val calendar = Calendar.getInstance()
        val w = calendar[Calendar.DAY_OF_WEEK];
        var weektime=""
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, each mapped to its Chinese weekday
        // name; e.g. 2 gives Monday's label.
        when (w) {
            1 -> weektime="星期日"
            2 -> weektime="星期一"
            3 -> weektime="星期二"
            4 -> weektime="星期三"
            5 -> weektime="星期四"
            6 -> weektime="星期五"
            7 -> weektime="星期六"
        }
        requireView().findViewById<TextView>(R.id.tv_week).text = "$datetime  $weektime"
        // The table is styled on every settext call, before any rows arrive: the sequence headers
        // and the title are hidden, and TableGridFormat draws the grid.
        requireView().findViewById<SmartTable<Any>>(R.id.table).getConfig().setShowXSequence(false)
        requireView().findViewById<SmartTable<Any>>(R.id.table).getConfig().setShowYSequence(false)
        requireView().findViewById<SmartTable<Any>>(R.id.table).getConfig().setShowTableTitle(false)
        requireView().findViewById<SmartTable<Any>>(R.id.table).getConfig().setTableGridFormat(
            TableGridFormat()
        )
        // One 12-size black font is shared by content and column titles; the title grid lines use
        // black at 0x33 alpha.
        val mFontStyle = FontStyle(context, 12, Color.BLACK)
        requireView().findViewById<SmartTable<Any>>(R.id.table).getConfig()
            .setColumnTitleGridStyle(LineStyle(context, Color.parseColor("#33000000")))
        requireView().findViewById<SmartTable<Any>>(R.id.table).getConfig()
            .setContentStyle(mFontStyle)
        requireView().findViewById<SmartTable<Any>>(R.id.table).getConfig()
            .setColumnTitleStyle(mFontStyle)
        // The paddings of 0, 10, 75 and 10 dp are converted to pixels by DensityUtil.
        requireView().findViewById<SmartTable<Any>>(R.id.table).getConfig().setPadding(
            DensityUtil.dp2px(0f), DensityUtil.dp2px(10f),
            DensityUtil.dp2px(75f), DensityUtil.dp2px(10f)
        )
        requireView().findViewById<SmartTable<Any>>(R.id.table).getConfig()
            .setColumnTitleVerticalPadding(DensityUtil.dp2px(20f))
    }
}
