// Stand-in for MPAndroidChart's IBarDataSet (not served by Maven Central): what the bar chart reads
// from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {
    List<BarEntry> getEntries();

    String getLabel();

    int getColor();

    boolean isDrawValuesEnabled();
}
