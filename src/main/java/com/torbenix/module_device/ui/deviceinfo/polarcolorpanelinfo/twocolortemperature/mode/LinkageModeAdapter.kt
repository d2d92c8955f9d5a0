/*
 * Binds a list of LinkageModeEntity items to one of two card layouts chosen by each item's type,
 * and highlights at most one row. The highlighted position lives in the top-level OPTION, which
 * setDefSelect writes and onBindViewHolder reads. Because OPTION sits at file level, every adapter
 * instance in the process shares it. Callers change the selection only through setDefSelect, which
 * rebinds all rows. Each bind first paints a row in the unselected color, then repaints it in the
 * selected color only when its position equals OPTION.
 */
package com.torbenix.module_device.ui.deviceinfo.polarcolorpanelinfo.twocolortemperature.mode

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_device.R
import com.torbenix.module_device.entity.LinkageModeEntity

import pers.dpal.common.base.rv.BaseRVAdapter

//当前选中的位置，-1 表示未选中
var OPTION = -1
class LinkageModeAdapter : BaseRVAdapter<LinkageModeEntity, RecyclerView.ViewHolder>() {

    /**
     * The entity's type doubles as the view type, so onCreateViewHolder and the fragment's span
     * lookup both branch on it.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type
    }


    /**
     * View type 2 inflates linkage_mode2_item; every other value, including 1 or any unexpected
     * type, falls back to the mode-1 layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            2 -> {
                LinkageMode2ViewHolder(
                    mLayoutInflater.inflate(R.layout.linkage_mode2_item, parent, false)
                )
            }
            else -> {
                LinkageMode1ViewHolder(
                    mLayoutInflater.inflate(R.layout.linkage_mode1_item, parent, false)
                )
            }
        }
    }
    /**
     * Stores def as the shared selection and redraws the whole list. Passing -1 clears the
     * highlight, and a value outside the item range highlights nothing because no position matches
     * it.
     */
    fun setDefSelect(def: Int){
        OPTION = def
        notifyDataSetChanged()
    }

    /**
     * The two holder types use different view ids, so both branches must be kept in step if either
     * layout changes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is LinkageMode1ViewHolder){
            var data=getItem(position)
            // Holders are recycled, so the row is reset to the unselected color first; otherwise a
            // view that showed the highlight for an earlier position would keep it.
            holder.itemView.findViewById<CardView>(R.id.card_item).setCardBackgroundColor(
                Color.parseColor("#E6EFF8")
            )
            holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setBackgroundColor(
                Color.parseColor("#E6EFF8")
            )
            holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(
                Color.parseColor("#E6EFF8")
            )
            holder.itemView.findViewById<TextView>(R.id.tv_text).text = data.name
            // With OPTION at -1 the defaults above are final. With OPTION = 3, only position 3
            // gets the selected color, and every other row is repainted in the same unselected
            // color.
            if(OPTION!=-1){
                if(OPTION==position){
                    holder.itemView.findViewById<CardView>(R.id.card_item).setCardBackgroundColor(
                        Color.parseColor("#B8D8F9")
                    )
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setBackgroundColor(
                        Color.parseColor("#B8D8F9")
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(
                        Color.parseColor("#B8D8F9")
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv_text).text = data.name

                }else{
                    holder.itemView.findViewById<CardView>(R.id.card_item).setCardBackgroundColor(
                        Color.parseColor("#E6EFF8")
                    )
                    holder.itemView.findViewById<LinearLayout>(R.id.ll_item).setBackgroundColor(
                        Color.parseColor("#E6EFF8")
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv_text).setBackgroundColor(
                        Color.parseColor("#E6EFF8")
                    )
                    holder.itemView.findViewById<TextView>(R.id.tv_text).text = data.name

                }
            }
        }
       // The mode-2 layout is colored only through its card and text, since it is looked up
       // without an ll_item.
       if(holder is LinkageMode2ViewHolder){
           var data=getItem(position)
           holder.itemView.findViewById<CardView>(R.id.cv_background).setCardBackgroundColor(
               Color.parseColor("#E6EFF8")
           )
           holder.itemView.findViewById<TextView>(R.id.tv2_text).setBackgroundColor(
               Color.parseColor("#E6EFF8")
           )
           holder.itemView.findViewById<TextView>(R.id.tv2_text).text = data.name
           if(OPTION!=-1){
               if(OPTION==position){
                   holder.itemView.findViewById<CardView>(R.id.cv_background).setCardBackgroundColor(
                       Color.parseColor("#B8D8F9")
                   )
                   holder.itemView.findViewById<TextView>(R.id.tv2_text).setBackgroundColor(
                       Color.parseColor("#B8D8F9")
                   )
                   holder.itemView.findViewById<TextView>(R.id.tv2_text).text = data.name

               }else{
                   holder.itemView.findViewById<CardView>(R.id.cv_background).setCardBackgroundColor(
                       Color.parseColor("#E6EFF8")
                   )
                   holder.itemView.findViewById<TextView>(R.id.tv2_text).setBackgroundColor(
                       Color.parseColor("#E6EFF8")
                   )
                   holder.itemView.findViewById<TextView>(R.id.tv2_text).text = data.name

               }
           }



       }
    }




    /**
     * Both holders are bare wrappers, so views are looked up by id on every bind instead of being
     * cached.
     */
    class LinkageMode1ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class LinkageMode2ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)



}
