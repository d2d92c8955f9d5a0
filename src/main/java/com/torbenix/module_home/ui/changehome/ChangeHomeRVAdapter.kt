/*
 * Binds the home picker list, where every position except the last shows one home and the last
 * shows a static manage row. The view type comes only from position, so callers must keep the
 * manage entry at the end of the data. For home rows the binder fills the name, the room and
 * device counts, a protection badge, a shared-home marker and a check mark. homeId starts from the
 * stored "home_id" value and is compared with each home's id to place the check mark. The activity
 * reassigns it on click.
 */
package com.torbenix.module_home.ui.changehome

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_home.R
import com.torbenix.module_home.bean.HomeDelegate

import okhttp3.internal.format

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.SPUtil

class ChangeHomeRVAdapter : BaseRVAdapter<HomeDelegate, RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder.
     */
    private val TYPE_HOME: Int = 0
    private val TYPE_HOME_MANAGE: Int = 1
    var homeId: String? = null

    init {
        // Read once at construction. Later writes to SPUtil reach the list only if homeId is
        // assigned again.
        homeId=SPUtil.getString("home_id")
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // With itemCount 4, position 3 is the manage row and positions 0 to 2 are homes.
            itemCount - 1 -> {
                TYPE_HOME_MANAGE
            }
            else -> {
                TYPE_HOME
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HOME) {
            val itemView =
                mLayoutInflater.inflate(R.layout.item_change_home_rv, parent, false)
            ChangeHomeViewHolder(itemView)
        } else {
            val itemView =
                mLayoutInflater.inflate(R.layout.item_change_home_rv_manage, parent, false)
            HomeManageViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The manage row needs no binding, because its layout is static.
        if (holder is ChangeHomeViewHolder) {
            val item = getItem(position)

            holder.itemView.findViewById<TextView>(R.id.tv_home_name).text = item.home!!.name
            holder.itemView.findViewById<TextView>(R.id.tv_room_count).text =
                format(context.getString(R.string.change_home_room_count), item.home!!.roomCount)
            holder.itemView.findViewById<TextView>(R.id.tv_device_count).text =
                format(context.getString(R.string.change_home_device_count), item.home!!.deviceCount)

            // The badge switches between two background drawables and two one-character labels
            // depending on protectionState.
            if (item.protectionState) {
                holder.itemView.findViewById<TextView>(R.id.tv_protection_state)
                    .setBackgroundResource(R.drawable.bg_circle_1ec290)
                holder.itemView.findViewById<TextView>(R.id.tv_protection_state).text = "防"
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_protection_state)
                    .setBackgroundResource(R.drawable.bg_circle_9a9a9a)
                holder.itemView.findViewById<TextView>(R.id.tv_protection_state).text = "撤"
            }
            holder.itemView.findViewById<ImageView>(R.id.iv_share_home_sign).visibility =
                if (item.home!!.appUserHomeRelation == 1) View.VISIBLE else View.INVISIBLE
            holder.itemView.findViewById<ImageView>(R.id.iv_check).visibility =
                if (item.home!!.id == homeId) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * Neither holder keeps view references, so onBindViewHolder looks each view up with
     * findViewById on every bind.
     */
    class ChangeHomeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    class HomeManageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)
}
