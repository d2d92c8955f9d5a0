/*
 * Smooth-scrolls to a position with the chosen alignment. A snapMode of -1 aligns the item to the
 * start, 1 aligns it to the end, and any other value keeps the default preference. Layout managers
 * other than LinearLayoutManager are ignored.
 */
package pers.dpal.common.extension

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/** 列表滚动 */
fun RecyclerView.smoothScrollToPosition(snapMode: Int, position: Int) {
    //仅支持 LinearLayoutManager
    if (layoutManager is LinearLayoutManager) {
        //顶部对齐
        var topSmoothScroller: LinearSmoothScroller = if (snapMode == -1) TopSmoothScroller(context)
        //底部对齐
        else if (snapMode == 1) BottomSmoothScroller(context)
        //默认对齐方式
        else LinearSmoothScroller(context)
        // The target must be set before startSmoothScroll runs the scroller.
        topSmoothScroller.targetPosition = position
        (layoutManager as LinearLayoutManager).startSmoothScroll(topSmoothScroller)
    }
}
