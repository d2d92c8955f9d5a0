/*
 * Shows an air conditioner's timed tasks as a list and lets the user enable or disable each one
 * from its row. Binding fills a row from its TimedTaskReqDTO: a row without an id shows only its
 * title, and any other row shows start time, interval and repeat count, a switch, and either
 * temperature, mode and speed or a fixed text. Flipping a switch calls
 * viewModel.SwitchStatusDevice. If that call succeeds, the code shows a loading dialog, records
 * the new state in viewModel.statusState, starts a five-second timer and redraws the row. The
 * result is then closed by stopUptimer or failUptimer, or by the timer running out, and the last
 * two put the row back to its old state.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.Intelligentairconditioner

import android.os.CountDownTimer
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.db.entity.TimedTaskReqDTO
import com.kyleduo.switchbutton.SwitchButton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DateUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

/**
 * device goes with every switch request, and fragment is the owner passed to the loading dialog.
 */
class AirConditionerRVAdapter(
    val fragment: Fragment,
    val viewModel: AirConditionerViewModel,
    var device: Device,
) : BaseRVAdapter<TimedTaskReqDTO, AirConditionerRVAdapter.AirConditionerViewHolder>() {
    var onItemButtonClickListener: (() -> Unit)? = null
    /**
     * The renamed JVM setter keeps the property's generated setter from clashing with the
     * setOnItemTextClickListener function below, which has the same JVM signature.
     */
    @set:JvmName("assignOnItemTextClickListener")
    var onItemTextClickListener: ((Int) -> Unit)? = null
    fun setOnItemTextClickListener(listener: (Int) -> Unit) {
        onItemTextClickListener = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AirConditionerViewHolder {
        val view = mLayoutInflater.inflate(R.layout.item_air_conditioner, parent, false)
        return AirConditionerViewHolder(view)
    }

    /**
     * Every visibility is set again on each bind because recycled views keep whatever the row
     * before them had.
     */
    override fun onBindViewHolder(holder: AirConditionerViewHolder, position: Int) {
        val timedTaskReqDTO = getItem(position)
        val tvNumber = holder.itemView.findViewById<TextView>(R.id.tv_number)
        // The shown number is 1-based, so position 0 displays "1".
        tvNumber.text=(position+1).toString()
        // An item with a null or empty id is drawn as a title-only row, with all task fields
        // hidden.
        if (timedTaskReqDTO.id.isNullOrEmpty()) {
            holder.itemView.findViewById<TextView>(R.id.tv_title).visibility = VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_time).visibility = GONE
            holder.itemView.findViewById<TextView>(R.id.tv_num).visibility = GONE
            holder.itemView.findViewById<SwitchButton>(R.id.sb_button).visibility = GONE
            holder.itemView.findViewById<TextView>(R.id.tv_mode).visibility = GONE
            holder.itemView.findViewById<TextView>(R.id.tv_wendu).visibility = GONE
            holder.itemView.findViewById<TextView>(R.id.tv_speed).visibility = GONE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_title).visibility = GONE
            holder.itemView.findViewById<TextView>(R.id.tv_time).visibility = VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_num).visibility = VISIBLE
            holder.itemView.findViewById<SwitchButton>(R.id.sb_button).visibility = VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_wendu).visibility = VISIBLE


            holder.itemView.findViewById<TextView>(R.id.tv_time).text =
                timedTaskReqDTO.startTime
           // The count shown is repeatTime + 1 only when taskInterval is exactly 1440. For
           // example, repeatTime 3 shows "4次" there and "3次" for any other interval.
           if (timedTaskReqDTO.taskInterval==1440){
               holder.itemView.findViewById<TextView>(R.id.tv_num).text =
                   DateUtils.getHour(timedTaskReqDTO.taskInterval.toString()) + ","+(timedTaskReqDTO.repeatTime+1).toString() + "次"
           }else{
               holder.itemView.findViewById<TextView>(R.id.tv_num).text =
                   DateUtils.getHour(timedTaskReqDTO.taskInterval.toString()) + ","+timedTaskReqDTO.repeatTime.toString() + "次"
           }
            // The no-event setter changes the switch without calling the listener set in the
            // holder's init, so binding never sends a request.
            if (timedTaskReqDTO.status == 1) {
                holder.itemView.findViewById<SwitchButton>(R.id.sb_button)
                    .setCheckedImmediatelyNoEvent(true)
            } else
                holder.itemView.findViewById<SwitchButton>(R.id.sb_button)
                    .setCheckedImmediatelyNoEvent(false)


            // For controlType 6 the row shows temperature, mode and speed. An acMode or
            // acWindSpeed not listed here leaves that text as it was.
            if (timedTaskReqDTO.controlType == 6) {
                holder.itemView.findViewById<TextView>(R.id.tv_mode).visibility = VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_speed).visibility = VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_wendu).text =
                    timedTaskReqDTO.acTemp.toString() + "℃"
                if (timedTaskReqDTO.acMode.equals("COLD"))holder.itemView.findViewById<TextView>(R.id.tv_mode).text = "制冷"
                else if(timedTaskReqDTO.acMode.equals("HEAT"))holder.itemView.findViewById<TextView>(R.id.tv_mode).text ="制热"
                else if (timedTaskReqDTO.acMode.equals("DEHUMIDIFICATION"))holder.itemView.findViewById<TextView>(R.id.tv_mode).text ="除湿"
                else if (timedTaskReqDTO.acMode.equals("WIND"))holder.itemView.findViewById<TextView>(R.id.tv_mode).text =  "送风"
                else if (timedTaskReqDTO.acMode.equals("AUTO"))holder.itemView.findViewById<TextView>(R.id.tv_mode).text = "自动"

                if(timedTaskReqDTO.acWindSpeed.equals("LOW"))holder.itemView.findViewById<TextView>(R.id.tv_speed).text ="低速"
                else if(timedTaskReqDTO.acWindSpeed.equals("MID"))holder.itemView.findViewById<TextView>(R.id.tv_speed).text ="中速"
                else if(timedTaskReqDTO.acWindSpeed.equals("HIGH"))holder.itemView.findViewById<TextView>(R.id.tv_speed).text = "高速"
                else if(timedTaskReqDTO.acWindSpeed.equals("AUTO"))holder.itemView.findViewById<TextView>(R.id.tv_speed).text = "自动"
            }else if (timedTaskReqDTO.controlType == 1){
                holder.itemView.findViewById<TextView>(R.id.tv_mode).visibility = GONE
                holder.itemView.findViewById<TextView>(R.id.tv_speed).visibility = GONE
                holder.itemView.findViewById<TextView>(R.id.tv_wendu).text ="关闭"
            }
        }
    }

    /**
     * Inner, so the listeners can reach the adapter's viewModel, device, fragment and timer
     * methods.
     */
    inner class AirConditionerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The listeners are set once per holder and read absoluteAdapterPosition only when an
         * event fires, so they follow whichever item is bound at that moment.
         */
        init {
            itemView.findViewById<SwitchButton>(R.id.sb_button)
                .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                        // For a shared home the switch is flipped back without an event, so the
                        // listener does not run again, and no request is made.
                        if (SPUtil.getBoolean("id_shared_home", false)) {
                            ToastUtils.showToast("分享家庭没有该权限")
                            itemView.findViewById<SwitchButton>(R.id.sb_button).setCheckedNoEvent(
                                !isChecked
                            )
                            return
                        }
                        // The range check drops events while the holder has no valid position,
                        // such as -1 after it is detached.
                        if (absoluteAdapterPosition in 0 until itemCount) {
                            // If the device is offline, no request is sent, and the switch stays
                            // in its new position.
                            if (viewModel.deviceState) {
                                // The coroutine runs on Main, so the views can be changed right
                                // after the suspending call returns.
                                safeLaunch(CoroutineScope(Dispatchers.Main)) {
                                // The task index sent is position + 1, the same number the row
                                // shows in tv_number.
                                val response= viewModel.SwitchStatusDevice(
                                        device,
                                        if (isChecked) 1 else 0,
                                        absoluteAdapterPosition+1)
                                    // statusState is set before the timer starts, because
                                    // stopUptimer and failUptimer read it to choose their message.
                                    if (response.success){
                                        CommonLoadingDialog.show(fragment)
                                        viewModel.statusState = isChecked
                                        uptimer(itemView,absoluteAdapterPosition,isChecked)
                                        updateView(itemView,absoluteAdapterPosition,isChecked)
                                    } else {
                                        // On a failed response the switch goes back without an
                                        // event, and the item's status is not changed.
                                        itemView.findViewById<SwitchButton>(R.id.sb_button).setCheckedNoEvent(!isChecked)
                                        ToastUtils.showToast(if (isChecked) "启用失败" else "禁用失败")
                                    }

                                }

                            }else{
                                ToastUtils.showToast("设备已离线")
                            }

                        }
                    }

                })
            // A tap on the row passes the current adapter position to the listener, if one is set.
            itemView.findViewById<ConstraintLayout>(R.id.cl_layout).setOnClickListener {
                onItemTextClickListener?.invoke(absoluteAdapterPosition)
            }

        }
    }

    /**
     * Redraws one row the way binding does, but also writes the given state into the item's
     * status, so later binds show it; a true value becomes status 1.
     */
    fun updateView(itemView: View, position: Int, Checked: Boolean){
        val airConditionerTimedTask = getItem(position)
        itemView.findViewById<TextView>(R.id.tv_title).visibility = GONE
        itemView.findViewById<TextView>(R.id.tv_time).visibility = VISIBLE
        itemView.findViewById<TextView>(R.id.tv_num).visibility = VISIBLE
        itemView.findViewById<SwitchButton>(R.id.sb_button).visibility =
            VISIBLE
        itemView.findViewById<TextView>(R.id.tv_wendu).visibility = VISIBLE
        itemView.findViewById<TextView>(R.id.tv_time).text =
            airConditionerTimedTask.startTime
        if (airConditionerTimedTask.taskInterval==1440){
            itemView.findViewById<TextView>(R.id.tv_num).text =
                DateUtils.getHour(airConditionerTimedTask.taskInterval.toString()) + ","+(airConditionerTimedTask.repeatTime+1).toString() + "次"
        }else{
            itemView.findViewById<TextView>(R.id.tv_num).text =
                DateUtils.getHour(airConditionerTimedTask.taskInterval.toString()) + ","+airConditionerTimedTask.repeatTime.toString() + "次"
        }

        if (Checked) {
            airConditionerTimedTask.status=1
            itemView.findViewById<SwitchButton>(R.id.sb_button).setCheckedNoEvent(true)
        } else {
            airConditionerTimedTask.status=0
            itemView.findViewById<SwitchButton>(R.id.sb_button).setCheckedNoEvent(false)
        }
        if (airConditionerTimedTask.controlType == 6) {
            itemView.findViewById<TextView>(R.id.tv_mode).visibility = VISIBLE
            itemView.findViewById<TextView>(R.id.tv_speed).visibility = VISIBLE
            itemView.findViewById<TextView>(R.id.tv_wendu).text =
                airConditionerTimedTask.acTemp.toString() + "℃"
            if (airConditionerTimedTask.acMode.equals("COLD"))itemView.findViewById<TextView>(R.id.tv_mode).text = "制冷"
            else if(airConditionerTimedTask.acMode.equals("HEAT"))itemView.findViewById<TextView>(R.id.tv_mode).text ="制热"
            else if (airConditionerTimedTask.acMode.equals("DEHUMIDIFICATION"))itemView.findViewById<TextView>(R.id.tv_mode).text ="除湿"
            else if (airConditionerTimedTask.acMode.equals("WIND"))itemView.findViewById<TextView>(R.id.tv_mode).text =  "送风"
            else if (airConditionerTimedTask.acMode.equals("AUTO"))itemView.findViewById<TextView>(R.id.tv_mode).text = "自动"

            if(airConditionerTimedTask.acWindSpeed.equals("LOW"))itemView.findViewById<TextView>(R.id.tv_speed).text ="低速"
            else if(airConditionerTimedTask.acWindSpeed.equals("MID"))itemView.findViewById<TextView>(R.id.tv_speed).text ="中速"
            else if(airConditionerTimedTask.acWindSpeed.equals("HIGH"))itemView.findViewById<TextView>(R.id.tv_speed).text = "高速"
            else if(airConditionerTimedTask.acWindSpeed.equals("AUTO"))itemView.findViewById<TextView>(R.id.tv_speed).text = "自动"
        }else if (airConditionerTimedTask.controlType == 1){
            itemView.findViewById<TextView>(R.id.tv_mode).visibility = GONE
            itemView.findViewById<TextView>(R.id.tv_speed).visibility = GONE
            itemView.findViewById<TextView>(R.id.tv_wendu).text ="关闭"
        }
    }
    /**
     * Holds only the most recent timer, so starting a new toggle replaces the reference to an
     * older one.
     */
    var uptimer1: CountDownTimer? = null
    private var uptimerRollback: (() -> Unit)? = null
    /**
     * Called once success is confirmed. Cancelling the timer stops onFinish from reverting the
     * row.
     */
    fun stopUptimer(){
        if (viewModel.statusState) {
            ToastUtils.showToast("启用成功")
        } else {
            ToastUtils.showToast("禁用成功")
        }
        uptimer1?.cancel()
    }
    /**
     * On a reported failure the timer is cancelled and the row is set back to the state it had
     * before the toggle.
     */
    fun failUptimer(){
        if (viewModel.statusState) {
            ToastUtils.showToast("启用失败")
        } else {
            ToastUtils.showToast("禁用失败")
        }
        uptimer1?.cancel()
        uptimerRollback?.invoke()
        // Clearing the rollback makes a second failure report do nothing to the row.
        uptimerRollback = null
    }
    /**
     * The timer runs for 5000 ms with a 100 ms tick, and onTick does nothing, so only onFinish
     * matters.
     */
    fun uptimer(itemView: View, position: Int, Checked: Boolean) {
        uptimer1 = object : CountDownTimer(5 * 1000, 100) {
            override fun onTick(millisUntilFinished: Long) {


            }

            // On timeout, revert the switch to its previous state
            override fun onFinish() {
                // This dismisses the loading dialog that was shown on a successful response.
                CommonLoadingDialog.dismiss()
                ToastUtils.showToast("请求超时,请重试")
                if (Checked) {
                    updateView(itemView,position,false)
                } else {
                    updateView(itemView,position,true)
                }
            }
        }
        // The rollback keeps this row's view and position and the opposite of Checked, which is
        // what failUptimer applies.
        uptimerRollback = { updateView(itemView, position, !Checked) }
        uptimer1!!.start()
    }
}
