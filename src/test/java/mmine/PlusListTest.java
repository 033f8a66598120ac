/*
 * Drives the patient's plus-number request list against the test backend. The test seeds two rows
 * into the "plus" table: one with no read time and one already read. It then opens the list from
 * the fourth main tab and checks each row's status text and unread marker. Tapping the unread row
 * opens the detail page with that row's id. The test then expects the returned row object to carry
 * patReadTime, and a freshly rendered first row to hide its marker.
 */
package mmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;



import org.junit.Test;

import mmine.ui.activity.plus.MMInePlusDetailActivity;
import mmine.ui.activity.plus.MMinePlusActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.view.layout.MyRefreshList;
import testsupport.BackendTest;

/**
 * 我的加号：列表显示各申请的状态和未读点；点开未读的一条看详情后，后台记下已读，列表的未读点消失。
 */
public class PlusListTest extends BackendTest {

    /**
     * Fills userId from the session's patient, so it must run after login. Passing null for
     * readTime leaves patReadTime out, which the list shows as unread (count_tv visible).
     */
    private JsonObject plus(String id, String status, String readTime) {
        JsonObject row = new JsonObject();
        row.addProperty("id", id);
        row.addProperty("userId", MainApplication.getInstance().getUserPat().id);
        row.addProperty("docName", "王医生");
        row.addProperty("numStatus", status);
        row.addProperty("description", "头痛三天，夜间加重，想复诊");
        row.addProperty("createTime", "2024-03-01T09:00:00+08:00");
        if (readTime != null) {
            row.addProperty("patReadTime", readTime);
        }
        server.store().table("plus").add(row);
        return row;
    }

    @Test
    public void unreadRequestIsReadAfterTheDetail() {
        // Login comes before seeding because plus reads the session user id.
        loginThroughScreen();
        JsonObject unread = plus("p1", "APPLYING", null);
        plus("p2", "AGREED", "2024-03-02 10:00");

        tap(mainTab(4).findViewById(maccount.R.id.my_plus_rl));
        MMinePlusActivity list = openStarted(MMinePlusActivity.class);
        ListView lv = ((MyRefreshList) list.findViewById(R.id.lv)).getListView();
        // Waits for exactly the two seeded rows. getView then builds new row views from adapter
        // data rather than reading on-screen children.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        View first = lv.getAdapter().getView(0, null, lv);
        View second = lv.getAdapter().getView(1, null, lv);
        assertEquals("申请中", ((TextView) first.findViewById(R.id.state_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.count_tv).getVisibility());
        assertEquals("已同意", ((TextView) second.findViewById(R.id.state_tv)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.count_tv).getVisibility());

        tapRow(lv, 0);
        MMInePlusDetailActivity detail = openStarted(MMInePlusDetailActivity.class);
        // The detail page receives the tapped row's id under "arg1".
        assertEquals("p1", detail.getIntent().getStringExtra("arg1"));
        waitFor(() -> "申请中...".equals(((TextView) detail.findViewById(R.id.plus_state_tv)).getText().toString()));
        assertEquals("王医生", ((TextView) detail.findViewById(R.id.doc_name_tv)).getText().toString());
        // Read from the object plus returned, not looked up again in the table.
        assertTrue(unread.has("patReadTime"));
        // Rebuilds row 0 on every poll, so the check follows the adapter's current data once the
        // list reloads.
        waitFor(() -> lv.getAdapter().getView(0, null, lv).findViewById(R.id.count_tv).getVisibility() == View.GONE);
    }
}
