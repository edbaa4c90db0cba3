/*
 * Base for table wrappers over one shared SQLiteDatabase. Subclasses supply the table name, row
 * conversion and single-row insert, delete and update. This class builds list operations on top of
 * those. add is an upsert: it tries update first and inserts only when no row changed. The list
 * methods wrap the per-row calls in one transaction, so a failure rolls back every row in that
 * call. add2 does not open a transaction of its own.
 */
package com.fenbevia.jsq.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * database entity
 * @param <T> javaBean
 */
public abstract class BaseTBL<T> {

    /**
     * 获取指定表
     */
    public abstract String getTableName();

    /**
     * Set once by the constructor; subclasses use it directly for their queries.
     */
    protected SQLiteDatabase database;

    /**
     * 插入
     * @param t 待插入的数据
     */
    public abstract void insert(T t);

    /**
     * 删除
     * @param t 待删除的数据
     */
    public abstract void delete(T t);

    /**
     * 更新
     * @param t 待更新的数据
     * @return 更新的行数
     */
    public abstract int update(T t);

    /**
     * 将数据以{@link ContentValues}形式封装，便于操作{@link SQLiteDatabase}
     * @param t 待封装的数据
     * @return 封装后的内容，便于SQL操作
     */
    public abstract ContentValues getContentValue(T t);

    protected BaseTBL(SQLiteDatabase database) {
        this.database = database;
    }

    public void add(T t) {
        // Zero rows updated means no matching row exists, so the bean is inserted instead.
        if (update(t) < 1) {
            insert(t);
        }
    }

    /**
     * 移除表中所有数据
     */
    public void deleteAll(){
        database.delete(getTableName(), null, null);
    }


    /**
     * 插入多条数据
     * @param ts
     */
    public void insert(List<T> ts){
        // A null or empty list returns before any transaction is opened.
        if (ts == null || ts.size() < 1) {
            return;
        }
        try {
            database.beginTransaction();
            for (T t : ts) {
                insert(t);
            }
            // Marking success is what lets endTransaction commit. If any insert throws, this is
            // skipped and the whole batch rolls back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 更新多条数据
     * @param ts
     */
    public void update(List<T> ts){
        if (ts == null || ts.size() < 1) {
            return;
        }
        try {
            database.beginTransaction();

            for (T t : ts) {
                update(t);
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 添加多条数据
     * @param list 每个元素由 add 方法执行
     */
    public void add2(List<? extends T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (T t : list) {
            add(t);
        }
    }

    /**
     * 添加多条数据
     * @param ts
     */
    public void add(List<T> ts) {
        if (ts == null || ts.size() < 1) {
            return;
        }
        // Unlike add2, all upserts here share one transaction and commit or roll back together.
        database.beginTransaction();
        try {
            for (T t : ts) {
                add(t);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 删除多条数据
     * @param ts
     */
    public void remove(List<T> ts) {
        if (ts == null || ts.size() < 1) {
            return;
        }
        try {
            database.beginTransaction();

            for (T t : ts) {
                delete(t);
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
