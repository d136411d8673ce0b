/*
 * Opens the SQLite database that stores login sessions in one table of integer ids and text
 * session values. When the database is first created, that table is built. On any version change
 * the table is dropped and recreated empty, so stored sessions do not survive an upgrade.
 */
package app.download.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoginDatabaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "galaxyfb_login.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases.
     */
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "LOGIN", SESSION_ID = "id",
            LOGIN_SESSION = "login_session";


    public LoginDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declaring id as INTEGER PRIMARY KEY makes SQLite use it as the rowid.
        String create_table = "CREATE TABLE " + TABLE_NAME
                + "(" + SESSION_ID + " INTEGER PRIMARY KEY, "
                + LOGIN_SESSION + " TEXT)";
        db.execSQL(create_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps the drop from failing when the table is absent.
        String drop_table_query = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(drop_table_query);
        String create_table = "CREATE TABLE " + TABLE_NAME
                + "(" + SESSION_ID + " INTEGER PRIMARY KEY, "
                + LOGIN_SESSION + " TEXT)";
        db.execSQL(create_table);
    }
}
