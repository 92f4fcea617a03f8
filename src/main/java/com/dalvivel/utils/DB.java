/*
 * SQLite helper for one table of city names keyed by an autoincrement id. getInstance hands out
 * one shared helper per process, and select, insert, delete and update each open the database on
 * demand.
 */
package com.dalvivel.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB extends SQLiteOpenHelper {

    private static DB mInstance = null;
    private static final String DB_NAME = "weather.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_CITY = "city_table";
    public static final String CITY_ID = "CITY_ID";
    public static final String CITY_NAME = "CITY_NAME";

    public DB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static DB getInstance(Context ctx) {
        if (mInstance == null) {
            // Holding the application context keeps the shared instance from pinning a short-lived
            // activity.
            mInstance = new DB(ctx.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建city_table表
        String sql = "CREATE TABLE " + TABLE_CITY + " ("
                +CITY_ID+ " INTEGER primary key autoincrement, "
                + CITY_NAME + " text"
                + ");";
        // Runs only when the database file does not exist yet.
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DB_VERSION reaches this path, which discards every stored city before recreating
        // the empty table.
        String sql = "DROP TABLE IF EXISTS " + TABLE_CITY;
        db.execSQL(sql);

        onCreate(db);
    }

    public Cursor select() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns every row and column in no set order; the caller must close the cursor.
        return db.query(TABLE_CITY, null, null, null, null, null, null);
    }

    // 增加操作
    public long insert(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(CITY_NAME, name);

        // Nothing stops a repeated name; returns the new row id, or -1 on failure.
        return db.insert(TABLE_CITY, null, cv);
    }

    // 删除操作
    public void delete(String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = CITY_NAME + " = ?";
        String[] whereValue = { name };

        // Matches by name, so every duplicate row is removed at once.
        db.delete(TABLE_CITY, where, whereValue);
    }

    // 修改操作
    public void update(int id, String name) {
        SQLiteDatabase db = this.getWritableDatabase();
        String where = CITY_ID + " = ?";
        String[] whereValue = { Integer.toString(id) };

        ContentValues cv = new ContentValues();
        cv.put(CITY_NAME, name);

        db.update(TABLE_CITY, cv, where, whereValue);
    }
}
