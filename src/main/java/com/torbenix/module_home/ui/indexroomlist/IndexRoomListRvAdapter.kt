/*
 * Shows a list of rooms followed by one trailing add-room cell. Each room row gets its name, a
 * drawable picked by name and a device count that updates live from a flow supplied by the view
 * model. The coroutine collecting that flow is stored on the row's holder. This lets a later bind
 * or a recycle cancel it before the view shows another room.
 */
package com.torbenix.module_home.ui.indexroomlist

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torbenix.module_home.R
import com.torbenix.module_home.bean.RoomDelegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class IndexRoomListRvAdapter(val viewModel: IndexRoomListViewModel) :
    BaseRVAdapter<RoomDelegate, RecyclerView.ViewHolder>() {

    var TYPE_ROOM = 0
        private set
    val TYPE_ADD_ROOM = 1

    // The last position is always the add-room entry
    override fun getItemViewType(position: Int): Int {
        // Only the final position yields TYPE_ADD_ROOM: with itemCount 4, positions 0 to 2 are
        // rooms and 3 is the add entry.
        return if (position == itemCount - 1) TYPE_ADD_ROOM else TYPE_ROOM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: RecyclerView.ViewHolder
        // The view type from getItemViewType selects the layout, so any type other than TYPE_ROOM
        // gets the add-room layout.
        if (viewType == TYPE_ROOM) {
            view = IndexRoomViewHolder(
                mLayoutInflater.inflate(
                    R.layout.item_index_room_list_rv, parent, false
                )
            )
        } else {
            view = AddRoomViewHolder(
                mLayoutInflater.inflate(
                    R.layout.item_index_room_rv_manage, parent, false
                )
            )
        }
        return view
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Add-room holders get no binding here, since their layout has no per-item data.
        if (holder is IndexRoomViewHolder) {
            val roomDelegate = getItem(position)
            val room = roomDelegate.room
            room?.let { room ->
                holder.itemView.findViewById<TextView>(R.id.tv_room_name)
                    .text = room.name
                // The drawable name is built as "icon_" plus imgUrl, so imgUrl "kitchen" looks up
                // drawable icon_kitchen.
                val resId =
                    ResUtil.getResourceID(context, "drawable", "icon_" + room.imgUrl)

                ImageLoader.loadImage(resId, holder.itemView.findViewById<ImageView>(R.id.iv_room))

                var job: Job? = null
                Log.d("onBindViewHolder: ", room.name)
                // Cancelling the holder's earlier collection keeps a reused row from showing the
                // device count of the room it showed before.
                holder.job?.cancel()
                // Each bind starts a new coroutine on the main dispatcher, so the text update
                // below runs on the UI thread. Collection keeps going until the flow completes
                // or the holder is rebound or recycled.
                job = CoroutineScope(Dispatchers.Main).safeLaunch {
                    // Repeated equal counts are skipped, and catch swallows flow errors so
                    // collection simply ends.
                    viewModel.fetchLocalRoomDevices(room.id).distinctUntilChanged { old, new -> old == new }
                        .catch { }.collect {
                            Log.d("onBindViewHolder: ", room.name + it.toString())
                            holder.itemView.findViewById<TextView>(R.id.tv_room_device_num)
                                .text = "${it}个设备"
                        }

                    job?.cancel()
                }
                // Keeping the job on the holder lets the next bind and onViewRecycled reach it.
                holder.job = job

            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is IndexRoomViewHolder) {
            holder.job?.cancel()
            holder.job = null
        }
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an item's id changes whenever rows shift.
        return position.toLong()
    }

    class IndexRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var job: Job? = null
    }
    class AddRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
