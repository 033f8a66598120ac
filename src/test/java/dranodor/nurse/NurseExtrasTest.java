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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;

import dranodor.R;
import dranodor.ui.activity.nurse.BodyCheckInQsActivity;
import dranodor.ui.activity.nurse.BodyCheckInQsActivityHistory;
import dranodor.ui.activity.nurse.CheckInQsActivity;
import dranodor.ui.activity.nurse.NurseQueryActivity;
import dranodor.ui.activity.nurse.PneumoniaActivity;
import dranodor.ui.activity.nurse.InvitationPersonDesActivity;
import dranodor.ui.activity.nurse.PatMessageDetailsActivity;
import dranodor.ui.activity.nurse.ShareAppActivity;

/**
 * 流调问卷（QST-1）、体征问卷（QST-2）、肺炎问卷（QST-3）、平台消息（MSG-1）、分享与邀请（INV-1、INV-2）、
 * 护理咨询（CNS-1）。
 */
public class NurseExtrasTest extends NurseScreens {

    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // QST-1
    @Test
    public void checkInAnswersAreJudgedByServer() {
        login();
        CheckInQsActivity a = open(CheckInQsActivity.class, null);
        waitFor(() -> count(a, R.id.rc_data) > 0);
        // 什么都没答：后台的提示
        a.findViewById(R.id.rv_bottom).performClick();
        waitToast("请回答问卷");

        RecyclerView questions = a.findViewById(R.id.rc_data);
        for (int i = 0; i < questions.getAdapter().getItemCount(); i++) {
            RecyclerView options = child(questions, i).findViewById(R.id.rc_sun);
            // 第二项是“否”
            child(options, 1).findViewById(R.id.rb_transport_need).performClick();
        }
        a.findViewById(R.id.rv_bottom).performClick();
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        assertEquals(1, server.store().table("nurseCheckIns").size());
        assertTrue(server.store().table("nurseCheckIns").get(0).get("pass").getAsBoolean());
    }

    // MSG-1：点开平台推送时，接收器带 push、consultId（消息号）打开详情
    @Test
    public void platformMessageOpensAndIsMarkedRead() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PatMessageDetailsActivity.class);
        intent.putExtra("push", "true");
        intent.putExtra("consultId", "m1");
        Activity a = org.robolectric.Robolectric.buildActivity(PatMessageDetailsActivity.class, intent).setup().get();
        TextView title = a.findViewById(R.id.tv_title);
        waitFor(() -> "护理服务上新".equals(title.getText().toString()));
        waitFor(() -> call("{service:'smarthos.home.nurse.push.detail',loginUserId:'1',id:'m1'}")
                .getAsJsonObject("obj").get("readFlag").getAsBoolean());
        a.finish();
    }

    // INV-1
    @Test
    public void shareOpensTheSheetOnceThePageIsLoaded() {
        login();
        Activity a = open(ShareAppActivity.class, null);
        waitFor(() -> {
            a.findViewById(modulebase.R.id.bar_right_tv).performClick();
            return latestPopup() != null && latestPopup().isShowing();
        });
    }

    // INV-2
    @Test
    public void invitationsListThePeopleInvited() {
        login();
        JsonObject invited = server.store().userByMobile("13800000000").deepCopy();
        invited.addProperty("id", "u-inv");
        invited.addProperty("patName", "被邀请人");
        invited.addProperty("patMobile", "13900000001");
        invited.addProperty("inviterId", "1");
        server.store().table("users").add(invited);
        Activity a = open(InvitationPersonDesActivity.class, null);
        waitFor(() -> count(a, R.id.rc_person) == 1);
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_amount)).getText().toString());
    }

    // QST-2：没有本地检查，后台说缺什么；填好后保存并打开历史
    @Test
    public void bodyQuestionnaireSavesAndOpensHistory() {
        login();
        BodyCheckInQsActivity a = open(BodyCheckInQsActivity.class, null);
        RecyclerView questions = a.findViewById(R.id.rc_data);
        waitFor(() -> count(a, R.id.rc_data) == 2);
        a.findViewById(R.id.rv_bottom).performClick();
        waitToast("请填写今日体温（℃）");
        ((EditText) child(questions, 0).findViewById(R.id.et_answer)).setText("36.5");
        ((EditText) child(questions, 1).findViewById(R.id.et_answer)).setText("120/80");
        a.findViewById(R.id.rv_bottom).performClick();
        waitToast("保存成功");
        Activity history = openNext();
        assertEquals(BodyCheckInQsActivityHistory.class, history.getClass());
        waitFor(() -> count(history, R.id.rc_data) == 1);
    }

    /** 肺炎问卷用 EventBus 交回答案 */
    public static class Answers {
        java.util.List<?> list;

        @Subscribe
        public void on(java.util.ArrayList<?> l) {
            list = l;
        }
    }

    // QST-3：单选题没答完不能提交；答完交回
    @Test
    public void pneumoniaNeedsEveryChoiceAnswered() {
        login();
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        // 咨询页把（还空的）答案表作为 bean 传来，空表时页面自己取题
        PneumoniaActivity a = open(PneumoniaActivity.class, new java.util.ArrayList<>());
        RecyclerView questions = a.findViewById(R.id.rc_data);
        waitFor(() -> count(a, R.id.rc_data) == 3);
        child(child(questions, 0).findViewById(R.id.rc_sun), 1).findViewById(R.id.rb_transport_need).performClick();
        a.findViewById(modulebase.R.id.bar_right_tv).performClick();
        assertEquals("请答完问卷", ShadowToast.getTextOfLatestToast());
        child(child(questions, 1).findViewById(R.id.rc_sun), 1).findViewById(R.id.rb_transport_need).performClick();
        a.findViewById(modulebase.R.id.bar_right_tv).performClick();
        assertTrue(a.isFinishing());
        assertEquals(3, answers.list.size());
        EventBus.getDefault().unregister(answers);
    }

    // CNS-1：首页“护士问诊”打开护理咨询，列出护士、服务类型和问诊价
    @Test
    public void nurseConsultListsNursesAndPrice() {
        login();
        MainActivity home = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rl_nurse_consult).performClick();
        NurseQueryActivity a = (NurseQueryActivity) openNext();
        // 问诊价：第一次点“极速问诊”只取价格
        a.findViewById(R.id.consult_rl).performClick();
        TextView price = a.findViewById(R.id.consul_dept_price_tv);
        waitFor(() -> "极速问诊(免费)".equals(price.getText().toString()));
        RecyclerView nurses = a.findViewById(R.id.doc_list_rv);
        waitFor(() -> nurses.getAdapter() != null && nurses.getAdapter().getItemCount() == 1);
        // 按服务类型筛：“伤口护理”没有护士
        // 弹窗打开时拿一份服务类型；类型回复到之前打开的是空的，再点一次才有
        RecyclerView[] popup = new RecyclerView[1];
        waitFor(() -> {
            a.findViewById(R.id.tab_condition_1_tv).performClick();
            popup[0] = latestPopup().getContentView().findViewById(R.id.lv);
            return popup[0].getAdapter() != null && popup[0].getAdapter().getItemCount() == 2;
        });
        RecyclerView types = popup[0];
        child(types, 1).findViewById(R.id.tv_disease).performClick();
        assertEquals("伤口护理", ((TextView) a.findViewById(R.id.tab_condition_1_tv)).getText().toString());
        waitFor(() -> a.findViewById(R.id.empty_no_doc_tv).getVisibility() == View.VISIBLE);
    }
}
