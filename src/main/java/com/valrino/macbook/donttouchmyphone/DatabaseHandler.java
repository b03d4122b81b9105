/*
 * Keeps the app's settings in a one-table SQLite file: onCreate builds a six-column table of text
 * values, and addData overwrites the stored settings by deleting every row and inserting the new
 * values.
 */
package com.valrino.macbook.donttouchmyphone;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    public DatabaseHandler(Context context) {
        super(context, "settings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE settings (shackLevel TEXT, soundID TEXT, isVibrate TEXT, volume TEXT, isSirenLoop TEXT, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addData(String shackLevel, String soundID, String isVibrate, String volume, String isSirenLoop, String password) {
        SQLiteDatabase db = getWritableDatabase();
        // Clearing first leaves exactly one row after each save, so a reader of the table sees
        // only the latest values.
        db.execSQL("DELETE FROM settings");
        db.execSQL("INSERT INTO settings VALUES (?, ?, ?, ?, ?, ?)", new Object[]{shackLevel, soundID, isVibrate, volume, isSirenLoop, password});
        db.close();
    }
}
