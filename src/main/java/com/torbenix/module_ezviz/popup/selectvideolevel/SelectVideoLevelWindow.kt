/*
 * Builds a vertical list of three text items in code and shows it in a PopupWindow below an anchor
 * view. Tapping an item closes the window and passes that item's level to the listener.
 */
package com.torbenix.module_ezviz.popup.selectvideolevel

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.torbenix.module_ezviz.R
import pers.dpal.common.util.DensityUtil

/**
 * Pop-up list of the three video levels (0 smooth, 1 balanced, 2 HD) shown under the quality
 * button.
 */
class SelectVideoLevelWindow(context: Context) {

    interface OnSelectedVideoLevelListener {
        fun onSelectedVideoLevel(level: Int)
    }

    private var listener: OnSelectedVideoLevelListener? = null
    private lateinit var window: PopupWindow

    init {
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.setBackgroundColor(Color.WHITE)
        val padding = DensityUtil.dp2px(10f)
        // The index is the level, so list order fixes the mapping: the first string reports 0 and
        // the last reports 2.
        listOf(R.string.video_level_0, R.string.video_level_1, R.string.video_level_2).forEachIndexed { level, text ->
            val item = TextView(context)
            item.setText(text)
            item.gravity = Gravity.CENTER
            item.setPadding(padding, padding, padding, padding)
            item.setOnClickListener {
                // window is assigned later in init, but this lambda only runs on a click, after
                // construction has finished.
                window.dismiss()
                listener?.onSelectedVideoLevel(level)
            }
            content.addView(item)
        }
        // The window is focusable, outside-touchable and has a background drawable, so a tap
        // outside dismisses it without a selection.
        window = PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isOutsideTouchable = true
    }

    fun setListener(listener: OnSelectedVideoLevelListener) {
        this.listener = listener
    }

    fun show(anchor: View) {
        window.showAsDropDown(anchor)
    }
}
