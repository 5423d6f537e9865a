/*
 * Feeds JsonUtil hand-written response bodies and checks the models it builds from them. The
 * bodies cover login and user-info replies, failures, member lists, group lists and a push
 * message. They are lenient JSON with unquoted keys and values, so the parser must accept that
 * form. Failures are observed through the latest Robolectric toast as well as the isSucceed flag.
 */
package com.cynolio.oa.utils;

import static org.junit.Assert.*;

import com.cynolio.oa.application.OA;
import com.cynolio.oa.db.DBModel;
import com.cynolio.oa.model.GroupModel;
import com.cynolio.oa.model.MemberModel;
import com.cynolio.oa.model.UserModel;
import com.cynolio.oa.model.base.RootModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    /**
     * JUnit makes a new test object per test method, so each test gets its own parser.
     */
    private final JsonUtil json = new JsonUtil();

    @Test
    public void loginBodyGivesItsUserRowsAndKeys() {
        RootModel root = json.setUserModel("{isSucceed:true,newPrimaryKeys:{sessionid:S1,guiji:true},"
                + "rows:[{userId:1001,fullname:张三,account:zhangsan,sex:'2'}]}");
        assertTrue(root.getIsSucceed());
        assertTrue(root.getNewPrimaryKeys().isGuiji());
        UserModel u = (UserModel) root.getRows().get(0);
        assertEquals(1001, u.getUserId());
        assertEquals("张三", u.getFullname());
        // sex arrives as the string '2' and must be read as the int 2.
        assertEquals(2, u.getSex());
        // the intranet login keeps its session id as the wgh one
        assertEquals("S1", json.setInModel("{isSucceed:true,newPrimaryKeys:{sessionid:S1}}").getNewPrimaryKeys().getWghSessionid());
        // loadUserInfo.ht: a bare user object, an empty sex reads 1, the org from "org"
        u = (UserModel) json.setUserModelNew("{sex:'',mobile:'138',account:zs,userid:7,fullname:张三,email:'',org:办公室,picture:''}").getRows().get(0);
        assertEquals(1, u.getSex());
        assertEquals("办公室", u.getOrgName());
        // A body carrying only sex yields an empty row list rather than a half-filled user.
        assertTrue(json.setUserModelNew("{sex:1}").getRows().isEmpty());
    }

    @Test
    public void failedBodyIsNotSucceedAndToastsItsMessage() {
        assertFalse(json.setUserModel("{isSucceed:false,message:用户名或密码错误}").getIsSucceed());
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // An HTML page in place of JSON must also come back not succeeded, with the fallback
        // message toasted instead of a server message.
        assertFalse(json.setGroupList("<!DOCTYPE html><html></html>").getIsSucceed());
        assertEquals("未知错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberWithoutLatinFirstLetterGoesUnderHash() {
        List<?> rows = json.setMemberModel("{isSucceed:true,rows:[{firstletter:Z},{firstletter:'3'},{firstletter:张},{}]}").getRows();
        StringBuilder letters = new StringBuilder();
        for (Object m : rows) {
            letters.append(((MemberModel) m).getFirstLetter());
        }
        // Only a Latin letter is kept as it is; a digit, a Chinese character and a missing field
        // all map to "#", which gives "Z###" for the four rows.
        assertEquals("Z###", letters.toString());
    }

    @Test
    public void groupCountIsParsedFromUsercount() {
        List<?> rows = json.setGroupList("{isSucceed:true,rows:[{id:'1',usercount:'3',username1:张三},{id:'2',usercount:x}]}").getRows();
        GroupModel g = (GroupModel) rows.get(0);
        assertEquals(3, g.getCount());
        // names always has three slots, and those absent from the body are empty strings; a
        // usercount that isn't a number, like x, gives a count of 0.
        assertArrayEquals(new String[]{"张三", "", ""}, g.getNames());
        assertEquals(0, ((GroupModel) rows.get(1)).getCount());
        assertEquals("2", ((GroupModel) rows.get(1)).getId());
    }

    @Test
    public void pushMessageTakesCurrentIdFromTheSavedUserid() {
        // currentId comes from the userid saved under user_profile (1024), not from the body,
        // whose userid "5" goes to userId instead.
        SharedPreferenceUtil.saveData(OA.getContext(), "user_profile", "userid", 1024L);
        DBModel m = json.setDBModel("{type:msn,time:'1',count:'2',taskid:t,text:x,title:y,icon:i,url:u,id:'9',groupid:g,userid:'5',username:n}");
        assertEquals("1024", m.getCurrentId());
        assertEquals("msn", m.getType());
        assertEquals("5", m.getUserId());
    }
}
