// Stand-in for SmartTable's TableConfig (not served by Maven Central): the styles, cell padding
// and parts shown that a SmartTable draws with.
package com.bin.david.form.core;

import com.bin.david.form.data.format.grid.IGridFormat;
import com.bin.david.form.data.format.grid.SimpleGridFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.style.LineStyle;

public class TableConfig {
    private FontStyle contentStyle = FontStyle.defaultStyle();
    private FontStyle columnTitleStyle = FontStyle.defaultStyle();
    private LineStyle columnTitleGridStyle = LineStyle.defaultStyle();
    private LineStyle contentGridStyle = LineStyle.defaultStyle();
    private IGridFormat tableGridFormat = new SimpleGridFormat();
    private boolean showXSequence = true;
    private boolean showYSequence = true;
    private boolean showTableTitle = true;
    private int[] padding = new int[]{10, 10, 10, 10};
    private int columnTitleVerticalPadding = 10;
    private float zoom = 1f;

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    public void setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
    }

    public LineStyle getColumnTitleGridStyle() {
        return columnTitleGridStyle;
    }

    public void setColumnTitleGridStyle(LineStyle columnTitleGridStyle) {
        this.columnTitleGridStyle = columnTitleGridStyle;
    }

    /**
     * The content grid style keeps its default here because this stub has no setter, unlike
     * SmartTable's TableConfig, which offers setContentGridStyle.
     */
    public LineStyle getContentGridStyle() {
        return contentGridStyle;
    }

    public IGridFormat getTableGridFormat() {
        return tableGridFormat;
    }

    public void setTableGridFormat(IGridFormat tableGridFormat) {
        this.tableGridFormat = tableGridFormat;
    }

    public boolean isShowXSequence() {
        return showXSequence;
    }

    public void setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
    }

    public boolean isShowYSequence() {
        return showYSequence;
    }

    public void setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
    }

    public boolean isShowTableTitle() {
        return showTableTitle;
    }

    public void setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
    }

    /** Cell padding in pixels: left, top, right, bottom. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[]{left, top, right, bottom};
    }

    public int[] getPadding() {
        return padding;
    }

    /** Padding in pixels above and below each column title. */
    public void setColumnTitleVerticalPadding(int padding) {
        columnTitleVerticalPadding = padding;
    }

    public int getColumnTitleVerticalPadding() {
        return columnTitleVerticalPadding;
    }

    /**
     * Zoom always stays 1 in this stub because it has no setter, unlike SmartTable, where the
     * table's zoom gesture updates it through setZoom.
     */
    public float getZoom() {
        return zoom;
    }
}
