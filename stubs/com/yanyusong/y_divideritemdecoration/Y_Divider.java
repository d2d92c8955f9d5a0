// Stand-in for Y_DividerItemDecoration's Y_Divider (not served by Maven Central): the four side
// lines of one RecyclerView item.
package com.yanyusong.y_divideritemdecoration;

public class Y_Divider {
    public final Y_SideLine left;
    public final Y_SideLine top;
    public final Y_SideLine right;
    public final Y_SideLine bottom;

    public Y_Divider(Y_SideLine left, Y_SideLine top, Y_SideLine right, Y_SideLine bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
