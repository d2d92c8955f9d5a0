package pers.dpal.common.base.rv.itemdecoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import pers.dpal.common.util.DensityUtil

/**
 * Vertical list spacing: a gap of spaceDp (in dp) below every item except the last.
 */
class SpaceItemDecoration(private val spaceDp: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // NO_POSITION covers views being removed. With 3 items, only positions 0 and 1 get a gap
        // below.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.bottom = DensityUtil.dp2px(spaceDp)
        }
    }
}
