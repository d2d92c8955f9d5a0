/*
 * Shows shortcut rows that slide left to reveal delete and modify buttons. The base adapter's
 * scroll callbacks move a row's cl_foreground between 0 and -68dp, closing other open rows first.
 * On release the row snaps fully open or shut at the halfway point. Taps report the holder
 * position to listeners set through the two setters.
 */
package com.torbenix.module_device.ui.devicedetail.zigbee.doublecolortemplamp

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.torbenix.module_device.R
import com.torbenix.service_device.db.entity.DeviceShortcut
import pers.dpal.common.base.rv.BaseRVAdapter
import pers.dpal.common.util.DensityUtil

class LampShortcutRVAdapter : BaseRVAdapter<DeviceShortcut, LampShortcutRVAdapter.LampShortcutViewHolder>() {

    inner class LampShortcutViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
                // The listener and position are read at click time, so setters may run after
                // holders exist.
                onDeleteListener?.invoke(absoluteAdapterPosition)
            }
            itemView.findViewById<TextView>(R.id.tv_modify).setOnClickListener {
                onModifyListener?.invoke(absoluteAdapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LampShortcutViewHolder {
        return LampShortcutViewHolder(
            mLayoutInflater.inflate(R.layout.item_double_color_lamp_shorcut_rv, parent, false)
        )
    }

    override fun onBindViewHolder(holder: LampShortcutViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_shortcut_name).text = "111111"
    }

    override fun onItemScroll(viewHolder: RecyclerView.ViewHolder, view: View, e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // Every other visible row is reset first, so at most one row is open.
        closeOpenMenu(view)
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            // A mostly horizontal drag stops the RecyclerView from claiming the gesture as a
            // vertical scroll.
            mRecyclerView?.requestDisallowInterceptTouchEvent(true)
        }
        // Clamp the foreground offset between fully open (-68dp) and closed (0)
        val actionLayout = if (view.findViewById<ConstraintLayout>(R.id.cl_foreground).translationX - distanceX < -DensityUtil.dp2pxF(68f)) {
            -DensityUtil.dp2pxF(68f)
        } else if (view.findViewById<ConstraintLayout>(R.id.cl_foreground).translationX - distanceX > 0) {
            0f
        } else {
            view.findViewById<ConstraintLayout>(R.id.cl_foreground).translationX - distanceX
        }
        // With translationX -10 and distanceX 20 the target -30 is in range; with distanceX -15 it
        // would be 5 and is clamped to 0.
        view.findViewById<ConstraintLayout>(R.id.cl_foreground).translationX = actionLayout
        return true
    }

    override fun onItemUpOrCancel(viewHolder: RecyclerView.ViewHolder, view: View) {
        view.findViewById<ConstraintLayout>(R.id.cl_foreground).run {
            // At 3 px per dp the full width is 204px, so a release at -120px snaps open to -204
            // and one at -90px closes to 0.
            if (translationX < -DensityUtil.dp2pxF(68f) / 2){
                translationX = -DensityUtil.dp2pxF(68f)
            }else{
                translationX = 0f
            }
        }
        mRecyclerView?.requestDisallowInterceptTouchEvent(false)
    }

    override fun onItemFling(viewHolder: RecyclerView.ViewHolder, view: View, e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        Log.d("RV--",velocityX.toString())
        return super.onItemFling(viewHolder, view, e1, e2, velocityX, velocityY)
    }

    private var onDeleteListener: ((position: Int) -> Unit)? = null
    fun setOnDeleteListener(block: ((position: Int)-> Unit)) {
        onDeleteListener = block
    }
    private var onModifyListener: ((position: Int) -> Unit)? = null
    fun setOnModifyListener(block: ((position: Int)-> Unit)) {
        onModifyListener = block
    }

    /**
     * Only attached child views are reset, and passing null closes every visible row.
     */
    fun closeOpenMenu(exculde: View? = null) {
        mRecyclerView?.children?.forEach {
            if (it != exculde) {
                if (it.findViewById<ConstraintLayout>(R.id.cl_foreground).translationX != 0f) {
                    it.findViewById<ConstraintLayout>(R.id.cl_foreground).translationX = 0f
                }
            }

        }
    }
}
