// Stands in for LitePal's org.litepal.crud.LitePalSupport, written from the app's calls;
// it does the work on SQLite through Android's own database classes (SQLiteDatabase, ContentValues).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.SQLException;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;

/** Base class of models: a row of the table named after the lower-cased simple class name. */
public class LitePalSupport {

    /**
     * Inserts this model as a new row and stores the new row id in the model's {@code id} field.
     *
     * @throws RuntimeException when the insert fails, e.g. on a duplicate UNIQUE value
     */
    public void saveThrows() {
        Class<?> type = getClass();
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                String column = field.getName().toLowerCase(Locale.ROOT);
                if (column.equals("id")) {
                    idField = field;
                    continue;
                }
                Class<?> ft = field.getType();
                if (ft == int.class) values.put(column, field.getInt(this));
                else if (ft == long.class) values.put(column, field.getLong(this));
                else if (ft == short.class) values.put(column, field.getShort(this));
                else if (ft == boolean.class) values.put(column, field.getBoolean(this) ? 1 : 0);
                else if (ft == float.class) values.put(column, field.getFloat(this));
                else if (ft == double.class) values.put(column, field.getDouble(this));
                else if (ft == String.class) values.put(column, (String) field.get(this));
            }
            long rowId = LitePal.getDatabase()
                    .insertOrThrow(type.getSimpleName().toLowerCase(Locale.ROOT), null, values);
            if (rowId == -1) {
                throw new RuntimeException("Failed to save " + type.getSimpleName());
            }
            if (idField != null) {
                if (idField.getType() == int.class) idField.setInt(this, (int) rowId);
                else if (idField.getType() == long.class) idField.setLong(this, rowId);
            }
        } catch (SQLException e) {
            throw new RuntimeException("Failed to save " + type.getSimpleName() + ": " + e.getMessage(), e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
