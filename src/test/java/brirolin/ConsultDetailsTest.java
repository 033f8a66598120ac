/*
 * Drives the consult detail screen against a fake server store. One helper logs in and submits the
 * quick form, then returns the stored consult record. Each test mutates that record's
 * consultStatus before opening the detail screen, so the status set before openConsult decides
 * which buttons appear. The tests cover sending a text, which adds a reply row and bumps
 * replyCount; an ended consult offering evaluation with its id passed on; a pull-down on a single
 * reply page that must not duplicate the question header; and a waiting consult showing only the
 * wait notice.
 */
package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import brirolin.ui.activity.BriroLinDetailsActivity;
import brirolin.ui.activity.BriroLinEvaluate2Activity;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import modulebase.ui.activity.MainApplication;

/**
 * 图文咨询详情（咨询经名片上的表单发出）：进行中的咨询发一条文字，列表里出现、后台记下，回复数加一；医生结束后的咨询给出“评价”。
 */
public class ConsultDetailsTest extends ConsultTestBase {

    /** 登录后在张强的名片上经表单发出一条免费的图文咨询，返回它在后台的 consultInfo */
    private JsonObject consultThroughForm() {
        // The form is reached from one doctor's card, and the message is sent with the bar's right
        // button.
        loginThroughScreen();
        MDocConsultQuickActivity form = consultForm(card("张强"), R.id.con_image_card, MDocConsultQuickActivity.class);
        ((EditText) form.findViewById(R.id.consult_msg_et)).setText("咳嗽三天");
        tap(form.findViewById(modulebase.R.id.bar_right_tv));
        // The store table is keyed by the logged-in patient's id, so the lookup must follow the
        // login.
        List<JsonObject> consults = server.store().table("consults:" + MainApplication.getInstance().getUserPat().id);
        // The submit is asynchronous, so the test waits until exactly one consult row is stored.
        waitFor(() -> consults.size() == 1);
        // The returned object is the live stored JSON, so later property changes alter what the
        // server serves.
        return consults.get(0).getAsJsonObject("consultInfo");
    }

    @Test
    public void sentTextIsListedAndStored() {
        JsonObject consult = consultThroughForm();
        // 医生接诊了（进行中）
        consult.addProperty("consultStatus", "3");
        BriroLinDetailsActivity activity = openConsult(BriroLinDetailsActivity.class);
        // shownState is the status text captured by the base, here from stored status 3.
        assertEquals("进行中", shownState);
        List<JsonObject> replies = server.store().table("consultReplies:" + consult.get("id").getAsString());
        ListView list = activity.findViewById(R.id.lv);
        // 键盘一开始就显示着，等详情的回复到了（就诊人一栏填上）
        TextView pat = activity.findViewById(R.id.pat_name_tv);
        waitFor(() -> list.getAdapter() != null && !pat.getText().toString().isEmpty()
                && activity.findViewById(R.id.chat_key_board_layout).isShown());
        // An ongoing consult must hide all cancel, pay, again, evaluate, reward, ask and wait
        // controls.
        assertNotShown(activity, R.id.option_cancel_tv, R.id.option_pay_tv, R.id.option_consult_tv,
                R.id.option_evaluate_tv, R.id.tv_reward, R.id.ask_doc_tv, R.id.conslt_wait_tv);

        ((EditText) activity.findViewById(R.id.key_input_et)).setText("还在发烧");
        tap(activity.findViewById(R.id.key_send_tv));
        waitFor(() -> replies.size() == 1);
        // The typed text must reach the store unchanged as the reply content.
        assertEquals("还在发烧", replies.get(0).getAsJsonObject("consultMessage").get("replyContent").getAsString());
        // The consult row is read again from the store to check the counter the server updated.
        JsonObject info = server.store().table("consults:" + MainApplication.getInstance().getUserPat().id)
                .get(0).getAsJsonObject("consultInfo");
        // One sent text must raise replyCount from nothing to 1.
        assertEquals("1", info.get("replyCount").getAsString());
        // At least one row is required, since the list may also hold other entries.
        assertTrue(list.getAdapter().getCount() >= 1);
    }

