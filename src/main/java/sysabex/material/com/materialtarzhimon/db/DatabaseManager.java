/*
 * Shares one SQLite connection among callers by counting opens and closes. The first openDatabase
 * opens a writable database through HistoryDatabaseHelper, and the closeDatabase that brings the
 * count back to zero closes it. Each open must therefore be matched by exactly one close.
 */
package sysabex.material.com.materialtarzhimon.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Synchronizes access to database object
 */
class DatabaseManager {

    private static DatabaseManager instance;

    private AtomicInteger openCount;
    private SQLiteDatabase database;
    private HistoryDatabaseHelper helper;

    private DatabaseManager(Context context) {
        openCount = new AtomicInteger();
        helper = new HistoryDatabaseHelper(context);
    }

    /**
     * Lazily creates the single instance. Later calls ignore the context they are given.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Example: two opens leave the count at 2, and the first close leaves it at 1, so the
        // database stays open.
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }

}
