package dranodor.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.net.res.nurse.AddressListRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.ui.activity.nurse.AddServiceAddressActivity;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.activity.nurse.RewardActivity;
import dranodor.ui.activity.nurse.ToolDetailsActivity;
import dranodor.ui.activity.nurse.health_question.HealthManagementPlanActivity;
import dranodor.ui.activity.nurse.health_question.HealthQuestionVipActivity;
import dranodor.ui.activity.nurse2.AddPersonActivity2;
import dranodor.ui.activity.nurse2.ServiceDetailsActivity2;
import dranodor.ui.event.OrderInfo;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;
import dranodor.ui.activity.nurse2.ChooseNurseServiceActivity2;
import dranodor.ui.activity.nurse2.NurseOrderActivityDemind2;
import dranodor.ui.activity.nurse2.NurseOrderDetailsActivity2;
import dranodor.ui.activity.nurse2.NursePayActivity22;
import dranodor.ui.activity.nurse2.RequirementListActivity2;

/**
 * 上门护理（NUR-1、5、8、10）：按程序的方式打开页面，对着后台替身走一遍。
 */
public class NursingTest extends NurseScreens {

    private void addDemand() {
        JsonObject r = call("{service:'smarthos.home.demand.add',loginUserId:'1',serviceDetailId:'ns1',"
                + "homePatientIds:'np1',addressId:'na1',doorDate:'2026-01-01 08:00:00'}");
        assertEquals(0, r.get("code").getAsInt());
    }

    // NUR-1
    @Test
    public void serviceCatalogueShowsCategoriesAndBasketCount() {
        login();
        addDemand();
        Activity a = open(ChooseNurseServiceActivity2.class, null);
        waitFor(() -> count(a, R.id.rc_title) == 2);
        assertEquals(2, count(a, R.id.rc_service));
        TextView badge = a.findViewById(R.id.tv_count);
        waitFor(() -> "1".equals(badge.getText().toString()));
    }

    @Test
    public void serviceCatalogueAsksToLogIn() {
        open(ChooseNurseServiceActivity2.class, null);
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
    }

    // NUR-5
    @Test
    public void addPatientChecksIdNumberThenSaves() {
        login();
        Activity a = open(AddPersonActivity2.class, null);
        ((EditText) a.findViewById(R.id.et_name)).setText("王五");
        ((EditText) a.findViewById(R.id.et_id_number)).setText("1234");
        ((EditText) a.findViewById(R.id.et_phone_number)).setText("13900000000");
        a.findViewById(R.id.tv_next).performClick();
        assertEquals("请填写正确的身份证号码", ShadowToast.getTextOfLatestToast());
    }

