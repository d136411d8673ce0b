/*
 * Creates the version 1 database file with one table of download part rows, where _id is an
 * autoincrement key separate from the part id.
 */
package app.history.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDbHelper extends SQLiteOpenHelper {


    public HistoryDbHelper(Context context) {
        super(context, "fb_insta.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table MyThreadInfoDao(_id integer primary key autoincrement, id integer, tag text, uri text, start long, _end long, finished long)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // An upgrade drops the table and recreates it empty, so every stored row is lost when the
        // version number rises.
        if (oldVersion < newVersion) {
            db.execSQL("drop table if exists MyThreadInfoDao");
            db.execSQL("create table MyThreadInfoDao(_id integer primary key autoincrement, id integer, tag text, uri text, start long, _end long, finished long)");
        }
    }
}
