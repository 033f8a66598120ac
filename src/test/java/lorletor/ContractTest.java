/*
 * Tests the contract record list, service-package selection and cancellation against the backend
 * stub, on screens opened by `SignScreens` helpers. `rows` counts list entries through the
 * `MyRefreshList`'s `ListView`. `chooseServices` finds the row whose `serveDoc` id is sv7, ticks
 * it and checks the yearly total. The apply and cancel tests both start from `chooseServices` and
 * read the created contract back from `server.store()` by the id passed to the next screen.
 */
package lorletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorletor.ui.activity.contract.MServiceContractListActivity;
import lorletor.ui.activity.contract.MServiceContractRecommendActivity;
import lorletor.ui.activity.pay.MServiceSignPayActivity;
import lorletor.ui.activity.service.MServiceSelectServiceListActivity;
import lorletor.ui.bean.SignServiceItem;
import lorletor.ui.sign.service.SignServiceAdapter;
import lorletor.ui.activity.organization.MServiceOrganizationListActivity;
import modulebase.ui.view.layout.MyRefreshList;

/**
 * 签约记录：有签约的用户看到记录；没有时列表为空，标题栏给出“申请签约”，点它进机构列表。
 * 选服务包申请签约：必选的基础服务计入总价，勾选扩展服务加价，申请后进支付页。
 * 签约详情：申请中的签约选原因取消，状态变为已取消。
 */
public class ContractTest extends SignScreens {

    /**
     * Counts data rows only: when the list has headers, its adapter is a `HeaderViewListAdapter`,
     * so the wrapped adapter is counted; a missing adapter counts as zero.
     */
    private static int rows(MServiceContractListActivity activity) {
        ListAdapter a = ((MyRefreshList) activity.findViewById(R.id.list)).getListView().getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a == null ? 0 : a.getCount();
    }

    @Test
    public void contractedUserSeesRecords() {
        loginThroughScreen();
        MServiceContractListActivity activity = contractRecords();
        waitFor(() -> rows(activity) == 1);
        // 已签约时标题栏不再给“申请签约”
        assertEquals("", ((TextView) activity.findViewById(R.id.bar_right_tv)).getText().toString());
    }

    @Test
    public void noContractOffersToApply() {
        // 种子用户没有签过约
        server.store().table("contracts").clear();
        loginThroughScreen();
        MServiceContractListActivity activity = contractRecords();
        TextView apply = activity.findViewById(R.id.bar_right_tv);
        // The apply button text is set after the empty reply arrives, so it is waited for before
        // the row count is checked.
        waitFor(() -> "申请签约".equals(apply.getText().toString()));
        assertEquals(0, rows(activity));
        tap(apply);
        // `getNextStartedActivity` takes the intent off Robolectric's queue of started activities.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MServiceOrganizationListActivity.class.getName(), next.getComponent().getClassName());
    }
    /**
     * 医生 d2 的名片点“签约”（名片回复带来服务包数后），打开他的服务包：基础服务 0 + 50 元必选，
     * 勾上不限次的视频咨询（100 元）后申请
     */
    private MServiceSelectServiceListActivity chooseServices() {
        MServiceSelectServiceListActivity activity = servicePackages();
        TextView price = activity.findViewById(R.id.item_price_tv);
        RecyclerView rv = activity.findViewById(R.id.recyclerview);
        SignServiceAdapter adapter = (SignServiceAdapter) rv.getAdapter();
        // If no item has `serveDoc` sv7, `row` stays -1 and no view holder ever appears at that
        // position.
        int row = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SignServiceItem item = adapter.getItem(i);
            if (item.serveDoc != null && "sv7".equals(item.serveDoc.id)) {
                row = i;
            }
        }
        // Copied to a final local because the lambda below captures it.
        final int target = row;
        // Scrolling first makes the RecyclerView bind a view holder for a row that may be off
        // screen.
        rv.scrollToPosition(target);
        waitFor(() -> rv.findViewHolderForAdapterPosition(target) != null);
        tap(rv.findViewHolderForAdapterPosition(target).itemView.findViewById(R.id.service_option_rl));
        // The required base of 50 plus the 100 video consultation gives ¥150/年.
        assertEquals("¥150/年", price.getText().toString());
        return activity;
    }

    @Test
    public void applyWithAnExtraServiceOpensPayment() {
        loginThroughScreen();
        MServiceSelectServiceListActivity activity = chooseServices();
        tap(activity.findViewById(R.id.item_applysign_tv));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MServiceSignPayActivity.class.getName(), next.getComponent().getClassName());
        JsonObject contract = server.store().find("contracts", "id", next.getStringExtra("arg0"));
        // The stored price is 15000, which is 150 × 100, and the same value reaches the pay page
        // as `arg1`.
        assertEquals(15000, contract.get("contractPrice").getAsInt());
        assertEquals("UNPAID", contract.get("payStatus").getAsString());
        assertEquals("15000", next.getStringExtra("arg1"));
    }

    @Test
    public void cancelPendingContractWithReason() {
        loginThroughScreen();
        MServiceSelectServiceListActivity select = chooseServices();
        tap(select.findViewById(R.id.item_applysign_tv));
        waitFor(() -> shadowOf(select).peekNextStartedActivity() != null);
        String contractId = shadowOf(select).getNextStartedActivity().getStringExtra("arg0");

        // 签约记录里点这条申请
        MServiceContractListActivity list = contractRecords();
        // The record list now holds the seeded contract plus the new application, hence two rows.
        waitFor(() -> rows(list) == 2);
        ListView rows = ((MyRefreshList) list.findViewById(R.id.list)).getListView();
        // Rows are tapped one at a time, offset past the headers, until the started intent's
        // `arg0` equals the new contract id. The queue is cleared before each tap, so only that
        // tap's intent is compared. On the first pass nothing has started yet, so row 0 is tapped.
        for (int i = 0; !contractId.equals(shadowOf(list).peekNextStartedActivity() == null ? null
                : shadowOf(list).peekNextStartedActivity().getStringExtra("arg0")); i++) {
            shadowOf(list).clearNextStartedActivities();
            tapRow(rows, rows.getHeaderViewsCount() + i);
        }
        MServiceContractRecommendActivity detail = openStarted(MServiceContractRecommendActivity.class);
        TextView status = detail.findViewById(R.id.status_tv);
        waitFor(() -> "申请中".equals(status.getText().toString()));
        // 医生评分的星排在屏幕里，不拉满整行
        assertTrue(detail.findViewById(R.id.grade_rb).getWidth() < detail.getWindow().getDecorView().getWidth());
        tap(detail.findViewById(R.id.cancel_sign_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.dialog_sure_tv));
        // Confirming with no reason selected is refused; the first radio button is then chosen and
        // confirm is tapped again.
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        RadioGroup reasons = dialog.findViewById(R.id.reason_rg);
        tap(reasons.getChildAt(0));
        tap(dialog.findViewById(R.id.dialog_sure_tv));
        waitFor(() -> "已取消".equals(status.getText().toString()));
        // The stored contract changes to CANCEL, matching the 已取消 shown on the page.
        assertEquals("CANCEL", server.store().find("contracts", "id", contractId).get("status").getAsString());
    }
}
