/*
 * Tests several extra nursing screens using the NurseScreens helpers: a check-in questionnaire
 * judged by the server, the share sheet, the invitation list, a body-sign form with its history, a
 * pneumonia questionnaire that returns its answers through EventBus, and nurse consult filtering.
 * Each test changes switches or adds records in server.store() before opening a screen. It then
 * taps rows reached through row(...) and waits on list counts, toasts or popups.
 */
package dranodor.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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


import dranodor.R;
import dranodor.ui.activity.nurse.BodyCheckInQsActivity;
import dranodor.ui.activity.nurse.BodyCheckInQsActivityHistory;
import dranodor.ui.activity.nurse.CheckInQsActivity;
import dranodor.ui.activity.nurse.NurseQueryActivity;
import dranodor.ui.activity.nurse.PneumoniaActivity;
import dranodor.ui.activity.nurse.InvitationPersonDesActivity;
import dranodor.ui.activity.nurse.ShareAppActivity;

/**
 * 流调问卷、体征问卷、肺炎问卷、平台消息、分享与邀请、
 * 护理咨询。
 */
public class NurseExtrasTest extends NurseScreens {

    /**
     * This is the most recent popup Robolectric recorded for the application. It is null before
     * any popup has been shown.
     */
    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // 首页“流调问卷”打开（医院开着这个入口时）
    @Test
    public void checkInAnswersAreJudgedByServer() {
        login();
        // 医院开了流调问卷：入口图随首页的开关回复显出
        server.store().find("sysParams", "key", "ACD_SWITCH").addProperty("value", "1");
        View entry = mainScreen().findViewById(R.id.iv_check_in);
        // Polls until the entry image becomes visible, which happens once the home reply carrying
        // the switch is applied.
        waitFor(entry::isShown);
        tap(entry);
        CheckInQsActivity a = openStarted(CheckInQsActivity.class);
        waitFor(() -> count(a, R.id.rc_data) > 0);
        // 什么都没答：后台的提示
        tap(a.findViewById(R.id.rv_bottom));
        waitToast("请回答问卷");

        RecyclerView questions = a.findViewById(R.id.rc_data);
        // Every question gets the same choice: index 1 of its nested rc_sun option list.
        for (int i = 0; i < questions.getAdapter().getItemCount(); i++) {
            RecyclerView options = row(questions, i).findViewById(R.id.rc_sun);
            // 第二项是“否”
            tap(row(options, 1).findViewById(R.id.rb_transport_need));
        }
        tap(a.findViewById(R.id.rv_bottom));
        // With every question answered, the submit opens a popup. Exactly one check-in record is
        // then stored, marked as passing.
        waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        assertEquals(1, server.store().table("nurseCheckIns").size());
        assertTrue(server.store().table("nurseCheckIns").get(0).get("pass").getAsBoolean());
    }

    // “我的”页签点“分享”
    @Test
    public void shareOpensTheSheetOnceThePageIsLoaded() {
        login();
        tap(mine().findViewById(maccount.R.id.share_rl));
        Activity a = openStarted(ShareAppActivity.class);
        // The bar button tap sits inside the polled condition, so it is repeated until the page
        // has loaded far enough for the sheet to show.
        waitFor(() -> {
            tap(a.findViewById(modulebase.R.id.bar_right_tv));
            return latestPopup() != null && latestPopup().isShowing();
        });
    }

