/*
 * Shows a list of EzvizCamera rows in item_camera_list views on top of BaseRVAdapter, with the
 * same binding as the paged adapter: status text, channel name, cover image, and a cover-refresh
 * request for rows whose captureTime is missing or older than ten minutes. Clicks on the row or
 * its more icon are reported by adapter position through nullable listener properties. Each of the
 * two callback listeners can be set either through its property or through a setter method that
 * takes a non-null lambda.
 */
package com.torbenix.module_ezviz.ui.cameralist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_ezviz.R
import com.torbenix.module_ezviz.db.entity.EzvizCamera
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.imageloader.ImageLoader

/**
 * RecyclerView Adapter
 */
class CameraListRVAdapter2 :
    BaseRVAdapter<EzvizCamera, RecyclerView.ViewHolder>() {

    /** 点击监听 **/
    var onItemClickListener: ((pos : Int) -> Unit)?= null

    /**更多**/
    @set:JvmName("assignOnItemMoreClickListener")
    var onItemMoreClickListener :((pos:Int)->Unit)?= null
    fun setOnItemMoreClickListener(listener: (pos: Int) -> Unit) {
        onItemMoreClickListener = listener
    }
    /**刷新封面**/
    @set:JvmName("assignOnRefreshPicListener")
    var onRefreshPicListener: ((pos:Int)->Unit)?= null
    /**
     * This uses the same pattern as the more-click setter; without a listener, stale covers are
     * detected but nothing refreshes them.
     */
    fun setOnRefreshPicListener(listener: (pos: Int) -> Unit) {
        onRefreshPicListener = listener
    }

    /**
     * The holder binds its click handlers once and reads absoluteAdapterPosition on each click,
     * which can be NO_POSITION (-1) for a removed holder.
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

        // When data is null, the row is skipped entirely and the recycled view keeps its old
        // contents.
        val data = getItem(position)

        if (data != null) {
            /**设备状态**/
            if (data.status == 1){
                // Only status 1 counts as online; every other code shows offline.
                holder.itemView.findViewById<TextView>(R.id.tv_status).setText( R.string.camera_device_online  )
            } else{
                holder.itemView.findViewById<TextView>(R.id.tv_status).setText(R.string.camera_device_offline )
            }

            holder.itemView.findViewById<TextView>(R.id.tv_camera_name).setText( data.channelName )

            // "error" in picUrl shows the local error drawable; a null picUrl shows it as well.
            if ( data.picUrl?.contains("error") == true) {
                ImageLoader.loadImage(R.drawable.camera_error, holder.itemView.findViewById(R.id.iv_camera_picurl))
            } else if (data.picUrl?.contains("homeDevice.jpeg")==true){
                // A URL naming homeDevice.jpeg gets the local drawable too and is never fetched.
                ImageLoader.loadImage(R.drawable.camera_error, holder.itemView.findViewById(R.id.iv_camera_picurl))
            }
            else if (data.picUrl != null) {
                ImageLoader.loadImage(data.picUrl!!, holder.itemView.findViewById(R.id.iv_camera_picurl), R.drawable.camera_error)
            }
            else {
                ImageLoader.loadImage(R.drawable.camera_error, holder.itemView.findViewById(R.id.iv_camera_picurl))
            }
            /**超过间隔更新**/
            var needUpdate = false
            if (data.captureTime!=null) {
                // Example: a capture 11 minutes ago gives 660000 ms, which exceeds 600000, so a
                // refresh is requested; 9 minutes ago gives 540000, which does not.
                val distance = System.currentTimeMillis() - data.captureTime!!*1L
                if (distance > 10 * 60 * 1000){
                    needUpdate = true
                }
            } else{
                needUpdate = true
            }
            if (needUpdate) {
                // Runs on each bind of a stale row, so scrolling back to such a row requests the
                // refresh again.
                onRefreshPicListener?.invoke(position)
            }

        }

    }

}
