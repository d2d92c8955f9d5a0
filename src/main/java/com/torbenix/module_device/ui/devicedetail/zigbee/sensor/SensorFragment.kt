/*
 * Shows the detail screen of a Zigbee sensor device. The screen has a header whose icon, title,
 * tamper badge and battery icon follow the device's reported state, and a list of today's log
 * entries. The onDeviceChanged override parses the device's actions JSON into a SensorAction,
 * picks a branch first by odIndex and then by deviceType or productType, updates the views, and
 * requests today's log again. That request runs through the view model as a flow: its result
 * refills logRVAdapter and toggles the ll_log panel, and both its success and error paths dismiss
 * the loading dialog opened in initChildView. The year, date and weekday header is built once from
 * the device clock when the child view is set up.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.sensor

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
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.SensorAction
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import pers.dpal.common.base.rv.itemdecoration.LinearItemDecoration
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.NewLinearLayoutManager

/**
 * The device is handed to the base fragment; mDevice and viewModel, used below, come from that
 * base.
 */
class SensorFragment(device: Device) : ZigbeeDeviceDetailFragment<SensorViewModel>(device) {

    companion object {
        fun newInstance(device: Device): SensorFragment {
            return SensorFragment(device)
        }
    }

    /**
     * Built once from device.od when the fragment is constructed. This same instance is attached
     * to the RecyclerView and refilled by fetchDeviceTodayLog, so the list and the fetch always
     * share one data set.
     */
    val logRVAdapter= SensorLogRVAdapter(device.od)

    override fun getChildLayoutId(): Int {
        return R.layout.fragment_sensor
    }