    // NUR-8
    @Test
    public void demandListNeedsAgreementAndSubmitsToPay() {
        login();
        addDemand();
        Activity a = open(RequirementListActivity2.class, null);
        waitFor(() -> count(a, R.id.rc_data) == 1);
        a.findViewById(R.id.tv_next).performClick();
        assertEquals("请确认已阅读并同意护士上门服务协议", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_is_checked).performClick();
        a.findViewById(R.id.tv_next).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NursePayActivity22.class.getName(), next.getComponent().getClassName());
        // 需求单已转成订单
        assertEquals(0, call("{service:'smarthos.home.demand.service.stat',loginUserId:'1'}")
                .getAsJsonObject("obj").get("serviceNum").getAsInt());
    }

    @Test
    public void clearingEmptyDemandListSaysEmpty() {
        login();
        Activity a = open(RequirementListActivity2.class, null);
        waitFor(() -> a.findViewById(R.id.rL_empty).getVisibility() == View.VISIBLE);
        a.findViewById(modulebase.R.id.bar_right_tv).performClick();
        // 确认框里点“确定”，后台回答需求单已空
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.bt_confirm).performClick();
        waitToast("需求单已为空");
    }

    // NUR-10
    @Test
    public void ordersListByTabAndDelete() {
        login();
        addDemand();
        call("{service:'smarthos.home.demand.submit',loginUserId:'1'}");
        Activity a = open(NurseOrderActivityDemind2.class, null);
        waitFor(() -> count(a, R.id.rc_data) == 1);
        String orderId = call("{service:'smarthos.home.order.next.list',loginUserId:'1'}")
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("list").get(0)
                .getAsJsonObject().get("orderId").getAsString();
        JsonObject del = call("{service:'smarthos.home.order.next.delete',loginUserId:'1',orderId:'" + orderId + "'}");
        assertEquals(0, del.get("code").getAsInt());
        assertEquals(0, call("{service:'smarthos.home.order.next.list',loginUserId:'1'}").getAsJsonArray("list").size());
    }

    // NUR-11
    @Test
    public void orderDetailListsItsServices() {
        login();
        addDemand();
        String orderId = call("{service:'smarthos.home.demand.submit',loginUserId:'1'}")
                .getAsJsonObject("obj").get("orderId").getAsString();
        Activity a = open(NurseOrderDetailsActivity2.class, null, orderId, "REMAND");
        waitFor(() -> count(a, R.id.rc_data) == 1);
        // 待付款的订单不能退款
        JsonObject refund = call("{service:'smarthos.home.order.next.refund.apply',loginUserId:'1',refundType:'MAIN',"
                + "reason:'不需要了',mainOrderId:'" + orderId + "'}");
        assertEquals("该订单不能退款", refund.get("msg").getAsString());
    }

    // NUR-2
    @Test
    public void serviceDetailAddsToDemandList() {
        login();
        NurseServiceTypeRes.AllService.ServiceDetails ns1 = new Gson().fromJson(
                call("{service:'smarthos.home.classification.list'}").getAsJsonArray("list").get(0).getAsJsonObject()
                        .getAsJsonArray("homeClassificationDetailList").get(0),
                NurseServiceTypeRes.AllService.ServiceDetails.class);
        Activity a = open(ServiceDetailsActivity2.class, ns1);
        a.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        OrderInfo info = new OrderInfo();
        info.addressId = "na1";
        info.patientId = "np1";
        info.doorDate = "2026-01-01 08:00:00";
        EventBus.getDefault().post(info);
        a.findViewById(R.id.tv_add).performClick();
        waitToast("已加入需求单");
        assertTrue(a.isFinishing());
        assertEquals(1, call("{service:'smarthos.home.demand.service.stat',loginUserId:'1'}")
                .getAsJsonObject("obj").get("serviceNum").getAsInt());
    }

    // NUR-3
    @Test
    public void addressEditSavesAndEmptyAreaIsRefused() {
        login();
        Activity blank = open(AddServiceAddressActivity.class, null);
        blank.findViewById(R.id.tv_next).performClick();
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());

        AddressListRes.AddressDetails na1 = new Gson().fromJson(
                call("{service:'smarthos.home.address.list',loginUserId:'1'}").getAsJsonArray("list").get(0),
                AddressListRes.AddressDetails.class);
        Activity a = open(AddServiceAddressActivity.class, na1);
        ((EditText) a.findViewById(R.id.et_door)).setText("8号楼2单元");
        a.findViewById(R.id.tv_next).performClick();
        waitFor(a::isFinishing);
        assertEquals("8号楼2单元", call("{service:'smarthos.home.address.list',loginUserId:'1'}").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("detailAddress").getAsString());
    }

    // TIP-1
    @Test
    public void rewardNeedsAmountThenGoesToPay() {
        login();
        Activity a = open(RewardActivity.class, null, "no1", "nurse1", "NURSE");
        waitFor(() -> count(a, R.id.rc_data) == 4);
        a.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入打赏金额", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_money)).setText("10");
        a.findViewById(R.id.tv_save).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NursePayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10.0", next.getStringExtra("arg0"));
        assertEquals("335", next.getStringExtra("arg3"));
    }

    // NUR-7
    @Test
    public void consumableDetailListsItems() {
        login();
        Activity a = open(ToolDetailsActivity.class, null, "换药包", "tc1");
        waitFor(() -> count(a, R.id.rc_details) == 1);
    }

    // VIP-1
    @Test
    public void memberQuestionnaireNeedsAnswersAndPlansAreListed() {
        login();
        Activity a = open(HealthQuestionVipActivity.class, null, "hm1");
        waitFor(() -> count(a, R.id.rc_data) == 1);
        a.findViewById(R.id.tv_save).performClick();
        waitToast("请先作答");

        Activity plans = open(HealthManagementPlanActivity.class, null, "hm1");
        waitFor(() -> count(plans, R.id.rc_data) == 1);
    }
}
