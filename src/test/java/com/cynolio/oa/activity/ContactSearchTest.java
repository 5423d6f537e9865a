package com.cynolio.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

    private static final String LISI_JSON = "{\"name\":\"李四\",\"userid\":\"1002\",\"orgname\":\"综合办公室\",\"icon\":\"\"}";

    private static String name(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.text_contact_name)).getText().toString();
    }

    @Test
    public void orgContactListShowsTheOrgAndOpensDetailsAndSearch() {
        ContactListActivity a = start(ContactListActivity.class, new Intent().putExtra(ContactListActivity.ORIGIN, ContactListActivity.ORIGIN_ORG));
        ListView list = a.findViewById(R.id.listView_contactList);
        assertTrue(TestSupport.await(() -> list.getChildCount() == 2));
        assertEquals("org", server.lastParams("oa/getmybooklist.ht").get("type"));
        assertEquals("李四", name(list, 1));
        click(list, 1);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalInformationActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("李四", ((UserListModel) details.getBundleExtra("model").getSerializable("model")).getName());
        a.findViewById(R.id.layout_activity_contactList_search).performClick();
        assertEquals(SearchActivity.class.getName(), next(a));
    }

    @Test
    public void searchSendsTheKeywordAndOpensDetails_emptyKeywordSendsNothing() {
        SearchActivity a = start(SearchActivity.class, new Intent());
        a.findViewById(R.id.tv_search_submit).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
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

    @Test
    public void webPickFromTheOrgTreeAndFromSearchReturnsTheUserJson() {
        OrgListActivity org = start(OrgListActivity.class, new Intent().putExtra("fromWeb", "true"));
        ExpandableListView tree = org.findViewById(R.id.elv_orgList);
        assertTrue(TestSupport.await(() -> tree.getExpandableListAdapter().getGroupCount() == 2));
        assertEquals("all", server.lastParams("oa/getmybooklist.ht").get("type"));
        // search from the tree's search bar: the pick goes to the tree's result, both close
        org.findViewById(R.id.layout_activity_contactList_search).performClick();
        Intent searchIntent = shadowOf(org).getNextStartedActivity();
        SearchActivity search = start(SearchActivity.class, searchIntent);
        ((EditText) search.findViewById(R.id.et_search_keyword)).setText("李");
        search.findViewById(R.id.tv_search_submit).performClick();
        ListView list = search.findViewById(R.id.lv_search);
        assertTrue(TestSupport.await(() -> list.getChildCount() == 1));
        click(list, 0);
        assertTrue(search.isFinishing() && org.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(org).getResultCode());
        assertEquals(LISI_JSON, shadowOf(org).getResultIntent().getStringExtra("userjson"));

        // a child of the tree: 综合办公室 / 李四
        org = start(OrgListActivity.class, new Intent().putExtra("fromWeb", "true"));
        ExpandableListView tree2 = org.findViewById(R.id.elv_orgList);
        assertTrue(TestSupport.await(() -> tree2.getExpandableListAdapter().getGroupCount() == 2));
        tree2.expandGroup(0);
        int flat = tree2.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        assertTrue(TestSupport.await(() -> tree2.getChildCount() == 4));
        assertEquals("李四", ((TextView) tree2.getChildAt(flat).findViewById(R.id.text_contact_name)).getText().toString());
        tree2.performItemClick(tree2.getChildAt(flat), flat, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(org).getResultCode());
        assertEquals(LISI_JSON, shadowOf(org).getResultIntent().getStringExtra("userjson"));
        assertTrue(org.isFinishing());
    }
}
