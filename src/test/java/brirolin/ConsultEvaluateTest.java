/*
 * Tests the evaluation screen opened from an ended phone consult's detail page. Setup seeds
 * consult c1 with a doctor, sets status 4, opens details and waits for the option bar. Each test
 * taps evaluate through open() and drives the rating bar and tags. The tests check a saved
 * evaluation's fields, that publishing is hidden until a rating exists, and that a low rating
 * hides tags and a second evaluation is refused with a toast.
 */
package brirolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RatingBar;

import com.google.gson.JsonObject;

import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import brirolin.ui.activity.BriroLinDetailsPhoneActivity;
import brirolin.ui.activity.BriroLinEvaluate2Activity;

/**
 * 评价（已结束的咨询详情里点“评价”）：标签从后台来，打分、选标签后发布，评价存进后台；没打分时提示“请评分”。
 */
public class ConsultEvaluateTest extends ConsultTestBase {

    /**
     * The detail screen stays open across open() calls, so one test can evaluate twice.
     */
    private BriroLinDetailsPhoneActivity details;

    /** 本人有一条已结束（待评价）的电话咨询 c1，从“我的咨询”打开它的详情，等“评价”那一栏出来 */
    @Before
    public void login() {
        JsonObject row = loginWithConsult("c1", "CONSULT_PHONE", "血压偏高");
        addDoctor(row);
        // Status 4 is set before opening so the detail screen offers evaluation.
        row.getAsJsonObject("consultInfo").addProperty("consultStatus", "4");
        details = openConsult(BriroLinDetailsPhoneActivity.class);
        // Waiting on option_1_ll ensures the detail reply arrived before any test taps evaluate.
        waitFor(() -> details.findViewById(R.id.option_1_ll).getVisibility() == View.VISIBLE);
    }

    /** 详情页点“评价”，跟着程序打开评价页 */
    private BriroLinEvaluate2Activity open() {
        tap(details.findViewById(R.id.option_evaluate_tv));
        // Returns the activity the tap started, not one built by the test.
        return openStarted(BriroLinEvaluate2Activity.class);
    }

    @Test
    public void ratingWithTagIsSavedAndScreenCloses() {
        BriroLinEvaluate2Activity activity = open();
        TagFlowLayout tags = activity.findViewById(R.id.tgl_access_item);
        // The tag list loads from the server; the test waits until all four tags are laid out.
        waitFor(() -> tags.getChildCount() == 4);
        ((RatingBar) activity.findViewById(R.id.access_rb)).setRating(4);
        // Selecting index 1 must save that tag's text, 解答专业, as content.
        tags.getAdapter().setSelectedList(1);
        tap(activity.findViewById(modulebase.R.id.bar_right_tv));
        waitFor(activity::isFinishing);
        List<JsonObject> saved = server.store().table("consultEvaluations");
        assertEquals(1, saved.size());
        assertEquals("c1", saved.get(0).get("targetId").getAsString());
        assertEquals("doc1", saved.get(0).get("docId").getAsString());
        // The stored score equals the stars set on the rating bar, here 4.
        assertEquals(4, saved.get(0).get("score").getAsInt());
        assertEquals("解答专业", saved.get(0).get("content").getAsString());
    }

    // 没评星时不给「发布」，什么也存不下
    @Test
    public void publishingIsOfferedOnlyAfterRating() {
        BriroLinEvaluate2Activity activity = open();
        // With no rating yet, the publish button is not shown, so nothing can be sent.
        assertFalse(activity.findViewById(modulebase.R.id.bar_right_tv).isShown());
        assertFalse(activity.isFinishing());
        assertTrue(server.store().table("consultEvaluations").isEmpty());
    }

    @Test
    public void lowRatingHidesTagsAndSecondEvaluationIsRefused() {
        BriroLinEvaluate2Activity activity = open();
        ((RatingBar) activity.findViewById(R.id.access_rb)).setRating(2);
        // A rating of 2 hides the tag list and shows unfair_tv instead.
        assertEquals(View.GONE, activity.findViewById(R.id.tgl_access_item).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unfair_tv).getVisibility());
        tap(activity.findViewById(modulebase.R.id.bar_right_tv));
        // The low-rated evaluation is still saved and closes the screen.
        waitFor(activity::isFinishing);
        // 详情页还开着，同一咨询再点“评价”，后台拒绝，页面留着
        BriroLinEvaluate2Activity again = open();
        ((RatingBar) again.findViewById(R.id.access_rb)).setRating(5);
        tap(again.findViewById(modulebase.R.id.bar_right_tv));
        // The second attempt on the same consult must be refused with 已评价过.
        waitFor(() -> "已评价过".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        // The refused attempt leaves exactly the one earlier evaluation in the store.
        assertEquals(1, server.store().table("consultEvaluations").size());
    }
}
