/*
 * Renders a list of curtain timer entries, each row showing its weekdays, time and curtain action
 * along with an on/off switch. A week bitmask of zero or less marks an unset slot, which shows
 * only a placeholder and hides the time text and the switch. Toggling a switch writes the new
 * enable value into the bound item, redraws the list, then reports the row position through
 * OnSwitchEnableListener, so the owner can read the changed item from the list. Row taps report
 * their position through onItemTextClickListener. If neither callback is set, switch toggles
 * change nothing and taps are ignored.
 */
package com.torbenix.module_device.ui.devicedetail.wifi.curtain.time

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ch.ielse.view.SwitchView

import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.Device
import com.torbenix.service_device.deviceaction.WifiCurtain

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.SPUtil
import pers.dpal.common.util.ToastUtils

class WifiCurtainTimerRVAdapter(
    val viewModel: WifiCurtainTimerViewModel,
    val device: Device
) : BaseRVAdapter<WifiCurtain.Timer.TimerBean.TimerArrayBean, RecyclerView.ViewHolder>() {

    private var enableListener: OnSwitchEnableListener? = null

    /**
     * Renaming the property setter keeps it from clashing on the JVM with
     * setOnItemTextClickListener below, since both would have the same name and parameter type.
     */
    @set:JvmName("assignOnItemTextClickListener")
    var onItemTextClickListener: ((Int) -> Unit)? = null
    fun setOnItemTextClickListener(listener: (Int) -> Unit) {
        onItemTextClickListener = listener
    }

    fun setEnableListener(enableListener: OnSwitchEnableListener?) {
        this.enableListener = enableListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(
            R.layout.item_wifi_curtain_timer_rv,
            parent,
            false
        )
        return WifiCurtainTimerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val timerArrayBean = getItem(position)
        // A week value of zero or less is treated as an unset timer.
        if (timerArrayBean.week > 0) {
            // Each bit of week marks one weekday, lowest bit first
            val weekList = arrayListOf<String>()
            // Bits above the seventh are never checked, so they add no label.
            if (timerArrayBean.week and 0b00000001 == 0b00000001) {
                weekList.add("1")
            }
            if (timerArrayBean.week and 0b00000010 == 0b00000010) {
                weekList.add("2")
            }
            if (timerArrayBean.week and 0b00000100 == 0b00000100) {
                weekList.add("3")
            }
            if (timerArrayBean.week and 0b00001000 == 0b00001000) {
                weekList.add("4")
            }
            if (timerArrayBean.week and 0b00010000 == 0b00010000) {
                weekList.add("5")
            }
            if (timerArrayBean.week and 0b00100000 == 0b00100000) {
                weekList.add("6")
            }
            if (timerArrayBean.week and 0b01000000 == 0b01000000) {
                weekList.add("7")
            }
            val week = StringBuilder()
            // The labels are joined with "、". For example, week 21 (binary 10101) gives "1、3、5",
            // shown as "每周(1、3、5)".
            for (i in weekList.indices) {
                week.append(weekList[i])
                if (i < weekList.size - 1) {
                    week.append("、")
                }
            }
            holder.itemView.findViewById<TextView>(R.id.tv_week).text = "每周($week)"

            holder.itemView.findViewById<TextView>(R.id.tv_time_and_option).visibility = View.VISIBLE
            holder.itemView.findViewById<SwitchView>(R.id.sb_switch).visibility = View.VISIBLE

            val sb = StringBuilder()
            // Each field below 10 gets a leading 0. For example, 7, 5 and 30 give "07:05:30". A
            // negative field becomes "00" because both the pad and the clamp append 0.
            sb.append(if (timerArrayBean.hour < 10) 0 else "")
                .append(if (timerArrayBean.hour < 0) 0 else timerArrayBean.hour)
                .append(":")
                .append(if (timerArrayBean.minute < 10) 0 else "")
                .append(if (timerArrayBean.minute < 0) 0 else timerArrayBean.minute)
                .append(":")
                .append(if (timerArrayBean.second < 10) 0 else "")
                .append(if (timerArrayBean.second < 0) 0 else timerArrayBean.second)
                .append("   ")
            // Type 2 shows a percentage when the state is above zero and close otherwise. Type 1
            // maps discrete states. Any other type shows the time alone.
            if (timerArrayBean.controlType == 2) {
                if (timerArrayBean.controlState > 0) {
                    sb.append("打开").append(timerArrayBean.controlState).append("%")
                } else {
                    sb.append("关闭")
                }
            } else if (timerArrayBean.controlType == 1) {
                // States outside 0 to 2 append nothing after the time.
                when (timerArrayBean.controlState) {
                    0 -> sb.append("关闭")
                    1 -> sb.append("打开100%")
                    2 -> sb.append("停止")
                }
            }
            holder.itemView.findViewById<TextView>(R.id.tv_time_and_option).text = sb.toString()
            holder.itemView.findViewById<SwitchView>(R.id.sb_switch).setOpened(timerArrayBean.enable == 1)
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_week).text = "未设置"

            holder.itemView.findViewById<TextView>(R.id.tv_time_and_option).visibility = View.GONE
            holder.itemView.findViewById<SwitchView>(R.id.sb_switch).visibility = View.GONE

        }
        // The listener is reattached on every bind, including unset rows. It captures this item
        // and the position at bind time.
        holder.itemView.findViewById<SwitchView>(R.id.sb_switch)
            .setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
                override fun toggleToOn(view: SwitchView) {
                    // When the shared-home flag is stored as true, only a toast is shown and the
                    // item is left unchanged.
                    if (SPUtil.getBoolean("id_shared_home", false)) {
                        ToastUtils.showToast("分享家庭没有该权限")
                    } else {
                        if (enableListener != null) {
                            // The item is updated before the redraw and the callback, so both see
                            // the new enable value.
                            timerArrayBean.enable = 1
                            notifyDataSetChanged()
                            enableListener!!.onSwitchEnable(position)
                        }
                    }
                }

                override fun toggleToOff(view: SwitchView) {
                    if (SPUtil.getBoolean("id_shared_home", false)) {
                        ToastUtils.showToast("分享家庭没有该权限")
                    } else {
                        if (enableListener != null) {
                            timerArrayBean.enable = 0
                            notifyDataSetChanged()
                            enableListener!!.onSwitchEnable(position)
                        }
                    }
                }
            })
    }

    inner class WifiCurtainTimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Unlike the switch, this reads the holder's position at the moment of the click.
            itemView.findViewById<RelativeLayout>(R.id.rl_layout).setOnClickListener {
                onItemTextClickListener?.invoke(absoluteAdapterPosition)
            }
        }
    }

    /**
     * The owner gets only the row position and must read the item's enable value itself.
     */
    interface OnSwitchEnableListener {
        fun onSwitchEnable(position: Int)
    }
}