    override fun initChildView() {
        // The dialog has an empty message. Nothing in this class keeps a reference to it: it is
        // closed by the CommonLoadingDialog.dismiss() calls in fetchDeviceTodayLog, on both the
        // collect and the catch paths.
        val commonLoadingDialog = CommonLoadingDialog("")
        commonLoadingDialog.show(childFragmentManager,"sensir")
        requireView().findViewById<RecyclerView>(R.id.rv_log).apply {
            layoutManager=NewLinearLayoutManager(context)
            addItemDecoration(
                LinearItemDecoration(
                    this@SensorFragment.context!!,
                    12f,
                    ResourcesCompat.getColor(resources, android.R.color.transparent, null),
                    0f
                ).apply {
                    showTop = true
                }
            )
            adapter = logRVAdapter
        }

        //获取当前年份
        val format = SimpleDateFormat("yyyy")
        // "yyyy" gives the four-digit year in the default locale and time zone.
        val year=format.format(Date(System.currentTimeMillis()))
        requireView().findViewById<TextView>(R.id.tv_date).text = year

        //获取当前时间
        val format1 = SimpleDateFormat("MM月dd日")
        // Gives the zero-padded month and day, followed by the Chinese month and day characters.
        val date=format1.format(Date(System.currentTimeMillis()))
        //获取当前周几
        val calendar = Calendar.getInstance()
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), which is the order of the
        // Chinese weekday names matched below. For example, 4 maps to 星期三.
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        var week=""
        when (dayOfWeek) {
            1 -> week = "星期日"
            2 -> week = "星期一"
            3 -> week = "星期二"
            4 -> week = "星期三"
            5 -> week = "星期四"
            6 -> week = "星期五"
            7 -> week = "星期六"
        }
        // The date and the weekday are joined by two spaces in one TextView.
        requireView().findViewById<TextView>(R.id.tv_week).text = "$date  $week"
        // ll_log serves as the empty-log panel. It starts visible, and fetchDeviceTodayLog hides
        // it only once at least one entry arrives.
        requireView().findViewById<LinearLayout>(R.id.ll_log).visibility=View.VISIBLE


    }

    override fun initChildData() {
        // This is the first load of the log list. onDeviceChanged also reloads it on every device
        // update.
        fetchDeviceTodayLog()
    }

    override fun bindChildListener() {

        // Opens the full log screen and passes mDevice under the "device_log" key.
        // DeviceLogActivity must read the same key, and Device must be a type that putExtra
        // accepts.
        requireView().findViewById<TextView>(R.id.tv_log_more).setOnClickListener {
            startActivity(
                Intent(context, DeviceLogActivity::class.java).apply {
                    putExtra("device_log", mDevice)
                }
            )
        }


    }

    override fun onDeviceChanged(device: Device) {
        // The base class handles the change first, and only then is the sensor header rebuilt.
        super.onDeviceChanged(device)
        // Every state field checked below is a string compared with "01"; any other value counts
        // as inactive.
        val action = Gson().fromJson(device.actions, SensorAction::class.java)
        // Devices with "0FBE" branch on deviceType, and devices with "0FAA" branch on productType.
        // Any other odIndex, or an unmatched type, leaves the header as it is, but the log is
        // still reloaded at the end.
        when(device.odIndex){
            "0FBE"->{
                when(device.deviceType){
                    "01"->{ //门磁
                        fetchDianliang(action)

                        // Door sensor: each later check may overwrite the icon and title set by an
                        // earlier one. The SOS check runs last, so it wins. For example, with
                        // switchState "01" and sosState "01", the final result is icon_log_sos and
                        // "警报".
                        requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_mencizhengchang)
                        // tv_title is made visible only in this branch; the other branches set its
                        // text but not its visibility.
                        requireView().findViewById<TextView>(R.id.tv_title).visibility=View.VISIBLE
                        if(action.switchState=="01"){
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_mengcisongdong)
                            requireView().findViewById<TextView>(R.id.tv_title).text="已开启"
                        }else{
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_mencizhengchang)
                            requireView().findViewById<TextView>(R.id.tv_title).text="已关闭"
                        }
                        // The door sensor reports tamper in tamperState, while the other branches
                        // read fangChaiState.
                        if(action.tamperState=="01"){
                            requireView().findViewById<ImageView>(R.id.img_state).visibility=View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.img_state).setImageResource(R.drawable.icon_warn_loose)
                        }else{
                            requireView().findViewById<ImageView>(R.id.img_state).visibility=View.GONE
                        }
                        if(action.sosState=="01"){
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_sos)
                            requireView().findViewById<TextView>(R.id.tv_title).text="警报"
                        }

                    }
                    "07"->{//烟雾
                        // Smoke sensor: the alarm check sets both the icon and the title, so the
                        // plain icon set just before is always replaced.
                        fetchDianliang(action)
                        requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_yanwu)
                        if(action.fangChaiState=="01"){
                            requireView().findViewById<ImageView>(R.id.img_state).visibility=View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.img_state).setImageResource(R.drawable.icon_warn_loose)
                        }else{
                            requireView().findViewById<ImageView>(R.id.img_state).visibility=View.GONE
                        }
                        if(action.alarmState=="01"){//警报状态
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_yanwujingbao)
                            requireView().findViewById<TextView>(R.id.tv_title).text="警报"
                        }
                        else{
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_yanwu)
                            requireView().findViewById<TextView>(R.id.tv_title).text="正常"

                        }
                    }
                    "04"->{//人体传感器
                        // Motion sensor: alarmState selects "有人" or "正常", and then sosState "01"
                        // overrides both with the SOS icon and "警报".
                        fetchDianliang(action)
                        requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_saomiao)
                        if(action.fangChaiState=="01"){
                            requireView().findViewById<ImageView>(R.id.img_state).visibility=View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.img_state).setImageResource(R.drawable.icon_warn_loose)
                        }else{
                            requireView().findViewById<ImageView>(R.id.img_state).visibility=View.GONE
                        }
                        if(action.alarmState=="01"){//警报状态
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_youren)
                            requireView().findViewById<TextView>(R.id.tv_title).text="有人"
                        }
                        else{
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_saomiao)
                            requireView().findViewById<TextView>(R.id.tv_title).text="正常"
                        }
                        if(action.sosState=="01"){//SOS状态
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_sos)
                            requireView().findViewById<TextView>(R.id.tv_title).text="警报"
                        }
                    }
                    "05"->{//水浸
                        // Water sensor: there is no tamper check, so img_state keeps whatever
                        // visibility it already had.
                        fetchDianliang(action)
                        requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_shuijingzhengchang)
                        if(action.alarmState=="01"){//警报状态
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_shuijin)
                            requireView().findViewById<TextView>(R.id.tv_title).text="溢出"
                        }else{
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_shuijingzhengchang)
                            requireView().findViewById<TextView>(R.id.tv_title).text="正常"
                        }
                    }
                }
            }
            "0FAA"->{
                // None of the "0FAA" branches call fetchDianliang, so the battery icon is not
                // touched for these devices.
                when(device.productType){
                    "02"->{//煤气传感器
                        requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_ranqi)
                        if(action.alarmState=="01"){//警报状态
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_ranqijingbao)
                            requireView().findViewById<TextView>(R.id.tv_title).text="警报"

                        }else{
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_ranqi)
                            requireView().findViewById<TextView>(R.id.tv_title).text="正常"
                        }
                    }
                    "03"->{//一氧化碳
                        requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_yiyanghuatan)
                        if(action.fangChaiState=="01"){
                            requireView().findViewById<ImageView>(R.id.img_state).visibility=View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.img_state).setImageResource(R.drawable.icon_warn_loose)
                        }else{
                            requireView().findViewById<ImageView>(R.id.img_state).visibility=View.GONE
                        }
                        // The carbon monoxide branch reads sosState, not alarmState, to decide
                        // between alarm and normal.
                        if(action.sosState=="01"){
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_cojingbao)
                            requireView().findViewById<TextView>(R.id.tv_title).text="警报"
                        }else{
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_yiyanghuatan)
                            requireView().findViewById<TextView>(R.id.tv_title).text="正常"
                        }
                    }
                    "04"->{//烟雾
                        requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_yanwu)
                        // This smoke branch also reads sosState, whereas the "0FBE" smoke branch
                        // reads alarmState.
                        if(action.sosState=="01"){
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_yanwujingbao)
                            requireView().findViewById<TextView>(R.id.tv_title).text="警报"
                        }else{
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_yanwu)
                            requireView().findViewById<TextView>(R.id.tv_title).text="正常"
                        }
                    }
                    "05"->{//人体
                        requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_saomiao)
                        if(action.alarmState=="01"){//警报状态
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_youren)
                            requireView().findViewById<TextView>(R.id.tv_title).text="有人"
                        }else{
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_saomiao)
                            requireView().findViewById<TextView>(R.id.tv_title).text="正常"
                        }
                        if(action.sosState=="01"){//SOS状态
                            requireView().findViewById<ImageView>(R.id.img_type).setImageResource(R.drawable.icon_log_sos)
                            requireView().findViewById<TextView>(R.id.tv_title).text="警报"
                        }
                    }
                }
            }
        }



        // The log is reloaded after each device update, so the list follows the latest reported
        // state.
        fetchDeviceTodayLog()
    }

    /**
     * Runs in a coroutine started by safeLaunch. A flow error only closes the dialog and leaves
     * the list as it was. A collected response first clears the adapter, so a response with
     * success false ends with an empty list while ll_log keeps its previous visibility.
     */
    fun fetchDeviceTodayLog() {
        safeLaunch {
            viewModel.fetchDeviceTodayLog(mDevice)
                .catch {

                    CommonLoadingDialog.dismiss()
                }
                .collect {
                    CommonLoadingDialog.dismiss()
                    logRVAdapter.clear()
                    if (it.success) {
                        val data = it.dataObject
                        // Both a null list and an empty list show the empty panel.
                        if(data.isNullOrEmpty()){
                            requireView().findViewById<LinearLayout>(R.id.ll_log).visibility=View.VISIBLE
                        }else{
                            requireView().findViewById<LinearLayout>(R.id.ll_log).visibility=View.GONE
                            // dataObject is non-null here because isNullOrEmpty returned false for
                            // the same value.
                            logRVAdapter.addAll(it.dataObject!!)
                        }
                    }
                    // Runs after every collected response, so the cleared or refilled adapter is
                    // always redrawn.
                    logRVAdapter.notifyDataSetChanged()
                }
        }
    }
    /**
     * Updates the battery icon from the voltage string in action.dianya. A value that is not
     * numeric, zero or negative changes nothing, and then img_dianliang keeps its previous
     * visibility and image.
     */
    fun fetchDianliang( action: SensorAction){
        //设置电池状态
        if((action.dianya.toFloatOrNull() ?: 0f)>0){
            requireView().findViewById<ImageView>(R.id.img_dianliang).visibility=View.VISIBLE
            // Voltage bands: above 3.1 shows ample; (2.9, 3.1] shows 75; (2.7, 2.9] shows 50;
            // (2.5, 2.7] shows 20; any other positive value shows short. For example, "2.8"
            // selects icon_electricity_ample50, and "2.4" falls through to icon_electricity_short.
            if(action.dianya.toFloat()>3.1){
                requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_ample)
            }else if(action.dianya.toFloat()>2.5&&action.dianya.toFloat()<=2.7){
                requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_ample20)
            }else if(action.dianya.toFloat()>2.7&&action.dianya.toFloat()<=2.9){
                requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_ample50)
            }else if(action.dianya.toFloat()>2.9&&action.dianya.toFloat()<=3.1){
                requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_ample75)
            } else {
                requireView().findViewById<ImageView>(R.id.img_dianliang).setImageResource(R.drawable.icon_electricity_short)
            }
        }
    }


}
