// Stand-in for xUtils 2's DbUtils (not served by any registry): keeps entities in a table named after
// their class, one column a field, on Android's SQLiteDatabase with bound parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    /** Inserts the entity, creating its table first if need be, and sets its id to the new row's. */
    public void saveBindingId(Object entity) throws DbException {
        try {
            StringBuilder columns = new StringBuilder("id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(entity.getClass())) {
                boolean number = field.getType() == int.class;
                columns.append(", ").append(field.getName()).append(number ? " INTEGER" : " TEXT");
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table(entity.getClass()) + " (" + columns + ")");
            long id = db.insertOrThrow(table(entity.getClass()), null, values(entity));
            entity.getClass().getField("id").setInt(entity, (int) id);
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** The first row of the entity's table, or null when there is none. */
    public <T> T findFirst(Selector selector) throws DbException {
        @SuppressWarnings("unchecked") Class<T> type = (Class<T>) selector.getEntityType();
        try (Cursor exists = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table(type)})) {
            if (!exists.moveToFirst()) {
                return null;
            }
        }
        // Unlike xUtils, whose findFirst applies the Selector's where clause and ordering, this
        // stub ignores them and returns the row with the lowest id.
        try (Cursor cursor = db.query(table(type), null, null, null, null, null, "id", "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T entity = type.newInstance();
            type.getField("id").setInt(entity, cursor.getInt(cursor.getColumnIndexOrThrow("id")));
            for (Field field : columns(type)) {
                int column = cursor.getColumnIndexOrThrow(field.getName());
                if (field.getType() == int.class) {
                    field.setInt(entity, cursor.getInt(column));
                } else {
                    field.set(entity, cursor.getString(column));
                }
            }
            return entity;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** Writes every field of the entity into the row with its id. */
    public void update(Object entity) throws DbException {
        try {
            String id = String.valueOf(entity.getClass().getField("id").getInt(entity));
            db.update(table(entity.getClass()), values(entity), "id = ?", new String[]{id});
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + table(entityType));
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static String table(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    /** The public instance fields but id, the key. */
    private static List<Field> columns(Class<?> entityType) {
        // xUtils maps declared fields, private ones included, and many types through column
        // converters; this stub maps only public non-static fields, stores int as INTEGER and all
        // else as TEXT, and reads every non-int column back as a String, and it requires a public
        // int field named id.
        List<Field> fields = new ArrayList<Field>();
        for (Field field : entityType.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !"id".equals(field.getName())) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static ContentValues values(Object entity) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field field : columns(entity.getClass())) {
            Object value = field.get(entity);
            values.put(field.getName(), value == null ? null : String.valueOf(value));
        }
        return values;
    }
}
