/*
 * SQLite helper that creates the single data table named by Config.TABLE when the database is
 * first opened. The database name comes from the constructor argument, not from DATABASE_NAME.
 * onUpgrade is empty, so raising DATABASE_VERSION leaves an existing table as it is.
 */
package net.ralrano;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Database extends SQLiteOpenHelper {
	public static final int DATABASE_VERSION = 1; 
    public static final String DATABASE_NAME = Config.DATABASE; 
    public static final String DATA_TABLE = Config.TABLE;


    public Database(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase dbObject) {

        // Every column except LOGO is NOT NULL, so each insert must supply all the others.
        String strSQL = "create table " + DATA_TABLE + " (DATAID INTEGER NOT NULL, TITLE TEXT NOT NULL," +
       		"LOGO TEXT," +
       		"DATA TEXT NOT NULL," +
       		"DIZIN INTEGER NOT NULL," +
       		"TUR INTEGER NOT NULL, HIT INTEGER NOT NULL," +
       		"SIRA INTEGER NOT NULL," +
       		"ULKE INTEGER NOT NULL," +
       		"CONTENT INTEGER NOT NULL)";
        dbObject.execSQL(strSQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase dbObject, int oldVersion,
            int newVersion) {

    }

}
