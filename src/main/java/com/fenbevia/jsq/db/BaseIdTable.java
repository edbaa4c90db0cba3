/*
 * Adds id-based delete and update to BaseTBL for beans that expose an int id. Each where clause is
 * built by formatting the subclass's id column name and the id into text such as " id = 7 ".
 * Inserts write whatever getContentValue returns.
 */
package com.fenbevia.jsq.db;

import android.database.sqlite.SQLiteDatabase;

import com.fenbevia.jsq.bean.Id;

import java.util.Locale;

/**
 * 可通过id标识的表
 * @param <T> id对应的javaBean
 */
abstract class BaseIdTable<T extends Id> extends BaseTBL<T> {

    /**
     * Column matched against getId() in every where clause here; subclasses must return a name
     * present in their table.
     */
    protected abstract String getIdColumnName();

    public BaseIdTable(SQLiteDatabase database) {
        super(database);
    }

    /**
     * 删除数据
     * @param t 待删除的数据
     */
    @Override
    public void delete(T t) {
        database.delete(getTableName(),
                String.format(Locale.CHINA, " %1s = %2$d ", getIdColumnName(), t.getId()),
                null);
    }

    /**
     * 删除数据
     * @param id id字段的数据
     */
    public void delete(final int id){
        database.delete(getTableName(),
                String.format(Locale.CHINA, " %1s = %2$d ", getIdColumnName(), id),
                null);
    }

    @Override
    public void insert(T o) {
        database.insert(getTableName(), null, getContentValue(o));
    }

    @Override
    public int update(T o) {
        // Returns the number of rows changed, which BaseTBL.add uses to decide whether to insert
        // instead.
        return database.update(getTableName(), getContentValue(o),
                String.format(Locale.CHINA, " %1s = %2$d ", getIdColumnName(), o.getId()),
                null);
    }

}
