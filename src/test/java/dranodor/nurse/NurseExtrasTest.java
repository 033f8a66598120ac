package dranodor.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dranodor.R;
import dranodor.ui.activity.nurse.CheckInQsActivity;
import dranodor.ui.activity.nurse.InvitationPersonDesActivity;
import dranodor.ui.activity.nurse.PatMessageDetailsActivity;
import dranodor.ui.activity.nurse.ShareAppActivity;

/**
 * 流调问卷（QST-1）、平台消息（MSG-1）、分享与邀请（INV-1、INV-2）。
 */
public class NurseExtrasTest extends NurseScreens {

    private static View child(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 5000);
        return list.getChildAt(i);
    }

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
}
