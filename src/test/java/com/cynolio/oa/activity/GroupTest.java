/*
 * Tests the group list and group creation screens against the server's stored groups and users.
 * The list tests open a group's page, delete a group after confirming, and clear old rows when a
 * reload on resume fails. The add-group tests check the minimum of four members and that checks
 * carry between the main list and the search list, including rows not laid out yet. They also
 * check the side bar's "#A..Z" letter jumps. Results are checked both on screen and in the
 * server's groups.
 */
package com.cynolio.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.TestSupport;
import com.cynolio.oa.application.OA;
import com.cynolio.oa.utils.GeneralUtil;
import com.cynolio.oa.view.MySideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import oaserver.OaServer;

public class GroupTest extends ContactsTestBase {

    @Test
    public void groupListOpensDetailDeletesOnConfirmAndAdds() {
        GroupActivity a = start(GroupActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_act_group);
        // The two rows are the server's two groups; the first one holds three members.
        assertTrue(TestSupport.await(() -> list.getChildCount() == 2));
        assertEquals("3人", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_group_count)).getText().toString());
        click(list, 0);
        // The group's page URL is built from the server base, the group id and the URL-encoded
        // group name.
        assertEquals(server.base() + "/oa/xiaoxi/group.html?groupid=1&groupname=" + Uri.encode("项目组"),
                shadowOf(a).getNextStartedActivity().getStringExtra(GeneralUtil.EXTRA_URL));

        // The long-press listener is called directly for row 1, and the confirmation dialog's
        // positive button then deletes that group.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both conditions are awaited together, because the server deletes the group before the
        // list reloads and drops the row.
        assertTrue(TestSupport.await(() -> server.groups().size() == 1 && list.getChildCount() == 1));
        // The group that remains is the first one, 项目组.
        assertEquals("项目组", server.groups().get(0).name);

        a.findViewById(R.id.activity_group_add).performClick();
        assertEquals(AddGroupActivity.class.getName(), next(a));
    }

    @Test
    public void failedReloadOnResumeShowsNoStaleRows() {
        // The controller is kept so the activity can be paused and resumed by hand.
        ActivityController<GroupActivity> c = Robolectric.buildActivity(GroupActivity.class, new Intent(OA.getInstance(), GroupActivity.class)).setup();
        ListView list = c.get().findViewById(R.id.lv_act_group);
        assertTrue(TestSupport.await(() -> list.getChildCount() == 2));
        c.pause();
        // Stopping the server while paused makes the reload that runs on resume fail with a toast.
        server.stop();
        c.resume();
        assertTrue(TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null));
        // No rows may remain after the failed reload; rows kept from the earlier answer would
        // still show here.
        assertEquals(0, list.getChildCount());
    }

    /**
     * All four users must be laid out before rows are tapped by child index.
     */
    private static ListView members(AddGroupActivity a) {
        ListView list = a.findViewById(R.id.lv_add_group);
        assertTrue(TestSupport.await(() -> list.getChildCount() == 4));
        return list;
    }

    private static String rowName(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_item_add_group)).getText().toString();
    }

    @Test
    public void fewerThanFourMembersMakeNoGroup() {
        AddGroupActivity a = start(AddGroupActivity.class, new Intent());
        ListView list = members(a);
        // Rows 0 to 2 are checked, which is one short of the four members a group needs.
        for (int i = 0; i < 3; i++) {
            click(list, i);
        }
        a.findViewById(R.id.tv_addGroup_add).performClick();
        assertEquals("分组至少选择四个人!", ShadowToast.getTextOfLatestToast());
        // The server still holds its two groups, so no create request was accepted, and the screen
        // stays open.
        assertEquals(2, server.groups().size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void checksMadeWhileSearchingSurviveAndFourMakeAGroup() {
        AddGroupActivity a = start(AddGroupActivity.class, new Intent());
        ListView list = members(a);
        // sorted by first letter: 李四 L, 王五 W, 张三 Z, 赵六 Z
        assertEquals("李四", rowName(list, 0));
        // These taps check 李四, 王五 and 张三, rows 0 to 2 in letter order.
        click(list, 0);
        click(list, 1);
        click(list, 2);
        a.findViewById(R.id.ll_add_group_search_text).performClick();
        ListView found = a.findViewById(R.id.lv_add_group_search);
        // The search list shows all four users before any keyword is typed.
        assertTrue(TestSupport.await(() -> found.getChildCount() == 4));
        // 李四, checked in the main list, shows checked; one tap unchecks it, another checks it again
        CheckBox li = found.getChildAt(0).findViewById(R.id.check_item_add_group);
        assertTrue(li.isChecked());
        click(found, 0);
        assertFalse(li.isChecked());
        click(found, 0);
        ((EditText) a.findViewById(R.id.et_add_group_search)).setText("赵");
        // Typing 赵 filters the list down to 赵六, who has not been checked yet.
        assertTrue(TestSupport.await(() -> found.getChildCount() == 1 && !((CheckBox) found.getChildAt(0).findViewById(R.id.check_item_add_group)).isChecked()));
        click(found, 0);
        assertTrue(((CheckBox) found.getChildAt(0).findViewById(R.id.check_item_add_group)).isChecked());
        a.findViewById(R.id.iv_add_group_search_no).performClick();
        // Closing the search brings the main list's layout back.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_add_group_data).getVisibility());

        a.findViewById(R.id.tv_addGroup_add).performClick();
        assertTrue(TestSupport.await(() -> server.groups().size() == 3));
        OaServer.Group g = server.groups().get(2);
        // Members arrive in the order they were checked: 李四 1002, 王五 1003, 张三 1001, then 赵六 1004.
        // The name joins the members with 、 and ends with "...".
        assertEquals(Arrays.asList(1002L, 1003L, 1001L, 1004L), g.members);
        assertEquals("李四、王五、张三、赵六...", g.name);
        assertTrue(TestSupport.await(a::isFinishing));
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void checkMadeWhileSearchingShowsOnARowTheListShowsLater() {
        AddGroupActivity a = start(AddGroupActivity.class, new Intent());
        ListView list = a.findViewById(R.id.lv_add_group);
        assertTrue(TestSupport.await(() -> list.getChildCount() > 0));
        // the short screen shows 李四 and 王五 but not 赵六, the last row
        assertTrue(list.getLastVisiblePosition() < 3);
        a.findViewById(R.id.ll_add_group_search_text).performClick();
        ((EditText) a.findViewById(R.id.et_add_group_search)).setText("赵");
        ListView found = a.findViewById(R.id.lv_add_group_search);
        assertTrue(TestSupport.await(() -> found.getChildCount() == 1));
        click(found, 0);
        a.findViewById(R.id.iv_add_group_search_no).performClick();
        MySideBar bar = a.findViewById(R.id.sb_add_group);
        // The side bar has 27 equal cells for "#A..Z", so y = height / 27 × 26.5 touches the
        // middle of the last cell, Z. For example, a 540 px bar has 20 px cells, giving y = 530.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() / 27f * 26.5f, 0));
        // Jumping to Z scrolls the list until row 3 is laid out; its child index is 3 minus the
        // first visible position.
        assertTrue(TestSupport.await(() -> list.getLastVisiblePosition() == 3));
        assertEquals("赵六", rowName(list, 3 - list.getFirstVisiblePosition()));
        // The row created after scrolling must show the check that was made in the search list.
        assertTrue(((CheckBox) list.getChildAt(3 - list.getFirstVisiblePosition()).findViewById(R.id.check_item_add_group)).isChecked());
    }

    @Test
    public void sideBarHashSectionAndLetterJump() {
        // wangwu's first letter is changed on the server before the screen loads, so 王五 sorts
        // under "#".
        server.user("wangwu").firstletter = "#";
        AddGroupActivity a = start(AddGroupActivity.class, new Intent());
        ListView list = members(a);
        // # sorts first and heads its own section
        assertEquals("王五", rowName(list, 0));
        assertEquals("#", ((TextView) list.getChildAt(0).findViewById(R.id.tvSectionCityItem)).getText().toString());
        MySideBar bar = a.findViewById(R.id.sb_add_group);
        TextView mask = a.findViewById(R.id.tvMask);
        // Each letter cell is one twenty-seventh of the bar's height, matching the 27 entries of
        // "#A..Z".
        float cell = bar.getHeight() / 27f;
        // 'Z' is the 27th letter of "#A..Z": the list moves to 张三, the first Z
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, cell * 26.5f, 0));
        assertEquals("Z", mask.getText().toString());
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertTrue(TestSupport.await(() -> list.getSelectedItemPosition() == 2));
        // y = cell × 12.5 falls in the 13th cell. Counting # as the first cell, that is L, so the
        // mask shows L and the list moves to 李四 at position 1.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, cell * 12.5f, 0));
        assertEquals("L", mask.getText().toString());
        assertTrue(TestSupport.await(() -> list.getSelectedItemPosition() == 1));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, cell * 12.5f, 0));
        // Lifting the finger hides the letter mask.
        assertEquals(View.GONE, mask.getVisibility());
    }
}
