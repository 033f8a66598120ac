/*
 * Lists the logged-in user's own posts under three tabs (all, published, pending review), loaded
 * page by page through PatPublishListManager. A tab click sets the status filter, resets pageNum
 * to 1 and reloads. When scrolling stops near the bottom, the next page is requested while
 * lastPage is false. The fields status, pageNum and lastPage carry the current query between the
 * tab handlers, the scroll listener and the result callback. The callback replaces the rows on
 * page 1 and appends them on later pages. A DeletePubEvent, which PatPublishActivity posts after a
 * successful save, reloads page 1 under the current filter.
 */
package com.galratec.mstarcity.ui.activity.pat;

import modulebase.net.manager.UserSession;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.star.main.R;
import app.star.main.net.manager.PatPublishListManager;
import app.star.main.ui.adapter.MinePublishAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.SavePatPubReq;
import com.galratec.mstarcity.net.res.PatPublishListRes;
import com.galratec.mstarcity.ui.event.DeletePubEvent;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MinePublishActivity extends TitleBarActivity {

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.view_all)
    View viewAll;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.view_publish)
    View viewPublish;
    @BindView(R.id.rl_publish)
    RelativeLayout rlPublish;
    @BindView(R.id.tv_check)
    TextView tvCheck;
    @BindView(R.id.view_check)
    View viewCheck;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;
    @BindView(R.id.ll_ss)
    LinearLayout llSs;
    @BindView(R.id.rc_data)
    RecyclerView rcData;

    private MinePublishAdapter adapter;
    /**
     * An empty string means all posts, "1" means published and "0" means pending review, as set by
     * the tab handlers.
     */
    public String status = "";

    ArrayList<PatPublishListRes.PatPublishObj> dataList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * The page number starts at 1. The scroll listener raises it before requesting, and both error
     * paths lower it again.
     */
    public int pageNum = 1;
    public boolean lastPage = false;

    /**
     * Builds the request from the current status and pageNum, then sends it. The loading dialog is
     * shown after doRequest and dismissed in both callbacks.
     */
    private void loadPublishList() {
        PatPublishListManager task = new PatPublishListManager(this);
        SavePatPubReq req = task.getReq();
        UserPat loginUser = UserSession.getUser();
        // Without a logged-in user, no request is sent and no dialog is shown.
        if (loginUser == null) return;
        req.loginUserId = loginUser.id;
        req.status = status;
        req.pageNum = "" + pageNum;
        task.setCallback(new PatPublishListManager.OnResultBack() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                PatPublishListRes info = (PatPublishListRes) data;
                if (info.succ) {
                    PatPublishListRes.PatPublishListObj obj = info.obj;
                    lastPage = obj.lastPage;
                    ArrayList<PatPublishListRes.PatPublishObj> list = obj.dataList;
                    // Page 1 replaces the rows, which clears the old tab's rows after a tab
                    // switch. Later pages are appended.
                    if (pageNum == 1) dataList.clear();
                    // A null page list leaves the rows unchanged, but the adapter is still
                    // notified.
                    if (list != null) dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast("" + info.msg);
                    // The page is lowered so the next scroll asks for the same page again, never
                    // going below 1. For example, a failed page 3 sets pageNum to 2, and the next
                    // scroll requests 3 again.
                    if (pageNum > 1) pageNum--;
                }
            }

            @Override
            public void onFailed(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
                if (pageNum > 1) pageNum--;
            }
        });
        task.doRequest();
        showLoadingDialog();
    }

    /**
     * This highlights the "all" tab text in blue, shows only its indicator, clears the status
     * filter and reloads from page 1.
     */
    private void showAllTab() {
        tvPublish.setTextColor(Color.parseColor("#5A5B5D"));
        tvCheck.setTextColor(Color.parseColor("#5A5B5D"));
        tvAll.setTextColor(Color.parseColor("#2E7BDB"));
        viewAll.setVisibility(View.VISIBLE);
        viewCheck.setVisibility(View.INVISIBLE);
        viewPublish.setVisibility(View.INVISIBLE);
        status = "";
        pageNum = 1;
        loadPublishList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DeletePubEvent obj) {
        // The reload keeps whichever status filter is active.
        pageNum = 1;
        loadPublishList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_publish);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "我的发布");
        setBarTextOnly(2, "发布心声");
        ButterKnife.bind(this);

        adapter = new MinePublishAdapter(dataList, getResources(), this);
        layoutManager = new LinearLayoutManager(this);
        rcData.setLayoutManager(layoutManager);
        rcData.setAdapter(adapter);

        rcData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Position -1 is returned when no row is fully visible.
                    int lastVisiblePos = layoutManager.findLastCompletelyVisibleItemPosition();
                    //判断是否滚动到底部
                    if (lastVisiblePos >= dataList.size()-2) {
                        // This branch is reached once the last fully visible position is at least
                        // size - 2. For example, with 10 rows, position 8 or 9 qualifies.
                        if (!lastPage) {
                            //设置正在加载更多
                            adapter.setLoadMore(true);
                            pageNum++;
                            loadPublishList();
                        } else {
                            //没有数据
                            adapter.setLoadMore(false);
                        }
                    }
                }
            }
        });

        // The first load comes from here, before the EventBus registration below.
        showAllTab();
        // This registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRightClick() {
        // The right title button ("发布心声") opens the editor. A successful save there posts
        // DeletePubEvent back to this screen.
        ActivityNavigator.startActivity(PatPublishActivity.class);
    }

    /**
     * Clicks arrive through the binding's debounced listeners on the three tab containers.
     */
    @OnClick({R.id.rl_all, R.id.rl_publish, R.id.rl_check})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.rl_all) {
            showAllTab();

        } else if (i == R.id.rl_publish) { //已发布
            // Same highlight pattern as showAllTab: the chosen tab's text turns blue, only its
            // indicator is visible, and the others are grey.
            tvPublish.setTextColor(Color.parseColor("#2E7BDB"));
            tvCheck.setTextColor(Color.parseColor("#5A5B5D"));
            tvAll.setTextColor(Color.parseColor("#5A5B5D"));
            viewAll.setVisibility(View.INVISIBLE);
            viewCheck.setVisibility(View.INVISIBLE);
            viewPublish.setVisibility(View.VISIBLE);

            status = "1";
            pageNum = 1;
            loadPublishList();

        } else if (i == R.id.rl_check) {  //待审核
            tvPublish.setTextColor(Color.parseColor("#5A5B5D"));
            tvCheck.setTextColor(Color.parseColor("#2E7BDB"));
            tvAll.setTextColor(Color.parseColor("#5A5B5D"));
            viewAll.setVisibility(View.INVISIBLE);
            viewCheck.setVisibility(View.VISIBLE);
            viewPublish.setVisibility(View.INVISIBLE);

            status = "0";   //0待审核1已发布
            pageNum = 1;
            loadPublishList();
        }
    }
}
