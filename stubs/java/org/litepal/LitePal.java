// Stands in for LitePal's org.litepal.LitePal, written from the app's calls; it does the work on
// SQLite through Android's own database classes (SQLiteOpenHelper, SQLiteDatabase, Cursor).
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.annotation.Column;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Entry point: reads assets/litepal.xml (dbname, version, mapped classes) and maps each class to
 * a table named after its lower-cased simple name, with one column per persistent field.
 */
public final class LitePal {
    private static Context appContext;
    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    /** Keeps the application context; the database is opened lazily on first use. */
    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    /** Opens (creating on first run) the database described by assets/litepal.xml. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(Context) was not called");
            }
            String dbName = null;
            int version = 1;
            final List<String> classNames = new ArrayList<>();
            try (InputStream in = appContext.getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                    if (ev != XmlPullParser.START_TAG) continue;
                    String tag = parser.getName();
                    if ("dbname".equals(tag)) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(tag)) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value").trim());
                    } else if ("mapping".equals(tag)) {
                        classNames.add(parser.getAttributeValue(null, "class").trim());
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException("Cannot read assets/litepal.xml", e);
            }
            if (dbName == null || dbName.trim().isEmpty()) {
                throw new IllegalStateException("litepal.xml has no dbname");
            }
            dbName = dbName.trim();
            if (!dbName.endsWith(".db")) dbName += ".db";
            helper = new SQLiteOpenHelper(appContext, dbName, null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String name : classNames) {
                        Class<?> type;
                        try {
                            type = Class.forName(name, true, appContext.getClassLoader());
                        } catch (ClassNotFoundException e) {
                            throw new RuntimeException("Mapped class not found: " + name, e);
                        }
                        StringBuilder sql = new StringBuilder("create table ").append(tableName(type))
                                .append(" (id integer primary key autoincrement");
                        for (Field field : fields(type)) {
                            String column = field.getName().toLowerCase(Locale.ROOT);
                            String sqlType = sqlType(field.getType());
                            if (column.equals("id") || sqlType == null) continue;
                            sql.append(", ").append(column).append(' ').append(sqlType);
                            Column ann = field.getAnnotation(Column.class);
                            if (ann != null && ann.unique()) sql.append(" unique");
                        }
                        db.execSQL(sql.append(')').toString());
                    }
                }

                // LitePal itself compares the mapped classes with the existing tables when the
                // version in litepal.xml rises, and adds or drops columns to match. Here a higher
                // version leaves old tables untouched, so fields added later get no column until
                // the database is created afresh.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // No migrations in this stand-in.
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Starts a query; the first string is the selection, the rest are its bound arguments. */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    /** Deletes the row with the given id; returns the number of rows removed. */
    public static int delete(Class<?> modelClass, long id) {
        return getDatabase().delete(tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    /** Updates the row with the given id with {@code values}; returns the number of rows changed. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return getDatabase().update(tableName(modelClass), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    /** Result of {@link #where(String...)}. */
    public static final class Query {
        private final String selection;
        private final String[] args;

        Query(String[] conditions) {
            if (conditions == null || conditions.length == 0) {
                selection = null;
                args = null;
            } else {
                selection = conditions[0];
                args = new String[conditions.length - 1];
                System.arraycopy(conditions, 1, args, 0, args.length);
            }
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, selection, args == null || args.length == 0 ? null : args);
        }
    }

    private static <T> List<T> query(Class<T> type, String selection, String[] args) {
        List<T> result = new ArrayList<>();
        List<Field> fields = fields(type);
        try (Cursor cursor = getDatabase().query(tableName(type), null, selection, args,
                null, null, "id")) {
            String[] columns = cursor.getColumnNames();
            while (cursor.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < columns.length; i++) {
                    if (cursor.isNull(i)) continue;
                    for (Field field : fields) {
                        if (field.getName().equalsIgnoreCase(columns[i])) {
                            setField(field, row, cursor, i);
                            break;
                        }
                    }
                }
                result.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot build " + type.getName() + " from a row", e);
        }
        return result;
    }

    private static void setField(Field f, Object row, Cursor c, int i) throws IllegalAccessException {
        Class<?> ft = f.getType();
        if (ft == int.class) f.setInt(row, c.getInt(i));
        else if (ft == long.class) f.setLong(row, c.getLong(i));
        else if (ft == short.class) f.setShort(row, c.getShort(i));
        else if (ft == boolean.class) f.setBoolean(row, c.getInt(i) != 0);
        else if (ft == float.class) f.setFloat(row, c.getFloat(i));
        else if (ft == double.class) f.setDouble(row, c.getDouble(i));
        else if (ft == String.class) f.set(row, c.getString(i));
    }

    private static String tableName(Class<?> type) {
        return type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    /** Persistent fields (including id) declared by the class, made accessible. */
    private static List<Field> fields(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                    || sqlType(field.getType()) == null) {
                continue;
            }
            field.setAccessible(true);
            out.add(field);
        }
        return out;
    }

    /**
     * This stub gives a column only to int, long, short, boolean, float, double and String. A
     * java.util.Date field, which LitePal itself stores, is left out of the created table and is
     * never filled when rows are read back.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == long.class || t == short.class || t == boolean.class) return "integer";
        if (t == float.class || t == double.class) return "real";
        if (t == String.class) return "text";
        return null;
    }
}
