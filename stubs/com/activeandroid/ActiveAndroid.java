// Stand-in for the ActiveAndroid ORM, written from this app's callers: a small real ORM over
// android.database.sqlite. This class starts and ends it and holds the open database.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static final String DATABASE_NAME = "activeandroid.db";

    private static SQLiteOpenHelper helper;
    private static SQLiteDatabase database;
    // tables created in the database that is open now
    private static final Set<String> createdTables = new HashSet<String>();

    private ActiveAndroid() {
    }

    /** Opens (or creates) activeandroid.db; a database left open by an earlier call is closed. */
    public static synchronized void initialize(Context context) {
        dispose();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created on first use of each model class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        database = helper.getWritableDatabase();
    }

    /** Closes the database. */
    public static synchronized void dispose() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        database = null;
        createdTables.clear();
    }

    /** The open database; throws when initialize has not run. */
    static synchronized SQLiteDatabase database() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid is not initialized");
        }
        return database;
    }

    /** The open database, with the table created first if this database does not have it yet. */
    static synchronized SQLiteDatabase database(String table, String createSql) {
        SQLiteDatabase db = database();
        if (!createdTables.contains(table)) {
            db.execSQL(createSql);
            createdTables.add(table);
        }
        return db;
    }
}
