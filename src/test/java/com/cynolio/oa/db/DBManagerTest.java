/*
 * Exercises DBManager's message table against the Robolectric app database. It inserts rows, reads
 * them back filtered by the logged-in user and by type, updates read state and counts, deletes
 * rows, and opens older schema versions. The visible rows are the ones whose currentId matches the
 * user id set in logIn, so every row meant to be returned carries "7". The two upgrade tests
 * create the database file by hand with an older column set and version before the first DBManager
 * is built, so that opening it has to carry the old rows over.
 */
package com.cynolio.oa.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cynolio.oa.application.OA;
import com.cynolio.oa.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    private final Context app = OA.getContext();

    /**
     * Runs before each test because the queries filter on this user: a row stored with currentId
     * "8" is never returned.
     */
    @Before
    public void logIn() {
        UserModel u = new UserModel();
        u.setUserId(7);
        OA.getInstance().getOaUser().setUserModel(u);
    }

    private static DBModel row(String currentId, String type, String id, String userId) {
        DBModel m = new DBModel();
        m.setCurrentId(currentId);
        m.setType(type);
        m.setId(id);
        m.setUserId(userId);
        // taskid is derived from id, so the row with id "4" carries "t4", which the queryRw check
        // relies on.
        m.setTaskid("t" + id);
        return m;
    }

    @Test
    public void queriesGiveTheLoggedInUsersRowsOfOneType() {
        DBManager db = new DBManager(app);
        db.add(row("7", "notice", "1", "u1"));
        db.add(row("8", "notice", "2", "u1"));
        db.add(row("7", "msn", "3", "u2"));
        db.add(row("7", "renwu", "4", "u3"));
        // Row 2 drops out by its currentId "8", and rows 3 and 4 drop out by type, leaving exactly
        // one notice; a freshly added row reads as unread, 0.
        List<DBModel> notices = db.query("notice");
        assertEquals(1, notices.size());
        assertEquals("1", notices.get(0).getId());
        assertEquals(0, notices.get(0).getRead());
        // query() with no type gives the msn row and queryRw() the renwu row, each the only match
        // for the user.
        assertEquals("3", db.query().get(0).getId());
        assertEquals("t4", db.queryRw().get(0).getTaskid());
    }

    @Test
    public void updateMarksReadUpdateTypeSetsCountDeleteDropsAUsersRows() {
        DBManager db = new DBManager(app);
        db.add(row("7", "notice", "1", "u1"));
        db.add(row("7", "msn", "3", "u2"));
        DBModel m = row("7", "notice", "1", "u1");
        m.setRead(1);
        m.setCount("5");
        // The read flag and the count "5" must land on the notice row only: the msn row's count
        // stays null afterwards.
        db.update(m);
        db.updateType(m);
        assertEquals(1, db.query("notice").get(0).getRead());
        assertEquals("5", db.query("notice").get(0).getCount());
        assertNull(db.query().get(0).getCount());
        // delete removes the notice row built like m but leaves the msn row, so query() still
        // returns one row.
        db.delete(m);
        assertTrue(db.query("notice").isEmpty());
        assertEquals(1, db.query().size());
    }

    @Test
    public void upgradeFromVersion3KeepsTheRows() {
        SQLiteDatabase old = app.openOrCreateDatabase("messagedb.db", 0, null);
        old.execSQL("CREATE TABLE messagelist(_id INTEGER PRIMARY KEY AUTOINCREMENT, currentid TEXT, type TEXT, icon TEXT, url TEXT, "
                + "title TEXT, text TEXT, count TEXT, time TEXT, isread INT, jsonstr TEXT, id TEXT, groupId TEXT, userid TEXT, username TEXT)");
        old.execSQL("INSERT INTO messagelist(currentid, type, title) VALUES('7', 'renwu', '旧任务')");
        // Setting version 3 and closing before DBManager opens the same file makes it meet an old
        // database instead of creating a new one.
        old.setVersion(3);
        old.close();
        DBModel kept = new DBManager(app).queryRw().get(0);
        assertEquals("旧任务", kept.getTitle());
        // This schema had no taskid column, so the carried-over row reads an empty string, not
        // null.
        assertEquals("", kept.getTaskid());
    }

    @Test
    public void upgradeFromVersion2WithoutUsernameAndTaskidKeepsTheRows() {
        SQLiteDatabase old = app.openOrCreateDatabase("messagedb.db", 0, null);
        old.execSQL("CREATE TABLE messagelist(_id INTEGER PRIMARY KEY AUTOINCREMENT, currentid TEXT, type TEXT, icon TEXT, url TEXT, "
                + "title TEXT, text TEXT, count TEXT, time TEXT, isread INT, jsonstr TEXT, id TEXT, groupId TEXT, userid TEXT)");
        old.execSQL("INSERT INTO messagelist(currentid, type, title, userid) VALUES('7', 'renwu', '旧任务', 'u9')");
        old.setVersion(2);
        old.close();
        DBModel kept = new DBManager(app).queryRw().get(0);
        assertEquals("旧任务", kept.getTitle());
        assertEquals("u9", kept.getUserId());
        // userid survives the upgrade while both added columns come back as empty strings.
        assertEquals("", kept.getUsername());
        assertEquals("", kept.getTaskid());
    }
}
