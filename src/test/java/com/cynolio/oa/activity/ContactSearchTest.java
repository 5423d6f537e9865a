/*
 * Drives the contact screens against the test server and session set up by ContactsTestBase. The
 * screens covered are the org contact list, the org tree, the personal details screen when its
 * load fails, and the keyword search. Each test waits until the server's rows are laid out before
 * it reads a row or taps it. It then checks the intent that the tap records and, where one was
 * sent, the parameters the server received.
 */
package com.cynolio.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.TestSupport;
import com.cynolio.oa.model.UserListModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactSearchTest extends ContactsTestBase {

    /**
     * getChildAt counts only laid-out rows, so position is a child index here; it equals the
     * adapter position only while the list is scrolled to the top.
     */
    private static String name(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.text_contact_name)).getText().toString();
    }

    @Test
    public void orgContactListShowsTheOrgAndOpensDetailsAndSearch() {
        ContactListActivity a = start(ContactListActivity.class, new Intent().putExtra(ContactListActivity.ORIGIN, ContactListActivity.ORIGIN_ORG));
        ListView list = a.findViewById(R.id.listView_contactList);
        // Two laid-out rows mean the booklist answer has arrived, so the request parameters can be
        // read from the server only after this wait.
        assertTrue(TestSupport.await(() -> list.getChildCount() == 2));
        assertEquals("org", server.lastParams("oa/getmybooklist.ht").get("type"));
        // Row 1 must already be 李四 here, since the click below and the details check both rely on
        // it.
        assertEquals("李四", name(list, 1));
        click(list, 1);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the tapped row's UserListModel, serialized under "model"
        // inside a bundle that is itself stored under "model".
        assertEquals("李四", ((UserListModel) details.getBundleExtra("model").getSerializable("model")).getName());
        a.findViewById(R.id.layout_activity_contactList_search).performClick();
        assertEquals(SearchActivity.class.getName(), next(a));
    }

    @Test
    public void orgTreeOpenedFromTheAppShowsAllOrgsAndOpensDetails() {
        OrgListActivity a = start(OrgListActivity.class, new Intent());
        ExpandableListView tree = a.findViewById(R.id.elv_orgList);
        // The adapter only knows its groups once the org answer has arrived; two groups are
        // expected before a group can be expanded.
        assertTrue(TestSupport.await(() -> tree.getExpandableListAdapter().getGroupCount() == 2));
        tree.expandGroup(0);
        // getFlatListPosition turns group 0, child 1 into an index among all shown rows. With
        // group 0 expanded, the rows are group 0, its two children and group 1, which the wait for
        // four children confirms. That puts child 1 at flat position 2.
        int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        assertTrue(TestSupport.await(() -> tree.getChildCount() == 4));
        // The id argument 1 is passed as the child's id; the click is expected to open the details
        // of that child, 李四.
        tree.performItemClick(tree.getChildAt(flat), flat, 1);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("李四", ((UserListModel) details.getBundleExtra("model").getSerializable("model")).getName());
    }

    @Test
    public void detailsThatFailToLoadLeaveSendAndVideoIdle() {
        // No user has id "9999", so the details request fails and the server's message is shown as
        // a toast.
        PersonalInformationActivity a = start(PersonalInformationActivity.class, new Intent().putExtra(PersonalInformationActivity.ID, "9999"));
        assertTrue(TestSupport.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
        a.findViewById(R.id.bt_sendMsg).performClick();
        a.findViewById(R.id.btn_voip_video).performClick();
        // With no details loaded, neither the send nor the video button may start an activity, so
        // no intent was recorded.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void searchSendsTheKeywordAndOpensDetails_emptyKeywordSendsNothing() {
        SearchActivity a = start(SearchActivity.class, new Intent());
        a.findViewById(R.id.tv_search_submit).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // An empty keyword is rejected before any request is made, which is why no progress dialog
        // was ever created.
        assertNull(ShadowDialog.getLatestDialog()); // no request, so no progress dialog
        ((EditText) a.findViewById(R.id.et_search_keyword)).setText(" 王 ");
        a.findViewById(R.id.tv_search_submit).performClick();
        ListView list = a.findViewById(R.id.lv_search);
        assertTrue(TestSupport.await(() -> list.getChildCount() == 1));
        assertEquals("王", server.lastParams("oa/getmybooklist.ht").get("keyword"));
        assertEquals("王五", name(list, 0));
        click(list, 0);
        assertEquals(PersonalInformationActivity.class.getName(), next(a));
    }
}
