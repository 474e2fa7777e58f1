package com.galdedex.essentials.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The scan history: a small SQLite table of the threat names the scans found, newest first.
 */
public class ReportsHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "scan_reports.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NOTES = "notes";
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_NOTE = "note";
    private static final String COLUMN_TIMESTAMP = "timestamp";

    public ReportsHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE_NOTES + "(" + COLUMN_ID + " integer primary key autoincrement, "
                + COLUMN_NOTE + " text, " + COLUMN_TIMESTAMP + " datetime default current_timestamp)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertNote(String note) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NOTE, note);
        db.insert(TABLE_NOTES, null, values);
        db.close();
    }

    public List<ReportsElement> getAllNotes() {
        List<ReportsElement> notes = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_NOTES, new String[]{COLUMN_NOTE, COLUMN_TIMESTAMP}, null, null, null, null,
                COLUMN_ID + " desc");
        while (cursor.moveToNext()) {
            notes.add(new ReportsElement(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return notes;
    }

    /**
     * Clears the whole history.
     */
    public void deleteNote() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NOTES, null, null);
        db.close();
    }
}
