/*
 * Tests for approving and refusing pending registrations. The list screen loads its rows from the
 * test server a short time after each resume. Tapping a row opens the operation screen, and
 * approving or refusing there sends an audit to the server and closes that screen. A resume then
 * reloads the list without the handled entry. A server restarted without a session makes the list
 * screen close itself.
 */
package com.cynolio.oa.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolio.oa.R;
import com.cynolio.oa.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import oaserver.OaServer;

public class UncheckedTest extends ContactsTestBase {

    /** The list loads 100 ms after each resume. */
    private static ListView loaded(UncheckedListActivity a, int rows) {
        // Covers the delay before the load; the rows then arrive asynchronously, so the count is
        // polled rather than read once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView list = a.findViewById(R.id.lv_act_oaunchecked);
        assertTrue(TestSupport.await(() -> list.getChildCount() == rows));
        return list;
    }

    @Test
    public void approvedRegistrationLeavesTheList() {
        ActivityController<UncheckedListActivity> c = Robolectric.buildActivity(UncheckedListActivity.class).setup();
        UncheckedListActivity a = c.get();
        ListView list = loaded(a, 2);
        // The server's pending data puts 孙七 first and 周八 second.
        assertEquals("孙七", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_unchecked_name)).getText().toString());
        click(list, 0);
        // The operation screen is started with the exact intent the list fired, so it receives the
        // row's extras.
        UncheckedOperationActivity op = start(UncheckedOperationActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("孙七", ((TextView) op.findViewById(R.id.tv_act_unchecked_operate_name)).getText().toString());
        op.findViewById(R.id.tv_act_unchecked_operate_agree).performClick();
        assertTrue(TestSupport.await(op::isFinishing));
        assertEquals("已通过审批", ShadowToast.getTextOfLatestToast());
        // The server recorded an approval as status "1".
        assertEquals("1", server.audits().get(0).get("status"));
        // Pausing and resuming runs the delayed load again; only 周八 is left after the approval.
        c.pause().resume();
        assertEquals("周八", ((TextView) loaded(a, 1).getChildAt(0).findViewById(R.id.tv_item_unchecked_name)).getText().toString());
    }

    @Test
    public void refusalCarriesItsReasonToTheServer() {
        UncheckedOperationActivity op = start(UncheckedOperationActivity.class, new Intent()
                .putExtra("id", "2").putExtra("userid", "2002").putExtra("orgid", "1").putExtra("name", "周八"));
        op.findViewById(R.id.tv_act_unchecked_operate_refuse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dlg_refuse)).setText("信息不全");
        dialog.findViewById(R.id.tv_dlg_refuse_ensure).performClick();
        assertTrue(TestSupport.await(op::isFinishing));
        assertEquals("未通过审批", ShadowToast.getTextOfLatestToast());
        Map<String, String> audit = server.audits().get(0);
        // One comparison checks the name, the refusal status "2" and the reason typed into the
        // dialog.
        assertEquals("周八|2|信息不全", audit.get("username") + "|" + audit.get("status") + "|" + audit.get("reason"));
        // The refused entry leaves the pending list, so one of the two remains.
        assertEquals(1, server.pending().size());
    }

    @Test
    public void failedPendingListClosesTheScreen() throws Exception {
        server.stop();   // a restarted server knows no session: it answers noLogin
        // The new server is reopened on the same port 8089 that the app's requests go to.
        server = new OaServer(8089);
        server.start();
        UncheckedListActivity a = Robolectric.buildActivity(UncheckedListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A failed load of the pending list makes the screen finish.
        assertTrue(TestSupport.await(a::isFinishing));
    }
}
