// Stand-in for Y_DividerItemDecoration's Y_DividerBuilder (not served by Maven Central): builds a
// Y_Divider side by side; a side not set has no line.
package com.yanyusong.y_divideritemdecoration;

public class Y_DividerBuilder {
    private Y_SideLine left;
    private Y_SideLine top;
    private Y_SideLine right;
    private Y_SideLine bottom;

    public Y_DividerBuilder setLeftSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        left = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setTopSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        top = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setRightSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean isHave, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = new Y_SideLine(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_Divider create() {
        Y_SideLine none = new Y_SideLine(false, 0, 0, 0, 0);
        return new Y_Divider(left != null ? left : none, top != null ? top : none,
                right != null ? right : none, bottom != null ? bottom : none);
    }
}
