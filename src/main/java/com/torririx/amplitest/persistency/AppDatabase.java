/*
 * SQLiteOpenHelper that creates two tables and hands out two DAOs built on this helper, which open
 * their connections through it. A schema change needs VERSION raised. onUpgrade then drops both
 * tables and recreates them, so stored rows are lost on each upgrade.
 */
package com.torririx.amplitest.persistency;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: the last support number and the FAQ support sections, kept for when
 * the backend can't be reached.
 */
public class AppDatabase extends SQLiteOpenHelper {

    private static final String NAME = "amplitest.db";
    private static final int VERSION = 1;

    /**
     * The DAOs take the helper rather than an open database, so no connection opens until a DAO
     * calls getReadableDatabase or getWritableDatabase.
     */
    private final SupportNumberDAO supportNumberDAO = new SupportNumberDAO(this);
    private final SupportDAO supportDAO = new SupportDAO(this);

    /**
     * Package-private, so outside code reaches the instance through AppDatabaseSingleton.
     */
    AppDatabase(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE support_number (id INTEGER PRIMARY KEY, number TEXT, prefix TEXT, splitted_number TEXT)");
        db.execSQL("CREATE TABLE support_section (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, is_faq_section INTEGER, contents TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS support_number");
        db.execSQL("DROP TABLE IF EXISTS support_section");
        onCreate(db);
    }

    public SupportNumberDAO supportNumberDAO() {
        return supportNumberDAO;
    }

    public SupportDAO supportDAO() {
        return supportDAO;
    }
}
