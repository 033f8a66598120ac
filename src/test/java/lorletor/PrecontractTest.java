/*
 * Tests the "my appointments" list reached from a contract's detail screen. openList walks from
 * the sign records to the first contract and waits until it loads. It then opens my appointments
 * and waits for the appointment ap1 to appear. One test rates ap1 on the evaluation screen and
 * checks the stored score and status. The other clones ap1 into two records awaiting audit before
 * the list loads, then cancels them one after the other. The second cancel must hit the row that
 * was tapped.
 */
package lorletor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorletor.net.res.precontract.ContractServeAppointVo;
import lorletor.ui.activity.contract.MServiceContractRecommendActivity;
import lorletor.ui.activity.precontract.MServicePrecontractEvaluationActivity;
import lorletor.ui.activity.precontract.MServicePrecontractListActivity;
import modulebase.ui.view.layout.MyRefreshList;

/**
 * 我的预约：已完成的服务去评价（没打星不能发布，4 星发布后为已评价）。审核中的预约选原因取消，接在
 * ServeAppointTest 预约之后。
 */
public class PrecontractTest extends SignScreens {

    /**
     * Runs before each test, so each test reaches the screens as a logged-in user.
     */
    @Before
    public void login() {
        loginThroughScreen();
    }

    private static ListView listView(MServicePrecontractListActivity activity) {
        return ((MyRefreshList) activity.findViewById(R.id.list)).getListView();
    }

    /**
     * Scans every adapter position, with the instanceof check skipping header or footer entries,
     * for the appointment with this id. It returns null when the id is absent, so it can be polled
     * inside waitFor.
     */
    private static ContractServeAppointVo item(ListView lv, String id) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            if (o instanceof ContractServeAppointVo && id.equals(((ContractServeAppointVo) o).id)) {
                return (ContractServeAppointVo) o;
            }
        }
        return null;
    }

    /**
     * Finds the adapter position holding the same object that item returns (an identity
     * comparison), then scrolls to it through the inherited row(ListView, int). An unknown id ends
     * in an AssertionError carrying that id.
     */
    private View row(ListView lv, String id) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (lv.getAdapter().getItem(i) == item(lv, id)) {
                return row(lv, i);
            }
        }
        throw new AssertionError(id);
    }

    /** 「我的」的签约记录点签约 ct1 进签约详情，等它载入后点「我的预约」 */
    private MServicePrecontractListActivity openList() {
        Activity records = contractRecords();
        ListView contracts = ((MyRefreshList) records.findViewById(R.id.list)).getListView();
        // Requires more entries than headers plus footers, meaning at least one contract row has
        // arrived.
        waitFor(() -> contracts.getAdapter() != null
                && contracts.getCount() > contracts.getHeaderViewsCount() + contracts.getFooterViewsCount());
        tapRow(contracts, contracts.getHeaderViewsCount());
        MServiceContractRecommendActivity contract = openStarted(MServiceContractRecommendActivity.class);
        TextView status = contract.findViewById(R.id.status_tv);
        // A non-empty status text marks the contract detail as loaded before "my appointments" is
        // tapped.
        waitFor(() -> status.getText().length() > 0);
        tap(contract.findViewById(R.id.mine_precontract_tv));
        MServicePrecontractListActivity activity = openStarted(MServicePrecontractListActivity.class);
        ListView lv = listView(activity);
        // Waits on ap1 by id rather than on a count, so the later id lookups in the tests find
        // their rows.
        waitFor(() -> lv.getAdapter() != null && item(lv, "ap1") != null);
        return activity;
    }

    @Test
    public void rateACompletedService() {
        MServicePrecontractListActivity list = openList();
        tap(row(listView(list), "ap1").findViewById(R.id.assess_service_tv));
        // The tap only records an intent; the test checks its target class and the "arg0" id, then
        // starts the evaluation screen itself with that same intent.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MServicePrecontractEvaluationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ap1", next.getStringExtra("arg0"));
        MServicePrecontractEvaluationActivity rate = start(MServicePrecontractEvaluationActivity.class, next);

        // 没打星时没有“发布”
        assertEquals(false, rate.findViewById(R.id.bar_right_tv).isShown());
        assertEquals(false, rate.findViewById(R.id.assess_result_tv).isShown());

        ((RatingBar) rate.findViewById(R.id.assess_rb)).setRating(4);
        // A rating of 4 produces this label, and it is then shown along with the publish button.
        assertEquals("比较满意", ((TextView) rate.findViewById(R.id.assess_result_tv)).getText().toString());
        tap(rate.findViewById(R.id.bar_right_tv));
        // Publishing closes the screen, so waiting for isFinishing ensures the toast and the
        // stored record checked below are already updated.
        waitFor(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JsonObject ap = server.store().find("serveAppoints", "id", "ap1");
        assertEquals(4, ap.get("commentScore").getAsInt());
        assertEquals("COMMENT", ap.get("status").getAsString());
    }

    /** 点 id 那条预约的取消，选第一个原因确定，等它变成已取消 */
    private void cancel(ListView lv, String id) {
        // Relies on the reason dialog opened by this tap being the latest dialog when its first
        // radio button and confirm button are tapped.
        tap(row(lv, id).findViewById(R.id.cancel_precontract_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(((RadioGroup) dialog.findViewById(R.id.reason_rg)).getChildAt(0));
        tap(dialog.findViewById(R.id.dialog_sure_tv));
        // Waits on the store record of this id, so the call returns only after the backend has
        // cancelled that exact appointment.
        waitFor(() -> "CANCEL".equals(server.store().find("serveAppoints", "id", id).get("status").getAsString()));
    }

    // 取消一条审核中的预约后再取消另一条：第二次取消的是点的那一条（原来还是第一次点的那行）
    @Test
    public void cancelTwoAppointmentsOneAfterTheOther() {
        for (String id : new String[]{"ap2", "ap3"}) {
            // deepCopy gives each new record its own JsonObject; changing the id and status on the
            // copy leaves ap1 unchanged. The records are added before openList, so the first load
            // of the list includes them.
            JsonObject ap = server.store().find("serveAppoints", "id", "ap1").deepCopy();
            ap.addProperty("id", id);
            ap.addProperty("status", "WAITAUDIT");
            server.store().table("serveAppoints").add(ap);
        }
        ListView lv = listView(openList());
        // openList only waits for ap1, so this also waits for ap3, the last record added.
        waitFor(() -> item(lv, "ap3") != null);
        cancel(lv, "ap2");
        // Waits until the list item itself shows CANCEL, meaning the list has refreshed before
        // ap3's cancel button is tapped. The second cancel then waits for ap3's own store record
        // to turn CANCEL.
        waitFor(() -> "CANCEL".equals(item(lv, "ap2").status));
        cancel(lv, "ap3");
    }
}
