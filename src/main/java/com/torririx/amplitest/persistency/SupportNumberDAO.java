/*
 * Reads and writes the support_number row. Each write uses id 1 with CONFLICT_REPLACE, so this DAO
 * keeps the table at one row and each write overwrites the previous number.
 */
package com.torririx.amplitest.persistency;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torririx.amplitest.model.support.number.Result;

/**
 * The stored support number: one row at most.
 */
public class SupportNumberDAO {

    private final AppDatabase database;

    SupportNumberDAO(AppDatabase database) {
        this.database = database;
    }

    /**
     * @return the stored number, or null when none was stored
     */
    public Result getSupportNumber() {
        try (Cursor cursor = database.getReadableDatabase().query("support_number",
                new String[]{"number", "prefix", "splitted_number"}, null, null, null, null, null)) {
            // An empty table, meaning nothing has been stored yet, gives null, which callers must
            // check.
            if (!cursor.moveToFirst()) {
                return null;
            }
            Result result = new Result();
            result.setNumber(cursor.getString(0));
            result.setPrefix(cursor.getString(1));
            result.setSplittedNumber(cursor.getString(2));
            return result;
        }
    }

    public void replaceSupportNumber(Result supportNumber) {
        ContentValues values = new ContentValues();
        // Fixing the key at 1 makes each insert collide with the existing row, and
        // CONFLICT_REPLACE then deletes that row and inserts the new one.
        values.put("id", 1);
        values.put("number", supportNumber.getNumber());
        values.put("prefix", supportNumber.getPrefix());
        values.put("splitted_number", supportNumber.getSplittedNumber());
        database.getWritableDatabase().insertWithOnConflict("support_number", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
