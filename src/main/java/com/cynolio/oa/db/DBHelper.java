package com.cynolio.oa.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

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
     * The select list takes, in the new table's order, each column the old table has and '' for
     * each one it lacks, so the rows of any older version fit.
     */
    private String INSERT_DATA="insert into messagelist select %s from _temp_message";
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
            // copy the old rows into the new table, filling the added columns with an empty string
            db.execSQL(CREATE_TEMP_MESSAGE);
            db.execSQL(CREATE_MESSAGE);
            Cursor old = db.rawQuery("select * from _temp_message limit 0", null);
            List<String> oldColumns = Arrays.asList(old.getColumnNames());
            old.close();
            Cursor now = db.rawQuery("select * from messagelist limit 0", null);
            StringBuilder columns = new StringBuilder();
            for (String column : now.getColumnNames()) {
                columns.append(columns.length() > 0 ? "," : "").append(oldColumns.contains(column) ? column : "''");
            }
            now.close();
            db.execSQL(String.format(INSERT_DATA, columns));
            db.execSQL(DROP_MESSAGE);
        }
    }
}
