/*
 * Static access to the history table. Every method locks on the class, opens the shared connection
 * through DatabaseManager and closes it before returning, so the open count stays balanced. insert
 * and clearAll wrap their writes in a transaction. getAll maps each row to a HistoryItem using the
 * column names created by HistoryDatabaseHelper. TarApplication.appContext must already be set.
 */
package sysabex.material.com.materialtarzhimon.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import sysabex.material.com.materialtarzhimon.TarApplication;
import sysabex.material.com.materialtarzhimon.model.HistoryItem;

public class HistoryRepository {

    public static void insert(HistoryItem item) {

        // A null item is ignored and the database is never opened.
        if (item != null) {
            // The class lock serializes all repository calls, so opens and closes from different
            // threads cannot interleave.
            synchronized (HistoryRepository.class) {
                DatabaseManager dbm = DatabaseManager.getInstance(TarApplication.appContext);
                SQLiteDatabase db = dbm.openDatabase();
                db.beginTransaction();
                ContentValues cv = new ContentValues();
                cv.put("text", item.getText());
                cv.put("translate", item.getTranslation());
                cv.put("time", item.getTime());
                db.insert("history", null, cv);
                // Marking the transaction successful before endTransaction makes the insert commit
                // instead of rolling back.
                db.setTransactionSuccessful();
                db.endTransaction();
                DatabaseManager.getInstance(TarApplication.appContext).closeDatabase();
            }
        }
    }

    public static List<HistoryItem> getAll() {

        synchronized (HistoryRepository.class) {
            List<HistoryItem> result = new ArrayList<>();
            SQLiteDatabase db = DatabaseManager.getInstance(TarApplication.appContext).openDatabase();
            // No ORDER BY is given, so rows come in whatever order SQLite returns them.
            Cursor c = db.rawQuery("select * from history", null);
            // The count check is needed because the do-while reads the row before it tests
            // moveToNext, and an empty cursor has no row to read.
            if (c.getCount() != 0) {
                c.moveToFirst();
                do {
                    result.add(new HistoryItem()
                            .setText(c.getString(c.getColumnIndex("text")))
                            .setTranslation(c.getString(c.getColumnIndex("translate")))
                            .setTime(c.getLong(c.getColumnIndex("time")))
                    );
                } while (c.moveToNext());
            }
            c.close();
            DatabaseManager.getInstance(TarApplication.appContext).closeDatabase();
            return result;
        }
    }

    public static void clearAll() {
        synchronized (HistoryRepository.class) {
            SQLiteDatabase db = DatabaseManager.getInstance(TarApplication.appContext).openDatabase();
            db.beginTransaction();
            // A null where-clause deletes every row.
            db.delete("history", null, null);
            db.setTransactionSuccessful();
            db.endTransaction();
            DatabaseManager.getInstance(TarApplication.appContext).closeDatabase();
        }
    }
}
