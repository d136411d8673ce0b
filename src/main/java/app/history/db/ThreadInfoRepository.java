/*
 * Serialises reads and writes of download part rows through one DatabaseAccess. Rows are keyed by
 * tag plus part id and are inserted whole; afterwards the only update changes their finished
 * value, until deleteByTag removes every part of that tag. Reads map each row back into a
 * ThreadInfo.
 */
package app.history.db;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ThreadInfoRepository {

    public static ThreadInfoRepository instance;
    public final DatabaseAccess database;

    public ThreadInfoRepository(Context context) {
        database = new DatabaseAccess(context);
    }

    public synchronized void insert(ThreadInfo threadInfo) {
       database.insert(threadInfo);
    }

    public synchronized void deleteByTag(String tag) {
        database.writableDatabase().execSQL("delete from MyThreadInfoDao where tag = ?", new Object[]{tag});
    }

    /**
     * A tag and id pair that matches no row changes nothing and raises no error.
     */
    public synchronized void updateFinished(String tag, int id, long finished) {
        database.writableDatabase().execSQL("update MyThreadInfoDao set finished = ? where tag = ? and id = ? ", new Object[]{finished, tag, id});
    }

    /**
     * The parts of one download, by part index.
     */
    public synchronized List<ThreadInfo> getThreadInfos(String tag) {
        return query("select id, tag, uri, start, _end, finished from MyThreadInfoDao where tag = ? order by id", new String[]{tag});
    }

    /**
     * Every stored part, in the order they were stored.
     */
    public synchronized List<ThreadInfo> getAll() {
        return query("select id, tag, uri, start, _end, finished from MyThreadInfoDao order by _id", null);
    }

    /**
     * Columns are read by position, so the select list must keep the order id, tag, uri, start,
     * _end, finished. Try-with-resources closes the cursor even when reading throws, and a query
     * with no match yields an empty list.
     */
    private List<ThreadInfo> query(String sql, String[] args) {
        List<ThreadInfo> infos = new ArrayList<>();
        try (Cursor cursor = database.readableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                infos.add(new ThreadInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getLong(4), cursor.getLong(5)));
            }
        }
        return infos;
    }
}
