/*
 * Defines call_blocker.db with two tables: blacklist for phone numbers and applocklist for locked
 * app names, each keyed by an autoincrement id. SQLiteOpenHelper runs onCreate only when the file
 * does not yet exist.
 */
package com.galdedex.essentials.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {


    public static final String TABLE_BLACKLIST = "blacklist";
    public static final String TABLE_APP_LOCK_LIST = "applocklist";
    private static final String DATABASE_NAME = "call_blocker.db";
    /**
     * onUpgrade does nothing, so raising this number would leave existing tables unchanged.
     */
    private static final int DATABASE_VERSION = 1;

    // Database creation sql statement
    private static final String TABLE_CREATE = "create table "
            + TABLE_BLACKLIST + "( id"
            + "  integer primary key autoincrement, phone_number"
            + "  text not null);";

    private static final String TABLE_APP_LOCKED_CREATE = "create table "
            + TABLE_APP_LOCK_LIST + "( id"
            + "  integer primary key autoincrement, app_locked"
            + " text not null);";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created in the same onCreate call, so a schema change here reaches only
        // freshly created databases.
        db.execSQL(TABLE_CREATE);
        db.execSQL(TABLE_APP_LOCKED_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
