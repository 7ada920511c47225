/*
 * Stand-in for LitePal, which no registry here serves: a small working replacement on Android's
 * own SQLite, with only the members this app calls. This class is the base of the stored models:
 * each model class gets a table named after it, with an id column and a column for each of its
 * own String and long fields.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePalSupport implements Serializable {

    /**
     * The row id; 0 while the record is not stored.
     */
    private long id;

    public boolean isSaved() {
        return id > 0;
    }

    public AsyncExecutor<Boolean> saveAsync() {
        return new AsyncExecutor<>(() -> {
            ContentValues values = new ContentValues();
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                if (value instanceof String) {
                    values.put(field.getName(), (String) value);
                } else {
                    values.put(field.getName(), (Long) value);
                }
            }
            try (SQLiteDatabase db = open(getClass())) {
                long rowId = db.insert(getClass().getSimpleName(), null, values);
                if (rowId > 0) {
                    id = rowId;
                }
                return rowId > 0;
            }
        });
    }

    /**
     * The callback gets the number of rows deleted.
     */
    public AsyncExecutor<Integer> deleteAsync() {
        return new AsyncExecutor<>(() -> {
            try (SQLiteDatabase db = open(getClass())) {
                int rows = db.delete(getClass().getSimpleName(), "id = ?", new String[]{String.valueOf(id)});
                if (rows > 0) {
                    id = 0;
                }
                return rows;
            }
        });
    }

    /**
     * Reads the records that match the where clause and its bound arguments, or all of them when
     * the clause is null.
     */
    public static <T extends LitePalSupport> List<T> find(Class<T> modelClass, String where, String[] args)
            throws ReflectiveOperationException {
        List<T> list = new ArrayList<>();
        try (SQLiteDatabase db = open(modelClass);
             Cursor cursor = db.query(modelClass.getSimpleName(), null, where, args, null, null, "id")) {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                ((LitePalSupport) model).id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields(modelClass)) {
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    if (field.getType() == String.class) {
                        field.set(model, cursor.getString(column));
                    } else {
                        field.setLong(model, cursor.getLong(column));
                    }
                }
                list.add(model);
            }
        }
        return list;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * Opens the app's database and creates the model's table on first use.
     */
    private static SQLiteDatabase open(Class<?> modelClass) {
        SQLiteDatabase db = LitePalApplication.getContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(modelClass.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields(modelClass)) {
            sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }
}
