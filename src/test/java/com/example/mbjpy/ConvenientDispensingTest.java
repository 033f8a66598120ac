package com.example.mbjpy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.net.res.GetDrugsRes;
import com.example.mbjpy.net.res.GetPreCenterRes;
import com.example.mbjpy.ui.activity.BJPYAdviceActivity;
import com.example.mbjpy.ui.activity.BJPYMainActivity;
import com.example.mbjpy.ui.activity.MDrugActivityConfirm;
import com.example.mbjpy.ui.activity.MDrugActivityConsult;
import com.example.mbjpy.ui.activity.MDrugActivityQs;
import com.example.mbjpy.ui.activity.MDrugActivityOrder;
import com.example.mbjpy.ui.activity.MDrugActivityRefund;
import com.example.mbjpy.ui.activity.MDrugActivityTips;
import com.example.mbjpy.ui.activity.PrePayActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import testsupport.BackendTest;

/**
 * 便捷配药（BJP-1..8）：按路由名所指的页面或上一页给的参数直接打开页面，对着后台替身走一遍。
 */
public class ConvenientDispensingTest extends BackendTest {

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        UserSession.setUser(pat);
    }

    private JsonObject call(String json) {
        return new JsonParser().parse(server.call(new JsonParser().parse(json).getAsJsonObject()).toString()).getAsJsonObject();
    }

    private GetDrugsRes.DrugsObj drug(String id) {
        JsonObject list = call("{service:'smarthos.bjpy.drugs.list',drugHosId:'1100000001',pageNum:'1'}");
        GetDrugsRes res = new Gson().fromJson(list, GetDrugsRes.class);
        for (GetDrugsRes.DrugsObj d : res.obj.dataList) {
            if (id.equals(d.drugsId)) {
                return d;
            }
        }
        throw new AssertionError(id);
    }

    private String consult() {
        return call("{service:'smarthos.bjpy.consult.save',loginUserId:'1',drugsId:'B1',userCommonPatId:'p1',"
                + "diagnosedDisease:['高血压'],drugsAmount:'1'}").get("obj").getAsString();
    }

    private void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // BJP-1
    @Test
    public void consentMustBeTicked() {
        Activity a = open(MDrugActivityTips.class, null);
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("阅读并同意此知情同意书才能进行下一步", ShadowToast.getTextOfLatestToast());
    }

    // BJP-2
    @Test
    public void productsListAndEmptyCartCannotBeOrdered() {
        Activity a = open(BJPYMainActivity.class, null);
        RecyclerView drugs = a.findViewById(R.id.rc_drug);
        waitFor(() -> drugs.getAdapter() != null && drugs.getAdapter().getItemCount() >= 1);
        waitFor(() -> {
            a.findViewById(R.id.tv_submit).performClick();
            return "请选择要下单的处方".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    // BJP-3
    @Test
    public void everyQuestionNeedsAnAnswer() {
        Activity a = open(MDrugActivityQs.class, drug("B1"));
        a.findViewById(R.id.tv_clear).performClick();
        assertEquals("请回答问题：是否对本品成分过敏？", ShadowToast.getTextOfLatestToast());
    }

    // BJP-4：问诊没结束时不能下单；轮询到结束后“下单”进确认页
    @Test
    public void consultPollsUntilFinishedThenOrders() {
        Activity a = open(MDrugActivityConsult.class, null, consult(), "1100000001", "");
        a.findViewById(R.id.tv_buy).performClick();
        assertEquals("问诊咨询还未结束，请稍等片刻...", ShadowToast.getTextOfLatestToast());
        View bottom = a.findViewById(R.id.ll_bottom);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            return bottom.getVisibility() == View.VISIBLE;
        });
        a.findViewById(R.id.tv_buy).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MDrugActivityConfirm.class.getName(), next.getComponent().getClassName());
    }

    // BJP-6：替身收银台默认未付 → “支付失败”；测试设为已付 → “支付成功”，进我的订单
    @Test
    public void payingAnOrderOpensTheOrders() throws Exception {
        String id = consult();
        for (String step : new String[]{"wait.accept", "wait.prescribe", "prescribed", "finished"}) {
            call("{service:'smarthos.bjpy.consult." + step + "',consultId:'" + id + "'}");
        }
        JsonObject order = call("{service:'smarthos.bjpy.order.save',loginUserId:'1',distributionMode:'PICKUP',"
                + "consultIdList:['" + id + "']}").getAsJsonObject("obj");
        Activity a = open(PrePayActivity.class, null, order.get("actualPayable").getAsString(),
                order.get("id").getAsString(), "1800");
        Field payString = PrePayActivity.class.getDeclaredField("payString");
        payString.setAccessible(true);
        waitFor(() -> {
            try {
                return payString.get(a) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        try {
            a.findViewById(modulebase.R.id.tv_pay).performClick();
            waitToast("支付失败");
            PayTask.setResultStatusForTest("9000");
            a.findViewById(modulebase.R.id.tv_pay).performClick();
            waitToast("支付成功");
        } finally {
            PayTask.setResultStatusForTest(null);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MDrugActivityOrder.class.getName(), next.getComponent().getClassName());
    }

    // BJP-5
    @Test
    public void expressDeliveryNeedsAnAddress() {
        String id = consult();
        for (String step : new String[]{"wait.accept", "wait.prescribe", "prescribed", "finished"}) {
            call("{service:'smarthos.bjpy.consult." + step + "',consultId:'" + id + "'}");
        }
        GetPreCenterRes cart = new Gson().fromJson(
                call("{service:'smarthos.bjpy.precart.info',loginUserId:'1',drugHosId:'1100000001'}"), GetPreCenterRes.class);
        Activity a = open(MDrugActivityConfirm.class, cart.obj);
        a.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择配送地址", ShadowToast.getTextOfLatestToast());
    }

    // BJP-7
    @Test
    public void refundNeedsAReason() {
        Activity a = open(MDrugActivityRefund.class, null, "O1");
        a.findViewById(R.id.tv_clear).performClick();
        assertEquals("请输入退款原因", ShadowToast.getTextOfLatestToast());
    }

    // BJP-8
    @Test
    public void feedbackNeedsTypeSceneAndText() {
        Activity a = open(BJPYAdviceActivity.class, null);
        RecyclerView types = a.findViewById(R.id.rc_data1);
        RecyclerView scenes = a.findViewById(R.id.rc_data2);
        waitFor(() -> types.getAdapter().getItemCount() == 2 && scenes.getAdapter().getItemCount() == 3);
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        tapFirst(types);
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择业务场景", ShadowToast.getTextOfLatestToast());

        tapFirst(scenes);
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入问题或建议", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_advice)).setText("配送太慢");
        a.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> call("{service:'smarthos.bjpy.advice.list',loginUserId:'1'}").getAsJsonArray("list").size() == 1);
    }

    /** 排好列表后点第一项的文字 */
    private void tapFirst(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.getChildAt(0).findViewById(R.id.tv_name).performClick();
    }
}
