/*
 * Feeds a two-type RecyclerView list of a group's saved light presets. Every row but the last
 * shows a preset tinted by its colour temperature, and the last row is an add tile. The host fills
 * the list through BaseRVAdapter and appends a placeholder item for the add tile. It marks one
 * preset as selected through setDefSelect, which redraws all rows. A selected row swaps its name
 * for an image and turns white, and an index that matches no row clears the selection.
 */
package com.torbenix.module_scene.ui.group.grouplights.grouppersonality

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_scene.R
import com.torbenix.module_scene.custom.convertKelvinToRgb
import com.torbenix.service_scene.db.entity.GroupQuickRelationBean

import pers.dpal.common.base.rv.BaseRVAdapter

class GroupPersonalityAdapter :
    BaseRVAdapter<GroupQuickRelationBean, RecyclerView.ViewHolder>() {

    private var TYPE_COMMON_SCENE = 0
    private val TYPE_ADD = 1

    /**
     * The type is chosen by position alone, so the item stored last must be the add placeholder;
     * with three presets plus the placeholder, itemCount is 4 and only position 3 gets TYPE_ADD.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == itemCount - 1) {
            TYPE_ADD
        } else TYPE_COMMON_SCENE
    }

    /**
     * Index of the highlighted preset; -1 or any value at or past itemCount highlights nothing.
     */
    private var defItem: Int = -1

    /**
     * Every row is rebound, because the previously highlighted row must return to its tinted look
     * as well.
     */
    fun setDefSelect(position: Int) {
        defItem = position
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_ADD -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.icon_group_add, parent, false)
                return CommonSceneAddViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_group_personality_item, parent, false)
                return GroupPersonalityViewModel(view)
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Add tiles match no branch and are left as inflated, so the placeholder item at the last
        // position is never read.
        when (holder) {
            is GroupPersonalityViewModel -> {
                getItem(position)?.let { item ->

                    if (defItem == position) {
                        holder.itemView.findViewById<ImageView>(R.id.tv_img).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tv_text).visibility =
                            View.GONE
                        //设置根布局颜色
                        holder.itemView.findViewById<CardView>(R.id.card_item)
                            .setCardBackgroundColor(
                                Color.parseColor(
                                    "#ffffff"
                                )
                            )
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.tv_img).visibility =
                            View.GONE
                        holder.itemView.findViewById<TextView>(R.id.tv_text).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tv_text).text = item.name

                        // The stored value maps linearly to Kelvin: 0 gives 2700 K and 50 gives 30
                        // * 50 + 2700 = 4200 K; the returned triple supplies red, green and blue,
                        // drawn fully opaque.
                        val rgbPair = convertKelvinToRgb(30 * item.colorTemperature + 2700)

                        //设置根布局颜色
                        holder.itemView.findViewById<CardView>(R.id.card_item)
                            .setCardBackgroundColor(
                                Color.argb(
                                    255, rgbPair.first.toInt(), rgbPair.second.toInt(),
                                    rgbPair.third.toInt()
                                )
                            )

                    }

                }
            }
        }
    }

    /**
     * Holder for preset rows; its type is what onBindViewHolder checks to tell them apart from the
     * add tile.
     */
    class GroupPersonalityViewModel(itemView: View) : RecyclerView.ViewHolder(itemView)

    class CommonSceneAddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }


}
