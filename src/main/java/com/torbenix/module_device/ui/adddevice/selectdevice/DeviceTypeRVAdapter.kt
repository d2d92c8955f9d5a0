/*
 * Shows device type names as a single-select list. The row at selectPos gets a rounded highlight
 * background and white text, and every other row gets no background and grey3 text.
 */
package com.torbenix.module_device.ui.adddevice.selectdevice

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.DeviceTypeEntity

import pers.dpal.common.base.rv.BaseRVAdapter

class DeviceTypeRVAdapter : BaseRVAdapter<DeviceTypeEntity, DeviceTypeRVAdapter.DeviceTypeViewHolder>() {
    /**
     * Only onBindViewHolder reads this value, so a change shows only once the rows are rebound.
     * The default of 0 highlights the first row.
     */
    var selectPos: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceTypeViewHolder {
        return DeviceTypeViewHolder(mLayoutInflater.inflate(R.layout.item_select_device_type_rv, parent, false))
    }

    override fun onBindViewHolder(holder: DeviceTypeViewHolder, position: Int) {
        val item = getItem(position)
        (holder.itemView as TextView).run {
            text = item.typeName
            if (selectPos == position) {
                setBackgroundResource(R.drawable.bg_rect_radius_15_1ec290)
                setTextColor(Color.WHITE)
            } else {
                // Both branches set the background and the text color because holders are
                // recycled. For example, with selectPos at 2, a holder reused from row 2 for row 5
                // would otherwise keep the highlight.
                background = null
                setTextColor(ContextCompat.getColor(this@DeviceTypeRVAdapter.context, R.color.grey3))
            }
        }
    }

    class DeviceTypeViewHolder(view: View): RecyclerView.ViewHolder(view)
}
