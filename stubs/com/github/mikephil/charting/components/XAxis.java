// Stand-in for MPAndroidChart's XAxis (not served by Maven Central): the horizontal axis, drawn at
// the top or bottom of the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Two values only; MPAndroidChart also has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** When on, the first and last labels are moved inside the chart instead of clipped. */
    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }

    public void setAvoidFirstLastClippingEnabled(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }
}
