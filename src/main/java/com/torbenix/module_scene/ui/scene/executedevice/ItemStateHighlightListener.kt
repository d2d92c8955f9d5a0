/*
 * Highlights a RecyclerView row while it is being dragged and restores a white background once the
 * touch goes idle; a swipe leaves the colour untouched.
 */
package com.torbenix.module_scene.ui.scene.executedevice

import android.graphics.Color
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener

class ItemStateHighlightListener : OnItemStateChangedListener {
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        // Drag start tints the row gray, and only the idle branch clears that tint afterwards.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#d6d6d6"))
        } else if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            //侧滑
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
        }
    }
}
