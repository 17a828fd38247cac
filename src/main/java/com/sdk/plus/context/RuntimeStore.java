package com.sdk.plus.context;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The SDK's SQLite store behind GlobalState.cacheStore: the "runtime" table, one value per key. */
public final class RuntimeStore extends SQLiteOpenHelper {

    public RuntimeStore(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table runtime (key integer primary key, value)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts the row, or replaces the one with the same key. */
    public long replace(String table, ContentValues values) {
        return getWritableDatabase().replace(table, null, values);
    }

    public Cursor query(String sql) {
        return getReadableDatabase().rawQuery(sql, null);
    }
}
