package mhos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mhos.net.res.registered.WsResNum;
import mhos.net.res.registered.WsScheme;
import mhos.ui.activity.gs.HospitaOptionlGSActivity;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.activity.registered.HosRegisterConfirmActivity;
import mhos.ui.activity.registered.HosRegisterConfirmActivity2222;
import mhos.ui.activity.registered.HosRegisterDeptActivity2222;
import mhos.ui.activity.registered.HosRegisterTakeActivity;
import mhos.ui.bean.PayParams;
import mhos.ui.bean.RegisterInfo;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.bean.RegisterParams;

/**
 * 挂号：确认下单（REG-5）、挂号费与预约结果（REG-6）、我的挂号（REG-7）、疾控门诊（REG-8）、工伤挂号（GS-1），按程序打开的方式启动界面，对着后台替身
 */
public class HosRegisterScreensTest extends HosTestBase {

    private Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private RegisterInfo form() {
        RegisterInfo info = new RegisterInfo();
        info.hosId = "01001";
        info.hosName = "示例市第一人民医院";
        info.deptId = "101";
        info.deptName = "心血管内科";
        info.docId = "doc1";
        info.docName = "张医生";
        info.scheme = new WsScheme();
        info.scheme.schid = "s1";
        info.resNum = new WsResNum();
        info.resNum.numid = "s1-1";
        return info;
    }

    /** REG-5、REG-7：确认挂号 → 挂号单存下、打开支付页；“我的挂号”列出这张单；没选卡时有提示 */
    @Test
    public void confirmStoresOrderAndListsIt() {
        HosRegisterConfirmActivity a = Robolectric.buildActivity(HosRegisterConfirmActivity.class,
                route(HosRegisterConfirmActivity.class, form())).setup().get();
        a.currentPat.setOptionKh("");
        a.currentPat.userCommonPatRecords = new ArrayList<>();
        a.currentPat.userCommonPatRecords.add(new UserCommonPatRecord());
        a.findViewById(R.id.registration_confirm_tv).performClick();
        assertEquals("请选择就诊卡号", ShadowToast.getTextOfLatestToast());

        a.currentPat.setOptionKh("0100012345");
        a.findViewById(R.id.registration_confirm_tv).performClick();
        List<JsonObject> orders = server.store().table("hosOrders");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = next(a, HosPayRegistrationActivity.class);
        assertEquals(1, orders.size());
        assertEquals("s1-1", orders.get(0).get("numid").getAsString());
        assertEquals(orders.get(0).get("id").getAsString(), ((PayParams) pay.getSerializableExtra("bean")).orderId);

        RegisteredOrderActivity list = Robolectric.buildActivity(RegisteredOrderActivity.class,
                route(RegisteredOrderActivity.class)).setup().get();
        ListView lv = list(list, R.id.lv);
        waitFor(() -> rows(lv) == 1);
    }

    /** REG-6：10 元挂号费 → 向医院要支付串（订单仍待支付，预约结果页说未支付）；付清后结果页给出就诊提示 */
    @Test
    public void payThenBookingResult() {
        JsonObject order = new JsonObject();
        order.addProperty("id", "o77");
        order.addProperty("hzid", "1");
        order.addProperty("regfee", "10");
        order.addProperty("paystate", "0");
        order.addProperty("orderState", "0");
        order.addProperty("numdate", "2030-01-01");
        order.addProperty("deptname", "心血管内科");
        order.addProperty("numno", "1");
        server.store().table("hosOrders").add(order);
        PayParams params = new PayParams();
        params.hosId = "01001";
        params.orderId = "o77";
        params.payFee = "10";
        params.countdownSeconds = 900;
        HosPayRegistrationActivity p = Robolectric.buildActivity(HosPayRegistrationActivity.class,
                route(HosPayRegistrationActivity.class, params)).setup().get();
        p.findViewById(R.id.pay_submit_tv).performClick();
        List<JsonObject> attempts = server.store().table("hosPayAttempts");
        waitFor(() -> attempts.size() == 1);
        assertEquals("BOOK", attempts.get(0).get("biz").getAsString());

        HosRegisterTakeActivity t = Robolectric.buildActivity(HosRegisterTakeActivity.class,
                route(HosRegisterTakeActivity.class, "o77")).setup().get();
        waitFor(() -> text(t.getWindow().getDecorView(), R.id.tv_tips).contains("未支付"));
        order.addProperty("paystate", "1");
        HosRegisterTakeActivity t2 = Robolectric.buildActivity(HosRegisterTakeActivity.class,
                route(HosRegisterTakeActivity.class, "o77")).setup().get();
        waitFor(() -> text(t2.getWindow().getDecorView(), R.id.tv_tips).endsWith("请凭预约记录到相关科室就诊"));
    }

    /** REG-8：疾控门诊排班 → 点有号的时段自动取第一个号 → 确认页 */
    @Test
    public void diseaseClinicTakesFirstNumber() {
        RegisterParams params = new RegisterParams();
        params.patRecord = self;
        HosRegisterDeptActivity2222 a = Robolectric.buildActivity(HosRegisterDeptActivity2222.class,
                route(HosRegisterDeptActivity2222.class, params, "01001", "101", "3")).setup().get();
        ListView lv = a.findViewById(R.id.lv);
        waitFor(() -> rows(lv) > 0);
        int open = -1;
        for (int i = 0; i < rows(lv); i++) {
            if ("0".equals(((WsScheme) lv.getAdapter().getItem(i)).getSchstate())) {
                open = i;
            }
        }
        assertTrue(open >= 0);
        shadowOf(lv).performItemClick(open);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent confirm = next(a, HosRegisterConfirmActivity2222.class);
        RegisterInfo info = (RegisterInfo) confirm.getSerializableExtra("bean");
        assertTrue(info.resNum.numid.endsWith("-1"));
    }

    /** GS-1：工伤挂号的医院列表 */
    @Test
    public void workInjuryHospitalsLoad() {
        HospitaOptionlGSActivity a = Robolectric.buildActivity(HospitaOptionlGSActivity.class,
                route(HospitaOptionlGSActivity.class, "3")).setup().get();
        RecyclerView rv = a.findViewById(R.id.rc_hospital);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
    }
}
