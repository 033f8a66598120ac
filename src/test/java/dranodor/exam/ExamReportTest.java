/*
 * Checks the exam report screens for a user who logs in through the screen before each test. They
 * cover the identity check that gates the report list, the list with its published and unpublished
 * reports, and the whole-report reading order form. Helpers from NurseScreens walk each screen.
 * The tests assert on toasts, on started intents and on the examOrders rows that booking writes
 * into the backend store.
 */
package dranodor.exam;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.activity.physical_examination.PhysicalExaminationDetailsActivity;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.physical_examination.PhysicalListActivity;
import dranodor.nurse.NurseScreens;

/**
 * 体检报告：身份核对、报告列表、预约解读。
 */
public class ExamReportTest extends NurseScreens {

    /**
     * The seeded user's phone, which the report list must receive as its arg0 extra after the
     * identity check.
     */
    static final String PHONE = "13800000000";

    /**
     * Every test here starts logged in as the seeded user.
     */
    @Before
    public void loginSeedUser() {
        loginThroughScreen();
    }

    @Test
    public void identityCheckAsksForSmsThenOpensReports() {
        Activity a = identityCheck();
        ((EditText) a.findViewById(R.id.et_phone)).setText("1380000");
        // 核对方式到了：要核对身份证，页面给出“验证身份证”
        awaitReplies();
        // The phone field holds only seven digits, so confirming is refused with the phone toast
        // and the confirmation field stays hidden.
        tap(a.findViewById(R.id.tv_confirm_id));
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(false, a.findViewById(R.id.et_confirm_number).isShown());

        // 新设备：要短信验证码，填上后打开报告列表
        passIdentityCheck(a);
        PhysicalListActivity list = openStarted(PhysicalListActivity.class);
        // The report list is opened for the checked phone number, passed as arg0.
        assertEquals(PHONE, list.getIntent().getStringExtra("arg0"));
    }

    // 列表里已发布的一份打开详情，详情画出异常项数和医院
    @Test
    public void reportListOpensPublishedAndRefusesUnpublished() {
        RecyclerView list = examReports();
        // Row 1 is unpublished, so tapping it only toasts. examReport then opens a published
        // report from the same list.
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("报告还未发布", ShadowToast.getTextOfLatestToast());
        Activity detail = examReport(list);
        assertEquals(PhysicalExaminationDetailsActivity.class, detail.getClass());
        assertEquals("示例医院体检中心体检中心", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    // 报告详情里点“整份报告解读”，选了时间才下单，解读费按元交给支付页
    @Test
    public void interpretationNeedsTimeBeforeBooking() {
        Activity form = readingForm();
        // Tapping the booking button without a chosen time only toasts.
        tap(form.findViewById(R.id.rv_bottom));
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        Intent pay = bookReading(form);
        assertEquals(NursePayActivity.class.getName(), pay.getComponent().getClassName());
        // arg0 must be 50.00 and arg3 must be 666. Joining them with a space checks both in one
        // assertion.
        assertEquals("50.00 666", pay.getStringExtra("arg0") + " " + pay.getStringExtra("arg3"));
        JsonObject order = server.store().find("examOrders", "id", pay.getStringExtra("arg1"));
        // The order row is found by the arg1 id, and its report id and title are checked together.
        assertEquals("ex1 整份报告解读", order.get("reportId").getAsString() + " " + order.get("orderTitle").getAsString());
    }

    // 解读下单页改了联系人和电话，单子带着改过的联系人
    @Test
    public void interpretationSendsTheTypedContact() {
        Activity form = readingForm();
        ((EditText) form.findViewById(R.id.et_name)).setText("李四");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000000");
        // The name and mobile on the stored order must be the typed values, not the prefilled
        // contact.
        JsonObject order = server.store().find("examOrders", "id", bookReading(form).getStringExtra("arg1"));
        assertEquals("李四 13900000000", order.get("name").getAsString() + " " + order.get("mobile").getAsString());
    }
}
