/*
 * Shows gateway timed tasks in a RecyclerView: start time, scene name (a red "deleted" label when
 * the name is null or empty), interval with repeat count, and an enable switch. Toggling the
 * switch calls the view model's ModifyGatewayTimedTaskEnable on the main dispatcher. On success it
 * shows a loading dialog, stores the requested state in viewModel.statusState, starts a 5-second
 * watchdog and updates the row at once. stopUptimer and failUptimer toast the outcome from
 * statusState and cancel the watchdog; if the watchdog expires instead, its onFinish dismisses the
 * dialog and reverts the row.
 */
package com.torbenix.module_device.ui.gateway.timetask

import android.graphics.Color
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.kyleduo.switchbutton.SwitchButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.dialog.CommonLoadingDialog
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.DateUtils
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class GatewayTimedTaskRVAdapter(
    val activity: FragmentActivity,
    val viewModel: GatewayTimedTaskViewModel,
) : BaseRVAdapter<GatewayTimedTask, GatewayTimedTaskRVAdapter.GatewayTimeTaskViewHolder>() {

    var checked: Boolean = true

    /**
     * Receives the absolute adapter position of the row whose cl_layout was clicked.
     */
    var onItemClickListener: ((Int)->Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GatewayTimeTaskViewHolder {
        return GatewayTimeTaskViewHolder(mLayoutInflater.inflate(R.layout.item_timed_task_rv, parent, false))
    }

    override fun onBindViewHolder(holder: GatewayTimeTaskViewHolder, position: Int) {
        getItem(position)?.let {
            holder.itemView.findViewById<TextView>(R.id.tv_timed).text = it.startTime

            // Null and empty names both take the deleted-scene styling, so the background and
            // colour are reset on every bind for recycled rows.
            if (it.sceneName.isNullOrEmpty()){
                holder.itemView.findViewById<TextView>(R.id.tv_scene_name).text = "场景已删除"
                holder.itemView.findViewById<TextView>(R.id.tv_scene_name).setBackgroundResource(R.drawable.bg_rect_radius_2_f6e7e7)
                holder.itemView.findViewById<TextView>(R.id.tv_scene_name).setTextColor(Color.parseColor("#FF3535"))
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_scene_name).text = it.sceneName
                holder.itemView.findViewById<TextView>(R.id.tv_scene_name).setBackgroundResource(R.drawable.bg_rect_radius_2_c7d7ff)
                holder.itemView.findViewById<TextView>(R.id.tv_scene_name).setTextColor(Color.parseColor("#2B67FF"))
            }

            // When taskInterval equals 1440 the count shown is repeatTime + 1, e.g. repeatTime 2
            // shows "3次"; any other interval shows repeatTime unchanged.
            if (it.taskInterval == 1440){
                holder.itemView.findViewById<TextView>(R.id.tv_scene_time).text = DateUtils.getHour("${it.taskInterval}") + ","+(it.repeatTime + 1).toString()+"次"
            }else{
                holder.itemView.findViewById<TextView>(R.id.tv_scene_time).text = DateUtils.getHour("${it.taskInterval}") + ","+it.repeatTime.toString()+"次"
            }

            // The NoEvent setter keeps binding from firing the change listener, which would
            // otherwise send a modify request for each bound row.
            if (it.taskEnable.toInt() == 1) {
                holder.itemView.findViewById<SwitchButton>(R.id.sb_button).setCheckedImmediatelyNoEvent(true)
            } else {
                holder.itemView.findViewById<SwitchButton>(R.id.sb_button).setCheckedImmediatelyNoEvent(false)
            }
        }
    }

    inner class GatewayTimeTaskViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            itemView.findViewById<SwitchButton>(R.id.sb_button).setOnCheckedChangeListener { button, isChecked ->
                if (SPUtil.getBoolean("id_shared_home", false)) {
                    ToastUtils.showToast("分享家庭没有该权限")
                    itemView.findViewById<SwitchButton>(R.id.sb_button).setCheckedNoEvent(!isChecked)
                    return@setOnCheckedChangeListener
                }
                // absoluteAdapterPosition can be NO_POSITION (-1) after the item is removed, which
                // this check excludes.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION && absoluteAdapterPosition < itemCount) {
                    // The main dispatcher lets the view updates after the suspend call run on the
                    // UI thread.
                    safeLaunch(CoroutineScope(Dispatchers.Main)) {
                        // Sends 1 to enable and 0 to disable, keyed by the id of the item at the
                        // row's current position.
                        val response = viewModel.ModifyGatewayTimedTaskEnable(getItem(absoluteAdapterPosition).id,
                            if (isChecked) {
                                1
                            } else {
                                0
                            }
                        )
                        if (response.success) {
                            // The dialog is shown only after a successful response; the watchdog's
                            // onFinish dismisses it if the timer runs out.
                            CommonLoadingDialog.show(activity)
                            // stopUptimer and failUptimer read this to choose between the enable
                            // and disable messages.
                            viewModel.statusState = isChecked
                            // The watchdog starts before the optimistic update, which writes the
                            // new taskEnable into the item.
                            uptimer(itemView, absoluteAdapterPosition, isChecked)
                            updateView(itemView, absoluteAdapterPosition, isChecked)
                        } else {
                            // A failed request reverts the switch without firing the listener
                            // again.
                            itemView.findViewById<SwitchButton>(R.id.sb_button).setCheckedNoEvent(!isChecked)
                            ToastUtils.showToast(if (isChecked) "启用失败" else "禁用失败")
                        }
                    }
                }
            }

            itemView.findViewById<ConstraintLayout>(R.id.cl_layout)
                .setOnClickListener {
                    if (absoluteAdapterPosition != RecyclerView.NO_POSITION) onItemClickListener?.invoke(absoluteAdapterPosition)
                }
        }
    }

    /**
     * Only one watchdog is held; toggling a second row cancels the first timer before replacing
     * this reference, so the watchdog covers the latest toggle.
     */
    var uptimer1: CountDownTimer? = null
    /**
     * Toasts success for the state in statusState and cancels any pending watchdog, so its timeout
     * revert never runs.
     */
    fun stopUptimer (){
        if (viewModel.statusState) {
            ToastUtils.showToast("启用成功")
        } else {
           ToastUtils.showToast("禁用成功")
        }
        uptimer1?.cancel()
    }
    /**
     * Same as stopUptimer but with the failure message; the row is not reverted here.
     */
    fun failUptimer (){
        if (viewModel.statusState) {
            ToastUtils.showToast("启用失败")
        } else {
            ToastUtils.showToast("禁用失败")
        }
        uptimer1?.cancel()
    }
    fun uptimer(itemView: View, position: Int, checked: Boolean) {
        //倒计时5000ms,步长100ms
        uptimer1?.cancel()
        // Runs for 5000 ms with 100 ms ticks; onTick does nothing, so only onFinish has an effect.
        uptimer1 = object : CountDownTimer(5000, 100) {
            override fun onTick(millisUntilFinished: Long) {
            }
            override fun onFinish() {
                CommonLoadingDialog.dismiss()
                ToastUtils.showToast("请求超时,请重试")
                // Passes the opposite state: an enable that times out calls updateView with false,
                // setting taskEnable to 0 and the switch off.
                updateView(itemView, position, if (checked)false else true)
            }
        }.start()
    }

    /*刷新条目视图并同步开关状态*/
    fun updateView(itemView: View, position: Int, checked: Boolean) {
        // If getItem gives null, nothing is changed.
        getItem(position)?.let { gatewayTimedTask ->
            itemView.findViewById<TextView>(R.id.tv_timed).text = gatewayTimedTask.startTime
            // Only the text is set; background and colour keep whatever the last bind applied.
            itemView.findViewById<TextView>(R.id.tv_scene_name).text = gatewayTimedTask.sceneName
            if (gatewayTimedTask.taskInterval == 1440){
                itemView.findViewById<TextView>(R.id.tv_scene_time).text = DateUtils.getHour("${gatewayTimedTask.taskInterval}") + ","+(gatewayTimedTask.repeatTime + 1).toString()+"次"
            }else{
                itemView.findViewById<TextView>(R.id.tv_scene_time).text = DateUtils.getHour("${gatewayTimedTask.taskInterval}") + ","+gatewayTimedTask.repeatTime.toString()+"次"
            }
            if (checked) {
                // Writing taskEnable to the item makes later rebinds show the same switch state.
                gatewayTimedTask.taskEnable = 1
                itemView.findViewById<SwitchButton>(R.id.sb_button).setCheckedNoEvent(true)
            } else {
                gatewayTimedTask.taskEnable = 0
                itemView.findViewById<SwitchButton>(R.id.sb_button).setCheckedNoEvent(false)
            }
        }
    }
}
