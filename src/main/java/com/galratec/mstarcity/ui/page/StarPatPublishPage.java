/*
 * Lists posts in a paged RecyclerView, filtered by a label chosen from a horizontal label row and
 * by a search title. Label clicks, the search key and onLoadingRetry reset pageNum to 1 and call
 * loadPublishList, while scrolling near the end advances pageNum to request the next page.
 * loadPublishList tracks isLoading, replaces the list for page 1, appends for later pages, and
 * steps pageNum back when a later page fails. subjectId, searchTitle, pageNum, isLastPage and
 * isLoading are shared by all these paths, so each request uses whatever they hold when it is
 * built.
 */
package com.galratec.mstarcity.ui.page;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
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
import com.galratec.mstarcity.net.res.PatPublishListRes;
import com.galratec.mstarcity.ui.activity.EditTitleActivity;
import com.galratec.mstarcity.ui.activity.StarMainActivity2;
import com.galratec.mstarcity.ui.event.EditLabelEvent;

import com.galratec.mstarcity.R;
import app.star.main.net.manager.PublishListRequest;
import app.city.main.ui.adapter.LabelAdapter2;
import app.star.main.ui.adapter.PublishListAdapter;

import java.util.ArrayList;

import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import modulebase.common.util.KeyboardUtil;

