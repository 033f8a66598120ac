package mhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import mhos.net.res.guide.PartsRes;
import mhos.net.res.hospitalized.Hzzyxx;
import mhos.ui.activity.HospitailHomeActivity;
import mhos.ui.activity.guide.HosGuideComplicationActivity;
import mhos.ui.activity.guide.HosGuideSymptomActivity;
import mhos.ui.activity.hospitalized.HospitalizedCheckOutDetailsActivity;
import mhos.ui.activity.hospitalized.HospitalizedDayDetailsActivity;
import mhos.ui.activity.hospitalized.HospitalizedDetailsActivity;
import mhos.ui.activity.hospitalized.HospitalizedPayActivity;
import mhos.ui.activity.hospitalized.HospitalizedPayRecordActivity;
import mhos.ui.activity.pay.HosPayActivity;
import mhos.ui.activity.registered.HospitalGuideDeptsActivity;
import mhos.ui.activity.registered.HospitalDocsActivity;

/**
 * 医院主页（HOS-1）、导医台（GUIDE-1）、住院（HOSP-1..4），
 * 按程序打开的方式启动界面，对着后台替身
 */
public class HosCareScreensTest extends HosTestBase {

    /** HOS-1：功能页“医院主页”不带参数 → 第一家医院的地址、电话 */
    @Test
    public void hospitalHomeShowsInfo() {
        HospitailHomeActivity a = Robolectric.buildActivity(HospitailHomeActivity.class,
                route(HospitailHomeActivity.class)).setup().get();
        waitFor(() -> "示例路1号".equals(text(a.getWindow().getDecorView(), R.id.hos_area_tv)));
        assertEquals("0571-88888888", text(a.getWindow().getDecorView(), R.id.hos_tell_tv));
    }

    /** GUIDE-1：部位 → 症状 → 伴随症状（不选就下一步有提示）→ 推荐科室 → 医院科室 → 医生 */
    @Test
    public void guideLeadsToDoctors() {
        PartsRes part = new PartsRes();
        part.id = "p2";
        part.partName = "胸部";
        part.partSex = "1";
        part.age = "30";
        HosGuideSymptomActivity s = Robolectric.buildActivity(HosGuideSymptomActivity.class,
                route(HosGuideSymptomActivity.class, part)).setup().get();
        ListView symptoms = list(s, R.id.lv);
        waitFor(() -> rows(symptoms) == 2);
        shadowOf(symptoms).performItemClick(0);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(HosGuideComplicationActivity.class.getName(), next.getComponent().getClassName());

        HosGuideComplicationActivity c = Robolectric.buildActivity(HosGuideComplicationActivity.class, next).setup().get();
        ListView details = c.findViewById(R.id.lv);
        waitFor(() -> details.getAdapter() != null && details.getAdapter().getCount() >= 3);
        c.findViewById(R.id.next_tv).performClick();
        assertEquals("请选择您的症状", ShadowToast.getTextOfLatestToast());

        HospitalGuideDeptsActivity d = Robolectric.buildActivity(HospitalGuideDeptsActivity.class,
                route(HospitalGuideDeptsActivity.class, "01001", "S01", "心血管内科")).setup().get();
        ListView depts = d.findViewById(R.id.lv);
        waitFor(() -> depts.getAdapter() != null && depts.getAdapter().getCount() == 1);
        shadowOf(depts).performItemClick(0);
        Intent docs = shadowOf(d).getNextStartedActivity();
        assertEquals(HospitalDocsActivity.class.getName(), docs.getComponent().getClassName());
        assertEquals("101", docs.getStringExtra("arg0"));
    }

