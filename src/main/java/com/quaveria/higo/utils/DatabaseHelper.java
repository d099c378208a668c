package com.quaveria.higo.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database. It holds no tables yet (the cart lives in CartProvider's
 * preferences), so creating and upgrading it have nothing to do.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "higo.db";
    /**
     * Raise this when tables are added, so onUpgrade runs on devices that already have the file.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        // The file is created on the first getReadableDatabase or getWritableDatabase call, not
        // here.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
