/*
 * Shows a horizontal strip of subject labels above a paged, sortable and searchable article list.
 * loadLabels fetches the labels for the logged-in user, picks the first one flagged as selected
 * and starts the first loadArticles call. Label taps, sort-header taps, search submits and
 * scrolling near the end all go through loadArticles, which builds each request from the shared
 * fields pageNum, sortName, sortDescending, searchKeyword and subjectId. Each article request gets
 * a sequence number, so only the newest reply changes the list. initContent must run before any
 * load, because it creates both adapters and registers the page on EventBus; onPageRelease
 * unregisters it.
 */
package com.galratec.mstarcity.ui.page;

import modulebase.net.manager.UserSession;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import star.city.app.R;
import app.city.main.net.manager.science.AllLabelsTask;
import starcity.module.app.net.manager.star.ScienceListRequest;
import starcity.module.app.ui.adapter.ArticleAdapter;
import app.city.main.ui.adapter.LabelAdapter2;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import modulebase.common.util.KeyboardUtil;

public class StarSciencePage extends BaseLoadingPage implements View.OnClickListener {
    @BindView(R.id.rc_label)
    RecyclerView rcLabel;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.rl_hot)
    LinearLayout llHot;
    @BindView(R.id.rl_like)
    LinearLayout llLike;
    @BindView(R.id.rl_time)
    LinearLayout llTime;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.cb_like_up)
    ImageView cbLikeUp;
    @BindView(R.id.cb_like_down)
    ImageView cbLikeDown;
    @BindView(R.id.cb_hot_down)
    ImageView cbHotDown;
    @BindView(R.id.cb_hot_up)
    ImageView cbHotUp;
    @BindView(R.id.cb_time_down)
    ImageView cbTimeDown;
    @BindView(R.id.cb_time_up)
    ImageView cbTimeUp;
    @BindView(R.id.cb_collect_down)
    ImageView cbCollectDown;
    @BindView(R.id.cb_collect_up)
    ImageView cbCollectUp;
    @BindView(R.id.cb_comment_up)
    ImageView cbCommentUp;
    @BindView(R.id.cb_comment_down)
    ImageView cbCommentDown;
    @BindView(R.id.rl_collect)
    LinearLayout rlCollect;
    @BindView(R.id.rl_comment)
    LinearLayout rlComment;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Set only through setActivity and used only when hiding the keyboard after a search; it stays
     * null until setActivity is called.
     */
    private StarMainActivity2 activity;


    private LabelAdapter2 labelAdapter;
    //所有的标签
    public ArrayList<AllLabelsRes.AllLabelsObj> labels = new ArrayList<>();

    private ArticleAdapter articleAdapter;
    /**
     * Counts from 1. Every new query resets it to 1, scrolling increments it, and a failed later
     * page decrements it again.
     */
    public int pageNum = 1; //当前页码
    /**
     * Copied from the last successful reply. While true, scrolling only turns the adapter's
     * load-more state off and requests nothing.
     */
    public boolean isLastPage = false;
    /**
     * Incremented once per article request. Callbacks compare their captured copy with it to drop
     * replies that a newer request has superseded.
     */
    private int articleRequestSeq = 0;
    /**
     * Set when a request is issued and cleared only when the newest request answers. The scroll
     * listener checks it so page requests do not stack up.
     */
    private boolean isLoadingArticles = false;
    /**
     * Backing list of the article adapter. A page-1 reply replaces its contents, and later pages
     * append to it.
     */
    ArrayList<ScienceListRes.ArticleObj> articles = new ArrayList<>();

    /**
     * Empty until a label is chosen, either by loadLabels or by a label tap.
     */
    public String subjectId = "";
    /**
     * One flag shared by all five sort headers, and every header tap inverts it. For example,
     * after the default descending time order, tapping the hot header gives ascending "reads".
     */
    public boolean sortDescending = true;//是否降序
    /**
     * onViewClicked also sets "likes", "collects" and "comments" here. The value is sent unchanged
     * as the request's sortName.
     */
    public String sortName = "time";//reads(阅读) time(日期) (默认按照时间排序)
    /**
     * Null until the search box is edited, then kept equal to the trimmed box text. It is sent as
     * the request title.
     */
    private String searchKeyword;
    private LinearLayoutManager layoutManager;


    public StarSciencePage(Context context) {
        super(context);
    }


    /**
     * Needs a logged-in user; without one it only shows a toast. On success the labels are
     * refreshed, and the first label with select set becomes the current subject and has its
     * articles loaded. If no label is flagged, no article load happens.
     */
    private void loadLabels() {
        UserPat userPat = UserSession.getUser();
        if (userPat == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        AllLabelsTask allLabelsTask = new AllLabelsTask(this);
        allLabelsTask.getReq().loginUserId = userPat.id;
        allLabelsTask.setCallback(new AllLabelsTask.AllLabelsCallback() {


            @Override
            public void onSuccess(Object object) {
                AllLabelsRes allLabelsRes = (AllLabelsRes) object;
                if (allLabelsRes.succ) {
                    ArrayList<AllLabelsRes.AllLabelsObj> labels1 = allLabelsRes.list;
                    // A null list keeps the previous labels, but the adapter is still notified.
                    if (labels1 != null) {
                        labels.clear();
                        labels.addAll(labels1);
                    }
                    labelAdapter.notifyDataSetChanged();
                    if (labels.size() > 0) {
                        // The break stops at the first flagged label, so only one subject is
                        // loaded and highlighted.
                        for (int i = 0; i < labels.size(); i++) {
                            AllLabelsRes.AllLabelsObj obj = labels.get(i);
                            if (obj.select){
                                subjectId = obj.subjectId;
                                loadArticles(subjectId);
                                labelAdapter.setSelectedPosition(i);
                                break;
                            }
                        }
                    }

                } else
                    ToastUtil2.showToast(allLabelsRes.msg);
            }

            @Override
            public void onFailure(String desc) {
                ToastUtil2.showToast(desc);
            }
        });
        allLabelsTask.doRequest();


    }


    /**
     * Inflates and binds the layout, builds the label and article lists with their listeners,
     * starts the label load and wires up the search box.
     */
    @Override
    protected void initContent() {
        setContentLayout(R.layout.pager_star_science);
        ButterKnife.bind(this, contentView);
        // Registration is needed for onBack to receive EditLabelEvent; onPageRelease undoes it.
        EventBus.getDefault().register(this);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rcLabel.setLayoutManager(manager);
        labelAdapter = new LabelAdapter2(labels, context.getResources(), context);
        rcLabel.setAdapter(labelAdapter);
        //标签点击监听
        labelAdapter.setOnLabelClickListener(new LabelAdapter2.LabelClickListener() {
            @Override
            public void onLabelClick(int position) {
                // The position indexes the same labels list the adapter was built with.
                AllLabelsRes.AllLabelsObj obj = labels.get(position);
                subjectId = obj.subjectId;
                // Resetting to page 1 makes the reply replace the list instead of appending to the
                // old subject's articles.
                pageNum = 1;
                loadArticles(subjectId);
            }
        });



        articleAdapter = new ArticleAdapter(articles, context.getResources(), context);
        layoutManager = new LinearLayoutManager(context);
        rcData.setLayoutManager(layoutManager);
        rcData.setAdapter(articleAdapter);
        rcData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checking only when scrolling stops avoids firing requests on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    int lastPosition=layoutManager.findLastCompletelyVisibleItemPosition();
                    // A load triggers once the last fully visible item is within the last two
                    // positions. For example, with 20 articles, a last visible position of 18
                    // satisfies 18 >= 18.
                    if (lastPosition >= articles.size() - 2) {
                        if (!isLastPage) {
                            // This check comes before pageNum++, so a pending request never causes
                            // a page number to be skipped.
                            if (isLoadingArticles)
                                return;
                            articleAdapter.setLoadMore(true);
                            pageNum++;
                            loadArticles(subjectId);
                        } else
                            articleAdapter.setLoadMore(false);
                    }
                }
            }


        });


        // Runs after both adapters exist. The article list is first filled through the selected
        // label that loadLabels finds.
        loadLabels();


        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        //设置搜索框内容为换行样式（*即文本拓行模式）
        etSearch.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);
        etSearch.setSingleLine(false);
        etSearch.setMaxLines(1);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action is handled here, not only the search key. Returning true
                // consumes it even when the text is empty and nothing is loaded.
                String sContent = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(sContent)) {
                    ToastUtil2.showToast("请输入搜索内容");
                    return true;
                }
                searchKeyword = sContent;
                // A new keyword starts again from page 1, so the reply replaces the current list.
                pageNum=1;
                loadArticles(subjectId);
                //隐藏软键盘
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
                // Keeps the keyword in step with the box even without a submit. The next label,
                // sort or scroll load uses whatever text is in the box, and an emptied box sends
                // an empty title.
                searchKeyword = etSearch.getText().toString().trim();
            }
        });

    }

    @Override
    public void onPageShow() {

    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }

    /**
     * Forwards to onPageShow, which is empty, so showing the page does not reload any data.
     */
    @Override
    public void onShow() {
        onPageShow();
    }

    /**
     * Delivered on the main thread, as declared. It fetches the labels again, which reselects the
     * flagged label and reloads that subject's articles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EditLabelEvent event) {
        loadLabels();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * tv_more opens EditTitleActivity. Each sort header highlights its own text, resets the other
     * texts to the plain colour and inverts sortDescending. It also marks the arrow for the new
     * direction on its own pair, resets the other arrows and sets sortName (hot is "reads", like
     * is "likes", time is "time", collect is "collects", comment is "comments"). Finally it
     * reloads from page 1.
     */
    @OnClick({R.id.tv_more, R.id.rl_hot, R.id.rl_like, R.id.rl_time,R.id.rl_collect,R.id.rl_comment})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_more) {
            ActivityNavigator.startActivity(EditTitleActivity.class);
        }else if(view.getId()==R.id.rl_hot){
            tvHot.setTextColor(Color.parseColor("#2E7BDB"));
            tvCollect.setTextColor(Color.parseColor("#333333"));
            tvComment.setTextColor(Color.parseColor("#333333"));
            tvLike.setTextColor(Color.parseColor("#333333"));
            tvTime.setTextColor(Color.parseColor("#333333"));
            // When descending is on, the tap switches to ascending and lights the up arrow.
            // Otherwise it switches back to descending and lights the down arrow.
            if (sortDescending){
                cbHotDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
                sortDescending = false;
                cbHotUp.setImageResource(R.drawable.icon_star_arrow_up_selected);
            }
            else {
                cbHotDown.setImageResource(R.drawable.icon_star_arrow_down_selected);
                sortDescending = true;
                cbHotUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            }
            cbTimeDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            cbTimeUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbLikeUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbLikeDown.setImageResource(R.drawable.icon_star_arrow_down_normal);

            cbCollectDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            cbCollectUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbCommentUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbCommentDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            // Page 1 makes the re-sorted reply replace the list rather than append to the old
            // order.
            pageNum = 1;
            sortName = "reads";
            loadArticles(subjectId);
        } else if (view.getId() == R.id.rl_like) {
            tvLike.setTextColor(Color.parseColor("#2E7BDB"));
            tvCollect.setTextColor(Color.parseColor("#333333"));
            tvComment.setTextColor(Color.parseColor("#333333"));
            tvHot.setTextColor(Color.parseColor("#333333"));
            tvTime.setTextColor(Color.parseColor("#333333"));
            if (sortDescending){
                cbLikeDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
                sortDescending = false;
                cbLikeUp.setImageResource(R.drawable.icon_star_arrow_up_selected);
            }
            else {
                cbLikeDown.setImageResource(R.drawable.icon_star_arrow_down_selected);
                sortDescending = true;
                cbLikeUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            }
            cbTimeDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            cbTimeUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbHotUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbHotDown.setImageResource(R.drawable.icon_star_arrow_down_normal);

            cbCollectDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            cbCollectUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbCommentUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbCommentDown.setImageResource(R.drawable.icon_star_arrow_down_normal);

            pageNum = 1;
            sortName = "likes";
            loadArticles(subjectId);
        } else if(view.getId() == R.id.rl_time) {
            tvLike.setTextColor(Color.parseColor("#333333"));
            tvCollect.setTextColor(Color.parseColor("#333333"));
            tvComment.setTextColor(Color.parseColor("#333333"));
            tvHot.setTextColor(Color.parseColor("#333333"));
            tvTime.setTextColor(Color.parseColor("#2E7BDB"));
            if (sortDescending){
                cbTimeDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
                sortDescending = false;
                cbTimeUp.setImageResource(R.drawable.icon_star_arrow_up_selected);
            }
            else {
                cbTimeDown.setImageResource(R.drawable.icon_star_arrow_down_selected);
                sortDescending = true;
                cbTimeUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            }
            cbLikeDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            cbLikeUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbHotUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbHotDown.setImageResource(R.drawable.icon_star_arrow_down_normal);

            cbCollectDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            cbCollectUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbCommentUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbCommentDown.setImageResource(R.drawable.icon_star_arrow_down_normal);

            pageNum = 1;
            sortName = "time";
            loadArticles(subjectId);
        }else if(view.getId()==R.id.rl_collect){
            tvLike.setTextColor(Color.parseColor("#333333"));
            tvCollect.setTextColor(Color.parseColor("#2E7BDB"));
            tvComment.setTextColor(Color.parseColor("#333333"));
            tvHot.setTextColor(Color.parseColor("#333333"));
            tvTime.setTextColor(Color.parseColor("#333333"));
            if (sortDescending){
                cbCollectDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
                sortDescending = false;
                cbCollectUp.setImageResource(R.drawable.icon_star_arrow_up_selected);
            }
            else {
                cbCollectDown.setImageResource(R.drawable.icon_star_arrow_down_selected);
                sortDescending = true;
                cbCollectUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            }
            cbLikeDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            cbLikeUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbHotUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbHotDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            cbTimeDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            cbTimeUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbCommentUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbCommentDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            pageNum = 1;
            sortName = "collects";
            loadArticles(subjectId);
        }else if(view.getId()==R.id.rl_comment){
            tvLike.setTextColor(Color.parseColor("#333333"));
            tvCollect.setTextColor(Color.parseColor("#333333"));
            tvComment.setTextColor(Color.parseColor("#2E7BDB"));
            tvHot.setTextColor(Color.parseColor("#333333"));
            tvTime.setTextColor(Color.parseColor("#333333"));
            if (sortDescending){
                cbCommentDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
                sortDescending = false;
                cbCommentUp.setImageResource(R.drawable.icon_star_arrow_up_selected);
            }
            else {
                cbCommentDown.setImageResource(R.drawable.icon_star_arrow_down_selected);
                sortDescending = true;
                cbCommentUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            }
            cbLikeDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            cbLikeUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbHotUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbHotDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            cbTimeDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            cbTimeUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbCollectUp.setImageResource(R.drawable.icon_star_arrow_up_normal);
            cbCollectDown.setImageResource(R.drawable.icon_star_arrow_down_normal);
            pageNum = 1;
            sortName = "comments";
            loadArticles(subjectId);
        }
    }

    @Override
    public void onPageRelease() {
        super.onPageRelease();
        // Pairs with the registration in initContent, so a released page stops receiving
        // EditLabelEvent.
        EventBus.getDefault().unregister(this);
    }

    public void setActivity(StarMainActivity2 activity) {
        // Needed before a search submit, because the keyboard is hidden through this activity.
        this.activity = activity;

    }

    //加载数据
    public void loadArticles(String subjectId) {
        ScienceListRequest scienceListRequest = new ScienceListRequest(this);
        GetScienceReq scienceReq = scienceListRequest.getReq();
        UserPat userPat = UserSession.getUser();
        if (userPat == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        scienceReq.loginUserId = userPat.id;
        scienceReq.subjectId = subjectId;
        // The request carries the page number as a string, for example "2".
        scienceReq.pageNum = "" + pageNum;
        scienceReq.sortName = sortName;
        if (sortDescending)
            scienceReq.sortType = "desc";
        else
            scienceReq.sortType = "asc";

        // May be null if the box was never edited, or empty after the box is cleared.
        scienceReq.title = searchKeyword;
        // The captured number ties this callback to this particular request.
        final int requestSeq = ++articleRequestSeq;
        isLoadingArticles = true;
        scienceListRequest.setCallback(new ScienceListRequest.ScienceListCallback() {
            @Override
            public void onSuccess(Object object) {
                // Called before the staleness check, so any reply, stale or not, hides the loading
                // indicator.
                hideLoading2();
                if (requestSeq != articleRequestSeq)
                    return;
                isLoadingArticles = false;
                ScienceListRes listRes = (ScienceListRes) object;
                if (listRes.succ) {

                    ScienceListRes.ScienceListObj obj = listRes.obj;

                    isLastPage = obj.lastPage;
                    ArrayList<ScienceListRes.ArticleObj> list = obj.dataList;
                    // On page 1 the list is cleared before the new items are added; later pages
                    // are appended.
                    if (pageNum == 1)
                        articles.clear();

                    if (list != null)
                        articles.addAll(list);
                    articleAdapter.notifyDataSetChanged();

                    // The empty-state text and the list are swapped only for page 1. An empty
                    // later page leaves the current list showing.
                    if (pageNum == 1) {
                        if (articles.size() > 0) {
                            tvNone.setVisibility(View.GONE);
                            rcData.setVisibility(View.VISIBLE);
                        } else {
                            tvNone.setVisibility(View.VISIBLE);
                            rcData.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil2.showToast(listRes.msg);
                    // Rolls the page back so the next scroll asks for the same page again. For
                    // example, if page 3 fails, pageNum drops to 2 and the next scroll requests 3.
                    if (pageNum > 1)
                        pageNum--;
                    // After a rollback from 2 to 1, this also re-checks the empty state against
                    // the articles already shown.
                    if (pageNum == 1) {
                        if (articles.size() > 0) {
                            tvNone.setVisibility(View.GONE);
                            rcData.setVisibility(View.VISIBLE);
                        } else {
                            tvNone.setVisibility(View.VISIBLE);
                            rcData.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String desc) {
                hideLoading2();
                if (requestSeq != articleRequestSeq)
                    return;
                isLoadingArticles = false;
                ToastUtil2.showToast(desc);
                // Same rollback as for a rejected reply. A failed page 1 stays at 1.
                if (pageNum > 1)
                    pageNum--;
                if (pageNum == 1) {
                    if (articles.size() > 0) {
                        tvNone.setVisibility(View.GONE);
                        rcData.setVisibility(View.VISIBLE);
                    } else {
                        tvNone.setVisibility(View.VISIBLE);
                        rcData.setVisibility(View.GONE);
                    }
                }
            }
        });
        scienceListRequest.doRequest();
        // The indicator is shown after the request is issued. hideLoading2 in either callback
        // takes it down.
        showLoading2();
    }
}
