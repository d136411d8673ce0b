/*
 * Opens the history database through HistoryDbHelper and writes one ThreadInfo row per insert
 * call, binding the values in column order.
 */
package app.history.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseAccess {


    public HistoryDbHelper helper;

    public DatabaseAccess(Context context) {
        helper = new HistoryDbHelper(context);
    }

    public SQLiteDatabase readableDatabase() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase writableDatabase() {
        return helper.getWritableDatabase();
    }

    public void insert(ThreadInfo threadInfo) {
        // The end field goes into the _end column, and SQLite assigns the row's own _id.
        writableDatabase().execSQL("insert into MyThreadInfoDao(id, tag, uri, start, _end, finished) values(?, ?, ?, ?, ?, ?)", new Object[]{
                threadInfo.id,
                threadInfo.tag,
                threadInfo.uri,
                threadInfo.start,
                threadInfo.end,
                threadInfo.finished
        });
    }
}
