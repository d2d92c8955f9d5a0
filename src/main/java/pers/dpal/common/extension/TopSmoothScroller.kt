/*
 * A smooth scroller that stops with the target item aligned to the start edge on both axes; the
 * smoothScrollToPosition extension uses it for snap mode -1.
 */
package pers.dpal.common.extension

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 滚动器，滚动到顶部对齐
 */
class TopSmoothScroller(context: Context) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }

    override fun getVerticalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
