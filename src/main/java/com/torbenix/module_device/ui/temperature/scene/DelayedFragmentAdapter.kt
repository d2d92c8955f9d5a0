/*
 * Shows Delayed entries as cards, each with a name and a drawable looked up by name, and
 * highlights the card whose position equals OPTION. setDefSelect moves the highlight by setting
 * OPTION and rebinding every row. A card click only reports the item, the current OPTION and the
 * clicked position, so the caller decides whether to call setDefSelect.
 */
package com.torbenix.module_device.ui.temperature.scene

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.Delayed

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class DelayedFragmentAdapter : BaseRVAdapter<Delayed, RecyclerView.ViewHolder>() {

    /**
     * Receives the clicked item, the previously selected position as fromPos and the clicked
     * position as toPos.
     */
    var onItemOptionClickListener: ((data: Delayed?, fromPos: Int, toPos: Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.fragment_delayed_item, parent, false)
        return DelayedViewModel(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DelayedViewModel) {
            val data: Delayed = getItem(position)

            holder.itemView.findViewById<TextView>(R.id.textname).text = data.textName
            holder.itemView.findViewById<TextView>(R.id.textname).setTextColor(Color.parseColor("#B9CDE4"))
            // Every row first gets the plain colour and the base drawable, so while OPTION is -1
            // no row is highlighted.
            ResUtil.getResourceID(context, "drawable", data.imageUrl).let {
                ImageLoader.loadImage(it, holder.itemView.findViewById(R.id.imageurl))
            }

            // OPTION is the selected position shared with the scene adapter; -1 means none
            if (OPTION != -1) {
                if (OPTION == position) {
                    holder.itemView.findViewById<TextView>(R.id.textname).setTextColor(Color.parseColor("#2D58C9"))
                    // The selected row loads the drawable named imageUrl plus "_select", so an
                    // imageUrl of x needs a drawable x_select next to x.
                    ResUtil.getResourceID(context, "drawable", data.imageUrl + "_select")
                        .let {
                            ImageLoader.loadImage(
                                it,
                                holder.itemView.findViewById(R.id.imageurl)
                            )
                        }
                } else {
                    holder.itemView.findViewById<TextView>(R.id.textname).setTextColor(Color.parseColor("#B9CDE4"))
                    ResUtil.getResourceID(context, "drawable", data.imageUrl).let {
                        ImageLoader.loadImage(it, holder.itemView.findViewById(R.id.imageurl))
                    }
                }
            }
        }
    }

    fun setDefSelect(position: Int) {
        // notifyDataSetChanged rebinds all rows, so in one pass the previously highlighted row
        // loses its style and the new one gains it.
        OPTION = position; notifyDataSetChanged()
    }

    /**
     * Declared inner so the click handler can reach the adapter's getItem, itemCount and
     * onItemOptionClickListener.
     */
    inner class DelayedViewModel(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<CardView>(R.id.item).setOnClickListener {
                // This guard drops clicks whose position is past the end of the list or is
                // NO_POSITION.
                if (absoluteAdapterPosition != RecyclerView.NO_POSITION && absoluteAdapterPosition < itemCount)
                    onItemOptionClickListener?.invoke(
                        getItem(absoluteAdapterPosition),
                        OPTION,
                        absoluteAdapterPosition
                    )
            }
        }
    }
}
