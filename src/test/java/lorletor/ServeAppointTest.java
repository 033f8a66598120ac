package lorletor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import lorletor.ui.activity.contract.MServiceContractRecommendActivity;
import lorletor.ui.activity.precontract.MServicePrecontractServiceDetailActivity;
import lorletor.ui.activity.precontract.MServicePrecontractServiceSubmitActivity;
import lorrizo.ui.activity.address.AddrOptionActivity;
import modulebase.net.manager.ApiUrls;
import testsupport.BackendTest;

/**
 * CON-7 预约签约服务：上门服务先选期望时间、再选上门地址，提交后“服务预约成功”回签约详情；
 * 图文咨询走问诊页；签约未生效时不能预约。
 */
public class ServeAppointTest extends BackendTest {

    @Before
    public void login() {
        ApiUrls.setToken(server.store().login(server.store().userByMobile("13800000000")));
    }

    private MServicePrecontractServiceDetailActivity openDetail(String flowId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MServicePrecontractServiceDetailActivity.class);
        intent.putExtra("arg0", flowId);
        MServicePrecontractServiceDetailActivity detail =
                Robolectric.buildActivity(MServicePrecontractServiceDetailActivity.class, intent).setup().get();
        TextView serveName = detail.findViewById(R.id.serve_name_tv);
        waitFor(() -> name.equals(serveName.getText().toString()));
        return detail;
    }

    private void confirm(Dialog dialog) {
        if (dialog instanceof DatePickerDialog) {
            ((DatePickerDialog) dialog).updateDate(2030, 2, 5);
        } else {
            ((TimePickerDialog) dialog).updateTime(15, 0);
        }
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bookAHomeVisit() {
        MServicePrecontractServiceDetailActivity detail = openDetail("fl3", "上门随访");
        assertTrue(detail.findViewById(R.id.submit_serve_tv).isClickable());
        detail.findViewById(R.id.submit_serve_tv).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MServicePrecontractServiceSubmitActivity.class.getName(), next.getComponent().getClassName());
        MServicePrecontractServiceSubmitActivity submit =
                Robolectric.buildActivity(MServicePrecontractServiceSubmitActivity.class, next).setup().get();

        submit.findViewById(R.id.submit_tv).performClick();
        assertEquals("请填写期望时间", ShadowToast.getTextOfLatestToast());
        // 先日期、后时间（15 点为下午）
        submit.findViewById(R.id.select_time_tv).performClick();
        confirm(ShadowDialog.getLatestDialog());
        confirm(ShadowDialog.getLatestDialog());
        assertEquals("2030-3-5(下午)", ((TextView) submit.findViewById(R.id.select_time_tv)).getText().toString());
        submit.findViewById(R.id.submit_tv).performClick();
        assertEquals("请选择上门地址", ShadowToast.getTextOfLatestToast());

        // 选地址：默认地址已选中，确定
        submit.findViewById(R.id.option_appr_tv).performClick();
        Intent pick = shadowOf(submit).getNextStartedActivity();
        assertEquals(AddrOptionActivity.class.getName(), pick.getComponent().getClassName());
        AddrOptionActivity option = Robolectric.buildActivity(AddrOptionActivity.class, pick).setup().get();
        waitFor(() -> option.findViewById(R.id.addr_option_tv).isShown());
        option.findViewById(R.id.addr_option_tv).performClick();
        assertEquals("浙江省杭州市西湖区示例路100号",
                ((TextView) submit.findViewById(R.id.pat_address_tv)).getText().toString());

        submit.findViewById(R.id.submit_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_all_tv) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(R.id.msg_tv)).getText().toString().startsWith("服务预约成功"));
        JsonObject appoint = server.store().table("serveAppoints").get(0);
        assertEquals("fl3", appoint.get("serveFlowId").getAsString());
        assertEquals("2030-03-05T00:00:00+08:00", appoint.get("expectedDate").getAsString());
        assertEquals("PM", appoint.get("expectedAmpm").getAsString());
        assertEquals("示例路100号", appoint.get("address").getAsString());

        done.findViewById(R.id.btn_all_tv).performClick();
        assertEquals(MServiceContractRecommendActivity.class.getName(),
                shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consultServiceOpensTheConsultScreen() {
        MServicePrecontractServiceDetailActivity detail = openDetail("fl2", "图文咨询");
        detail.findViewById(R.id.submit_serve_tv).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MDocConsultQuickActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("arg0"));
        assertEquals("d1", next.getStringExtra("arg1"));
    }

    @Test
    public void noBookingBeforeTheContractStarts() {
        server.store().find("contracts", "id", "ct1").addProperty("status", "WAITCONTRACT");
        MServicePrecontractServiceDetailActivity detail = openDetail("fl3", "上门随访");
        assertFalse(detail.findViewById(R.id.submit_serve_tv).isClickable());
    }
}
