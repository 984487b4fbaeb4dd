// Stand-in for SmartTable's CellInfo (not served by any registry): what a content cell shows.
package com.bin.david.form.data;

import com.bin.david.form.data.column.Column;

public class CellInfo<T> {
    public T data;
    public int row;
    public Column<T> column;
    public String value;

    public CellInfo(T data, int row, Column<T> column, String value) {
        this.data = data;
        this.row = row;
        this.column = column;
        this.value = value;
    }
}
