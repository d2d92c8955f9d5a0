// Stand-in for Y_DividerItemDecoration's side line (not served by Maven Central): whether one side
// of an item has a line, its colour, width and the paddings at its two ends, sizes in dp.
package com.yanyusong.y_divideritemdecoration;

public class Y_SideLine {
    public final boolean isHave;
    public final int color;
    public final float widthDp;
    public final float startPaddingDp;
    public final float endPaddingDp;

    public Y_SideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.isHave = isHave;
        this.color = color;
        this.widthDp = widthDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
    }
}
