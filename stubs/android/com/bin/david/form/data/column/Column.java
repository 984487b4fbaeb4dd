// Stand-in for SmartTable's Column (not served by any registry): a titled column whose cell values are the
// named field (or getter) of each row object; cell clicks go to its OnColumnItemClickListener.
package com.bin.david.form.data.column;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Column<T> {

    public interface OnColumnItemClickListener<T> {
        void onClick(Column<T> column, String value, T t, int position);
    }

    private final String columnName;
    private final String fieldName;
    private OnColumnItemClickListener<T> onColumnItemClickListener;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public OnColumnItemClickListener<T> getOnColumnItemClickListener() {
        return onColumnItemClickListener;
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener<T> listener) {
        this.onColumnItemClickListener = listener;
    }

    /** The text of this column for a row object ("" when the field is missing or null). */
    public String format(Object row) {
        Object v = value(row);
        return v == null ? "" : String.valueOf(v);
    }

    /** The value of this column's field (or getter) in a row object, or null. */
    public Object value(Object row) {
        if (row == null) return null;
        Object v = null;
        for (Class<?> c = row.getClass(); c != null && v == null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                v = f.get(row);
                break;
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
                // try the superclass, then a getter
            }
        }
        if (v == null && !fieldName.isEmpty()) {
            try {
                Method m = row.getClass().getMethod("get" + Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1));
                v = m.invoke(row);
            } catch (ReflectiveOperationException ignored) {
                // no such property
            }
        }
        return v;
    }
}
