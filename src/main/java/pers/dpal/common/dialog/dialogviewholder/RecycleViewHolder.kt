package pers.dpal.common.dialog.dialogviewholder

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pers.dpal.common.R

/**
 * Row of RecycleDialog: the group name and its check mark.
 */
class RecycleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Looked up once per holder, so binding does not search the view tree each time.
     */
    val tvName: TextView = itemView.findViewById(R.id.tv_group_name)
    val cbCheck: CheckBox = itemView.findViewById(R.id.cb_group_check)
}
