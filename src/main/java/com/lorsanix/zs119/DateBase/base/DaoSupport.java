/*
 * Maps annotated entity classes to rows of one table in the user database through reflection. The
 * entity class is read from the subclass's generic type argument. toValues turns an entity into
 * ContentValues for insert and update, and fromCursor builds a new entity from each query row.
 * Each public method opens the user database through DatabaseManager, does its work and closes it
 * again; insertAll and findByCondition do the close in finally. The key column is found by
 * scanning the declared fields for @ID.
 */
package com.lorsanix.zs119.DateBase.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorsanix.zs119.DateBase.DatabaseManager;
import com.lorsanix.zs119.DateBase.annotation.Column;
import com.lorsanix.zs119.DateBase.annotation.Column2Str;
import com.lorsanix.zs119.DateBase.annotation.ID;
import com.lorsanix.zs119.DateBase.annotation.TableName;
import com.lorsanix.zs119.DateBase.bean.ColumnTrans2Str;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用数据库操作基类：表名取自@TableName，列取自@Column，主键@ID，@Column2Str列经实体类转换为字符串
 */
public abstract class DaoSupport<M> implements DAO<M> {

    /**
     * Entity class for M, fixed at construction and used for the table name and for every
     * reflective read and write below.
     */
    private Class<M> clazz;

    @SuppressWarnings("unchecked")
    public DaoSupport() {
        // getGenericSuperclass is read from the runtime class, so the subclass must extend
        // DaoSupport with a concrete type, e.g. extends DaoSupport<SomeEntity>; a raw subclass
        // makes this cast throw ClassCastException during construction.
        clazz = (Class<M>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    /**
     * 表名
     */
    protected String getTableName() {
        // The entity class must carry @TableName; otherwise getAnnotation returns null and this
        // call throws NullPointerException.
        return clazz.getAnnotation(TableName.class).value();
    }

    @Override
    public long insert(M m) {
        SQLiteDatabase db = DatabaseManager.getInstance().openUserDatabase();
        // Returns the new row id, or -1 when SQLiteDatabase.insert reports an error.
        long id = db.insert(getTableName(), null, toValues(m));
        DatabaseManager.getInstance().closeUserDatabase();
        return id;
    }

    /**
     * 批量插入
     */
    public void insertAll(List<M> list) {
        SQLiteDatabase db = DatabaseManager.getInstance().openUserDatabase();
        // All rows share one transaction: if the loop throws before setTransactionSuccessful,
        // endTransaction rolls every row back. An empty list commits nothing.
        db.beginTransaction();
        try {
            for (M m : list) {
                db.insert(getTableName(), null, toValues(m));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            DatabaseManager.getInstance().closeUserDatabase();
        }
    }

    @Override
    public int delete(Serializable id) {
        SQLiteDatabase db = DatabaseManager.getInstance().openUserDatabase();
        // The key column is matched against id.toString() as a bound argument; the result is the
        // number of deleted rows, 0 when nothing matched.
        int row = db.delete(getTableName(), idColumn() + "=?", new String[]{id.toString()});
        DatabaseManager.getInstance().closeUserDatabase();
        return row;
    }

    /**
     * 删除全部
     */
    public int deleteAll() {
        SQLiteDatabase db = DatabaseManager.getInstance().openUserDatabase();
        // A null where clause removes every row of the table.
        int row = db.delete(getTableName(), null, null);
        DatabaseManager.getInstance().closeUserDatabase();
        return row;
    }

    @Override
    public int updata(M m) {
        SQLiteDatabase db = DatabaseManager.getInstance().openUserDatabase();
        // The row is found by the entity's own @ID value. toValues leaves out an autoincrement
        // key, so the key column itself is not rewritten.
        int row = db.update(getTableName(), toValues(m), idColumn() + "=?", new String[]{String.valueOf(idValue(m))});
        DatabaseManager.getInstance().closeUserDatabase();
        return row;
    }

    @Override
    public List<M> findAll() {
        // Null selection, arguments and order return every row in the database's default order.
        return findByCondition(null, null, null);
    }

    /**
     * 条件查询，selection中的值以?占位，由selectionArgs传入
     */
    public ArrayList<M> findByCondition(String selection, String[] selectionArgs, String orderBy) {
        ArrayList<M> list = new ArrayList<M>();
        SQLiteDatabase db = DatabaseManager.getInstance().openUserDatabase();
        // Null columns selects every column; fromCursor then matches them to fields by name.
        Cursor cursor = db.query(getTableName(), null, selection, selectionArgs, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            // The cursor is closed before the database is released, and in finally, so both happen
            // even if mapping a row throws.
            cursor.close();
            DatabaseManager.getInstance().closeUserDatabase();
        }
        return list;
    }

    private ContentValues toValues(M m) {
        ContentValues values = new ContentValues();
        try {
            // getDeclaredFields covers only fields declared on the entity class itself, not
            // inherited ones.
            for (Field field : clazz.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                ID id = field.getAnnotation(ID.class);
                // An autoincrement key is left out so SQLite assigns it; a non-autoincrement @ID
                // field is written like any other column.
                if (id != null && id.autoincrement()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(m);
                if (isToStr(field)) {
                    // A @Column2Str field is stored as the string the entity's transform2Str
                    // returns for that column name, so the entity must implement ColumnTrans2Str
                    // or the cast throws ClassCastException.
                    values.put(column.value(), ((ColumnTrans2Str) m).transform2Str(column.value()));
                } else {
                    // Other values are stored as their toString text, e.g. an int 5 becomes "5"; a
                    // null field becomes SQL NULL.
                    values.put(column.value(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private M fromCursor(Cursor cursor) {
        try {
            // The entity needs a no-argument constructor that newInstance can call.
            M m = clazz.newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                int index = cursor.getColumnIndex(column.value());
                // Columns absent from the result set are skipped, leaving the field at its default
                // value.
                if (index < 0) {
                    continue;
                }
                field.setAccessible(true);
                String text = cursor.getString(index);
                if (isToStr(field)) {
                    // The converted value comes from unTransform2Str, called on the new instance
                    // with the column name and the stored text.
                    field.set(m, ((ColumnTrans2Str) m).unTransform2Str(column.value(), text));
                } else if (field.getType() == int.class) {
                    field.setInt(m, cursor.getInt(index));
                } else {
                    field.set(m, text);
                }
            }
            return m;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private boolean isToStr(Field field) {
        Column2Str toStr = field.getAnnotation(Column2Str.class);
        return toStr != null && toStr.should2Str();
    }

    private String idColumn() {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getAnnotation(ID.class) != null) {
                // The first @ID field found supplies the key column name, so it must also carry
                // @Column.
                return field.getAnnotation(Column.class).value();
            }
        }
        // With no @ID field the key column defaults to _id.
        return "_id";
    }

    private Object idValue(M m) {
        try {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getAnnotation(ID.class) != null) {
                    field.setAccessible(true);
                    return field.get(m);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // null when the class has no @ID field.
        return null;
    }
}
