// Stand-in for SmartTable's CellInfo (not served by Maven Central): the column, row and text of the
// cell being drawn.
package com.bin.david.form.data;

import com.bin.david.form.data.column.Column;

public class CellInfo<T> {
    public Column<T> column;
    public int col;
    public int row;
    public T data;
    public String value;

    public void set(Column<T> column, int col, int row) {
        this.column = column;
        this.col = col;
        this.row = row;
        this.data = column.getData(row);
        this.value = column.format(row);
    }
}
