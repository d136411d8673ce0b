package app.history.db;

import android.content.Context;

public class ThreadInfoRepository {

    public static ThreadInfoRepository instance;
    public final DatabaseAccess database;

    public ThreadInfoRepository(Context context) {
        database = new DatabaseAccess(context);
    }

    /**
     * Writes lock on this object, so they are serialized only among callers sharing one repository
     * instance.
     */
    public synchronized void insert(ThreadInfo threadInfo) {
       database.insert(threadInfo);
    }

    public synchronized void deleteByTag(String tag) {
        database.writableDatabase().execSQL("delete from MyThreadInfoDao where tag = ?", new Object[]{tag});
    }

    /**
     * Sets progress only on rows matching both tag and id; if none match, nothing changes and no
     * error is raised.
     */
    public synchronized void updateFinished(String tag, int id, long finished) {
        database.writableDatabase().execSQL("update MyThreadInfoDao set finished = ? where tag = ? and id = ? ", new Object[]{finished, tag, id});
    }
}
