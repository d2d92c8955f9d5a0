/*
 * Binds paged EzvizCamera rows into item_camera_list views: each row shows online or offline
 * status, the channel name and a cover image, and reports clicks on the row or its more icon by
 * adapter position. The diff callback lets the paging list update rows in place, matching them by
 * device serial. While binding, a row whose captureTime is missing or older than ten minutes asks
 * onRefreshPicListener, by position, to refresh its cover. The listeners are plain nullable
 * properties that the owner sets before rows are bound or clicked.
 */
package com.torbenix.module_ezviz.ui.cameralist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * RecyclerView Adapter
 */
class CameraListRVAdapter :
    PagingDataAdapter<EzvizCamera, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Identity is deviceSerial alone. A row rebinds only when its name, status, shared flag or
     * picUrl differ, so a change in captureTime alone does not rebind the row or rerun the refresh
     * check.
     */
    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<EzvizCamera>() {
            override fun areItemsTheSame(old: EzvizCamera, new: EzvizCamera): Boolean =
                old.deviceSerial == new.deviceSerial

            override fun areContentsTheSame(old: EzvizCamera, new: EzvizCamera): Boolean =
                old.channelName == new.channelName
                        && old.status == new.status
                        && old.isShared == new.isShared
                        && old.picUrl == new.picUrl

        }
    }

    /** 点击监听 **/
    var onItemClickListener: ((pos : Int) -> Unit)?= null

    /**更多**/
    var onItemMoreClickListener :((pos:Int)->Unit)?= null
    /**刷新封面**/
    var onRefreshPicListener: ((pos:Int)->Unit)?= null

    /**
     * Listeners are attached once per holder and read the position at click time, so recycled
     * holders report their current row. If the holder has been removed, absoluteAdapterPosition is
     * RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
     */
    inner class CameraListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<ImageView>(R.id.iv_more).setOnClickListener {
                onItemMoreClickListener?.invoke( absoluteAdapterPosition )
            }
            itemView.setOnClickListener {
                // 触发itemView单击事件
                onItemClickListener?.invoke(absoluteAdapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_camera_list, parent, false)

        return CameraListViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // PagingDataAdapter yields null for a placeholder that is not loaded yet; nothing is set
        // for such a row, so the recycled view keeps its previous contents.
        val data = getItem(position)

        if (data != null) {
            /**设备状态**/
            if (data.status == 1){
                // Only status 1 counts as online; any other value shows the offline text.
                holder.itemView.findViewById<TextView>(R.id.tv_status).setText( R.string.camera_device_online  )
            } else{
                holder.itemView.findViewById<TextView>(R.id.tv_status).setText(R.string.camera_device_offline )
            }

            holder.itemView.findViewById<TextView>(R.id.tv_camera_name).setText( data.channelName )

            // Any picUrl containing "error" shows the local error drawable instead of loading; a
            // null picUrl shows the local error drawable as well.
            if ( data.picUrl?.contains("error") == true) {
                ImageLoader.loadImage(R.drawable.camera_error, holder.itemView.findViewById(R.id.iv_camera_picurl))
            } else if (data.picUrl?.contains("homeDevice.jpeg")==true){
                // A picUrl naming homeDevice.jpeg also gets the local drawable instead of a
                // network load.
                ImageLoader.loadImage(R.drawable.camera_error, holder.itemView.findViewById(R.id.iv_camera_picurl))
            }
            else if (data.picUrl != null) {
                // Only a non-null URL that contains neither marker is loaded from the network.
                ImageLoader.loadImage(data.picUrl!!, holder.itemView.findViewById(R.id.iv_camera_picurl), R.drawable.camera_error)
            }
            else {
                ImageLoader.loadImage(R.drawable.camera_error, holder.itemView.findViewById(R.id.iv_camera_picurl))
            }
            /**超过间隔更新**/
            var needUpdate = false
            if (data.captureTime!=null) {
                // captureTime is compared with epoch milliseconds, and multiplying by 1L keeps the
                // subtraction in Long. Example: a capture 11 minutes ago gives 660000 > 600000, so
                // a refresh is requested; 9 minutes ago (540000) does not.
                val distance = System.currentTimeMillis() - data.captureTime!!*1L
                if (distance > 10 * 60 * 1000){
                    needUpdate = true
                }
            } else{
                // A row with no capture time at all is always treated as stale.
                needUpdate = true
            }
            if (needUpdate) {
                // Fires on every bind of a stale row, including rebinds while scrolling, and
                // passes the position at bind time.
                onRefreshPicListener?.invoke(position)
            }

        }

    }

    /**
     * Gives callers public access to getItem for a position received from a listener; it returns
     * null for unloaded placeholders.
     */
    fun getData(position: Int) = getItem(position)

}
