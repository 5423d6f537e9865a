package com.cynolio.oa.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "messagedb.db";
    private static final int DATABASE_VERSION = 4;
    private String CREATE_MESSAGE="CREATE TABLE IF NOT EXISTS messagelist(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "currentid TEXT, "+"type TEXT, icon TEXT, url TEXT, title TEXT, text TEXT, count TEXT, time TEXT, isread INT, " +
            "jsonstr TEXT, id TEXT, groupId TEXT, userid TEXT, username TEXT, taskid TEXT)";
    /**
     * Renaming first frees the name messagelist, so the IF NOT EXISTS create on the next line
     * really builds the new table instead of being skipped.
     */
    private String CREATE_TEMP_MESSAGE="alter table messagelist rename to _temp_message";
    /**
     * SELECT * plus one trailing value only fits when the old table has exactly one column fewer
     * than the new one, in the same order.
     */
    private String INSERT_DATA="insert into messagelist select *,'' from _temp_message";
    private String DROP_MESSAGE="drop table _temp_message";
    public DBHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_MESSAGE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion<newVersion){
            // copy the old rows into the new table, filling the added column with an empty string
            db.execSQL(CREATE_TEMP_MESSAGE);
            db.execSQL(CREATE_MESSAGE);
            db.execSQL(INSERT_DATA);
            db.execSQL(DROP_MESSAGE);
        }
    }
}
