// Stand-in for ActiveAndroid's Model: the public @Column fields (String, byte[], boolean, long) are
// saved to the @Table's table, made on first use, and read back by query.Select.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                values.putObject(field.getAnnotation(Column.class).name(), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Always inserts a new row even when mId is already set, whereas ActiveAndroid's save
        // updates the existing row.
        mId = database(getClass()).insertOrThrow(tableName(getClass()), null, values);
    }

    public final void loadFromCursor(Cursor cursor) throws IllegalAccessException {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : columns(getClass())) {
            int i = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
            Class<?> type = field.getType();
            // Fields other than String, byte[] and boolean are read as Long, where ActiveAndroid
            // also maps int, double and other types.
            field.set(this, type == String.class ? cursor.getString(i) : type == byte[].class ? cursor.getBlob(i)
                    : type == boolean.class ? (Object) (cursor.getInt(i) != 0) : (Object) cursor.getLong(i));
        }
    }

    public static String tableName(Class<? extends Model> type) {
        return type.getAnnotation(Table.class).name();
    }

    public static SQLiteDatabase database(Class<? extends Model> type) {
        if (ActiveAndroid.sCreatedTables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(type) + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columns(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name())
                        .append(field.getType() == String.class ? " TEXT" : field.getType() == byte[].class ? " BLOB" : " INTEGER");
            }
            ActiveAndroid.sDatabase.execSQL(sql + ")");
        }
        return ActiveAndroid.sDatabase;
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                columns.add(field);
            }
        }
        return columns;
    }
}
