package pers.dpal.common.dialog.dialogadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import pers.dpal.common.R
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.dialog.dialogviewholder.RecycleViewHolder
import pers.dpal.common.entity.GroupCheck

/**
 * Lists the groups of RecycleDialog; the check mark only shows isCheck, taps are handled by the
 * dialog's item click listener.
 */
class RecycleDialogAdapter : BaseRVAdapter<GroupCheck, RecycleViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecycleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recycle_dialog, parent, false)
        return RecycleViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecycleViewHolder, position: Int) {
        val item = getItem(position)
        // A null name shows as empty text, so a recycled row never keeps a previous name.
        holder.tvName.text = item.name ?: ""
        // Set on every bind, because recycled rows would otherwise keep another item's state.
        holder.cbCheck.isChecked = item.isCheck
    }
}
