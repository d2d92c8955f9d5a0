// Stand-in for MPAndroidChart's YAxis (not served by Maven Central): a vertical value axis on the
// left or right side of the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private boolean startAtZero = true;

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }
}
