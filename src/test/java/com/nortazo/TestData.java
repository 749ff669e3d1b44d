package com.nortazo;

import com.nortazo.db.DatabaseManager;

/**
 * Puts rows into the app's own database, as the sync outside this app would.
 */
public class TestData {

    public static void sql(String sql, Object... args) {
        DatabaseManager.getInstance().openDatabase().execSQL(sql, args);
        DatabaseManager.getInstance().closeDatabase();
    }
}
