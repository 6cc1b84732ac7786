/*
 * Writes and reads support sections in the support_section table. A write replaces the whole set
 * inside one transaction. A read rebuilds each Result from its row and turns the stored JSON array
 * back into a Content list through GenericConverter.
 */
package com.torririx.amplitest.persistency;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torririx.amplitest.model.GenericConverter;
import com.torririx.amplitest.model.support.section.Content;
import com.torririx.amplitest.model.support.section.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The stored support sections, each with its contents kept as JSON.
 */
public class SupportDAO {

    private final AppDatabase database;

    SupportDAO(AppDatabase database) {
        this.database = database;
    }

    /**
     * Replaces every stored section with the given ones, in one transaction.
     */
    public void deleteAllSupportSectionsAndThenInsert(Result[] sections) {
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            // Deleting first leaves the table holding exactly the given sections; if an insert
            // throws, endTransaction rolls back the delete as well, so the old rows stay.
            db.delete("support_section", null, null);
            for (Result section : sections) {
                ContentValues values = new ContentValues();
                values.put("title", section.getTitle());
                values.put("is_faq_section", section.getIsFAQSection() ? 1 : 0);
                // A null contents list becomes an empty list, which is stored as "[]", so the read
                // side always finds a JSON array.
                List<Content> contents = section.getContents() == null ? new ArrayList<>() : section.getContents();
                values.put("contents", GenericConverter.toJsonString(contents.toArray(new Content[0]), Content[].class));
                db.insert("support_section", null, values);
            }
            // Without this call, endTransaction rolls back every change.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @return the stored sections in the order they were stored; empty when none
     */
    public List<Result> getAllStoredSupportSection() {
        List<Result> sections = new ArrayList<>();
        try (Cursor cursor = database.getReadableDatabase().query("support_section",
                new String[]{"title", "is_faq_section", "contents"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                Result section = new Result();
                section.setTitle(cursor.getString(0));
                // The flag was stored as 1 or 0; any other value reads as false.
                section.setIsFAQSection(cursor.getInt(1) == 1);
                try {
                    section.setContents(new ArrayList<>(Arrays.asList(
                            GenericConverter.fromJsonString(cursor.getString(2), Content[].class))));
                } catch (IOException e) {
                    section.setContents(new ArrayList<>());
                }
                sections.add(section);
            }
        }
        return sections;
    }
}
