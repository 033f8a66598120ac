/*
 * Covers two exam-report screens reached through the NurseScreens helpers. The first test checks
 * the PDF view's storage-permission denial and its hidden mail button. The second marks a reading
 * order as paid by writing status 1 into the backend store, opens the order from the "My" tab's
 * order list, and checks that a refund with a reason changes that status to 6.
 */
package dranodor.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.nurse.NurseScreens;
import dranodor.ui.activity.nurse.NurseServiceEvaluateActivity;
import dranodor.ui.activity.physical_examination.PhysicalOrderListActivity;
import dranodor.ui.activity.physical_examination.VarifyFileDetailsActivityPdf;

/**
 * 体检报告 PDF 与邮件、解读预约单。
 */
public class ExamOrdersTest extends NurseScreens {

    // 报告详情里点右上角打开 PDF，它要读写权限
    @Test
    public void pdfAsksForStorageAndMailsTheReport() {
        loginThroughScreen();
        tap(examReport(examReports()).findViewById(R.id.tv_right));
        VarifyFileDetailsActivityPdf a = (VarifyFileDetailsActivityPdf) openNext();
        // Feeds the screen the system's answer for request code 222 with write storage denied.
        a.onRequestPermissionsResult(222, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("很遗憾你把读写权限禁用了。请务必开启读写权限享受我们提供的服务吧。", ShadowToast.getTextOfLatestToast());

        // 发邮件的按钮在原代码里没有字（setBarTextOnly(2, "")），藏着，用户点不到
        assertFalse(a.findViewById(modulebase.R.id.bar_right_tv).isShown());
    }

    // 整份报告解读下的解读单付了款，“我的”里的体检订单列表点开详情，申请退款要填理由
    @Test
    public void orderListDetailAndRefundNeedsReason() {
        loginThroughScreen();
        // bookReading returns the started payment intent, and its arg1 extra is the id of the
        // order row in examOrders.
        String id = bookReading(readingForm()).getStringExtra("arg1");
        // 支付平台的到账通知：单子已付款
        server.store().find("examOrders", "id", id).addProperty("status", "1");
        tap(mainTab(4).findViewById(maccount.R.id.rl_physical));
        // The order list must hold only this order before row 0 is opened.
        RecyclerView orders = openStarted(PhysicalOrderListActivity.class).findViewById(R.id.rc_data);
        waitFor(() -> orders.getAdapter().getItemCount() == 1);
        tapRow(orders, 0);
        Activity detail = openNext();
        // 解读费按元，页面加“￥”
        waitFor(() -> "￥50.00".equals(text(detail, R.id.tv_report_price)));
        tap(detail.findViewById(R.id.tv_pay));
        NurseServiceEvaluateActivity ask = (NurseServiceEvaluateActivity) openNext();
        // The first submit, with an empty reason, only toasts. The second, after a reason is
        // typed, sends the refund request.
        tap(ask.findViewById(modulebase.R.id.bar_right_tv));
        assertEquals("请填写退款理由", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_content)).setText("时间冲突");
        tap(ask.findViewById(modulebase.R.id.bar_right_tv));
        waitToast("退款申请提交成功，请耐心等待三到五个工作日。");
        assertEquals("6", server.store().find("examOrders", "id", id).get("status").getAsString());
    }
}
