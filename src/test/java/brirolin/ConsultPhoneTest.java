/*
 * Tests the phone consult detail screen against a seeded consult c801 with a doctor. Each test
 * sets consultStatus before opening, then checks which buttons show and that a confirmed action
 * changes the stored status: cancel moves 0 to -1, and ending moves 3 to 4 and then opens
 * evaluation.
 */
package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import brirolin.ui.activity.BriroLinDetailsPhoneActivity;
import brirolin.ui.activity.BriroLinEvaluate2Activity;

/**
 * 电话咨询详情：待支付的咨询“取消”经确认后后台记为已取消；进行中的咨询“结束咨询”经确认后记为待评价。
 */
public class ConsultPhoneTest extends ConsultTestBase {

    /**
     * row is the stored consult record, and info is its nested consultInfo that tests read and
     * change.
     */
    private JsonObject row, info;

    @Before
    public void login() {
        row = loginWithConsult("c801", "CONSULT_PHONE", "血压偏高");
        addDoctor(row);
        info = row.getAsJsonObject("consultInfo");
    }

    /**
     * The status must be set before openConsult, since the screen reads it when it loads.
     */
    private BriroLinDetailsPhoneActivity open(String status) {
        info.addProperty("consultStatus", status);
        return openConsult(BriroLinDetailsPhoneActivity.class);
    }

    @Test
    public void cancelUnpaidConsult() {
        // A pay wait time is seeded so the unpaid consult shows a cancel option.
        row.addProperty("payWaitSeconds", 900);
        BriroLinDetailsPhoneActivity activity = open("0");
        TextView pat = activity.findViewById(R.id.video_pat_tv);
        waitFor(() -> pat.getText().toString().startsWith("患者资料："));
        assertTrue(activity.findViewById(R.id.option_cancel_tv).isShown());
        assertNotShown(activity, R.id.option_evaluate_tv, R.id.option_again_tv, R.id.tv_reward, R.id.option_consult_again_tv);
        tap(activity.findViewById(R.id.option_cancel_tv));
        confirm("是否取消咨询？");
        // The server records the cancellation as status -1 in the same info object.
        waitFor(() -> "-1".equals(info.get("consultStatus").getAsString()));
        // After cancelling, the screen shows the option_5_ll bar.
        waitFor(() -> activity.findViewById(R.id.option_5_ll).isShown());
    }

    @Test
    public void endConsultInProgress() {
        BriroLinDetailsPhoneActivity activity = open("3");
        TextView right = activity.findViewById(R.id.bar_right_tv);
        // For status 3 the bar's right button reads 结束咨询 once details arrive.
        waitFor(() -> "结束咨询".equals(right.getText().toString()));
        assertNotShown(activity, R.id.option_cancel_tv, R.id.option_pay_tv, R.id.option_evaluate_tv,
                R.id.option_again_tv, R.id.tv_reward, R.id.option_consult_again_tv);
        tap(right);
        confirm("若您的问题已解决，可以结束咨询");
        // Confirming the end moves the stored status from 3 to 4.
        waitFor(() -> "4".equals(info.get("consultStatus").getAsString()));
        // 页面收到回复后打开评价页（咨询 id、"1"、类型、医生 id）
        Intent next = nextStarted(BriroLinEvaluate2Activity.class);
        // The evaluation screen gets the consult id as arg0 and the doctor id as arg3.
        assertEquals("c801", next.getStringExtra("arg0"));
        assertEquals("doc1", next.getStringExtra("arg3"));
    }
}
