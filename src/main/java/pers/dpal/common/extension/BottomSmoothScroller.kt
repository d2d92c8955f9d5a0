/*
 * A smooth scroller that stops with the target item aligned to the end edge on both axes; the
 * smoothScrollToPosition extension uses it for snap mode 1.
 */
package pers.dpal.common.extension

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 滚动器，滚动到底部对齐
 */
class BottomSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_END
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_END
    }
}
