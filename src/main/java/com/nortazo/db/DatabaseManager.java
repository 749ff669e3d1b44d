/*
 * Keeps one app-wide SQLite connection behind a static instance and a count of open calls, and
 * runs queries and updates on the tables the helper creates. initializeInstance must run before
 * getInstance. openDatabase must run before any query or update method, since those use the
 * database field directly. Most queries map rows into models by column position; the institute
 * lookup instead builds a JSON object from column names and lets Gson fill the model.
 */
package com.nortazo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nortazo.model.CareerInstitute;
import com.nortazo.model.Exam;
import com.nortazo.model.MenuElement;
import com.nortazo.model.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database. Each user opens it with openDatabase and closes it with
 * closeDatabase; it closes for real when the last user closes it.
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "nortazo.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Set only by initializeInstance; calling it again replaces the manager and starts a new open
     * count.
     */
    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    /**
     * How many users have the database open: the connection is fetched when the count goes from 0
     * to 1 and closed when it goes from 1 to 0.
     */
    private int openCounter;

    private DatabaseManager(Context context) {
        // The application context is held, so the helper does not keep an activity alive.
        helper = new DatabaseHelper(context.getApplicationContext());
    }

    /**
     * Called once by the application when it starts.
     */
    public static synchronized void initializeInstance(Context context) {
        instance = new DatabaseManager(context);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null)
            throw new IllegalStateException("DatabaseManager is not initialized: call initializeInstance first");
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Only the first opener asks the helper for the connection, and later openers get the same
        // one; two syncs open in a row take the count to 1, then 2, with one connection.
        if (++openCounter == 1) database = helper.getWritableDatabase();
        return database;
    }

    public synchronized void closeDatabase() {
        // Each close must match an earlier open: two opens then two closes take the count 2, 1, 0,
        // and only the last close shuts the connection.
        if (--openCounter == 0) database.close();
    }

    /**
     * The name of the home element with that id, or "" when there is none.
     */
    public String getHomeElementName(String id) {
        // The id goes in as a bound ? argument, so it is passed as a value and never spliced into
        // the SQL.
        Cursor cursor = database.rawQuery("SELECT name FROM home_element WHERE id = ?", new String[]{id});
        try {
            // Only the first row is read; id is the primary key, so there is at most one.
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    /**
     * The exams tagged "GK", in stored order.
     */
    public List<Exam> getGkExams() {
        List<Exam> exams = new ArrayList<>();
        // ORDER BY rowid returns the rows in the order they were inserted.
        Cursor cursor = database.rawQuery("SELECT exam_id, exam_name, exam_title1, exam_title2, tag, status FROM exam WHERE tag = ? ORDER BY rowid", new String[]{"GK"});
        try {
            while (cursor.moveToNext()) {
                Exam exam = new Exam();
                // The column indexes follow the SELECT list, so changing that list means changing
                // these indexes too.
                exam.setExamId(cursor.getInt(0));
                exam.setExamName(cursor.getString(1));
                exam.setExamTitle1(cursor.getString(2));
                exam.setExamTitle2(cursor.getString(3));
                exam.setTag(cursor.getString(4));
                exam.setStatus(cursor.getInt(5));
                exams.add(exam);
            }
        } finally {
            cursor.close();
        }
        return exams;
    }

    public List<MenuElement> getMenuElements() {
        List<MenuElement> menuElements = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT title1, title2, category FROM menu_element ORDER BY rowid", null);
        try {
            while (cursor.moveToNext())
                menuElements.add(new MenuElement(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        } finally {
            cursor.close();
        }
        return menuElements;
    }

    public long getAppReadingCount() {
        // Counts every row, with no filter.
        return DatabaseUtils.queryNumEntries(database, "app_reading");
    }

    public long getTestCount() {
        return DatabaseUtils.queryNumEntries(database, "test");
    }

    /**
     * The stored institute with that hash, or null.
     */
    public CareerInstitute getCareerInstitute(String instHash) {
        Cursor cursor = database.rawQuery("SELECT * FROM career_institute WHERE inst_hash = ?", new String[]{instHash});
        try {
            // No matching row gives null, not an empty model.
            if (!cursor.moveToFirst()) return null;
            // The columns carry the JSON names of the model's fields.
            JsonObject row = new JsonObject();
            for (int i = 0; i < cursor.getColumnCount(); i++)
                row.addProperty(cursor.getColumnName(i), cursor.getString(i));
            return new Gson().fromJson(row, CareerInstitute.class);
        } finally {
            cursor.close();
        }
    }

    public void updateTestAttemptedStatus(String testHash) {
        ContentValues values = new ContentValues();
        values.put("attempted", 1);
        // A hash that matches no row changes nothing and raises no error; the stored marks stay as
        // they were.
        database.update("test", values, "test_hash = ?", new String[]{testHash});
    }

    public void updateTestAttemptedStatus(String testHash, String markObtain, String percentage) {
        ContentValues values = new ContentValues();
        values.put("attempted", 1);
        values.put("mark_obtain", markObtain);
        values.put("percentage", percentage);
        // The marks and percentage are stored as text, as the test table declares them.
        database.update("test", values, "test_hash = ?", new String[]{testHash});
    }

    public void insertPosts(List<Post> posts) {
        for (Post post : posts) {
            ContentValues values = new ContentValues();
            values.put("post_id", post.getPostId());
            values.put("title", post.getTitle());
            values.put("description", post.getDescription());
            // post_id is the primary key, so a post already stored is overwritten rather than
            // duplicated when a sync fetches it again.
            database.insertWithOnConflict("post", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // onCreate runs only when the database file does not exist yet, so schema changes
            // reach existing installs only through onUpgrade and a higher DATABASE_VERSION.
            db.execSQL("CREATE TABLE home_element (id TEXT PRIMARY KEY, name TEXT)");
            db.execSQL("CREATE TABLE exam (exam_id INTEGER, exam_name TEXT, exam_title1 TEXT, exam_title2 TEXT, tag TEXT, status INTEGER)");
            db.execSQL("CREATE TABLE menu_element (title1 TEXT, title2 TEXT, category TEXT)");
            db.execSQL("CREATE TABLE app_reading (reading_id TEXT PRIMARY KEY, title TEXT)");
            db.execSQL("CREATE TABLE test (test_hash TEXT PRIMARY KEY, test_name TEXT, attempted INTEGER DEFAULT 0, mark_obtain TEXT, percentage TEXT)");
            // These column names equal CareerInstitute's serialized names, which
            // getCareerInstitute relies on to fill the model.
            db.execSQL("CREATE TABLE career_institute (inst_hash TEXT PRIMARY KEY, inst_name TEXT, city TEXT, state TEXT, title1 TEXT, title2 TEXT, logo TEXT, "
                    + "tab1_name TEXT, tab2_name TEXT, tab3_name TEXT, tab4_name TEXT, tab5_name TEXT, "
                    + "tab1_text TEXT, tab2_text TEXT, tab3_text TEXT, tab4_text TEXT, tab5_text TEXT)");
            db.execSQL("CREATE TABLE post (post_id TEXT PRIMARY KEY, title TEXT, description TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
