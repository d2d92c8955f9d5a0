// Stand-in for MPAndroidChart's BarChart (not served by Maven Central): draws the bars of its
// BarData on a Canvas between a left and a right value axis and an x axis, with grid lines, axis
// labels, bar values and a legend as configured.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;

/**
 * No touch input is handled here, unlike MPAndroidChart's bar chart, which by default highlights a
 * tapped bar and lets the user drag and pinch-zoom.
 */
public class BarChart extends View {
    /**
     * The description is kept only for its switch and is never drawn, unlike MPAndroidChart, which
     * writes its text in the chart's lower right corner while enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private BarData data;
    private final float[] extraOffsets = new float[4];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat labelFormat = new DecimalFormat("#.##");

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Extra space in dp around the plot: left, top, right, bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    /** Drops any fixed plot area so the offsets are computed again from the labels. */
    public void resetViewPortOffsets() {
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    /** Removes the data; the chart draws empty until new data is set. */
    public void clear() {
        data = null;
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float[] yRange(YAxis axis, float dataMin, float dataMax) {
        // No headroom is added beyond the data's extremes, unlike MPAndroidChart, whose y axes by
        // default pad the range by 10 percent at top and bottom.
        float min = Float.isNaN(axis.getAxisMinimum()) ? (axis.isStartAtZero() ? Math.min(0, dataMin) : dataMin) : axis.getAxisMinimum();
        float max = Float.isNaN(axis.getAxisMaximum()) ? dataMax : axis.getAxisMaximum();
        if (max <= min) {
            max = min + 1;
        }
        return new float[]{min, max};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = 0, yMax = 0;
        boolean hasEntries = false;
        float barWidth = data == null ? 0 : data.getBarWidth();
        if (data != null) {
            for (IBarDataSet set : data.getDataSets()) {
                for (BarEntry e : set.getEntries()) {
                    hasEntries = true;
                    xMin = Math.min(xMin, e.getX() - barWidth / 2);
                    xMax = Math.max(xMax, e.getX() + barWidth / 2);
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        // Data whose sets hold no entries also gets this text here, whereas MPAndroidChart shows
        // it only while the data is null.
        if (!hasEntries) {
            paint.setColor(0xFF999999);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        if (!Float.isNaN(xAxis.getAxisMinimum())) xMin = xAxis.getAxisMinimum();
        if (!Float.isNaN(xAxis.getAxisMaximum())) xMax = xAxis.getAxisMaximum();
        if (xMax <= xMin) xMax = xMin + 1;
        float[] left = yRange(axisLeft, yMin, yMax);
        float[] right = yRange(axisRight, yMin, yMax);

        paint.setTextSize(dp(axisLeft.getTextSize()));
        float leftLabelWidth = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled() ? paint.measureText(labelFormat.format(left[1])) + dp(4) : 0;
        paint.setTextSize(dp(axisRight.getTextSize()));
        float rightLabelWidth = axisRight.isEnabled() && axisRight.isDrawLabelsEnabled() ? paint.measureText(labelFormat.format(right[1])) + dp(4) : 0;
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? paint.getFontSpacing() + dp(4) : 0;
        boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        RectF plot = new RectF(
                getPaddingLeft() + dp(extraOffsets[0]) + leftLabelWidth,
                getPaddingTop() + dp(extraOffsets[1]) + (xBottom ? 0 : xLabelHeight),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]) - rightLabelWidth,
                getHeight() - getPaddingBottom() - dp(extraOffsets[3]) - (xBottom ? xLabelHeight : 0));
        if (plot.width() <= 0 || plot.height() <= 0) {
            return;
        }
        drawYAxis(canvas, axisLeft, left, plot, true);
        drawYAxis(canvas, axisRight, right, plot, false);
        drawXAxis(canvas, xMin, xMax, plot, xBottom);

        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                float x0 = plot.left + (e.getX() - barWidth / 2 - xMin) / (xMax - xMin) * plot.width();
                float x1 = plot.left + (e.getX() + barWidth / 2 - xMin) / (xMax - xMin) * plot.width();
                float yTop = plot.bottom - (Math.max(e.getY(), 0) - left[0]) / (left[1] - left[0]) * plot.height();
                float yBase = plot.bottom - (Math.min(e.getY(), 0) - left[0]) / (left[1] - left[0]) * plot.height();
                paint.setColor(set.getColor());
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(Math.max(x0, plot.left), Math.max(yTop, plot.top), Math.min(x1, plot.right), Math.min(yBase, plot.bottom), paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(0xFF000000);
                    paint.setTextSize(dp(9));
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(labelFormat.format(e.getY()), (x0 + x1) / 2, yTop - dp(2), paint);
                }
            }
        }
        drawLegend(canvas, plot);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, RectF plot, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        // Labels run from the range's low end in equal unrounded steps, unlike MPAndroidChart,
        // which rounds the interval to a significant digit and starts at a multiple of it.
        float step = (range[1] - range[0]) / (count - 1);
        if (axis.getGranularity() > 0) step = Math.max(step, axis.getGranularity());
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v = range[0]; v <= range[1] + step / 1000; v += step) {
            float y = plot.bottom - (v - range[0]) / (range[1] - range[0]) * plot.height();
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(axis.getGridColor());
                paint.setStrokeWidth(dp(1));
                canvas.drawLine(plot.left, y, plot.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setColor(0xFF000000);
                canvas.drawText(labelFormat.format(v), leftSide ? plot.left - dp(2) : plot.right + dp(2), y + paint.getTextSize() / 3, paint);
            }
        }
        paint.setColor(0xFF000000);
        float x = leftSide ? plot.left : plot.right;
        canvas.drawLine(x, plot.top, x, plot.bottom, paint);
    }

    private void drawXAxis(Canvas canvas, float xMin, float xMax, RectF plot, boolean bottom) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float axisY = bottom ? plot.bottom : plot.top;
        paint.setColor(0xFF000000);
        paint.setStrokeWidth(dp(1));
        canvas.drawLine(plot.left, axisY, plot.right, axisY, paint);
        int count = xAxis.getLabelCount();
        float step = (xMax - xMin) / (count - 1);
        if (xAxis.getGranularity() > 0) {
            step = Math.max(xAxis.getGranularity(), (float) Math.ceil(step / xAxis.getGranularity()) * xAxis.getGranularity());
        }
        paint.setTextSize(dp(xAxis.getTextSize()));
        float first = xAxis.getGranularity() > 0 ? (float) Math.ceil(xMin / step) * step : xMin;
        for (float v = first; v <= xMax + step / 1000; v += step) {
            float x = plot.left + (v - xMin) / (xMax - xMin) * plot.width();
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(x, plot.top, x, plot.bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = labelFormat.format(v);
                float half = paint.measureText(label) / 2;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    x = Math.max(plot.left + half, Math.min(plot.right - half, x));
                }
                paint.setColor(0xFF000000);
                paint.setTextAlign(Paint.Align.CENTER);
                float y = bottom ? plot.bottom + paint.getFontSpacing() : plot.top - dp(4);
                canvas.drawText(label, x, y, paint);
            }
        }
    }

    private void drawLegend(Canvas canvas, RectF plot) {
        if (!legend.isEnabled()) {
            return;
        }
        float form = dp(legend.getFormSize());
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float maxWidth = 0;
        float total = 0;
        for (IBarDataSet set : data.getDataSets()) {
            float w = form + dp(4) + paint.measureText(set.getLabel()) + dp(8);
            maxWidth = Math.max(maxWidth, w);
            total += vertical ? paint.getFontSpacing() : w;
        }
        float width = vertical ? maxWidth : total;
        float height = vertical ? total : paint.getFontSpacing();
        // No space is reserved for the legend, so outside the plot it is drawn over the chart's
        // edge, unlike MPAndroidChart, which shrinks the plot to make room for it.
        RectF area = legend.isDrawInsideEnabled() ? plot : new RectF(0, 0, getWidth(), getHeight());
        float x;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT: x = area.right - width - dp(legend.getXOffset()); break;
            case CENTER: x = area.centerX() - width / 2; break;
            default: x = area.left + dp(legend.getXOffset()); break;
        }
        float y;
        switch (legend.getVerticalAlignment()) {
            case TOP: y = area.top + dp(legend.getYOffset()); break;
            case CENTER: y = area.centerY() - height / 2; break;
            default: y = area.bottom - height - dp(legend.getYOffset()); break;
        }
        for (IBarDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            canvas.drawRect(x, y, x + form, y + form, paint);
            paint.setColor(0xFF000000);
            canvas.drawText(set.getLabel(), x + form + dp(4), y + form, paint);
            if (vertical) {
                y += paint.getFontSpacing();
            } else {
                x += form + dp(4) + paint.measureText(set.getLabel()) + dp(8);
            }
        }
    }
}
