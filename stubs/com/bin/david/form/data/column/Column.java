// Stand-in for SmartTable's Column (not served by Maven Central): one column of a table, its title
// and the row values read from one field of the row objects.
package com.bin.david.form.data.column;

import android.graphics.Paint;

import com.bin.david.form.data.format.draw.TextDrawFormat;

import java.lang.reflect.Field;
import java.util.List;

public class Column<T> {
    private final String columnName;
    private final Field field;
    private List<?> rows;
    private boolean fixed;
    private Paint.Align textAlign;
    private final TextDrawFormat<T> drawFormat = new TextDrawFormat<>();

    public Column(String columnName, Field field) {
        this.columnName = columnName;
        this.field = field;
        field.setAccessible(true);
    }

    public void setRows(List<?> rows) {
        this.rows = rows;
    }

    public String getColumnName() {
        return columnName;
    }

    /** The text of this column in the given row; a null value shows as an empty cell. */
    public String format(int row) {
        if (rows == null || row < 0 || row >= rows.size()) {
            return "";
        }
        try {
            Object value = field.get(rows.get(row));
            return value == null ? "" : value.toString();
        } catch (IllegalAccessException e) {
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    public T getData(int row) {
        return rows == null ? null : (T) rows.get(row);
    }

    /** A fixed column stays at the left edge while the table scrolls sideways. */
    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /**
     * Always null in this stub, which has no setTextAlign as the library's Column does.
     */
    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public TextDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }
}
