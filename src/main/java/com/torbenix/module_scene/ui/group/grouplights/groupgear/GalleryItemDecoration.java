/*
 * Sets the horizontal gaps around each RecyclerView item. The first item gets a custom left inset,
 * the last item gets a custom right inset, and every other side gets the shared space.
 */
package com.torbenix.module_scene.ui.group.grouplights.groupgear;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    private int space, leftwith, rightwith;

    public GalleryItemDecoration(int space, int leftwith, int rightwith) {
        this.space = space;
        this.leftwith = leftwith;
        this.rightwith = rightwith;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // size is the last adapter index, not the item count. With a single item, pos and size are
        // both 0, so the first branch wins and rightwith is not applied. Inner items put space on
        // both sides, so a space of 8 leaves 16 between neighbours.
        int size = parent.getAdapter().getItemCount() - 1;
        if (pos == 0) {

            outRect.left = leftwith;
            outRect.right = space;
        } else if (pos == size) {
            outRect.left = space;
            outRect.right = rightwith;
        } else {
            outRect.left = space;
            outRect.right = space;
        }
    }
}
