// Stand-in for ActiveAndroid's Model, written from this app's callers: a small real ORM over
// android.database.sqlite. A subclass names its table with @Table and its stored fields with @Column.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Model {
    // row id; null until the first save
    private Long id;

    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        SQLiteDatabase db = table.open();
        ContentValues values = table.values(this);
        if (id != null) {
            db.update(table.name, values, table.idColumn + " = ?", new String[]{String.valueOf(id)});
            return id;
        }
        id = db.insertOrThrow(table.name, null, values);
        return id;
    }

    public final void delete() {
        if (id == null) {
            return;
        }
        TableInfo table = TableInfo.of(getClass());
        table.open().delete(table.name, table.idColumn + " = ?", new String[]{String.valueOf(id)});
        id = null;
    }

    /** All rows of a model's table, ordered by id, each with its id set; used by query.From. */
    public static <T extends Model> List<T> readAll(Class<T> type) {
        TableInfo table = TableInfo.of(type);
        Cursor cursor = table.open().query(table.name, null, null, null, null, null,
                table.idColumn + " ASC");
        List<T> rows = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                table.fill(row, cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** What a model class maps to: table name, id column and the @Column fields. */
    private static final class TableInfo {
        private static final Map<Class<?>, TableInfo> cache = new HashMap<Class<?>, TableInfo>();

        final String name;
        final String idColumn;
        final List<Field> fields = new ArrayList<Field>();
        final List<String> columns = new ArrayList<String>();
        final String createSql;

        private TableInfo(Class<?> type) {
            Table annotation = type.getAnnotation(Table.class);
            if (annotation == null) {
                throw new IllegalArgumentException(type.getName() + " has no @Table");
            }
            name = annotation.name();
            idColumn = annotation.id();
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (").append(idColumn).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            // fields of the class and of its model superclasses
            for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    String columnName = column.name().isEmpty() ? field.getName() : column.name();
                    fields.add(field);
                    columns.add(columnName);
                    sql.append(", ").append(columnName).append(' ').append(sqlType(field));
                }
            }
            createSql = sql.append(')').toString();
        }

        static synchronized TableInfo of(Class<?> type) {
            TableInfo info = cache.get(type);
            if (info == null) {
                info = new TableInfo(type);
                cache.put(type, info);
            }
            return info;
        }

        /**
         * The table is created the first time a model class is used, whereas the ActiveAndroid
         * library creates the tables of all its model classes when it creates the database.
         */
        SQLiteDatabase open() {
            return ActiveAndroid.database(name, createSql);
        }

        /**
         * Only int, Integer and String fields get a column in this stub, and any other type
         * throws; the ActiveAndroid library also stores types such as long, boolean, double and
         * Date.
         */
        private static String sqlType(Field field) {
            Class<?> t = field.getType();
            if (t == int.class || t == Integer.class) {
                return "INTEGER";
            }
            if (t == String.class) {
                return "TEXT";
            }
            throw new IllegalArgumentException("Unsupported column type " + t.getName()
                    + " of " + field);
        }

        ContentValues values(Model model) {
            ContentValues values = new ContentValues();
            try {
                for (int i = 0; i < fields.size(); i++) {
                    Field field = fields.get(i);
                    String column = columns.get(i);
                    Object value = field.get(model);
                    if (value == null) {
                        values.putNull(column);
                    } else if (value instanceof Integer) {
                        values.put(column, (Integer) value);
                    } else {
                        values.put(column, (String) value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            return values;
        }

        void fill(Model model, Cursor cursor) throws IllegalAccessException {
            model.id = cursor.getLong(cursor.getColumnIndexOrThrow(idColumn));
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0 || cursor.isNull(index)) {
                    // objects stay null, numbers keep 0
                    continue;
                }
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(model, cursor.getInt(index));
                } else {
                    field.set(model, cursor.getString(index));
                }
            }
        }
    }
}
