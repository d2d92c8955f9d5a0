// Stand-in for Y_DividerItemDecoration (not served by Maven Central): an ItemDecoration that asks the
// subclass for each item's Y_Divider, reserves the line widths as item offsets and draws the lines
// in that space.
package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final float density;
    private final Paint paint = new Paint();

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract Y_Divider getDivider(int itemPosition);

    private int px(float dp) {
        return (int) (dp * density + 0.5f);
    }

    private int width(Y_SideLine line) {
        return line.isHave ? px(line.widthDp) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        Y_Divider divider = getDivider(position);
        outRect.set(width(divider.left), width(divider.top), width(divider.right), width(divider.bottom));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Y_Divider divider = getDivider(position);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            Y_SideLine line = divider.left;
            if (line.isHave) {
                draw(c, line, left - width(line), top - width(divider.top) + px(line.startPaddingDp), left, bottom + width(divider.bottom) - px(line.endPaddingDp));
            }
            line = divider.right;
            if (line.isHave) {
                draw(c, line, right, top - width(divider.top) + px(line.startPaddingDp), right + width(line), bottom + width(divider.bottom) - px(line.endPaddingDp));
            }
            line = divider.top;
            if (line.isHave) {
                draw(c, line, left - width(divider.left) + px(line.startPaddingDp), top - width(line), right + width(divider.right) - px(line.endPaddingDp), top);
            }
            line = divider.bottom;
            if (line.isHave) {
                draw(c, line, left - width(divider.left) + px(line.startPaddingDp), bottom, right + width(divider.right) - px(line.endPaddingDp), bottom + width(line));
            }
        }
    }

    private void draw(Canvas c, Y_SideLine line, int left, int top, int right, int bottom) {
        paint.setColor(line.color);
        c.drawRect(left, top, right, bottom, paint);
    }
}
