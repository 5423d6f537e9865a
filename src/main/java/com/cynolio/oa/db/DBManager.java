/*
 * Stores and reads message rows in the messagelist table of the database that DBHelper opens and
 * upgrades, through a single writable SQLiteDatabase held for the life of the object. Each insert
 * and update runs as one statement inside its own transaction, while deletes call db.delete
 * directly. Every read filters on type and on currentid, which is the logged-in user's id taken
 * from the OA singleton on each call. Each list query walks its cursor, copies each row into a new
 * DBModel and closes the cursor. The manager must be built before any other call, and closeDB ends
 * its use.
 */
package com.cynolio.oa.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cynolio.oa.application.OA;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    //实例化帮助类
    private DBHelper helper;
    /**
     * Opened once in the constructor and shared by every method until closeDB closes it.
     */
    private SQLiteDatabase db;
    /**
     * Opening the database here may run DBHelper.onCreate or onUpgrade before any query can run.
     */
    public DBManager(Context context) {
        helper=new DBHelper(context);
        //因为getWritableDatabase 内部调用了mContext.openOrCreateDatabase(mName, 0,mFactory);
        //所以要确保context已初始化,我们可以把实例化DBManager的步骤放在Activity的OnCreate里
        db=helper.getWritableDatabase();
    }
    public void add(DBModel model){
        db.beginTransaction();
        try{
            // The null in the first slot lets SQLite assign the next _id. The fifteen values
            // follow the column order of the CREATE statement, from currentid to taskid. Every
            // added row gets the fixed value "false" in isread, whatever the model holds.
            db.execSQL("INSERT INTO messagelist VALUES(null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{model.getCurrentId(),model.getType(),model.getIcon(),model.getUrl()
                            ,model.getTitle(),model.getText(),model.getCount(),model.getTime(),
                            "false",model.getJsonStr(),model.getId(),model.getGroupId(),model.getUserId(),
                            model.getUsername(),model.getTaskid()});
            db.setTransactionSuccessful();
        }finally {
            // Ending the transaction without the success mark rolls it back, so a failed execSQL
            // leaves no partial write.
            db.endTransaction();
        }
    }
    public void update(DBModel model){
        db.beginTransaction();
        try{
            // This matches on the text id column, not _id, so every row sharing that id gets the
            // same isread value.
            db.execSQL("UPDATE messagelist set isread=? WHERE id=?",
                    new Object[]{model.getRead(),model.getId()});
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }
    public void updateType(DBModel model){
        db.beginTransaction();
        try{
            // Only type is filtered, so the count changes on rows of that type for every
            // currentid, not just the current user's.
            db.execSQL("UPDATE messagelist set count=? WHERE type=?",
                    new Object[]{model.getCount(),model.getType()});
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }
    public void updateAll(DBModel model){
        db.beginTransaction();
        try{
            // Rows are matched by userid, so all rows from that sender are rewritten with the same
            // fields. The model's getRead value is bound to both isread slots.
            db.execSQL("UPDATE messagelist set isread=?, id=?, username=?, " +
                    "icon=?, url=?, title=?, " +
                    "text=?, count=?, time=?, " +
                    "isread=?, jsonstr=?, groupid=? " +
                    "WHERE userid=?",
                    new Object[]{model.getRead(),model.getId(),model.getUsername(),
                            model.getIcon(),model.getUrl(),model.getTitle(),
                            model.getText(),model.getCount(),model.getTime(),
                            model.getRead(),model.getJsonStr(),model.getGroupId(),
                            model.getUserId()});
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }
    /**
     * Same row mapping as query(String), with the type fixed to "notice".
     */
    public List<DBModel> queryShenpi(){
        ArrayList<DBModel> models=new ArrayList<DBModel>();
        Cursor c=queryTheCursor("notice");
        // An empty result skips the loop and returns an empty list, never null.
        while(c.moveToNext()){
            DBModel model=new DBModel();
            model.set_id(c.getInt(c.getColumnIndex("_id")));
            model.setId(c.getString(c.getColumnIndex("id")));
            model.setGroupId(c.getString(c.getColumnIndex("groupId")));
            model.setUserId(c.getString(c.getColumnIndex("userid")));
            model.setCurrentId(c.getString(c.getColumnIndex("currentid")));
            model.setUsername(c.getString(c.getColumnIndex("username")));
            model.setType(c.getString(c.getColumnIndex("type")));
            model.setIcon(c.getString(c.getColumnIndex("icon")));
            model.setUrl(c.getString(c.getColumnIndex("url")));
            model.setTitle(c.getString(c.getColumnIndex("title")));
            model.setText(c.getString(c.getColumnIndex("text")));
            model.setCount(c.getString(c.getColumnIndex("count")));
            model.setTime(c.getString(c.getColumnIndex("time")));
            // isread is read as an int, so a stored value that is not numeric comes back as
            // SQLite's integer conversion of it.
            model.setRead(c.getInt(c.getColumnIndex("isread")));
            model.setJsonStr(c.getString(c.getColumnIndex("jsonstr")));
            models.add(model);
        }
        // The cursor is closed here, so the returned list does not depend on it.
        c.close();
        return models;
    }
    /**
     * Same row mapping as query(String), with the type fixed to "wgh".
     */
    public List<DBModel> queryWgh(){
        ArrayList<DBModel> models=new ArrayList<DBModel>();
        Cursor c=queryTheCursor("wgh");
        while(c.moveToNext()){
            DBModel model=new DBModel();
            model.set_id(c.getInt(c.getColumnIndex("_id")));
            model.setId(c.getString(c.getColumnIndex("id")));
            model.setGroupId(c.getString(c.getColumnIndex("groupId")));
            model.setUserId(c.getString(c.getColumnIndex("userid")));
            model.setCurrentId(c.getString(c.getColumnIndex("currentid")));
            model.setUsername(c.getString(c.getColumnIndex("username")));
            model.setType(c.getString(c.getColumnIndex("type")));
            model.setIcon(c.getString(c.getColumnIndex("icon")));
            model.setUrl(c.getString(c.getColumnIndex("url")));
            model.setTitle(c.getString(c.getColumnIndex("title")));
            model.setText(c.getString(c.getColumnIndex("text")));
            model.setCount(c.getString(c.getColumnIndex("count")));
            model.setTime(c.getString(c.getColumnIndex("time")));
            model.setRead(c.getInt(c.getColumnIndex("isread")));
            model.setJsonStr(c.getString(c.getColumnIndex("jsonstr")));
            models.add(model);
        }
        c.close();
        return models;
    }
    /**
     * Reads the current user's rows of any given type. Row order is whatever SQLite returns,
     * because this query has no ORDER BY.
     */
    public List<DBModel> query(String type){
        ArrayList<DBModel> models=new ArrayList<DBModel>();
        Cursor c=queryTheCursor(type);
        while(c.moveToNext()){
            DBModel model=new DBModel();
            model.set_id(c.getInt(c.getColumnIndex("_id")));
            model.setId(c.getString(c.getColumnIndex("id")));
            model.setGroupId(c.getString(c.getColumnIndex("groupId")));
            model.setUserId(c.getString(c.getColumnIndex("userid")));
            model.setCurrentId(c.getString(c.getColumnIndex("currentid")));
            model.setUsername(c.getString(c.getColumnIndex("username")));
            model.setType(c.getString(c.getColumnIndex("type")));
            model.setIcon(c.getString(c.getColumnIndex("icon")));
            model.setUrl(c.getString(c.getColumnIndex("url")));
            model.setTitle(c.getString(c.getColumnIndex("title")));
            model.setText(c.getString(c.getColumnIndex("text")));
            model.setCount(c.getString(c.getColumnIndex("count")));
            model.setTime(c.getString(c.getColumnIndex("time")));
            model.setRead(c.getInt(c.getColumnIndex("isread")));
            model.setJsonStr(c.getString(c.getColumnIndex("jsonstr")));
            models.add(model);
        }
        c.close();
        return models;
    }
    /**
     * The one mapper that also copies taskid into the model. The type is fixed to "renwu".
     */
    public List<DBModel> queryRw(){
        ArrayList<DBModel> models=new ArrayList<DBModel>();
        Cursor c=queryTheCursor("renwu");
        while(c.moveToNext()){
            DBModel model=new DBModel();
            model.set_id(c.getInt(c.getColumnIndex("_id")));
            model.setId(c.getString(c.getColumnIndex("id")));
            model.setGroupId(c.getString(c.getColumnIndex("groupId")));
            model.setUserId(c.getString(c.getColumnIndex("userid")));
            model.setCurrentId(c.getString(c.getColumnIndex("currentid")));
            model.setUsername(c.getString(c.getColumnIndex("username")));
            model.setType(c.getString(c.getColumnIndex("type")));
            model.setIcon(c.getString(c.getColumnIndex("icon")));
            model.setUrl(c.getString(c.getColumnIndex("url")));
            model.setTitle(c.getString(c.getColumnIndex("title")));
            model.setText(c.getString(c.getColumnIndex("text")));
            model.setCount(c.getString(c.getColumnIndex("count")));
            model.setTime(c.getString(c.getColumnIndex("time")));
            model.setRead(c.getInt(c.getColumnIndex("isread")));
            model.setTaskid(c.getString(c.getColumnIndex("taskid")));
            model.setJsonStr(c.getString(c.getColumnIndex("jsonstr")));
            models.add(model);
        }
        c.close();
        return models;
    }
    /**
     * Deletes by userid alone, so the sender's rows go for every currentid. A row whose userid is
     * NULL is not matched by "= ?".
     */
    public void delete(DBModel model){
        String where="userid = ?";
        String[] whereValue={model.getUserId()};
        db.delete("messagelist",where,whereValue);
    }
    /**
     * Removes every row of the given type for all users, outside any explicit transaction.
     */
    public void deleteType(DBModel model){
        String where="type = ?";
        String[] whereValue={model.getType()};
        db.delete("messagelist",where,whereValue);
    }
    //查询当前用户的即时消息(msn)
    public List<DBModel> query(){
        ArrayList<DBModel> models=new ArrayList<DBModel>();
        Cursor c=queryTheCursor();
        while(c.moveToNext()){
            DBModel model=new DBModel();
            model.set_id(c.getInt(c.getColumnIndex("_id")));
            model.setId(c.getString(c.getColumnIndex("id")));
            model.setGroupId(c.getString(c.getColumnIndex("groupId")));
            model.setUserId(c.getString(c.getColumnIndex("userid")));
            model.setCurrentId(c.getString(c.getColumnIndex("currentid")));
            model.setUsername(c.getString(c.getColumnIndex("username")));
            model.setType(c.getString(c.getColumnIndex("type")));
            model.setIcon(c.getString(c.getColumnIndex("icon")));
            model.setUrl(c.getString(c.getColumnIndex("url")));
            model.setTitle(c.getString(c.getColumnIndex("title")));
            model.setText(c.getString(c.getColumnIndex("text")));
            model.setCount(c.getString(c.getColumnIndex("count")));
            model.setTime(c.getString(c.getColumnIndex("time")));
            model.setRead(c.getInt(c.getColumnIndex("isread")));
            model.setJsonStr(c.getString(c.getColumnIndex("jsonstr")));
            models.add(model);
        }
        c.close();
        return models;
    }
    /**
     * The caller must close the returned cursor. The user id is also written to the log at error
     * level on each call.
     */
    public Cursor queryTheCursor(){
        Log.e("===queryTheCursor====: ", Long.valueOf(OA.getInstance().getOaUser().getUserModel().getUserId()).toString());
        // time is a TEXT column, so the DESC sort is by string order. Building the argument with
        // ""+ turns a user id of 42 into "42", which must equal the stored currentid text.
        Cursor c=db.rawQuery("SELECT * FROM messagelist WHERE type=? AND currentid=? ORDER BY time DESC",
                new String[]{"msn",""+ OA.getInstance().getOaUser().getUserModel().getUserId()});
        return c;
    }
    /**
     * The cursor is left open for the caller to close. The list queries close it after mapping.
     */
    public Cursor queryTheCursor(String type){
        Cursor c=db.rawQuery("SELECT * FROM messagelist WHERE type=? AND currentid=?",
                new String[]{type,""+ OA.getInstance().getOaUser().getUserModel().getUserId()});
        return c;
    }
    /**
     * Returns the same rows as queryTheCursor("notice"), as an open cursor the caller must close.
     */
    public Cursor queryTheCursorByShenPi(){
        Cursor c=db.rawQuery("SELECT * FROM messagelist WHERE type=? AND currentid=?",
                new String[]{"notice",""+ OA.getInstance().getOaUser().getUserModel().getUserId()});
        return c;
    }
    /**
     * Returns the same rows as queryTheCursor("wgh"), as an open cursor the caller must close.
     */
    public Cursor queryTheCursorByWgh(){
        Cursor c=db.rawQuery("SELECT * FROM messagelist WHERE type=? AND currentid=?",
                new String[]{"wgh",""+ OA.getInstance().getOaUser().getUserModel().getUserId()});
        return c;
    }
    /**
     * Returns the same rows as queryTheCursor("renwu"), as an open cursor the caller must close.
     */
    public Cursor queryTheCursorByRw(){
        Cursor c=db.rawQuery("SELECT * FROM messagelist WHERE type=? AND currentid=?",
                new String[]{"renwu",""+ OA.getInstance().getOaUser().getUserModel().getUserId()});
        return c;
    }
    /**
     * After this the shared db is closed, so every other method of this instance can no longer run
     * against it.
     */
    public void closeDB(){
        db.close();
    }
}