    /** HOSP-1、HOSP-2：在院 → 立即交费选 3000 → 支付页向医院要支付串，预缴金记为未付；付成功后回到开着的详情页，预缴金加上 3000 */
    @Test
    public void inpatientDepositIsRequested() throws Exception {
        ActivityController<HospitalizedDetailsActivity> details = Robolectric.buildActivity(HospitalizedDetailsActivity.class,
                route(HospitalizedDetailsActivity.class, self, "01001", "示例市第一人民医院"));
        HospitalizedDetailsActivity a = details.setup().get();
        waitFor(() -> "在院".equals(text(a.getWindow().getDecorView(), R.id.inhos_tpye_tv)));
        a.findViewById(R.id.hospitalized_pay_tv).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(HospitalizedPayActivity.class.getName(), pay.getComponent().getClassName());

        HospitalizedPayActivity p = Robolectric.buildActivity(HospitalizedPayActivity.class, pay).setup().get();
        assertEquals(false, p.findViewById(R.id.price_et).isShown());
        ((RadioButton) p.findViewById(R.id.pay_custom_rb)).setChecked(true);
        p.findViewById(R.id.pay_tv).performClick();
        assertEquals("请输入预缴金", ShadowToast.getTextOfLatestToast());
        ((RadioButton) p.findViewById(R.id.pay_3000_rb)).setChecked(true);
        p.findViewById(R.id.pay_tv).performClick();
        Intent cashier = shadowOf(p).getNextStartedActivity();
        assertEquals(HosPayActivity.class.getName(), cashier.getComponent().getClassName());

        HosPayActivity h = Robolectric.buildActivity(HosPayActivity.class, cashier).setup().get();
        h.findViewById(R.id.pay_tv).performClick();
        List<JsonObject> prepays = server.store().table("hosPrepays");
        waitFor(() -> prepays.size() == 3);
        assertEquals("3000.00", prepays.get(2).get("payAmount").getAsString());
        assertEquals(false, prepays.get(2).get("paid").getAsBoolean());
        // 这次没付成（支付宝替身答未支付），等它答完再让下一次付成功
        waitFor(() -> "支付宝不可用，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        // 付成功后，住院详情收到缴费事件，累加预缴金
        try {
            PayTask.setResultStatusForTest("9000");
            h.findViewById(R.id.pay_tv).performClick();
            waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.setResultStatusForTest(null);
        }
        // 支付页不带参数启动详情页：照系统的方式跟随，清单给的启动方式把开着的那一页带回前台，不新建空的一页
        Intent back = shadowOf(h).getNextStartedActivity();
        assertEquals(HospitalizedDetailsActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(h.isFinishing());
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode;
        if (mode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            details.newIntent(back);
        } else {
            Robolectric.buildActivity(HospitalizedDetailsActivity.class, back).setup();
        }
        // 已交的 1000 加上这次的 3000
        assertEquals("在院", text(a.getWindow().getDecorView(), R.id.inhos_tpye_tv));
        assertTrue(text(a.getWindow().getDecorView(), R.id.charge_total_prepay_tv).startsWith("4000.0"));
    }

    /** 出院的记录：立即交费被拒；离院查询是整个住院期的费用（HOSP-4） */
    @Test
    public void dischargedStayRefusesDeposit() {
        HospitalizedDetailsActivity a = Robolectric.buildActivity(HospitalizedDetailsActivity.class,
                route(HospitalizedDetailsActivity.class, self, "01001", "示例市第一人民医院")).setup().get();
        waitFor(() -> "在院".equals(text(a.getWindow().getDecorView(), R.id.inhos_tpye_tv)));
        // 服务端改为已出院后重进
        server.store().find("hosInpatients", "inhospitalrecordnumber", "ZY20001").addProperty("inhospitalstatus", "3");
        HospitalizedDetailsActivity b = Robolectric.buildActivity(HospitalizedDetailsActivity.class,
                route(HospitalizedDetailsActivity.class, self, "01001", "示例市第一人民医院")).setup().get();
        waitFor(() -> "已出院".equals(text(b.getWindow().getDecorView(), R.id.inhos_tpye_tv)));
        b.findViewById(R.id.hospitalized_pay_tv).performClick();
        assertEquals("只有在院的住院记录，才能预缴金缴纳", ShadowToast.getTextOfLatestToast());
        b.findViewById(R.id.rl_check_out).performClick();
        Intent checkOut = shadowOf(b).getNextStartedActivity();
        assertEquals(HospitalizedCheckOutDetailsActivity.class.getName(), checkOut.getComponent().getClassName());
        HospitalizedCheckOutDetailsActivity c = Robolectric.buildActivity(HospitalizedCheckOutDetailsActivity.class, checkOut).setup().get();
        waitFor(() -> text(c.getWindow().getDecorView(), R.id.amount_price_tv).contains("3000"));
    }

    private Hzzyxx stay() {
        Hzzyxx h = new Hzzyxx();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -2);
        h.begintime = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 09:00:00";
        h.inhospitalrecordnumber = "ZY20001";
        h.inhospitalstatus = "1";
        h.patientcode = "P0001";
        h.patientname = "示例用户";
        h.idcard = self.commpatIdcard;
        h.payamount = "1000.00";
        h.pat = self;
        return h;
    }

    /** HOSP-3：预缴金缴纳记录 */
    @Test
    public void depositRecordsList() {
        HospitalizedPayRecordActivity a = Robolectric.buildActivity(HospitalizedPayRecordActivity.class,
                route(HospitalizedPayRecordActivity.class, stay(), "01001")).setup().get();
        ListView lv = list(a, R.id.lv);
        waitFor(() -> rows(lv) == 1);
    }

    /** HOSP-4：日清单，入院当天再往前有提示，往后一天换成那天的费用 */
    @Test
    public void dailyCostsStepByDay() {
        HospitalizedDayDetailsActivity a = Robolectric.buildActivity(HospitalizedDayDetailsActivity.class,
                route(HospitalizedDayDetailsActivity.class, stay(), self.commpatIdcard, "01001")).setup().get();
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.amount_price_tv).contains("111"));
        a.findViewById(R.id.time_front_tv).performClick();
        assertEquals("已经是您入住时间了", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.time_later_tv).performClick();
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.amount_price_tv).contains("70"));
    }
}
