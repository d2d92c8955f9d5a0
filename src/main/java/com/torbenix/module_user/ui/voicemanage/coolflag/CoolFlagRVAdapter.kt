/*
 * Shows a list of KuqiBean rows, each with the same fixed icon and the item's name, and sends taps
 * on the name, edit and synchronization areas to optional callbacks that the host screen sets.
 * Each holder wires its three click listeners once, when it is created. Binding then only
 * refreshes the image and text. So recycled holders keep their listeners, and each tap looks up
 * the item at the position current at that moment.
 */
package com.torbenix.module_user.ui.voicemanage.coolflag

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_user.R
import com.torbenix.module_user.entity.KuqiBean

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

class CoolFlagRVAdapter(val viewModel: CoolFlagViewModel) :
    BaseRVAdapter<KuqiBean, CoolFlagRVAdapter.coolFlagRVAdapter>() {
    /**
     * The property setter and the explicit set method would share one JVM name and signature, so
     * the setter is renamed. The same holds for the two pairs below.
     */
    @set:JvmName("assignOnItemNameClickListener")
    var onItemNameClickListener: ((data: KuqiBean, position: Int) -> Unit)? = null
    fun setOnItemNameClickListener(listener: (data: KuqiBean, position: Int) -> Unit) {
        onItemNameClickListener = listener
    }
    @set:JvmName("assignOnItemEditClickListener")
    var onItemEditClickListener: ((data: KuqiBean, position: Int) -> Unit)? = null
    fun setOnItemEditClickListener(listener: (data: KuqiBean, position: Int) -> Unit) {
        onItemEditClickListener = listener
    }
    @set:JvmName("assignOnItemSynchronizationClickListener")
    var onItemSynchronizationClickListener: ((data: KuqiBean, position: Int) -> Unit)? = null
    fun setOnItemSynchronizationClickListener(listener: (data: KuqiBean, position: Int) -> Unit) {
        onItemSynchronizationClickListener = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): coolFlagRVAdapter {
        // The row is inflated against the parent so it gets the parent's layout params, but it is
        // not attached, because RecyclerView attaches the rows itself.
        val view = mLayoutInflater.inflate(R.layout.item_cool_flag, parent, false)
        return coolFlagRVAdapter(view)
    }

    override fun onBindViewHolder(holder: coolFlagRVAdapter, position: Int) {
        getItem(position).apply {
            // Every row gets the same drawable, whatever the item holds.
            ImageLoader.loadImage(
                R.drawable.icon_kuqi, holder.itemView.findViewById<ImageView>(R.id.iv_image)
            )
            holder.itemView.findViewById<TextView>(R.id.tv_name).text = name
        }
    }

    /**
     * An inner class, so the click handlers can read the adapter's current listeners, getItem and
     * itemCount at click time.
     */
    inner class coolFlagRVAdapter(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each tap reads the position when it happens. If rows move after binding, for example
         * after an insert above, the callback still gets the row's current index.
         */
        init {
            itemView.apply {
                // Only forward clicks while the holder is bound to a valid position
                findViewById<TextView>(R.id.tv_name).setOnClickListener {
                    if (absoluteAdapterPosition in 0 until itemCount) {
                        onItemNameClickListener?.invoke(
                            getItem(absoluteAdapterPosition), absoluteAdapterPosition
                        )
                    }
                }
                findViewById<LinearLayout>(R.id.ll_edit).setOnClickListener {
                    if (absoluteAdapterPosition in 0 until itemCount) {
                        onItemEditClickListener?.invoke(
                            getItem(absoluteAdapterPosition), absoluteAdapterPosition
                        )
                    }
                }
                findViewById<LinearLayout>(R.id.ll_synchronization).setOnClickListener {
                    if (absoluteAdapterPosition in 0 until itemCount) {
                        onItemSynchronizationClickListener?.invoke(
                            getItem(absoluteAdapterPosition), absoluteAdapterPosition
                        )
                    }
                }
            }
        }
    }
}
