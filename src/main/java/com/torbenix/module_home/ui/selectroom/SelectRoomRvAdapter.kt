/*
 * Binds room entries to list rows that show the room name, an icon, a live device count and a
 * check mark. Each bind of a room row starts a main-thread coroutine that collects that room's
 * device-count flow from the view model. The coroutine's job is stored on the view holder, so a
 * rebind or a recycle cancels it first. The highlighted row is kept as a position in select and is
 * read only at bind time.
 */
package com.torbenix.module_home.ui.selectroom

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
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged

import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.extension.safeLaunch
import pers.dpal.common.util.ResUtil
import pers.dpal.common.util.imageloader.ImageLoader

class SelectRoomRvAdapter(val viewModel: SelectRoomViewModel) : BaseRVAdapter<RoomDelegate, RecyclerView.ViewHolder>() {


    /**
     * A value of -1 matches no position, so no row is checked; after changing it, callers must
     * rebind rows for the check marks to update.
     */
    var select = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = mLayoutInflater.inflate(R.layout.item_select_room_rv, parent, false)
        return RoomManageViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RoomManageViewHolder) {
            val item = getItem(position)
            // Cancelling first stops a reused holder from receiving counts for the room it showed
            // before.
            holder.countJob?.cancel()
            if (item.room != null) {
                holder.itemView.findViewById<TextView>(R.id.tv_room_name).text =
                    item.room?.name


                // The icon is looked up by drawable name, built as "icon_" plus the room's imgUrl.
                ImageLoader.loadImage(
                    ResUtil.getResourceID(
                        context,
                        "drawable",
                        "icon_" + item.room?.imgUrl
                    ),
                    holder.itemView.findViewById<ImageView>(R.id.iv_room)
                )

                // Giving each bind its own job lets onViewRecycled and the next bind cancel
                // exactly this collection.
                val countJob = Job()
                holder.countJob = countJob
                CoroutineScope(Dispatchers.Main + countJob).safeLaunch {
                    viewModel.fetchLocalRoomDevices(item.room!!.id).distinctUntilChanged { old, new ->
                        old == new
                    }.catch { }.collectLatest {
                        holder.itemView.findViewById<TextView>(R.id.tv_room_device_num).text =
                            "${it}个设备"
                    }

                }
            }

            // This runs even when room is null, so every bound row shows whether it matches
            // select.
            holder.itemView.findViewById<ImageView>(R.id.iv_check)
                .isSelected = select == position

        }

    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is RoomManageViewHolder) {
            // Recycled rows stop collecting, and the holder's job field is cleared.
            holder.countJob?.cancel()
            holder.countJob = null
        }
    }

    class RoomManageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var countJob: Job? = null
    }
}
