/*
 * Shows a searchable, paged list of articles filtered by a horizontal row of labels, inside a
 * loading page. initContent wires both RecyclerViews, the search box and the label click, then
 * requests the first article page with no label and also the label list. Label taps, search
 * submits and a preselected label from loadLabels all reset pageNum to 1 and go through
 * loadArticles, while scrolling near the end advances pageNum for the next page. loadArticles tags
 * each request with a sequence number so only the latest response touches the list; page 1
 * replaces the list and later pages append. An EventBus subscription, registered in initContent
 * and removed in onPageRelease, reloads the labels.
 */
package com.galratec.mstarcity.ui.page;

import modulebase.net.manager.UserSession;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.GetScienceReq;
import com.galratec.mstarcity.net.res.AllLabelsRes;
import com.galratec.mstarcity.net.res.ScienceListRes;
import com.galratec.mstarcity.ui.activity.EditTitleActivity;
import com.galratec.mstarcity.ui.activity.StarMainActivity2;
import com.galratec.mstarcity.ui.event.EditLabelEvent;

import module.star.app.R;
import app.city.main.net.manager.science.AllLabelsTask;
import starcity.module.app.net.manager.star.ScienceListRequest;
import starcity.module.app.ui.adapter.ArticleAdapter;
import app.city.main.ui.adapter.LabelAdapter2;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.KeyboardUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.common.util.ActivityNavigator;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//积分资讯
public class StarHosInfoPage extends BaseLoadingPage implements View.OnClickListener {
    @BindView(R.id.et_search)
    EditText etSearch;//输入框
    @BindView(R.id.rc_label)
    RecyclerView rcLabel;
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    @BindView(R.id.tv_more)
    TextView tvMore;//更多
    public ArrayList<AllLabelsRes.AllLabelsObj> labels = new ArrayList<>();//标签
    //文章的数据
    public int pageNum = 1;
    /**
     * Counter raised for each article request; a callback whose captured number no longer matches
     * has been superseded by a newer request and is ignored.
     */
    private int articleRequestSeq;
    /**
     * True from the start of an article request until its current response arrives; the scroll
     * listener does not start another page while it is set.
     */
    private boolean articlesLoading;
    private LabelAdapter2 labelAdapter;
    /**
     * Taken from the last current successful response; once true, reaching the bottom turns the
     * load-more footer off instead of requesting.
     */
    public boolean lastPage = false;
    ArrayList<ScienceListRes.ArticleObj> articles = new ArrayList<>();
    private ArticleAdapter articleAdapter;
    /**
     * Label filter sent with every page request; empty until a label is tapped or a selected label
     * comes back from loadLabels.
     */
    public String subjectId = "";//标签的id
    private LinearLayoutManager articleLayoutManager;
    //搜索的内容
    private String searchKeyword;
    /**
     * Host activity set through setActivity; used here only when hiding the soft keyboard after a
     * search.
     */
    private StarMainActivity2 activity;



