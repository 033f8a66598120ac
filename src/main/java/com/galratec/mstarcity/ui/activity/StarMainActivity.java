/*
 * Runs an interaction-points home screen that shows a non-scrolling list of articles, tiles that
 * open other screens, and a title-bar link to a rules web page. On creation it loads page one of
 * the articles and, separately, the user's profile-completion status, which it keeps in
 * perfectInfo. That status decides whether the profile-completion screen opens at once and which
 * advice screen the advice tile opens. An AddAdviceEvent received on the main thread marks
 * feedback as given, so later taps on the advice tile open the advice list. The rules URL is
 * fetched on the first title-bar tap and reused afterwards.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.req.GetScienceReq;
import com.galratec.mstarcity.net.res.PerfectInfoRes;
import com.galratec.mstarcity.net.res.ScienceListRes;
import com.galratec.mstarcity.net.res.StartRulesRes;
import com.galratec.mstarcity.ui.event.AddAdviceEvent;

import starcity.module.app.R;
import starcity.module.app.net.manager.StartRulesRequest;
import starcity.module.app.net.manager.star.ScienceListRequest;
import com.galratec.mstarcity.net.manager.label.PerfectInfoRequest;
import starcity.module.app.ui.adapter.ArticleAdapter;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarMainActivity extends TitleBarActivity {

    @BindView(R.id.rc_data)
    RecyclerView rcData;
    @BindView(R.id.rl_advice)
    RelativeLayout rlAdvice;
    @BindView(R.id.rl_mine)
    RelativeLayout rlMine;
    @BindView(R.id.rl_question)
    RelativeLayout rlQuestion;
    @BindView(R.id.rl_star)
    RelativeLayout rlStar;

    /**
     * Stays null until the profile-completion request succeeds with a non-null object, so every
     * reader must handle null.
     */
    private PerfectInfoRes.PerfectInfoObj perfectInfo;
    /**
     * Shared with the adapter by reference; loadScience changes this list in place and then
     * notifies the adapter.
     */
    ArrayList<ScienceListRes.ArticleObj> articles = new ArrayList<>();
    private ArticleAdapter scienceAdapter;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_question)
    TextView tvQuestion;

    /**
     * Only changes the cached status, so nothing happens before the profile request has filled
     * perfectInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AddAdviceEvent event) {
        if (perfectInfo != null) {
            perfectInfo.feedbackFlag = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_star);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "互动积分");
        setBarTextOnly(2, "积星规则");
        ButterKnife.bind(this);
        // Vertical scrolling is turned off in the layout manager, so the article list never
        // scrolls by itself.
        rcData.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        scienceAdapter = new ArticleAdapter(articles, getResources(), this);
        rcData.setAdapter(scienceAdapter);
        // The article list is requested before the session check below, and loadScience makes its
        // own session check.
        loadScience("");
        //加载完整信息状态
        PerfectInfoRequest infoRequest = new PerfectInfoRequest(this);
        GetLabelReq req = infoRequest.getReq();
        UserPat userPat = UserSession.getUser();
        // With no session user, the profile request is never sent and the EventBus registration at
        // the end of this method is never reached.
        if (userPat == null) {
            return;
        }
        req.loginUserId = userPat.id;
        infoRequest.setCallback(new PerfectInfoRequest.PerfectInfoCallback() {
            @Override
            public void onSuccess(Object data) {
                PerfectInfoRes res = (PerfectInfoRes) data;
                if (res.succ) {
                    perfectInfo = res.obj;
                    // A missing object is left alone; only an explicit false perfectFlag sends the
                    // user to the profile-completion screen.
                    if (perfectInfo != null && !perfectInfo.perfectFlag) {
                        ActivityNavigator.startActivity(PerfectInfoActivity.class);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        infoRequest.doRequest();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each listed view id maps to one screen, and tv_all opens the full article section.
     */
    @OnClick({R.id.rl_question, R.id.rl_star, R.id.rl_advice, R.id.rl_mine, R.id.tv_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_question:
                ActivityNavigator.startActivity(QuesAllActivity.class);
                break;
            case R.id.rl_star:
                ActivityNavigator.startActivity(StarRankingActivity.class);
                break;
            case R.id.rl_advice:
                // Either an unknown status or a false feedbackFlag opens the form for new advice;
                // only a true flag opens the list of past advice.
                if (perfectInfo == null) {
                    ActivityNavigator.startActivity(StarAdviceActivity.class);
                } else if (perfectInfo.feedbackFlag) {
                    ActivityNavigator.startActivity(StarAdviceListActivity.class);
                } else {
                    ActivityNavigator.startActivity(StarAdviceActivity.class);
                }
                break;
            case R.id.rl_mine:
                ActivityNavigator.startActivity(MineActivity.class);
                break;
            case R.id.tv_all:
                ActivityNavigator.startActivity(SciencePartActivity.class);
                break;
        }
    }

    /**
     * Cached rules page URL: it is empty until the first successful rules request, after which
     * onRightClick skips the network.
     */
    private String rulesUrl;

    @Override
    protected void onRightClick() {
        // For example, the first tap finds rulesUrl empty and sends a request, and a later tap
        // opens the cached URL directly.
        if (!TextUtils.isEmpty(rulesUrl)) {
            MBaseWeb web = new MBaseWeb();
            web.url = rulesUrl;
            web.title = "积星规则";
            web.type = 1;
            ActivityNavigator.startActivity(MBaseWebFlyActivity.class, web);
        } else {
            UserPat userPat = UserSession.getUser();
            // Without a session user, the tap does nothing, with no request and no message.
            if (userPat == null) {
                return;
            }
            StartRulesRequest rulesRequest = new StartRulesRequest(this);
            rulesRequest.getReq().loginUserId = userPat.id;
            rulesRequest.setCallback(new StartRulesRequest.StartRulesCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Both callbacks close the loading dialog that is shown right after the
                    // request starts.
                    dismissLoadingDialog();
                    StartRulesRes res = (StartRulesRes) data;
                    if (res.succ) {
                        // Cached before the page opens, so a later tap reuses it even if this page
                        // is closed again.
                        rulesUrl = res.obj;
                        MBaseWeb web = new MBaseWeb();
                        web.url = rulesUrl;
                        web.title = "积星规则";
                        web.type = 1;
                        ActivityNavigator.startActivity(MBaseWebFlyActivity.class, web);
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailed(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            rulesRequest.doRequest();
            showLoadingDialog();
        }

    }

    //加载动态
    public void loadScience(String subjectIDs) {
        ScienceListRequest request = new ScienceListRequest(this);
        GetScienceReq req = request.getReq();
        UserPat userPat = UserSession.getUser();
        if (userPat == null) {
            return;
        }
        // As in the other requests, the logged-in user's id identifies the caller.
        req.loginUserId = userPat.id;
        req.subjectId = subjectIDs;
        req.subjectId = "";
        req.pageNum = "1";
        request.setCallback(new ScienceListRequest.ScienceListCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                ScienceListRes res = (ScienceListRes) data;
                if (res.succ) {
                    ArrayList<ScienceListRes.ArticleObj> articleList = res.obj.dataList;
                    // Clearing first means a successful response with a null dataList leaves the
                    // list empty instead of keeping old entries.
                    articles.clear();
                    if (articleList != null) {
                        articles.addAll(articleList);
                    }
                    scienceAdapter.notifyDataSetChanged();
                } else {
                    // On an unsuccessful response, the existing articles stay as they were and
                    // only the server message is shown.
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        request.doRequest();
        showLoadingDialog();
    }
}
