package com.galratec.mstarcity.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galratec.mstarcity.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;

import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import testsupport.BackendTest;

/**
 * 互动积分与心声社区（STR-1..12 的主要路径）：从入口页面打开，对着后台替身走。
 */
public class StarCommunityTest extends BackendTest {

    private String userId;

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        userId = pat.id;
        UserSession.setUser(pat);
    }

    private <T extends Activity> T open(Class<T> cls, Serializable bean, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (bean != null) {
            intent.putExtra("bean", bean);
        }
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private JsonObject call(String json) {
        JsonObject body = new JsonParser().parse(json).getAsJsonObject();
        body.addProperty("token", ApiUrls.getToken());
        body.addProperty("loginUserId", userId);
        return new JsonParser().parse(server.call(body).toString()).getAsJsonObject();
    }

    /** ButterKnife 的点击去抖到下一帧才放开，每次点击后跑一下主线程 */
    private void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void pointsHomeListsArticlesAndOpensRules() {
        StarMainActivity a = open(StarMainActivity.class, null);
        waitFor(() -> a.articles.size() == 3);
        shadowOf(a).clearNextStartedActivities();
        click(a.findViewById(modulebase.R.id.bar_right_tv));
        final Intent[] next = new Intent[1];
        // The profile check may open PerfectInfoActivity at any time; the rules page is looked for among the starts.
        waitFor(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i != null && MBaseWebFlyActivity.class.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        MBaseWeb web = (MBaseWeb) next[0].getSerializableExtra("bean");
        assertEquals("https://example.org/star/rules.html", web.url);
    }

    @Test
    public void signInOnceADayFromTasks() {
        QuesAllActivity a = open(QuesAllActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.rc_star);
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        click(row(rv, 1));
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject all = call("{service:'smarthos.star.all'}");
        assertEquals(5, all.getAsJsonObject("obj").get("availableStar").getAsInt());
        click(row(rv, 1));
        waitFor(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileNeedsAreaThenDetail() {
        PerfectInfoActivity a = open(PerfectInfoActivity.class, null);
        click(a.findViewById(R.id.tv_confirm));
        assertEquals("请选择省市区", ShadowToast.getTextOfLatestToast());
        // 服务端同样检查
        JsonObject res = call("{service:'smarthos.star.info.save',areaCode:'330102'}");
        assertEquals("请填写详情", res.get("msg").getAsString());
        res = call("{service:'smarthos.star.info.save',areaCode:'330102',currentAddress:'解放路1号'}");
        assertTrue(res.getAsJsonObject("obj").get("perfectFlag").getAsBoolean());
    }

    @Test
    public void feedbackNeedsTypeThenSaves() {
        StarAdviceActivity a = open(StarAdviceActivity.class, null);
        click(a.findViewById(R.id.tv_confirm));
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        JsonObject res = call("{service:'smarthos.star.advice.save',questionType:'1',businessType:'REG',feedbackContent:'挂号页面太慢'}");
        assertEquals(0, res.get("code").getAsInt());
        JsonObject list = call("{service:'smarthos.star.advice.list'}");
        assertEquals("功能建议", list.getAsJsonArray("list").get(0).getAsJsonObject().get("questionTypeText").getAsString());
    }

    @Test
    public void exchangeNeedsPersonAndEnoughStars() {
        ExchangeSubmitActivity a = open(ExchangeSubmitActivity.class, null);
        click(a.findViewById(R.id.tv_confirm));
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) a.findViewById(R.id.rb_other)).setChecked(true);
        click(a.findViewById(R.id.tv_confirm));
        assertEquals("请选择预约人员", ShadowToast.getTextOfLatestToast());
        JsonObject res = call("{service:'smarthos.star.exchange.save',serviceId:'e1',exchangeUserId:'" + userId
                + "',dayName:'2030-01-07',slotName:'08:00-09:00'}");
        assertEquals("不好意思，您的积分不够兑换此商品。", res.get("msg").getAsString());
        call("{service:'smarthos.star.sign.in'}");
        call("{service:'smarthos.star.info.save',areaCode:'330102',currentAddress:'解放路1号'}");
        res = call("{service:'smarthos.star.exchange.save',serviceId:'e1',exchangeUserId:'" + userId
                + "',dayName:'2030-01-07',slotName:'09:00-10:00'}");
        assertEquals(0, res.get("code").getAsInt());
        String orderId = res.get("obj").getAsString();
        // 只剩 5 星，再兑换不够
        res = call("{service:'smarthos.star.exchange.save',serviceId:'e1',exchangeUserId:'" + userId
                + "',dayName:'2030-01-07',slotName:'08:00-09:00'}");
        assertEquals("不好意思，您的积分不够兑换此商品。", res.get("msg").getAsString());
        res = call("{service:'smarthos.star.exchange.cancel',exchangeId:'" + orderId + "'}");
        assertEquals(0, res.get("code").getAsInt());
        assertEquals(15, call("{service:'smarthos.star.all'}").getAsJsonObject("obj").get("availableStar").getAsInt());
    }

    @Test
    public void articleCommentMustNotBeEmpty() {
        JsonObject res = call("{service:'smarthos.star.article.comment',tipId:'a1',commentContent:''}");
        assertEquals("评论内容不能为空！", res.get("msg").getAsString());
        res = call("{service:'smarthos.star.article.comment',tipId:'a1',commentContent:'有用'}");
        assertEquals(0, res.get("code").getAsInt());
        JsonObject stat = call("{service:'smarthos.star.article.statistics',tipId:'a1'}");
        assertEquals(1, stat.getAsJsonObject("obj").get("commentNum").getAsInt());
    }

    @Test
    public void communityHomeShowsNoticeAndPages() {
        StarMainActivity2 a = open(StarMainActivity2.class, null);
        View tip = a.findViewById(R.id.rl_tip);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertNotNull(a.findViewById(R.id.vp));
        assertEquals(-1, a.currentTab);
        assertFalse(a.isFinishing());
    }
}
