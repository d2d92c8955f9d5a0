// Stand-in for MPAndroidChart's Description (not served by Maven Central): the chart's corner
// caption, which the project only switches off.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
