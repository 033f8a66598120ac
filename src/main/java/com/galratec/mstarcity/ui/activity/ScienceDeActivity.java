/*
 * Shows one health-science article: onCreate requests its detail by the tip id from extra "arg0".
 * Only once that reply sets detail does it fetch statistics (collect, like and comment counts and
 * flags) and the first comment page, fill the header, text and web view, and start a 10-second
 * countdown. The countdown's end, or a back press once timeUp is set, reports the viewing window
 * through reportVideoEnd, using the startTime taken at creation. Collect, like and comment
 * requests go through CommentTask and then refresh from the server, while follow flips
 * docFollowFlag locally. Comments page in through a scroll listener that shares pageNum, lastPage
 * and loadingComments with loadComments.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.EndVideoReq;
import com.galratec.mstarcity.net.req.FocusDocReq;
import com.galratec.mstarcity.net.req.GetScienceReq;
import com.galratec.mstarcity.net.res.GetArticleCommentRes;
import com.galratec.mstarcity.net.res.GetArticleStatisticsRes;
import com.galratec.mstarcity.net.res.ScienceDeRes;
import com.galratec.mstarcity.net.res.StartQuesRes;
import com.galratec.mstarcity.ui.event.EndQuesEvent;

import com.library.baseui.util.text.ColorTextUtils;
import app.main.core.R;
import app.main.core.http.api.task.CommentListTask;
import app.main.core.http.api.task.CommentTask;
import app.main.core.http.api.task.FollowTask;
import app.main.core.http.api.task.ScienceDetailTask;
import app.main.core.http.api.task.StatisticsTask;
import app.main.core.http.api.task.VideoEndTask;
import app.main.core.view.adapter.CommentAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import lib.utils.common.CommonUtil;
import base.utils.common.HtmlImageGetter;
import modulebase.util.common.LogUtil;
import modulebase.common.util.PayChannelUtil;
import modulebase.common.util.ShareHelper;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

import modulebase.ui.base.TitleBarActivity;
import dranodor.ui.popup.SharePopup;
import com.library.baseui.util.date.DateUtil;

public class ScienceDeActivity extends TitleBarActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_doc_name)
    TextView tvDocName;

    @BindView(R.id.tv_doc_des)
    TextView tvDocDes;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.wb_service)
    WebView mWbService;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * Backing list handed to CommentAdapter in onCreate; loadComments mutates it in place and
     * calls notifyDataSetChanged, so it must not be replaced with a new list.
     */
    ArrayList<GetArticleCommentRes.ArticleCommentResDe> comments = new ArrayList<>();
    @BindView(R.id.rc_judge)
    RecyclerView rcJudge;
    private CommentAdapter commentAdapter;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.tv_collect)
    TextView tvCollect;

    @BindView(R.id.tv_zan)
    TextView tvZan;

    @BindView(R.id.tv_judge)
    TextView tvJudge;

    @BindView(R.id.tv_share)
    TextView tvShare;

    @BindView(R.id.et_judge)
    EditText etJudge;

    @BindView(R.id.tv_all_judge)
    TextView tvAllJudge;
    @BindView(R.id.tv_none)
    TextView tvNone;

    private SharePopup sharePopup;


    /**
     * Page currently requested. The scroll listener increments it before loading, and loadComments
     * steps it back on a failed page so the same page is retried; it is never decremented below 1.
     */
    public int pageNum = 1;

    /**
     * Taken from each page reply; once true, the scroll listener stops requesting and calls
     * setLoadMore(false) on the adapter.
     */
    public boolean lastPage = false;
    /**
     * True while a comment page request is in flight.
     */
    private boolean loadingComments = false;
    /**
     * Gates the end report in onBackPressed; showCountdown sets it only when called with visible
     * false.
     */
    public boolean timeUp = false;
    private String countdownText;
    private CountDownTimer countDownTimer;
    private InputMethodManager inputMethodManager;
    /**
     * Creation time from DateUtil.getCurrentTime, sent as the start of the window in both end
     * reports.
     */
    private String startTime;
    /**
     * Latest statistics reply. It is null until the first request succeeds, and the collect, like
     * and comment actions return early while it is null.
     */
    private GetArticleStatisticsRes.ArticleStatisticsObj statistics;
    /**
     * Extra "arg1"; loadStatistics compares it to decide whether the bottom bar and comment list
     * are hidden.
     */
    private String source;
    @BindView(R.id.tv_count)
    TextView tvCount;
    /**
     * Article detail, null until the detail request succeeds; every request here reads detail.id,
     * so each path returns early or is reached only once it is set.
     */
    private ScienceDeRes.ScienceDeObj detail;

    /**
     * Configures the web view that shows detail.tipsUrl: shouldOverrideUrlLoading loads clicked
     * links into the same view and returns true, JavaScript and file access are off, and cached
     * pages are preferred over the network.
     */
    private void initWebView() {
        mWbService.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWbService.getSettings().setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        mWbService.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 点击行为的处理
                view.loadUrl(url);
                return true;
            }
        });
        mWbService.getSettings().setJavaScriptEnabled(false);
        /**缩放操作*/
        WebSettings webSettings = mWbService.getSettings();
        webSettings.setDefaultFontSize(36);
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);// 开启 DOM 存储
        webSettings.setSavePassword(false);// 不保存密码
        mWbService.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWbService.getSettings().setAllowFileAccess(false);
        mWbService.getSettings().setAllowFileAccessFromFileURLs(false);
        mWbService.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWbService.getSettings().setAppCacheEnabled(true);
        mWbService.getSettings().setSaveFormData(false);
        mWbService.getSettings().setLoadsImagesAutomatically(true); // 加载图片
        mWbService.getSettings().setBuiltInZoomControls(false); // 隐藏原生的缩放控件

        mWbService.setWebChromeClient(new WebChromeClient());
        //是否加载图片资源
        mWbService.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWbService.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWbService.setHorizontalScrollBarEnabled(false);
        mWbService.setVerticalScrollBarEnabled(false);
        mWbService.removeJavascriptInterface("searchBoxJavaBridge_");
        mWbService.removeJavascriptInterface("accessibility");
        mWbService.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Posts the trimmed text of etJudge as a comment and needs both detail and statistics loaded;
     * whitespace-only input is rejected with a toast before any request. On success it refreshes
     * statistics so the comment count updates, reloads the list from page 1 and empties the input.
     */
    private void sendComment() {
        if (detail == null) {
            return;
        }
        if (statistics == null) {
            return;
        }
        String judgeText = etJudge.getText().toString().trim();
        if (TextUtils.isEmpty(judgeText)) {
            ToastUtil2.showToast("评论内容不能为空！");
            return;
        }
        CommentTask commentTask = new CommentTask(this);
        FocusDocReq req = commentTask.getReq();
        req.loginUserId = UserSession.getUser().id;
        req.tipId = detail.id;
        // The shared CommentTask is switched to its comment action here; collect and like use the
        // same task class with other setters.
        commentTask.setComment();
        req.commentContent = judgeText;
        commentTask.setCallback(new CommentTask.CommentResultCallback() {
            @Override
            public void onSuccess(Object res0) {
                dismissLoadingDialog();
                StartQuesRes res = (StartQuesRes) res0;
                if (res.succ) {
                    loadStatistics();
                    // Page 1 makes loadComments clear the list before adding, so the new comment
                    // is not merged onto pages already shown.
                    pageNum = 1;
                    loadComments();
                    etJudge.setText("");
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // The loading dialog is shown right after doRequest, and both callbacks dismiss it.
        commentTask.doRequest();
        showLoadingDialog();
    }

    /**
     * Sends two end reports for the same tip and the window from startTime to now. The first, in
     * the task's default mode, posts EndQuesEvent to EventBus subscribers on success; the second,
     * after setEndVideo, ignores both outcomes. It reads detail.id without a check, so callers
     * must have detail set, as both callers here do.
     */
    private void reportVideoEnd() {
        VideoEndTask task = new VideoEndTask(this);
        EndVideoReq req = task.getReq();
        req.tipId = detail.id;
        req.startTime = startTime;
        req.endTime = DateUtil.getCurrentTime();
        req.loginUserId = UserSession.getUser().id;
        task.setCallback(new VideoEndTask.VideoEndCallback() {
            @Override
            public void onSuccess(Object res0) {
                EventBus.getDefault().post(new EndQuesEvent());
            }

            @Override
            public void onFailure(String error) {
            }
        });
        task.doRequest();

        VideoEndTask task1 = new VideoEndTask(this);
        EndVideoReq req1 = task1.getReq();
        req1.tipId = detail.id;
        req1.startTime = startTime;
        req1.endTime = DateUtil.getCurrentTime();
        req1.loginUserId = UserSession.getUser().id;
        task1.setEndVideo();
        task1.setCallback(new VideoEndTask.VideoEndCallback() {
            @Override
            public void onSuccess(Object res0) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
        task1.doRequest();
    }

    /**
     * Fetches page pageNum of comments for the tip. A reply for page 1 clears the list first, and
     * later pages append, so page 2 with 10 items after 10 shown gives 20. lastPage comes from
     * each reply, and the empty-state text shows only when the merged list is empty.
     */
    public void loadComments() {
        if (detail == null) {
            return;
        }
        CommentListTask commentListTask = new CommentListTask(this);
        FocusDocReq req = commentListTask.getReq();
        req.loginUserId = UserSession.getUser().id;
        req.tipId = detail.id;
        // pageNum is sent as text, e.g. page 2 becomes "2".
        req.pageNum = pageNum + "";
        commentListTask.setCallback(new CommentListTask.CommentListCallback() {
            @Override
            public void onSuccess(Object res0) {
                dismissLoadingDialog();
                // Cleared in both callbacks so the scroll listener can request again.
                loadingComments = false;
                GetArticleCommentRes res = (GetArticleCommentRes) res0;
                if (res.succ) {
                    GetArticleCommentRes.ArticleCommentResObj obj = res.obj;
                    if (obj != null) {
                        lastPage = obj.lastPage;
                        if (pageNum == 1) {
                            comments.clear();
                        }
                        ArrayList<GetArticleCommentRes.ArticleCommentResDe> dataList = obj.dataList;
                        if (dataList != null) {
                            comments.addAll(dataList);
                        }
                        commentAdapter.notifyDataSetChanged();
                        if (comments.size() == 0) {
                            tvNone.setVisibility(View.VISIBLE);
                        } else {
                            tvNone.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A rejected page is undone, e.g. pageNum 3 goes back to 2, so the next scroll
                    // near the end asks for page 3 again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                loadingComments = false;
                if (pageNum > 1) {
                    pageNum--;
                }
                ToastUtil2.showToast(error);
            }
        });
        // Set before doRequest so a scroll arriving while this page is pending does not start a
        // second request.
        loadingComments = true;
        commentListTask.doRequest();
        showLoadingDialog();
    }

    /**
     * Requests counts and flags for the tip and redraws the bottom bar from them, without a
     * loading dialog. The collect and like actions call it after success instead of flipping state
     * locally, so the icons and numbers follow the server.
     */
    public void loadStatistics() {
        if (detail == null) {
            return;
        }
        StatisticsTask statisticsTask = new StatisticsTask(this);
        FocusDocReq req = statisticsTask.getReq();
        req.loginUserId = UserSession.getUser().id;
        req.tipId = detail.id;
        statisticsTask.setCallback(new StatisticsTask.StatisticsCallback() {
            @Override
            public void onSuccess(Object res0) {
                GetArticleStatisticsRes res = (GetArticleStatisticsRes) res0;
                if (res.succ) {
                    statistics = res.obj;
                    if (statistics != null) {
                        // The bar is shown first and hidden again below for the special source, so
                        // both cases end in a defined state.
                        rlBottom.setVisibility(View.VISIBLE);
                        // 来源为 "111" 时隐藏底部栏和评论列表
                        if (TextUtils.equals("111", source)) {
                            rlBottom.setVisibility(View.GONE);
                            tvAllJudge.setVisibility(View.GONE);
                            rcJudge.setVisibility(View.GONE);
                        }

                        // Each icon follows its flag: collected or uncollected, liked or not
                        // liked.
                        if (statistics.collectFlag) {
                            CommonUtil.setTextDrawable(ScienceDeActivity.this, R.drawable.icon_collected, tvCollect);
                        } else {
                            CommonUtil.setTextDrawable(ScienceDeActivity.this, R.drawable.icon_uncollected, tvCollect);
                        }
                        if (statistics.likesFlag) {
                            CommonUtil.setTextDrawable(ScienceDeActivity.this, R.drawable.icon_article_agreed, tvZan);
                        } else {
                            CommonUtil.setTextDrawable(ScienceDeActivity.this, R.drawable.icon_article_unagree, tvZan);
                        }
                        tvCollect.setText(statistics.collectNum + "");
                        tvZan.setText(statistics.likesNum + "");
                        tvJudge.setText(statistics.commentNum + "");
                        // The share label is emptied so only its icon shows; the other three show
                        // their counts.
                        tvShare.setText("");
                        CommonUtil.setTextDrawable(ScienceDeActivity.this, R.drawable.icon_comment, tvJudge);
                        CommonUtil.setTextDrawable(ScienceDeActivity.this, R.drawable.icon_article_share, tvShare);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        statisticsTask.doRequest();
    }

    /**
     * super runs before the checks, so the end report goes out after the back action has begun; it
     * is skipped without a loaded detail or while timeUp is false.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (detail == null) {
            return;
        }
        if (!timeUp) {
            return;
        }
        reportVideoEnd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_science_de);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1, "");
        // Binding must follow setContentView and come before initWebView and every view access
        // below, which all use the bound fields.
        ButterKnife.bind(this);
        initWebView();
        // Taken before the detail request, so the reported window starts when the screen is
        // created, not when the article arrives.
        startTime = DateUtil.getCurrentTime();
        ScienceDetailTask task = new ScienceDetailTask(this);
        String tipId = readStringExtra("arg0");
        source = readStringExtra("arg1");
        GetScienceReq req = task.getReq();
        req.tipId = tipId;
        req.loginUserId = UserSession.getUser().id;
        task.setCallback(new ScienceDetailTask.ScienceDetailCallback() {
            @Override
            public void onSuccess(Object res0) {
                dismissLoadingDialog();

                ScienceDeRes res = (ScienceDeRes) res0;
                if (res.succ) {
                    detail = res.obj;
                    if (detail != null) {
                        // Statistics and comments are requested only here, once detail exists,
                        // because both return early without it.
                        loadStatistics();
                        loadComments();
                        setBarTextOnly(1, detail.title);
                        tvTitle.setText(detail.title);
                        tvDocName.setText(detail.docName);
                        tvDocDes.setText(detail.hosName + "  " + detail.departmentName);
                        String content = detail.content;
                        // The article HTML is rendered into tvContent, with images loaded by
                        // HtmlImageGetter; null content is treated as an empty string.
                        tvContent.setText(Html.fromHtml(
                                content == null ? "" : content
                                , new HtmlImageGetter(ScienceDeActivity.this, tvContent), null)
                        );
                        // A read count of 0 shows only the date; otherwise, e.g. with 25, the date
                        // is followed by "25人浏览".
                        if (detail.readCount == 0) {
                            tvTime.setText(detail.publishDate + "  ");
                        } else {
                            tvTime.setText(detail.publishDate + "  " + detail.readCount + "人浏览");
                        }
                        // The web view loads tipsUrl only when the text content is non-empty.
                        if (!TextUtils.isEmpty(content)) {
                            mWbService.loadUrl("" + detail.tipsUrl);
                        }
                        // docFollowFlag "1" means followed, so the button offers to unfollow; any
                        // other value, null included, offers to follow.
                        if (TextUtils.equals("1", detail.docFollowFlag)) {
                            tvFocus.setText("取消关注");
                        } else {
                            tvFocus.setText("关注");
                        }
                        // The timer starts only after detail is set, which the end report in
                        // onFinish relies on.
                        startCountdown(10);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        task.doRequest();
        showLoadingDialog();

        inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        etJudge.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Plain text input that wraps and grows to at most 4 lines before scrolling. It stays one
        // logical line, so the keyboard keeps its send key, which reaches the Enter listener below.
        etJudge.setInputType(InputType.TYPE_CLASS_TEXT);
        etJudge.setHorizontallyScrolling(false);
        etJudge.setMaxLines(4);
        //设置软键盘的回车监听
        etJudge.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((keyCode == KeyEvent.KEYCODE_ENTER) &&
                        (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //隐藏软键盘
                    if (inputMethodManager.isActive()) {
                        inputMethodManager.hideSoftInputFromWindow(etJudge.getApplicationWindowToken(), 0);
                    }
                    // This runs only on the Enter key-down, so the matching key-up does not send a
                    // second time.
                    sendComment();
                    return false;//false 不消耗事件 true消耗
                }
                return false;
            }

        });

        // The adapter gets the same comments list that loadComments fills, so notifyDataSetChanged
        // there shows the new rows.
        commentAdapter = new CommentAdapter(comments, getResources(), this);
        layoutManager = new LinearLayoutManager(this);
        rcJudge.setLayoutManager(layoutManager);
        rcJudge.setAdapter(commentAdapter);
        // 滑动停止且接近列表末尾时加载下一页
        rcJudge.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next page once the last fully visible row is within two of the
                    // end, e.g. position 18 or later with 20 comments. With no rows the position
                    // is RecyclerView.NO_POSITION (-1), which still passes against an empty list's
                    // -2.
                    int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastVisibleItemPosition >= comments.size() - 2) {
                        if (!lastPage) {
                            if (!loadingComments) {
                                commentAdapter.setLoadMore(true);
                                // pageNum advances before the request, and loadComments rolls it
                                // back if the page fails.
                                pageNum++;
                                loadComments();
                            }
                        } else {
                            commentAdapter.setLoadMore(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Handles the bottom-bar and follow buttons by view id. Share needs only detail; collect and
     * like need both detail and statistics and act on the current flag; follow needs only detail
     * and reads docFollowFlag.
     */
    @OnClick({R.id.tv_collect, R.id.tv_judge, R.id.tv_zan, R.id.tv_focus, R.id.tv_share})
    public void onViewClicked(View view) {
        int vid = view.getId();
        if (vid == R.id.tv_share) {
            if (detail == null) {
                ToastUtil2.showToast("分享不可用");
                return;
                }
            // The popup is created on the first tap and reused afterwards, with this activity set
            // as its back listener.
            if (sharePopup == null) {
                sharePopup = new SharePopup(this);
                sharePopup.setOnPopupBackListener(this);
            }
            sharePopup.showLocation(Gravity.BOTTOM);
            sharePopup.update();
            LogUtil.log("ssssss");
        } else if ((vid == R.id.tv_collect)) {
            if (detail == null) {
                return;
            }
            if (statistics == null) {
                return;
            }
            CommentTask commentTask = new CommentTask(this);
            FocusDocReq req = commentTask.getReq();
            req.loginUserId = UserSession.getUser().id;
            // Undoing a collect sends the tip id inside a one-item idList, while adding sends it
            // as tipId; like below follows the same pattern.
            if (statistics.collectFlag) {
                commentTask.setCancelCollect();
                ArrayList<String> strings = new ArrayList<>();
                strings.add(detail.id);
                req.idList = strings;
            } else {
                req.tipId = detail.id;
                commentTask.setCollect();
            }
            commentTask.setCallback(new CommentTask.CommentResultCallback() {
                @Override
                public void onSuccess(Object res0) {
                    dismissLoadingDialog();
                    StartQuesRes res = (StartQuesRes) res0;
                    if (res.succ) {
                        loadStatistics();
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            commentTask.doRequest();
            showLoadingDialog();
        } else if ((vid == R.id.tv_zan)) {
            if (detail == null) {
                return;
            }
            if (statistics == null) {
                return;
            }
            CommentTask commentTask = new CommentTask(this);
            FocusDocReq req = commentTask.getReq();
            req.loginUserId = UserSession.getUser().id;
            if (statistics.likesFlag) {
                commentTask.setCancelLike();
                ArrayList<String> strings = new ArrayList<>();
                strings.add(detail.id);
                req.idList = strings;
            } else {
                req.tipId = detail.id;
                commentTask.setLike();
            }
            commentTask.setCallback(new CommentTask.CommentResultCallback() {
                @Override
                public void onSuccess(Object res0) {
                    dismissLoadingDialog();
                    StartQuesRes res = (StartQuesRes) res0;
                    if (res.succ) {
                        loadStatistics();
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            commentTask.doRequest();
            showLoadingDialog();
        } else if ((vid == R.id.tv_focus)) {
            if (detail == null) {
                return;
            }
            FollowTask task = new FollowTask(this);
            FocusDocReq req = task.getReq();
            req.loginUserId = UserSession.getUser().id;
            // Unfollowing sends followDocId in idList, while following sends docId.
            if (TextUtils.equals("1", detail.docFollowFlag)) {
                ArrayList<String> list = new ArrayList<>();
                list.add(detail.followDocId);
                req.idList = list;
                task.setCancelFollow();
            } else {
                task.setFollow();
                req.docId = detail.docId;
            }
            task.setCallback(new FollowTask.FollowCallback() {
                @Override
                public void onSuccess(Object res0) {
                    dismissLoadingDialog();
                    StartQuesRes res = (StartQuesRes) res0;
                    if (res.succ) {
                        ToastUtil2.showToast(res.msg);
                        // On success the flag and label are flipped locally rather than refetched,
                        // e.g. "1" becomes "0" and the label goes back to 关注.
                        if (TextUtils.equals("1", detail.docFollowFlag)) {
                            tvFocus.setText("关注");
                            detail.docFollowFlag = "0";
                        } else {
                            tvFocus.setText("取消关注");
                            detail.docFollowFlag = "1";
                        }
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            task.doRequest();
            showLoadingDialog();
        }
    }

    /**
     * Runs a CountDownTimer of time seconds ticking once a second, e.g. 10 gives 10000 ms. Each
     * tick shows the remaining seconds in tvCount as colored text; on finish the counter is hidden
     * and the end report is sent.
     */
    public void startCountdown(int time
    ) {
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                {
                    countdownText = formatSeconds(millisUntilFinished);
                    // Of the three color segments only the middle one has text, so what shows is
                    // the seconds value in #ffffff.
                    Spanned spanned = ColorTextUtils.getColorText(new String[]{"#666666", "#ffffff", "#666666",}, new String[]{"", formatSeconds(millisUntilFinished), ""});
                    showCountdown(true, spanned);
                }
            }

            @Override
            public void onFinish() {
                tvCount.setVisibility(View.GONE);
                reportVideoEnd();
            }
        };
        countDownTimer.start();
    }

    /**
     * With visible false the counter is hidden and timeUp is set; with true the given text is
     * shown.
     */
    protected void showCountdown(boolean visible, Spanned countdownNewText) {
        if (!visible) {
            tvCount.setVisibility(View.GONE);
            timeUp = true;
        } else {
            tvCount.setVisibility(View.VISIBLE);
            tvCount.setText(countdownNewText);
        }
    }

    /**
     * Formats milliseconds as the two-digit seconds field of a GMT time, so 9500 ms gives "09".
     * Whole minutes are dropped, so 65000 ms gives "05".
     */
    public static String formatSeconds(long ms) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00"));
        return simpleDateFormat.format(ms);
    }
    /**
     * Acts on a share choice by type: 1 and 2 call PayChannelUtil's two share methods with the
     * title and tipsUrl, 3 shares the web page through ShareHelper with the content as its text,
     * and other types do nothing. It dereferences detail, which the share button requires before
     * it opens the popup.
     */
    @Override
    public void onResult(int shareId, int shareType, Object shareData) {
        switch (shareType) {
            case 1: {
                PayChannelUtil.getInstance().shareToWeChat(ScienceDeActivity.this, "示例健康中心", "" + detail.title, detail.tipsUrl, "", R.drawable.ic_launcher);
                break;
            }
            case 2: {
                PayChannelUtil.getInstance().shareToMoments(ScienceDeActivity.this, "示例健康中心", "" + detail.title, detail.tipsUrl, "", R.drawable.ic_launcher);
                break;
            }
            case 3: {
                ShareHelper.with(ScienceDeActivity.this, null).shareWebPage("示例健康中心 " + detail.title, detail.content, detail.tipsUrl);
                break;
            }
        }
    }
}