    public StarHosInfoPage(Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_star_hos_info);
        ButterKnife.bind(this, contentView);
        // Paired with the unregister in onPageRelease; onBack only receives EditLabelEvent while
        // this registration is active.
        EventBus.getDefault().register(this);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);//L设置哪个方向
        rcLabel.setLayoutManager(manager);
        labelAdapter = new LabelAdapter2(labels, context.getResources(), context);
        rcLabel.setAdapter(labelAdapter);
        labelAdapter.setOnLabelClickListener(new LabelAdapter2.LabelClickListener() {
            @Override
            public void onLabelClick(int i) {
                AllLabelsRes.AllLabelsObj obj = labels.get(i);
                subjectId = obj.subjectId;
                pageNum = 1;
                loadArticles(subjectId);
            }
        });
        articleAdapter = new ArticleAdapter(articles, context.getResources(), context);
        articleAdapter.setType("111");
        articleLayoutManager = new LinearLayoutManager(context);
        rcData.setLayoutManager(articleLayoutManager);
        rcData.setAdapter(articleAdapter);
        rcData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //滑动到底部时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Skipping while a request is in flight stops repeated idle events from
                    // advancing pageNum more than once for the same page.
                    if (articlesLoading) {
                        return;
                    }
                    // Fires when the last fully visible row is within two of the end, e.g. with 20
                    // articles any position from 18 up counts.
                    if (articleLayoutManager.findLastCompletelyVisibleItemPosition() >= articles.size() - 2) {
                        if (!lastPage) {
                            //有下一页
                            articleAdapter.setLoadMore(true);
                            // pageNum is advanced before the call because loadArticles reads the
                            // field to fill the request.
                            pageNum++;
                            loadArticles(subjectId);
                        } else {
                            //没有下页
                            articleAdapter.setLoadMore(false);
                        }
                    }
                }
            }
        });

        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);//软键盘搜索
        etSearch.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        etSearch.setSingleLine(false);
        etSearch.setMaxLines(1);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Any editor action runs this; an empty trimmed text shows a toast and consumes
                // the action without sending a request.
                String content = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil2.showToast("请输入搜索内容");
                    return true;
                }
                searchKeyword = content;
                pageNum = 1;
                loadArticles(subjectId);
                KeyboardUtil.hideSoftInput(activity, etSearch);
                return true;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps searchKeyword equal to the trimmed box text, so label taps and paging
                // filter by what is typed even before search is pressed, and clearing the box
                // clears the filter.
                searchKeyword = etSearch.getText().toString().trim();
            }
        });

        // The first page goes out with no label; if loadLabels later finds a selected label it
        // starts a newer request, which makes this one stale.
        loadArticles("");
        loadLabels();
    }

    public void onReload() {
        onLoadingRetry();
    }

    /**
     * Each EditLabelEvent posted on the bus reloads the labels, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditLabelEvent event) {
        loadLabels();
    }


    public void setActivity(StarMainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingRetry() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onPageRelease() {
        super.onPageRelease();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取科普文章列表
     */
    public void loadArticles(String subjectId) {
        ScienceListRequest request = new ScienceListRequest(this);
        GetScienceReq req = request.getReq();
        req.loginUserId = UserSession.getUser().id;
        req.subjectId = subjectId;
        req.pageNum = pageNum + "";
        // Captured now because pageNum can change before the response arrives; the callback
        // decides between clearing and appending from this value.
        final int sentPageNum = pageNum;
        // Taking a new number makes every earlier article request stale.
        final int seq = ++articleRequestSeq;
        articlesLoading = true;
        //搜索内容
        req.title = searchKeyword;
        request.prepareReq();
        LogUtil.log("sss");
        request.setCallback(new ScienceListRequest.ScienceListCallback() {
            @Override
            public void onSuccess(Object object) {
                // A stale response returns before touching the list, the loading flag or the
                // indicator, so a slow earlier page cannot overwrite newer results.
                if (seq != articleRequestSeq) {
                    return;
                }
                articlesLoading = false;
                hideLoading2();
                ScienceListRes res = (ScienceListRes) object;
                if (res.succ) {
                    ScienceListRes.ScienceListObj listObj = res.obj;
                    lastPage = listObj.lastPage;
                    final ArrayList<ScienceListRes.ArticleObj> mList = listObj.dataList;
                    // The page number is the one sent with this request.
                    if (sentPageNum == 1) {
                        // Only page 1 replaces the list; e.g. a response sent with page 2 adds its
                        // items after those of page 1.
                        articles.clear();
                    }
                    if (mList != null) {
                        articles.addAll(mList);
                    }
                    articleAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                if (seq != articleRequestSeq) {
                    return;
                }
                articlesLoading = false;
                hideLoading2();
                ToastUtil2.showToast(error);
            }
        });

        request.doRequest();
        // The indicator is shown after the request starts; both callbacks hide it, but only for
        // the current request.
        showLoading2();
    }

    /**
     * 获取标签信息
     */
    private void loadLabels() {
        UserPat pat = UserSession.getUser();
        // Without a signed-in user nothing is requested and the toast asks the user to log in
        // again.
        if (pat == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        AllLabelsTask task = new AllLabelsTask(this);
        task.getReq().loginUserId = pat.id;
        task.setCallback(new AllLabelsTask.AllLabelsCallback() {
            @Override
            public void onSuccess(Object object) {
                hideLoading2();
                AllLabelsRes res = (AllLabelsRes) object;
                if (res.succ) {
                    ArrayList<AllLabelsRes.AllLabelsObj> mList = res.list;
                    // A null list leaves the old labels in place, though the adapter is still
                    // refreshed.
                    if (mList != null) {
                        labels.clear();
                        labels.addAll(mList);
                    }
                    labelAdapter.notifyDataSetChanged();
                    if (labels.size() > 0) {
                        // Only the first label flagged select is applied: it becomes the filter,
                        // restarts articles at page 1 and is highlighted; if none is flagged the
                        // current filter stays.
                        for (int i = 0; i < labels.size(); i++) {
                            AllLabelsRes.AllLabelsObj obj = labels.get(i);
                            if (obj.select) {
                                subjectId = obj.subjectId;
                                pageNum = 1;
                                loadArticles(subjectId);
                                labelAdapter.setSelectedPosition(i);
                                break;
                            }
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                hideLoading2();
                ToastUtil2.showToast(error);
            }
        });
        task.doRequest();
        showLoading2();
    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        //进入编辑标题界面
        ActivityNavigator.startActivity(EditTitleActivity.class);
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }
}
