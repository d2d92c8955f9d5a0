/*
 * Binds a list of check-wrapped shared-home entries to rows that show avatar, nickname, remark and
 * modification time, with a selection icon shown only while isEdit is true. Taps are passed by
 * adapter position to two optional callbacks set by the owner: one for the nickname block and one
 * for the whole row. The owner maps that position back to its own data. Changes to isEdit or to an
 * item's check flag appear only after the owner triggers a rebind, because onBindViewHolder reads
 * them.
 */
package com.torbenix.module_home.ui.shareduserlist.listall

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_home.R
import com.torbenix.module_home.bean.ShareHomeBean

import java.text.SimpleDateFormat

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.entity.CheckWrapped
import pers.dpal.common.util.imageloader.ImageLoader

class SharedUsersRVAdapter : BaseRVAdapter<CheckWrapped<ShareHomeBean>, RecyclerView.ViewHolder>() {
    /**
     * Receives absoluteAdapterPosition at tap time, which can be RecyclerView.NO_POSITION if the
     * row is being removed or its position is not yet settled.
     */
    var onItemTextClickListener: ((position: Int) -> Unit)? = null
    var onItemClickListener: ((position: Int) -> Unit)? = null

    //是否是编辑状态
    var isEdit = false

    /** 当前选择的item下标 */
    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SharedUsersViewHolder(
            mLayoutInflater.inflate(
                R.layout.item_shared_users,
                parent,
                false
            )
        )
    }

    /**
     * Each bind rewrites every view, because a recycled holder still shows the previous row's
     * avatar, text and icon state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val model = item.o
        ImageLoader.loadCircleImage(model.img, holder.itemView.findViewById<ImageView>(R.id.iv_avatar))
        holder.itemView.findViewById<TextView>(R.id.tv_nickname).text = model.name

        // The parentheses are added here, so the bean holds only the raw remark text.
        holder.itemView.findViewById<TextView>(R.id.tv_remarkName).text = "(${model.remarkName})"
        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        val format: String = sdf.format(model.modifyTime)
        holder.itemView.findViewById<TextView>(R.id.tv_nicktime).text = format

        // The icon's visibility is set in both branches so that a recycled row never keeps the
        // edit-mode icon after editing ends.
        if (isEdit) {
            holder.itemView.findViewById<ImageView>(R.id.iv_select).visibility = View.VISIBLE
            val iv = holder.itemView.findViewById<ImageView>(R.id.iv_select)
            // The selected state mirrors the wrapper's check flag for this row.
            iv.isSelected = item.isCheck
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_select).visibility = View.GONE
        }
    }

    inner class SharedUsersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Listeners are attached once per holder, and the position is read at click time, so they
         * stay correct after the holder is bound to other rows.
         */
        init {
            itemView.findViewById<LinearLayout>(R.id.ly_nickname).setOnClickListener {
                onItemTextClickListener?.invoke(absoluteAdapterPosition)
            }

            itemView.findViewById<ConstraintLayout>(R.id.item_click).setOnClickListener {
                onItemClickListener?.invoke(absoluteAdapterPosition)
            }
        }
    }
}
