/*
 * Sets horizontal insets for RecyclerView items: the first item gets a custom left inset, the last
 * a custom right inset, and every other side gets space.
 */
package com.torbenix.module_device.ui.temperature.gear;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int leftwith;
    private int rightwith;

    public GalleryItemDecoration(int space,int left,int right) {
        this.space = space;
        this.leftwith = left;
        this.rightwith = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        int itemPosition = parent.getChildAdapterPosition(view);
        int itemCount =  parent.getAdapter().getItemCount();
        // A single item is both first and last, but this branch wins, so it gets leftwith and
        // space, never rightwith.
        if (itemPosition == 0){
            outRect.left = leftwith;
            outRect.right = space;
        }else if (itemPosition == itemCount-1){
            outRect.left = space;
            outRect.right = rightwith;
        }else {
            // Adjacent middle items each add space, so with space 8 the gap between two of them is
            // 16.
            outRect.left = space;
            outRect.right = space;
        }
    }
}
