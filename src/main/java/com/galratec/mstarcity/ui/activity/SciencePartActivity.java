/*
 * Shows a horizontal row of subject labels and a vertical, paged list of articles for the selected
 * label. At start-up it loads the labels for the logged-in user, picks the first label flagged as
 * selected and requests page 1 of its articles. A label tap switches subjectId and reloads from
 * page 1. Scrolling near the end of the list requests the next page until the server reports
 * lastPage. subjectId, pageNum and lastPage are shared by the scroll listener, the label click and
 * the request callbacks, and an EditLabelEvent reloads the labels.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.GetScienceReq;
import com.galratec.mstarcity.net.res.AllLabelsRes;
import com.galratec.mstarcity.net.res.ScienceListRes;
import com.galratec.mstarcity.ui.event.EditLabelEvent;

import com.galratec.mstarcity.R;
import app.city.main.net.manager.science.AllLabelsTask;
import starcity.module.app.net.manager.star.ScienceListRequest;
import starcity.module.app.ui.adapter.ArticleAdapter;
import app.city.main.ui.adapter.LabelAdapter2;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SciencePartActivity extends TitleBarActivity {


    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rc_label)
    RecyclerView rcLabel;
    @BindView(R.id.rc_data)
    RecyclerView rcData;

    /**
     * The same list instance is handed to LabelAdapter2. Clearing and refilling it, followed by
     * notifyDataSetChanged, is what updates the label row.
     */
    public ArrayList<AllLabelsRes.AllLabelsObj> labels = new ArrayList<>();
    private LabelAdapter2 labelAdapter;
    private ArticleAdapter articleAdapter;

    /**
     * 1-based page of the most recent article request. The scroll listener advances it and a
     * failed request steps it back.
     */
    public int pageNum = 1;
    private LinearLayoutManager dataLayoutManager;
    public boolean lastPage = false;
    /**
     * Backing list shared with ArticleAdapter. A page-1 response replaces its contents and later
     * pages append to it.
     */
    ArrayList<ScienceListRes.ArticleObj> articles = new ArrayList<>();
    public String subjectId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_science_part);
        ButterKnife.bind(this);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1, "科普园地");
        // Registration must happen before any EditLabelEvent is posted for onBack to be called. It
        // is undone in onDestroy.
        EventBus.getDefault().register(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcLabel.setLayoutManager(layoutManager);
        labelAdapter = new LabelAdapter2(labels, this.getResources(), this);
        rcLabel.setAdapter(labelAdapter);
        labelAdapter.setOnLabelClickListener(new LabelAdapter2.LabelClickListener() {
            @Override
            public void onLabelClick(int position) {
                // Resetting pageNum to 1 before loading makes the success callback clear the old
                // label's articles instead of appending to them.
                AllLabelsRes.AllLabelsObj labelObj = labels.get(position);
                subjectId = labelObj.subjectId;
                pageNum = 1;
                loadArticles(subjectId);
            }
        });
        articleAdapter = new ArticleAdapter(articles, this.getResources(), this);
        dataLayoutManager = new LinearLayoutManager(this);
        rcData.setLayoutManager(dataLayoutManager);
        rcData.setAdapter(articleAdapter);
        rcData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check runs only when scrolling comes to rest. With 10 articles the threshold
                // is 8, so a last fully visible position of 8 or 9 requests the next page. With an
                // empty list the position is -1 and the threshold is -2, so the check also passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItemPosition = dataLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition >= (articles.size() - 2)) {
                        if (!lastPage) {
                            // pageNum is incremented before the call so that loadArticles sends
                            // the new page. onFailure steps it back if that page fails.
                            articleAdapter.setLoadMore(true);
                            pageNum++;
                            loadArticles(subjectId);
                        } else {
                            articleAdapter.setLoadMore(false);
                        }
                    }
                }
            }
        });
        loadLabels();
    }


    private void loadLabels() {
        UserPat userPat = UserSession.getUser();
        // Without a logged-in user no request can be built, so the screen closes instead.
        if (userPat == null) {
            ToastUtil2.showToast("请重新登录");
            finish();
            return;
        }
        AllLabelsTask task = new AllLabelsTask(this);
        task.getReq().loginUserId = userPat.id;
        task.setCallback(new AllLabelsTask.AllLabelsCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                AllLabelsRes res = (AllLabelsRes) data;
                if (res.succ) {
                    ArrayList<AllLabelsRes.AllLabelsObj> obj = res.list;
                    // A null list leaves the previous labels in place, but the adapter is still
                    // notified.
                    if (obj != null) {
                        labels.clear();
                        labels.addAll(obj);
                    }
                    labelAdapter.notifyDataSetChanged();

                    if (labels.size() > 0) {
                        // Only the first label with select set triggers a load. If no label has it
                        // set, no articles are requested and the list keeps its previous contents.
                        for (AllLabelsRes.AllLabelsObj o : labels) {
                            if (o.select) {
                                subjectId = o.subjectId;
                                pageNum = 1;
                                loadArticles(subjectId);
                                break;
                            }
                        }
                    }

                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String data) {
                dismissLoadingDialog();
                ToastUtil2.showToast(data);
            }
        });
        task.doRequest();
        // The dialog is shown after doRequest, and both callbacks dismiss it.
        showLoadingDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditLabelEvent event) {
        loadLabels();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        ActivityNavigator.startActivity(EditTitleActivity.class);
    }


    public void loadArticles(String subjectId) {
        ScienceListRequest request = new ScienceListRequest(this);
        GetScienceReq req = request.getReq();
        req.loginUserId = UserSession.getUser().id;
        req.subjectId = subjectId;
        req.pageNum = pageNum + "";
        // Captured so the failure callback can tell whether pageNum still refers to this request.
        final int requestedPage = pageNum;
        request.setCallback(new ScienceListRequest.ScienceListCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                ScienceListRes res = (ScienceListRes) data;
                if (res.succ) {
                    ScienceListRes.ScienceListObj obj = res.obj;
                    lastPage = obj.lastPage;
                    ArrayList<ScienceListRes.ArticleObj> dataList = obj.dataList;
                    // This tests the current pageNum rather than the captured one. A page-1
                    // response clears the list, and any later page is appended to it.
                    if (pageNum == 1) {
                        articles.clear();
                    }
                    if (dataList != null) {
                        articles.addAll(dataList);
                    }
                    articleAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String data) {
                dismissLoadingDialog();
                // The page is rolled back only for a later page whose number has not changed since
                // the request. If page 3 fails, pageNum goes from 3 to 2, so the next scroll asks
                // for 3 again. A failed page 1 is left alone, as is a page superseded by a label
                // tap that reset pageNum to 1.
                if (requestedPage > 1 && pageNum == requestedPage) {
                    pageNum--;
                }
                ToastUtil2.showToast(data);
            }
        });
        request.doRequest();
        showLoadingDialog();
    }
}
