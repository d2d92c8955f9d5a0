// Stand-in for SmartTable's TableData (not served by Maven Central): the table name, columns and
// rows a SmartTable draws.
package com.bin.david.form.data;

import com.bin.david.form.data.column.Column;

import java.util.List;

public class TableData<T> {
    private final String tableName;
    private final List<Column<T>> columns;
    private final List<T> rows;

    public TableData(String tableName, List<Column<T>> columns, List<T> rows) {
        this.tableName = tableName;
        this.columns = columns;
        this.rows = rows;
    }

    public String getTableName() {
        return tableName;
    }

    public List<Column<T>> getColumns() {
        return columns;
    }

    public List<T> getRows() {
        return rows;
    }
}
