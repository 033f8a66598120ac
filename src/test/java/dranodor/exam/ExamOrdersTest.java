package dranodor.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.nurse.NurseScreens;
import dranodor.ui.activity.nurse.NurseServiceEvaluateActivity;
import dranodor.ui.activity.physical_examination.PhysicalOrderDetailsActivity;
import dranodor.ui.activity.physical_examination.PhysicalOrderListActivity;
import dranodor.ui.activity.physical_examination.VarifyFileDetailsActivityPdf;

/**
 * 体检报告 PDF 与邮件（EXM-3）、解读预约单（EXM-5）。
 */
public class ExamOrdersTest extends NurseScreens {

    // EXM-3
    @Test
    public void pdfAsksForStorageAndMailsTheReport() {
        login();
        VarifyFileDetailsActivityPdf a = open(VarifyFileDetailsActivityPdf.class, null,
                "http://127.0.0.1/pdf/ex1.pdf", "ex1", "13800000000", "110101199001011234", "示例用户");
        a.onRequestPermissionsResult(222, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("很遗憾你把读写权限禁用了。请务必开启读写权限享受我们提供的服务吧。", ShadowToast.getTextOfLatestToast());

        a.findViewById(modulebase.R.id.bar_right_tv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.et_email)).setText("me@example.com");
        popup.getContentView().findViewById(R.id.tv_confirm).performClick();
        waitToast("已发送至me@example.com");
    }

    // EXM-5
    @Test
    public void orderListDetailAndRefundNeedsReason() {
        login();
        JsonObject saved = call("{service:'smarthos.examination.report.order.save',loginUserId:'1',"
                + "appointmentStart:'2026-01-02 09:00:00',name:'示例用户',mobile:'13800000000',examinationId:'ex1'}");
        String id = saved.getAsJsonObject("obj").get("id").getAsString();
        open(PhysicalOrderListActivity.class, null);

        // 已付款的单子可以退款
        server.store().find("examOrders", "id", id).addProperty("status", "1");
        Activity detail = open(PhysicalOrderDetailsActivity.class, null, id);
        waitFor(() -> {
            detail.findViewById(R.id.tv_pay).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        // 解读费按元，页面加“￥”
        assertEquals("￥50.00", text(detail, R.id.tv_report_price));
        Intent refund = nextStarted();
        assertEquals(NurseServiceEvaluateActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("2", refund.getStringExtra("arg1"));

        NurseServiceEvaluateActivity ask = open(NurseServiceEvaluateActivity.class, null, id, "2", "666");
        ask.findViewById(modulebase.R.id.bar_right_tv).performClick();
        assertEquals("请填写退款理由", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_content)).setText("时间冲突");
        ask.findViewById(modulebase.R.id.bar_right_tv).performClick();
        waitToast("退款申请提交成功，请耐心等待三到五个工作日。");
        assertEquals("6", server.store().find("examOrders", "id", id).get("status").getAsString());
    }
}
