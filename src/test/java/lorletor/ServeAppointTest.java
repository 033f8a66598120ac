/*
 * Books contract services from the contract detail screen. openContract, openService and
 * openSubmit chain the navigation, each waiting for the next screen's data before returning. The
 * home-visit test first checks the validation toasts. It then sets the time through the date and
 * time pickers and picks an address. After submitting, it checks the stored booking, the
 * appointment list, and cancelling it. The other tests cover a hospital service showing its
 * address and route, and a consult service starting the consult screen with extras. A contract
 * still in WAITCONTRACT makes the booking button unclickable.
 */
package lorletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import lorletor.net.res.precontract.ContractServeAppointVo;
import lorletor.ui.activity.contract.MServiceContractRecommendActivity;
import lorletor.ui.activity.precontract.MServicePrecontractListActivity;
import lorletor.ui.activity.precontract.MServicePrecontractServiceDetailActivity;
import lorletor.ui.activity.precontract.MServicePrecontractServiceSubmitActivity;
import lorrizo.ui.activity.address.AddrOptionActivity;
import modulebase.ui.view.layout.MyRefreshList;

/**
 * 预约签约服务（签约记录 → 签约详情 → 服务）：上门服务先选期望时间、再选上门地址，提交后
 * “服务预约成功”回签约详情，我的预约列出它、审核中可取消；到院的服务给出机构地址；图文咨询走问诊页；签约未生效时不能预约。
 */
public class ServeAppointTest extends SignScreens {