// 病人发布的内容
public class StarPatPublishPage extends BaseLoadingPage implements View.OnClickListener {
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rc_label)
    RecyclerView rcLabel;
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_none)
    TextView tvNone;

    /**
     * Backing list handed to labelAdapter; the label click listener indexes it by adapter
     * position, so the two must stay in step.
     */
    public ArrayList<AllLabelsRes.AllLabelsObj> labels = new ArrayList<>();
    private LabelAdapter2 labelAdapter;
    /**
     * 1-based page of the latest request; it advances before a load-more and is reset to 1 by
     * label clicks, searches and retries.
     */
    public int pageNum = 1;
    /**
     * Taken from the last successful response; while true, reaching the end of the list only turns
     * the adapter's load-more off.
     */
    public boolean isLastPage = false;
    /**
     * Backing list of dataAdapter: page 1 responses replace its contents, and later pages append
     * to it.
     */
    ArrayList<PatPublishListRes.PatPublishObj> publishList = new ArrayList<>();
    private PublishListAdapter dataAdapter;
    private LinearLayoutManager dataLayoutManager;
    /**
     * Empty string until a label is clicked, so loads made before that send subjectId "".
     */
    public String subjectId = "";
    /**
     * Null until the search box changes; after that it follows the trimmed text on every edit, so
     * later requests use the typed text even without pressing search.
     */
    private String searchTitle;
    private StarMainActivity2 activity;
    /**
     * Checked only by the scroll-triggered load-more, so one next page is requested at a time;
     * label clicks and searches do not check it.
     */
    private boolean isLoading = false;

    public StarPatPublishPage(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    @OnClick(R.id.tv_more)
    public void onViewClicked() {
        ActivityNavigator.startActivity(EditTitleActivity.class);
    }

    public void setActivity(StarMainActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageRelease() {
        super.onPageRelease();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_star_pat_publish);
        ButterKnife.bind(this, contentView);
        // EventBus rejects a subscriber class with no @Subscribe method, and onBack provides one;
        // onPageRelease unregisters.
        EventBus.getDefault().register(this);
        LinearLayoutManager hManager1 = new LinearLayoutManager(context);
        hManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcLabel.setLayoutManager(hManager1);
        labelAdapter = new LabelAdapter2(labels, context.getResources(), context);
        rcLabel.setAdapter(labelAdapter);
        labelAdapter.setOnLabelClickListener(new LabelAdapter2.LabelClickListener() {
            @Override
            public void onLabelClick(int position) {
                // A new label restarts paging at page 1 and keeps the current searchTitle.
                AllLabelsRes.AllLabelsObj label = labels.get(position);
                subjectId = label.subjectId;
                pageNum = 1;
                loadPublishList(subjectId);
            }
        });

        dataAdapter = new PublishListAdapter(publishList, context.getResources(), context);
        dataAdapter.setType("111");
        dataLayoutManager = new LinearLayoutManager(context);
        rcData.setLayoutManager(dataLayoutManager);
        rcData.setAdapter(dataAdapter);

        // 列表滚到底部
        rcData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With 20 items, stopping with position 18 or later fully visible triggers a
                    // load. With an empty list the call returns -1, which is still at least -2, so
                    // an idle scroll triggers it too.
                    int lastVisiblePosition = dataLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisiblePosition >= publishList.size() - 2 && !isLoading) {
                        if (!isLastPage) {
                            dataAdapter.setLoadMore(true);
                            // pageNum advances before the request is sent, and goes back if the
                            // request fails. No new page is requested while one is loading.
                            pageNum++;
                            loadPublishList(subjectId);
                        } else {
                            dataAdapter.setLoadMore(false);
                        }
                    }

                }
            }
        });

        // 输入框的内容
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etSearch.setSingleLine(false);
        etSearch.setMaxLines(1);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both outcomes return true, consuming the editor action; an empty query only
                // shows a toast and sends nothing.
                String msg = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    ToastUtil2.showToast("请输入搜索内容");
                    return true;
                }
                searchTitle = msg;
                pageNum = 1;
                loadPublishList(subjectId);
                // activity comes from setActivity; the keyboard is hidden after the request has
                // started.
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
                String msg = etSearch.getText().toString().trim();
                searchTitle = msg;
            }
        });

        loadPublishList("");
    }

    public void refresh() {
        onLoadingRetry();
    }

    @Override
    public void onLoadingRetry() {
        pageNum = 1;
        loadPublishList(subjectId);
    }

    public void loadPublishList(String subjectId) {
        PublishListRequest request=new PublishListRequest(this);
        GetScienceReq req=request.getReq();
        // Requires app.getUserPat() to be non-null, since it is dereferenced directly.
        req.loginUserId= app.getUserPat().id;
        req.subjectId=subjectId;
        req.pageNum=""+pageNum;
        req.title=searchTitle;
        // reqPage freezes the page this call asked for, because a scroll, label click or search
        // can change pageNum before the response arrives.
        final int reqPage = pageNum;
        isLoading = true;
        request.setCallback(new PublishListRequest.Listener() {
            @Override
            public void onSuccess(Object data) {
                StarPatPublishPage.this.hideLoading2();
                isLoading = false;
                PatPublishListRes res= (PatPublishListRes) data;
                // isLastPage is updated even when dataList is null, and the adapter is notified
                // either way.
                if(res.succ) {
                    PatPublishListRes.PatPublishListObj obj=res.obj;
                    isLastPage=obj.lastPage;
                    ArrayList<PatPublishListRes.PatPublishObj> list = obj.dataList;
                    // This uses the page number that was requested.
                    if (reqPage == 1) publishList.clear();
                    if(list!=null)
                        publishList.addAll(list);
                    dataAdapter.notifyDataSetChanged();
                }else {
                    // Steps back only if nothing has moved pageNum since the request. If page 3
                    // fails while pageNum is still 3, it becomes 2 and the next scroll asks for 3
                    // again; if a label click reset it to 1 meanwhile, it stays 1. A page 1
                    // failure leaves it at 1.
                    if (reqPage > 1 && pageNum == reqPage) pageNum--;
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                StarPatPublishPage.this.hideLoading2();
                isLoading = false;
                // Same rollback as for an unsuccessful response above.
                if (reqPage > 1 && pageNum == reqPage) pageNum--;
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();
        // The loading indicator is shown after the request is sent and is hidden by either
        // callback.
        showLoading2();
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditLabelEvent res) {
    }

}
