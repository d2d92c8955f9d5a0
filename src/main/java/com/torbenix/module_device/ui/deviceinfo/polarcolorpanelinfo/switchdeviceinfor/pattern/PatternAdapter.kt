/*
 * Shows a list of checkable pattern entries. Each row is inflated from pattern_item and shows the
 * wrapped entity's name. Its check icon is visible only while the wrapper's isCheck flag is set,
 * so callers change the flag and then notify the adapter to redraw the row.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.switchdeviceinfor.pattern

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.PatternEntity

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped

class PatternAdapter :
    BaseRVAdapter<CheckWrapped<PatternEntity>, RecyclerView.ViewHolder>() {
    var  selectedPosition = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = mLayoutInflater.inflate(R.layout.pattern_item, parent, false)
        return PatternViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val patternEntity = item.o
        holder.itemView.findViewById<TextView>(R.id.tv_device).text = patternEntity.name
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the check toggles.
        holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility = if (item.isCheck) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The holder caches no views, so each bind looks up both views with findViewById again.
     */
    class PatternViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


}
