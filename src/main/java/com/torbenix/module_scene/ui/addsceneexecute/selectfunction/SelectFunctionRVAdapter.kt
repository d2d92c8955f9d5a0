/*
 * Shows each string as the title of a SimpleItemView row, in the order the strings were added.
 * SelectFunctionActivity fills the list and maps each tap's position back to the label it added.
 */
package com.torbenix.module_scene.ui.addsceneexecute.selectfunction

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.widget.itemview.SimpleItemView

class SelectFunctionRVAdapter : BaseRVAdapter<String, SelectFunctionRVAdapter.SelectFunctionViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectFunctionViewHolder {
        return SelectFunctionViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_select_function_rv,
                parent,
                false
            )
        )
    }

    /**
     * The cast requires the root of item_select_function_rv to be a SimpleItemView; otherwise
     * binding throws ClassCastException.
     */
    override fun onBindViewHolder(holder: SelectFunctionViewHolder, position: Int) {
        val item = getItem(position)
        (holder.itemView as SimpleItemView).setTitle(item)
    }


    class SelectFunctionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
