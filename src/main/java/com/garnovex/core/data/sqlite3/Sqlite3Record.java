package com.garnovex.core.data.sqlite3;

import android.content.ContentValues;

import com.garnovex.core.vector.Feature;
import com.garnovex.core.vector.Field;
import com.garnovex.core.vector.Schema;

/** One row of a Sqlite3Dataset table: the schema's fields as attributes, keyed by the primary key. */
public class Sqlite3Record extends Feature {

    public Sqlite3Record(Schema schema) {
        super(schema);
    }

    public ContentValues getContentValues() {
        return getContentValues(false);
    }

    /**
     * The column values of the row. The primary key column is written only when setId is true,
     * with this record's id; otherwise the database assigns it.
     */
    public ContentValues getContentValues(boolean setId) {
        ContentValues values = new ContentValues();
        String pk = schema().getPrimaryKeyName();
        for (Field field : schema().fields()) {
            if (field.name().equalsIgnoreCase(pk)) {
                continue;
            }
            Object value = getAttribute(field.name());
            if (value == null) {
                values.putNull(field.name());
            } else if (value instanceof Integer) {
                values.put(field.name(), (Integer) value);
            } else if (value instanceof Long) {
                values.put(field.name(), (Long) value);
            } else if (value instanceof Short) {
                values.put(field.name(), (Short) value);
            } else if (value instanceof Byte) {
                values.put(field.name(), (Byte) value);
            } else if (value instanceof Float) {
                values.put(field.name(), (Float) value);
            } else if (value instanceof Double) {
                values.put(field.name(), (Double) value);
            } else if (value instanceof Boolean) {
                values.put(field.name(), (Boolean) value);
            } else if (value instanceof byte[]) {
                values.put(field.name(), (byte[]) value);
            } else {
                values.put(field.name(), value.toString());
            }
        }
        if (setId) {
            values.put(pk, id());
        }
        return values;
    }
}