    /**
     * Adds a user built from a deep copy of the seeded user's record, so the seeded record itself
     * stays unchanged. The copy gets its own id and inviterId "1". The invitation page must then
     * list one person and show an amount of "1".
     */
    @Test
    public void invitationsListThePeopleInvited() {
        login();
        JsonObject invited = server.store().userByMobile("13800000000").deepCopy();
        invited.addProperty("id", "u-inv");
        invited.addProperty("patName", "被邀请人");
        invited.addProperty("patMobile", "13900000001");
        invited.addProperty("inviterId", "1");
        server.store().table("users").add(invited);
        tap(mine().findViewById(maccount.R.id.invitation_rl));
        Activity a = openStarted(InvitationPersonDesActivity.class);
        waitFor(() -> count(a, R.id.rc_person) == 1);
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_amount)).getText().toString());
    }

    // 没有本地检查，后台说缺什么；填好后保存并打开历史，历史一行写出用户的姓名、性别
    @Test
    public void bodyQuestionnaireSavesAndOpensHistory() {
        login();
        tap(mainScreen().findViewById(R.id.tv_body_ques));
        BodyCheckInQsActivity a = openStarted(BodyCheckInQsActivity.class);
        RecyclerView questions = a.findViewById(R.id.rc_data);
        // The form has two questions. Submitting before filling them is answered with the
        // temperature prompt.
        waitFor(() -> count(a, R.id.rc_data) == 2);
        tap(a.findViewById(R.id.rv_bottom));
        waitToast("请填写今日体温（℃）");
        ((EditText) row(questions, 0).findViewById(R.id.et_answer)).setText("36.5");
        ((EditText) row(questions, 1).findViewById(R.id.et_answer)).setText("120/80");
        tap(a.findViewById(R.id.rv_bottom));
        waitToast("保存成功");
        // After the save, the next started activity must be the history screen, and its single row
        // starts with the seeded user's name and gender.
        Activity history = openNext();
        assertEquals(BodyCheckInQsActivityHistory.class, history.getClass());
        waitFor(() -> count(history, R.id.rc_data) == 1);
        assertTrue(text(row(history.findViewById(R.id.rc_data), 0), R.id.tv_des).startsWith("示例用户  男  "));
    }

    /** 肺炎问卷用 EventBus 交回答案 */
    public static class Answers {
        /**
         * Stays null until a list has been posted while this object is registered.
         */
        java.util.List<?> list;

        /**
         * EventBus delivers any posted ArrayList to this method while it is registered. With the
         * default posting thread mode, delivery happens on the poster's thread during the post.
         */
        @Subscribe
        public void on(java.util.ArrayList<?> l) {
            list = l;
        }
    }

    // 要肺炎问卷的服务（后台给上门打针开了问卷），旧预约表单点“问卷”打开；单选题没答完不能提交；答完交回
    @Test
    public void pneumoniaNeedsEveryChoiceAnswered() {
        login();
        // Turns the pneumonia switch on for the first detail of classification nc1, so the old
        // booking form offers the questionnaire.
        server.store().find("nurseClassifications", "id", "nc1").getAsJsonArray("homeClassificationDetailList").get(0)
                .getAsJsonObject().addProperty("pneumoniaSwitch", "1");
        Answers answers = new Answers();
        // Registered before the screen opens so the list posted on submit is caught.
        EventBus.getDefault().register(answers);
        tap(oldBookingForm().findViewById(R.id.rv_qu));
        PneumoniaActivity a = openStarted(PneumoniaActivity.class);
        RecyclerView questions = a.findViewById(R.id.rc_data);
        waitFor(() -> count(a, R.id.rc_data) == 3);
        tap(row(row(questions, 0).findViewById(R.id.rc_sun), 1).findViewById(R.id.rb_transport_need));
        tap(a.findViewById(modulebase.R.id.bar_right_tv));
        // With only question 0 answered, submitting shows a toast and the screen stays open.
        assertEquals("请答完问卷", ShadowToast.getTextOfLatestToast());
        tap(row(row(questions, 1).findViewById(R.id.rc_sun), 1).findViewById(R.id.rb_transport_need));
        tap(a.findViewById(modulebase.R.id.bar_right_tv));
        // Answering questions 0 and 1 is enough to submit. The returned list still has 3 entries,
        // one per listed question.
        assertTrue(a.isFinishing());
        assertEquals(3, answers.list.size());
        EventBus.getDefault().unregister(answers);
    }

    // 首页“护士问诊”打开护理咨询，列出护士和服务类型（这页不显“极速问诊”一栏）
    @Test
    public void nurseConsultListsNursesByType() {
        login();
        tap(mainScreen().findViewById(R.id.rl_nurse_consult));
        NurseQueryActivity a = (NurseQueryActivity) openNext();
        // Asserted with isShown, so the consult row must not be visible on this screen.
        assertTrue(!a.findViewById(R.id.consult_rl).isShown());
        RecyclerView nurses = a.findViewById(R.id.doc_list_rv);
        waitFor(() -> nurses.getAdapter() != null && nurses.getAdapter().getItemCount() == 1);
        // 按服务类型筛：“伤口护理”没有护士
        // 弹窗打开时拿一份服务类型；类型回复到之前打开的是空的，再点一次才有
        RecyclerView[] popup = new RecyclerView[1];
        // A one-slot array holds the popup list because the lambda can only capture effectively
        // final locals.
        waitFor(() -> {
            tap(a.findViewById(R.id.tab_condition_1_tv));
            popup[0] = latestPopup().getContentView().findViewById(R.id.lv);
            return popup[0].getAdapter() != null && popup[0].getAdapter().getItemCount() == 2;
        });
        RecyclerView types = popup[0];
        // Picks the second type row. The condition tab must then show that type's label, and the
        // empty view appears because no nurse matches.
        tap(row(types, 1).findViewById(R.id.tv_disease));
        assertEquals("伤口护理", ((TextView) a.findViewById(R.id.tab_condition_1_tv)).getText().toString());
        waitFor(() -> a.findViewById(R.id.empty_no_doc_tv).getVisibility() == View.VISIBLE);
    }
}
