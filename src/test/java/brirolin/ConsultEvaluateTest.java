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

import brirolin.ui.activity.BriroLinEvaluate2Activity;

/**
 * CN-4 评价：标签从后台来，打分、选标签后发布，评价存进后台；没打分时提示“请评分”。
 */
public class ConsultEvaluateTest extends ConsultTestBase {

    @Before
    public void login() {
        loginToken();
    }

    private BriroLinEvaluate2Activity open() {
        // 咨询详情页的参数：咨询 id、"1"、咨询类型、医生 id
        return open(BriroLinEvaluate2Activity.class, "c1", "1", "GRAPHIC", "d1");
    }

    @Test
    public void ratingWithTagIsSavedAndScreenCloses() {
        BriroLinEvaluate2Activity activity = open();
        TagFlowLayout tags = activity.findViewById(R.id.tgl_access_item);
        waitFor(() -> tags.getChildCount() == 4);
        ((RatingBar) activity.findViewById(R.id.access_rb)).setRating(4);
        tags.getAdapter().setSelectedList(1);
        activity.findViewById(modulebase.R.id.bar_right_tv).performClick();
        waitFor(activity::isFinishing);
        List<JsonObject> saved = server.store().table("consultEvaluations");
        assertEquals(1, saved.size());
        assertEquals("c1", saved.get(0).get("targetId").getAsString());
        assertEquals("d1", saved.get(0).get("docId").getAsString());
        assertEquals(4, saved.get(0).get("score").getAsInt());
        assertEquals("解答专业", saved.get(0).get("content").getAsString());
    }

    @Test
    public void publishingWithoutStarsAsksForRating() {
        BriroLinEvaluate2Activity activity = open();
        activity.findViewById(modulebase.R.id.bar_right_tv).performClick();
        assertEquals("请评分", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.store().table("consultEvaluations").isEmpty());
    }

    @Test
    public void lowRatingHidesTagsAndSecondEvaluationIsRefused() {
        BriroLinEvaluate2Activity activity = open();
        ((RatingBar) activity.findViewById(R.id.access_rb)).setRating(2);
        assertEquals(View.GONE, activity.findViewById(R.id.tgl_access_item).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unfair_tv).getVisibility());
        activity.findViewById(modulebase.R.id.bar_right_tv).performClick();
        waitFor(activity::isFinishing);
        // 同一咨询再评价，后台拒绝，页面留着
        BriroLinEvaluate2Activity again = open();
        ((RatingBar) again.findViewById(R.id.access_rb)).setRating(5);
        again.findViewById(modulebase.R.id.bar_right_tv).performClick();
        waitFor(() -> "已评价过".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
        assertEquals(1, server.store().table("consultEvaluations").size());
    }
}
