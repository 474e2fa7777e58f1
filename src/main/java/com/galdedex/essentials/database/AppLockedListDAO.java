/*
 * Stores, lists and removes locked app names in the applocklist table of the database that
 * DatabaseHelper defines. Each public method reopens the writable database, does one insert,
 * delete or query, and then closes the helper. As a result, the database field holds a live handle
 * only during a call. The constructor also opens it, so one connection stays open from
 * construction until the first method call or close().
 */
package com.galdedex.essentials.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppLockedListDAO {
    /**
     * Reassigned by open() and left pointing at a closed handle after close(), so every method
     * calls open() before using it.
     */
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public AppLockedListDAO(Context context) {
        this.dbHelper = new DatabaseHelper(context);
        open();
    }

    /**
     * getWritableDatabase creates call_blocker.db and runs DatabaseHelper.onCreate on first use,
     * and throws if the file cannot be opened.
     */
    private void open() throws SQLException {
        this.database = this.dbHelper.getWritableDatabase();
    }

    /**
     * Closing the helper closes the database it handed out; any exception is printed rather than
     * passed to the caller.
     */
    public void close() {
        try {
            if (this.dbHelper != null) {
                this.dbHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * app_locked has no unique constraint, so calling this twice with the same name stores two
     * rows; a null name breaks NOT NULL, and insert then returns -1 instead of throwing.
     */
    public void create(String appName) {
        open();
        Log.d("SQL GaldeDex", "create called with "+appName);
        ContentValues values = new ContentValues();
        values.put("app_locked", appName);
        this.database.insert(DatabaseHelper.TABLE_APP_LOCK_LIST, null, values);
        close();
    }

    public void delete(String appName) {
        open();
        Log.d("SQL GaldeDex", "delete called with"+appName);
        String whereClause = "app_locked = ?";
        // Removes every row with this name, duplicates included; String.valueOf turns a null name
        // into the text "null", so only rows holding that literal text match.
        this.database.delete(DatabaseHelper.TABLE_APP_LOCK_LIST, whereClause, new String[]{String.valueOf(appName)});
        close();
    }

    /**
     * With an empty table moveToFirst finds no row, isAfterLast is already true, and an empty list
     * comes back; no orderBy is given, so row order is whatever SQLite returns.
     */
    public List<String> getAllLockedApps() {
        open();
        List<String> lockedAppNames = new ArrayList<>();
        Cursor cursor = this.database.query(DatabaseHelper.TABLE_APP_LOCK_LIST, new String[]{"id", "app_locked"}, null, null, null, null, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                // Index 1 is app_locked because the projection lists id first.
                lockedAppNames.add(cursor.getString(1));
                cursor.moveToNext();
            }
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            close();
        }
        return lockedAppNames;
    }
}