    /**
     * Fills whichever picker is passed, presses its positive button, then idles the main looper.
     * Idling lets the dialog's listener run, updating the text or opening the next picker, before
     * the caller continues. Any dialog that is not a DatePickerDialog is cast to TimePickerDialog,
     * so only these two kinds may be passed.
     */
    private void confirm(Dialog dialog) {
        // DatePickerDialog months are zero-based, so month 2 shows as 3 in the time text asserted
        // later.
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(2030, 2, 5);
        } else {
            ((TimePickerDialog) dialog).updateTime(15, 0);
        }
        // DatePickerDialog and TimePickerDialog both extend AlertDialog, so the same getButton
        // call works for either.
        tap(((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 「我的」的签约记录点第一条进签约详情，等服务列出 */
    private MServiceContractRecommendActivity openContract() {
        Activity records = contractRecords();
        ListView list = ((MyRefreshList) records.findViewById(R.id.list)).getListView();
        // More entries than headers plus footers means at least one contract row has loaded.
        waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        tapRow(list, list.getHeaderViewsCount());
        MServiceContractRecommendActivity contract = openStarted(MServiceContractRecommendActivity.class);
        ListView services = contract.findViewById(R.id.list);
        // Three services plus footers; the test positions 0, 1 and 2 are passed straight to
        // tapRow, so this list has no header in front of them.
        waitFor(() -> services.getAdapter().getCount() == 3 + services.getFooterViewsCount());
        return contract;
    }

    /** 签约详情里点第 position 项服务进服务详情，等服务名显示 */
    private MServicePrecontractServiceDetailActivity openService(MServiceContractRecommendActivity contract, int position, String name) {
        ListView services = contract.findViewById(R.id.list);
        tapRow(services, position);
        MServicePrecontractServiceDetailActivity detail = openStarted(MServicePrecontractServiceDetailActivity.class);
        TextView serveName = detail.findViewById(R.id.serve_name_tv);
        // Waiting for the expected service name confirms the tapped position opened the intended
        // service.
        waitFor(() -> name.equals(serveName.getText().toString()));
        return detail;
    }

    /** 服务详情再点预约进服务预约页 */
    private MServicePrecontractServiceSubmitActivity openSubmit(MServiceContractRecommendActivity contract, int position, String name) {
        MServicePrecontractServiceDetailActivity detail = openService(contract, position, name);
        // Booking requires a clickable submit button; noBookingBeforeTheContractStarts asserts the
        // opposite for a contract that has not taken effect.
        assertTrue(detail.findViewById(R.id.submit_serve_tv).isClickable());
        tap(detail.findViewById(R.id.submit_serve_tv));
        return openStarted(MServicePrecontractServiceSubmitActivity.class);
    }

    // 上门随访：提交后“服务预约成功”；签约详情「我的预约」里这条预约显示使用人和上门地址；它在审核中，选原因取消
    @Test
    public void bookAHomeVisitThenCancelIt() {
        loginThroughScreen();
        MServiceContractRecommendActivity contract = openContract();
        MServicePrecontractServiceSubmitActivity submit = openSubmit(contract, 2, "上门随访");

        // Submitting with no time set is rejected first.
        tap(submit.findViewById(R.id.submit_tv));
        assertEquals("请填写期望时间", ShadowToast.getTextOfLatestToast());
        // 先日期、后时间（15 点为下午）
        tap(submit.findViewById(R.id.select_time_tv));
        // The first dialog is the date picker; confirming it opens the time picker, which is the
        // latest dialog for the second call.
        confirm(ShadowDialog.getLatestDialog());
        confirm(ShadowDialog.getLatestDialog());
        assertEquals("2030-3-5(下午)", ((TextView) submit.findViewById(R.id.select_time_tv)).getText().toString());
        // With a time set, the next missing field reported is the address.
        tap(submit.findViewById(R.id.submit_tv));
        assertEquals("请选择上门地址", ShadowToast.getTextOfLatestToast());

        // 选地址：默认地址已选中，确定
        tap(submit.findViewById(R.id.option_appr_tv));
        AddrOptionActivity option = openStarted(AddrOptionActivity.class);
        ListView addrs = option.findViewById(R.id.lv);
        // Waits for the saved addresses to load before confirming the selection.
        waitFor(() -> addrs.getAdapter().getCount() > 0);
        tap(option.findViewById(R.id.addr_option_tv));
        assertEquals("浙江省杭州市西湖区示例路100号",
                ((TextView) submit.findViewById(R.id.pat_address_tv)).getText().toString());

        tap(submit.findViewById(R.id.submit_tv));
        // The success dialog appears after the request returns; requiring btn_all_tv tells it
        // apart from the earlier picker dialogs.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_all_tv) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(R.id.msg_tv)).getText().toString().startsWith("服务预约成功"));
        // Checks the first record in the table: the third service's flow id, the date at midnight
        // with a +08:00 offset, PM for the 15:00 pick, and only the street part of the address.
        // The screen, by contrast, showed the full region plus street.
        JsonObject appoint = server.store().table("serveAppoints").get(0);
        assertEquals("fl3", appoint.get("serveFlowId").getAsString());
        assertEquals("2030-03-05T00:00:00+08:00", appoint.get("expectedDate").getAsString());
        assertEquals("PM", appoint.get("expectedAmpm").getAsString());
        assertEquals("示例路100号", appoint.get("address").getAsString());

        // The dialog's button sends the user back to the contract detail screen, read as the next
        // activity started by the submit screen.
        tap(done.findViewById(R.id.btn_all_tv));
        assertEquals(MServiceContractRecommendActivity.class.getName(),
                shadowOf(submit).getNextStartedActivity().getComponent().getClassName());

        tap(contract.findViewById(R.id.mine_precontract_tv));
        MServicePrecontractListActivity mine = openStarted(MServicePrecontractListActivity.class);
        ListView appoints = ((MyRefreshList) mine.findViewById(R.id.list)).getListView();
        // Two appointments are expected: the new booking, at the first data position, and ap1
        // after it.
        waitFor(() -> appoints.getAdapter() != null && appoints.getCount() == 2 + appoints.getHeaderViewsCount() + appoints.getFooterViewsCount());
        View row = row(appoints, appoints.getHeaderViewsCount());
        assertEquals("使用人: 示例用户", ((TextView) row.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("地址: 浙江省杭州市西湖区示例路100号", ((TextView) row.findViewById(R.id.address_tv)).getText().toString());

        // 审核中的这条能取消，已完成的 ap1 不能；选第一个原因确定 → 已取消，后台记下原因
        assertEquals(View.VISIBLE, row.findViewById(R.id.cancel_precontract_tv).getVisibility());
        // The second row, ap1, has its cancel button hidden.
        assertEquals(View.GONE, row(appoints, appoints.getHeaderViewsCount() + 1)
                .findViewById(R.id.cancel_precontract_tv).getVisibility());
        tap(row(appoints, appoints.getHeaderViewsCount()).findViewById(R.id.cancel_precontract_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup reasons = dialog.findViewById(R.id.reason_rg);
        tap(reasons.getChildAt(0));
        tap(dialog.findViewById(R.id.dialog_sure_tv));
        // Waits until the list item reads CANCEL, then checks that the stored refuse reason equals
        // the text of the first radio button.
        waitFor(() -> "CANCEL".equals(((ContractServeAppointVo) appoints.getAdapter().getItem(appoints.getHeaderViewsCount())).status));
        assertEquals("CANCEL", appoint.get("status").getAsString());
        assertEquals(((RadioButton) reasons.getChildAt(0)).getText().toString(), appoint.get("refuseReason").getAsString());
        // Cancelling stays on the list screen and starts no other activity.
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    // 到院的服务：预约页显示机构地址和乘车路线
    @Test
    public void hospitalServiceShowsTheWayThere() {
        loginThroughScreen();
        MServicePrecontractServiceSubmitActivity submit = openSubmit(openContract(), 0, "健康档案管理");
        TextView traffic = submit.findViewById(R.id.hos_traffic_tv);
        // The route text loads asynchronously, so it is awaited before the address and route are
        // compared.
        waitFor(() -> traffic.getText().length() > 0);
        assertEquals("示例路1号", ((TextView) submit.findViewById(R.id.hos_address_tv)).getText().toString());
        assertEquals("乘车路线:地铁1号线示例站A口出，步行5分钟", traffic.getText().toString());
        // A hospital service has the address chooser hidden.
        assertFalse(submit.findViewById(R.id.option_appr_tv).isShown());
    }

    @Test
    public void consultServiceOpensTheConsultScreen() {
        loginThroughScreen();
        MServicePrecontractServiceDetailActivity detail = openService(openContract(), 1, "图文咨询");
        tap(detail.findViewById(R.id.submit_serve_tv));
        // A consult service skips the booking page and starts the consult screen directly, passing
        // the two extras checked below.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MDocConsultQuickActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("arg0"));
        assertEquals("d1", next.getStringExtra("arg1"));
    }

    @Test
    public void noBookingBeforeTheContractStarts() {
        loginThroughScreen();
        // Changes the store before navigating, so the contract detail loads with the new status.
        server.store().find("contracts", "id", "ct1").addProperty("status", "WAITCONTRACT");
        MServicePrecontractServiceDetailActivity detail = openService(openContract(), 2, "上门随访");
        assertFalse(detail.findViewById(R.id.submit_serve_tv).isClickable());
    }
}