    // 医生已结束（待评价）的图文咨询：没有剩余回复数，详情页给出“评价”，点它进这条咨询的评价页
    @Test
    public void endedConsultOffersEvaluation() {
        // This seeds a text consult with the given id directly in the store, skipping the form.
        JsonObject row = loginWithConsult("c702", "CONSULT_PIC", "咳嗽三天");
        addDoctor(row);
        // Status 4 is the ended, waiting-for-evaluation state this test needs.
        row.getAsJsonObject("consultInfo").addProperty("consultStatus", "4");
        BriroLinDetailsActivity activity = openConsult(BriroLinDetailsActivity.class);
        TextView pat = activity.findViewById(R.id.pat_name_tv);
        // The test waits for both the patient name and the evaluate bar, since the buttons appear
        // only after the detail reply arrives.
        waitFor(() -> !pat.getText().toString().isEmpty() && activity.findViewById(R.id.option_evaluate_ll).isShown());
        assertNotShown(activity, R.id.option_cancel_tv, R.id.option_pay_tv, R.id.ask_doc_tv, R.id.conslt_wait_tv);
        tap(activity.findViewById(R.id.option_evaluate_tv));
        // The evaluation screen must receive this consult's id as its first extra.
        assertEquals("c702", openStarted(BriroLinEvaluate2Activity.class).getIntent().getStringExtra("arg0"));
    }

    // 回复只有一页的咨询：提问显示在消息上方；在列表顶上往下拉，提问仍只显示一份
    @Test
    public void pullOnOnlyPageKeepsOneQuestion() {
        JsonObject row = loginWithConsult("c703", "CONSULT_PIC", "咳嗽三天");
        // The reply below is added to the store so the list has exactly one page of messages.
        row.getAsJsonObject("consultInfo").addProperty("consultStatus", "4");
        row.getAsJsonObject("consultInfo").addProperty("lastReplyTime", "2024-01-02T10:00:00+08:00");
        JsonObject msg = new JsonObject();
        msg.addProperty("replyContent", "多喝水");
        msg.addProperty("replyContentType", "TEXT");
        JsonObject reply = new JsonObject();
        reply.add("consultMessage", msg);
        server.store().table("consultReplies:c703").add(reply);
        BriroLinDetailsActivity activity = openConsult(BriroLinDetailsActivity.class);
        ListView list = activity.findViewById(R.id.lv);
        waitFor(() -> activity.findViewById(R.id.consult_msg_tv) != null && activity.findViewById(R.id.consult_msg_tv).isShown());
        // The header count is recorded before the pull so any added duplicate question header can
        // be detected.
        int headers = list.getHeaderViewsCount();
        // 手指在列表上部往下拉 600 像素后松开
        int[] at = new int[2];
        list.getLocationInWindow(at);
        // The gesture starts at the horizontal centre, 100 pixels below the list's top edge.
        float x = at[0] + list.getWidth() / 2f, y = at[1] + 100;
        long t = SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 30 pixels each, 16 ms apart, drag down 600 pixels over 320 ms.
        for (int i = 1; i <= 20; i++) {
            list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        // The release lands at 400 ms, 600 pixels below the start, which triggers the pull
        // refresh.
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + 600, 0));
        awaitReplies();
        // The header count must be unchanged and the question still visible after the reload.
        waitFor(() -> list.getHeaderViewsCount() == headers && activity.findViewById(R.id.consult_msg_tv).isShown());
    }

    // 等待医生回复的咨询只显示等待的提示：取消、支付、继续咨询、评价、打赏、问医生都不显示
    @Test
    public void waitingConsultShowsNoButtons() {
        // No status is set, so the consult keeps the status the form gave it.
        consultThroughForm();
        BriroLinDetailsActivity activity = openConsult(BriroLinDetailsActivity.class);
        // A new consult shows 待受理 as its state.
        assertEquals("待受理", shownState);
        TextView pat = activity.findViewById(R.id.pat_name_tv);
        waitFor(() -> !pat.getText().toString().isEmpty());
        assertTrue(activity.findViewById(R.id.conslt_wait_tv).isShown());
        assertNotShown(activity, R.id.option_cancel_tv, R.id.option_pay_tv, R.id.option_consult_tv,
                R.id.option_evaluate_tv, R.id.tv_reward, R.id.ask_doc_tv, R.id.consult_again_tv);
    }
}
