/*
 * Keeps each cached set or test as a Gson JSON blob keyed by its id, so fields added to the models
 * need no new columns. A refresh clears one course's or one set's rows, then saves each item; a
 * read decodes every matching row back into its model. Each method gets its database from the
 * helper itself, so callers need no explicit open first.
 */
package com.braviria.techiapplib.testBraviRia.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braviria.techiapplib.models.testModel.CatDataTest;
import com.braviria.techiapplib.models.testModel.SetsDataTest;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Offline cache of the mock-test sets of each course and of the test categories of each set. Each
 * row keeps the item as JSON, under its id and its course id (or, for a test, its set id); lists
 * come back in order of id (the id is the row id).
 */
public class TestDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "test_cache.db";
    private static final int DB_VERSION = 1;

    private final Gson gson = new Gson();

    public TestDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY makes the model's id the row id, and the owning course or set id
        // is kept as text.
        db.execSQL("CREATE TABLE test_sets (id INTEGER PRIMARY KEY, course_id TEXT NOT NULL, json TEXT NOT NULL)");
        db.execSQL("CREATE TABLE test_cats (id INTEGER PRIMARY KEY, set_id TEXT NOT NULL, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearSets(String courseId) {
        // Deletes only the rows of this course; sets cached for other courses stay.
        getWritableDatabase().delete("test_sets", "course_id = ?", new String[]{courseId});
    }

    public void saveSet(SetsDataTest set, String courseId) {
        ContentValues values = new ContentValues();
        values.put("id", set.getId());
        values.put("course_id", courseId);
        values.put("json", gson.toJson(set));
        // CONFLICT_REPLACE keys on id alone: saving set 7 under course "B" after course "A"
        // replaces the row, so set 7 then lists only under "B".
        getWritableDatabase().insertWithOnConflict("test_sets", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<SetsDataTest> getSets(String courseId) {
        ArrayList<SetsDataTest> sets = new ArrayList<>();
        // try-with-resources closes the cursor even if a JSON row fails to parse.
        try (Cursor cursor = getReadableDatabase().query("test_sets", new String[]{"json"}, "course_id = ?", new String[]{courseId}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                sets.add(gson.fromJson(cursor.getString(0), SetsDataTest.class));
            }
        }
        return sets;
    }

    public void clearTestsBySetId(String setId) {
        getWritableDatabase().delete("test_cats", "set_id = ?", new String[]{setId});
    }

    public void saveTest(CatDataTest test) {
        ContentValues values = new ContentValues();
        values.put("id", test.getId());
        // The set id is stored as its decimal text, so 12 becomes "12", and getTests must be
        // called with that same text to find it.
        values.put("set_id", String.valueOf(test.getSetsId()));
        values.put("json", gson.toJson(test));
        getWritableDatabase().insertWithOnConflict("test_cats", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<CatDataTest> getTests(String setId) {
        ArrayList<CatDataTest> tests = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("test_cats", new String[]{"json"}, "set_id = ?", new String[]{setId}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                tests.add(gson.fromJson(cursor.getString(0), CatDataTest.class));
            }
        }
        return tests;
    }
}
