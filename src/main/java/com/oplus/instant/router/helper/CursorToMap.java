/*
 * Flattens the rows of a Cursor into one map keyed by column name. Integer, float, string and blob
 * cells become Long, Double, String and byte[]. toMap returns null for a null or closed cursor or
 * on any error, which it logs through ErrorLogger, and closes the cursor in every other case.
 */
package com.oplus.instant.router.helper;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class CursorToMap {
    private static final String TAG = "ResponseUtil";

    public static Map<String, Object> toMap(Cursor cursor){
        if(cursor == null || cursor.isClosed())
            return null;
        try {
            // The finally block still closes the cursor after this successful return.
            return readAllRows(cursor);
        } catch (Throwable tr) {
            ErrorLogger.log(TAG, tr);
        } finally {
            try {
                cursor.close();
            } catch (Throwable tr) {
                ErrorLogger.log(TAG, tr);
            }

        }
        return null;
    }

    private static Map<String, Object> readAllRows(Cursor cursor) throws Throwable {
        Map<String, Object> results = new HashMap<String, Object>();
        // An empty cursor yields an empty map, not null.
        if(cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst())
            return results;
        do {
            Map<String, Object> map = readRow(cursor);
            // Later rows overwrite earlier keys, so with two rows the map holds the second row's
            // values. A column that is null in that row keeps the first row's value.
            results.putAll(map);
        }while(cursor.moveToNext());

        return results;
    }

    private static Map<String, Object> readRow(Cursor cursor) {
        Map<String, Object> map = new HashMap<String, Object>();
        String[] columnNames = cursor.getColumnNames();
        for(String columnName : columnNames) {
            int columnIndex = cursor.getColumnIndex(columnName);
            int columnType = cursor.getType(columnIndex);
            switch (columnType) {
                case Cursor.FIELD_TYPE_INTEGER:
                    map.put(columnName, cursor.getLong(columnIndex));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    map.put(columnName, cursor.getDouble(columnIndex));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    map.put(columnName, cursor.getString(columnIndex));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    byte[] blob = cursor.getBlob(columnIndex);
                    map.put(columnName, blob);
                    break;
                // Null cells land here and are left out of the map.
                default:
                    break;
            }

        }
        return map;
    }
}
