/*
 * Shows one published experience entry passed in as the "bean" intent extra: the author header,
 * its H5 page in a WebView, a paged comment list, and a bottom bar for collecting, liking,
 * following and sharing. Each action builds a task, fills its request with the logged-in user's id
 * and entry ids, then calls doRequest, usually before showing a loading dialog that its callbacks
 * dismiss. Most handlers return early while doc or statistics is null, so those two fields gate
 * the whole bottom bar. Pressing back after ten seconds reports the viewing period. The owner can
 * delete the entry, which posts DeletePubEvent and closes the screen.
 */
package com.galratec.mstarcity.ui.activity.pat;

import modulebase.net.manager.UserSession;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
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
import com.galratec.mstarcity.net.req.SavePatPubReq;
import com.galratec.mstarcity.net.res.GetArticleCommentRes;
import com.galratec.mstarcity.net.res.GetArticleStatisticsRes;
import com.galratec.mstarcity.net.res.PatPublishListRes;
import com.galratec.mstarcity.net.res.ScienceDeRes;
import com.galratec.mstarcity.net.res.StartQuesRes;
import com.galratec.mstarcity.net.res.StartRulesRes;
import com.galratec.mstarcity.ui.event.DeletePubEvent;

import app.client.core.R;
import app.main.core.http.api.task.CommentListTask;
import app.main.core.http.api.task.CommentTask;
import app.main.core.http.api.task.FollowTask;
import app.main.core.http.api.task.StatisticsTask;
import app.main.core.http.api.task.VideoEndTask;
import app.client.core.net.manager.DeleteTask;
import app.main.core.view.adapter.CommentAdapter;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import dranodor.ui.popup.SharePopup;
import lib.utils.common.CommonUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.common.util.PayChannelUtil;
import modulebase.common.util.ShareHelper;

import modulebase.net.res.pat.UserPat;
import modulebase.util.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import com.library.baseui.util.date.DateUtil;

/**
 * Screen state lives in plain fields shared by the UI listeners and the network callbacks, which
 * all run on this activity.
 */
public class PublishDeActivity extends TitleBarActivity {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_doc_name)
    TextView tvDocName;
    @BindView(R.id.tv_doc_des)
    TextView tvDocDes;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.wv_service)
    WebView mWbService;
    @BindView(R.id.et_judge)
    EditText etJudge;
    @BindView(R.id.tv_none)
    TextView tvNone;
    @BindView(R.id.rc_judge)
    RecyclerView rcJudge;

    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_judge)
    TextView tvJudge;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    private InputMethodManager imm;
    /**
     * The adapter is constructed with this same list instance; loadComments clears or appends to
     * it and then calls notifyDataSetChanged.
     */
    ArrayList<GetArticleCommentRes.ArticleCommentResDe> commentList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * One-based page index for loadComments: the scroll listener increments it before a request, a
     * failed request steps it back (never below 1), and a new comment resets it to 1.
     */
    public int pageNum = 1;//页面号
    public boolean lastPage = false;//是否是最后一页
    /**
     * Set true when a comment request starts and false in both callbacks, so the scroll listener
     * cannot fire a second page request while one is in flight.
     */
    private boolean loading = false;//评论加载中
    /**
     * Entry detail that every action keys on (doc.id as tipId, docId and followDocId for
     * following); while it is null those actions do nothing.
     */
    private ScienceDeRes.ScienceDeObj doc;
    /**
     * Latest server counts and flags; collect, like and comment are ignored until it is non-null,
     * and they read its flags to choose between setting and cancelling.
     */
    private GetArticleStatisticsRes.ArticleStatisticsObj statistics;
    /**
     * Flipped to true by a delayed runnable ten seconds after onCreate; onBackPressed sends the
     * end report only once it is true.
     */
    public boolean canEnd = false;//10秒后才能结束
    /**
     * Captured in onCreate and sent as the start of the viewing period in onBackPressed.
     */
    private String startTime;
    private PatPublishListRes.PatPublishObj publish;
    /**
     * Only read in loadStatistics, where the value "111" hides the bottom bar even after
     * statistics load.
     */
    private String fromType;
    private SharePopup sharePopup;


    /**
     * Order matters: the layout must be set and ButterKnife bound before initWebView or any bound
     * view is touched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_de);
        initStatusBar();
        initTitleBar();
        // Clears the title until the entry's title is known, so no placeholder text shows when the
        // extra is missing.
        setBarTextOnly(1, "");
        ButterKnife.bind(this);
        initWebView();
        // Without a "bean" extra the header, page and delete button stay unset, but the listeners
        // below are still installed.
        publish = (PatPublishListRes.PatPublishObj) getIntent().getSerializableExtra("bean");
        if (publish != null) {
            ImageLoader.loadImage(this, publish.patAvatar, R.drawable.default_pat_head, ivHead);
            tvDocName.setText(publish.patName);
            tvDocDes.setText(publish.publishDateDesc);
            mWbService.loadUrl(publish.experienceH5Url);
            tvTime.setVisibility(View.GONE);
            UserPat loginPatient = UserSession.getUser();
            setBarTextOnly(1, publish.title);
            // The right bar text "删除" appears only when the logged-in user's id equals the entry's
            // loginUserId, which makes onRightClick reachable for the owner.
            if (loginPatient != null && TextUtils.equals(loginPatient.id, publish.loginUserId)) {
                setBarTextOnly(2, "删除");
            }
        }
        // Posts to a Handler on the creating thread; 10 * 1000 = 10,000 ms, so a back press at 8 s
        // sends no report and one at 12 s does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                canEnd = true;
            }
        }, 10 * 1000);

        startTime = DateUtil.getCurrentTime();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A send action plus the single-line text class make the keyboard's action key deliver
        // KEYCODE_ENTER to the listener below rather than insert a newline.
        etJudge.setImeOptions(EditorInfo.IME_ACTION_SEND);
        etJudge.setInputType(InputType.TYPE_CLASS_TEXT);
        etJudge.setHorizontallyScrolling(false);
        // The field wraps text and grows to at most 4 visible lines. It stays one logical line, so
        // the keyboard keeps its send key, which reaches the Enter listener below.
        etJudge.setMaxLines(4);
        etJudge.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Filtering on ACTION_DOWN keeps one press from sending twice, since Enter also
                // produces an ACTION_UP.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //关闭软键盘
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(etJudge.getApplicationWindowToken(), 0);
                    }
                    sendComment();
                }
                // Returning false leaves the key event unconsumed, so other handlers still receive
                // it.
                return false;
            }
        });
        commentAdapter = new CommentAdapter(commentList, getResources(), this);
        layoutManager = new LinearLayoutManager(this);
        rcJudge.setLayoutManager(layoutManager);
        rcJudge.setAdapter(commentAdapter);
        // Pages in more comments when scrolling stops near the end of the list.
        rcJudge.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Triggers when the last fully visible row is within two of the end; with 20
                    // comments, index 18 >= 18 fires. An empty list gives -2, so even NO_POSITION
                    // (-1) passes.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= commentList.size() - 2) {
                        if (!lastPage) {
                            if (loading || doc == null) {
                                return;
                            }
                            commentAdapter.setLoadMore(true);
                            // Incremented before the request; loadComments' failure paths
                            // decrement it so the same page is asked for again on the next scroll.
                            pageNum++;
                            loadComments();
                        } else {
                            commentAdapter.setLoadMore(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Configures the WebView that shows the entry's H5 page: JavaScript off, file access off,
     * cache preferred, and links kept in this view.
     */
    private void initWebView() {
        mWbService.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWbService.getSettings().setLoadWithOverviewMode(true);
        mWbService.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView; returning true stops the system from
                // handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        mWbService.getSettings().setJavaScriptEnabled(false);// 禁用js功能
        WebSettings settings = mWbService.getSettings();
        settings.setDefaultFontSize(36); // 设置字体大小
        settings.setDisplayZoomControls(false);// 隐藏webview缩放按钮
        settings.setUseWideViewPort(true);// 可任意比例缩放
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even a stale one, and goes to the
        // network only on a cache miss.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先加载缓存内容
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        mWbService.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWbService.getSettings().setAllowFileAccess(false);
        mWbService.getSettings().setAllowFileAccessFromFileURLs(false);
        mWbService.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWbService.getSettings().setAppCacheEnabled(true);
        mWbService.getSettings().setSaveFormData(false);
        mWbService.getSettings().setLoadsImagesAutomatically(true);
        mWbService.getSettings().setBuiltInZoomControls(false);
        mWbService.setWebChromeClient(new WebChromeClient());
        mWbService.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            mWbService.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWbService.setHorizontalScrollBarEnabled(false);
        mWbService.setVerticalScrollBarEnabled(false);
        // Removes any interfaces registered under these names from the view.
        mWbService.removeJavascriptInterface("searchBoxJavaBridge_");
        mWbService.removeJavascriptInterface("accessibility");
        mWbService.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * A single handler for the bottom bar, dispatched by view id; the comment button has no
     * action.
     */
    @OnClick({R.id.tv_collect, R.id.tv_judge, R.id.tv_zan, R.id.tv_focus, R.id.tv_share})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_share) {//分享
            if (doc == null) {
                ToastUtil2.showToast("分享不可用");
                return;
            }
            // Creates the popup lazily and reuses it on later taps.
            if (sharePopup == null) {
                sharePopup = new SharePopup(this);
                sharePopup.setOnPopupBackListener(this);
            }
            sharePopup.showLocation(Gravity.BOTTOM);
            sharePopup.update();
            LogUtil.log("ssssss");
        } else if (id == R.id.tv_collect) {
            if (doc == null) {
                return;
            }
            if (statistics == null) {
                return;
            }
            // Collect and uncollect share one request shape: cancelling sends the id in idList,
            // setting sends it as tipId.
            CommentTask commentTask = new CommentTask(this);
            FocusDocReq req = commentTask.getReq();
            req.loginUserId = UserSession.getUser().id;
            if (statistics.collectFlag) {//已收藏
                commentTask.setCancelCollect();
                ArrayList<String> ids = new ArrayList<>();
                ids.add(doc.id);
                req.idList = ids;
            } else {//未收藏
                req.tipId = doc.id;
                commentTask.setCollect();
            }
            commentTask.setCallback(new CommentTask.CommentResultCallback() {
                @Override
                public void onSuccess(Object t) {
                    dismissLoadingDialog();
                    StartQuesRes res = (StartQuesRes) t;
                    if (res.succ) {
                        // Refetches statistics instead of flipping flags locally, so icons, counts
                        // and the next toggle direction come from the server.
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
            // The dialog is shown after doRequest; both callbacks dismiss it.
            showLoadingDialog();
        } else if (id == R.id.tv_judge) {
            // 评论按钮无点击操作
        } else if (id == R.id.tv_zan) {
            if (doc == null) {
                return;
            }
            if (statistics == null) {
                return;
            }
            // Same flow as collect, driven by likesFlag: cancel passes idList, like passes tipId,
            // and success reloads statistics.
            CommentTask commentTask = new CommentTask(this);
            FocusDocReq req = commentTask.getReq();
            req.loginUserId = UserSession.getUser().id;
            if (statistics.likesFlag) {//已赞
                commentTask.setCancelLike();
                ArrayList<String> ids = new ArrayList<>();
                ids.add(doc.id);
                req.idList = ids;
            } else {//未赞
                req.tipId = doc.id;
                commentTask.setLike();
            }
            commentTask.setCallback(new CommentTask.CommentResultCallback() {
                @Override
                public void onSuccess(Object t) {
                    dismissLoadingDialog();
                    StartQuesRes res = (StartQuesRes) t;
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
        } else if (id == R.id.tv_focus) {
            if (doc == null) {
                return;
            }
            FollowTask followTask = new FollowTask(this);
            FocusDocReq req = followTask.getReq();
            req.loginUserId = UserSession.getUser().id;
            // "1" means already followed; cancelling sends followDocId in idList, while following
            // sends docId.
            if (TextUtils.equals("1", doc.docFollowFlag)) {//已关注
                ArrayList<String> ids = new ArrayList<>();
                ids.add(doc.followDocId);
                req.idList = ids;
                followTask.setCancelFollow();
            } else {//未关注
                followTask.setFollow();
                req.docId = doc.docId;
            }
            followTask.setCallback(new FollowTask.FollowCallback() {
                @Override
                public void onSuccess(Object t) {
                    dismissLoadingDialog();
                    StartQuesRes res = (StartQuesRes) t;
                    if (res.succ) {
                        ToastUtil2.showToast(res.msg);
                        // Unlike collect and like, the follow state is toggled locally from the
                        // old flag rather than refetched, so the button text and docFollowFlag
                        // change together.
                        if (TextUtils.equals("1", doc.docFollowFlag)) {
                            tvFocus.setText("关注");
                            doc.docFollowFlag = "0";
                        } else {
                            tvFocus.setText("取消关注");
                            doc.docFollowFlag = "1";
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
            followTask.doRequest();
            showLoadingDialog();
        }
    }

    /**
     * Called from the Enter key listener; does nothing until both doc and statistics are present,
     * and rejects text that is empty after trimming.
     */
    private void sendComment() {
        if (doc == null) {
            return;
        }
        if (statistics == null) {
            return;
        }
        String content = etJudge.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil2.showToast("评论内容不能为空！");
            return;
        }
        CommentTask commentTask = new CommentTask(this);
        FocusDocReq req = commentTask.getReq();
        req.loginUserId = UserSession.getUser().id;
        req.tipId = doc.id;
        commentTask.setComment();
        req.commentContent = content;
        commentTask.setCallback(new CommentTask.CommentResultCallback() {
            @Override
            public void onSuccess(Object t) {
                dismissLoadingDialog();
                StartQuesRes res = (StartQuesRes) t;
                // On success the counts are refreshed and the list reloads from page 1, which
                // clears it first; the input is emptied only on success, so a failed send keeps
                // the text.
                if (res.succ) {
                    loadStatistics();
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
        commentTask.doRequest();
        showLoadingDialog();
    }

    //评论列表
    public void loadComments() {
        if (doc == null) {
            return;
        }
        loading = true;
        CommentListTask task = new CommentListTask(this);
        FocusDocReq req = task.getReq();
        req.loginUserId = UserSession.getUser().id;
        req.tipId = doc.id;
        req.pageNum = "" + pageNum;
        task.setCallback(new CommentListTask.CommentListCallback() {
            @Override
            public void onSuccess(Object t) {
                dismissLoadingDialog();
                GetArticleCommentRes res = (GetArticleCommentRes) t;
                loading = false;
                if (res.succ) {
                    GetArticleCommentRes.ArticleCommentResObj obj = res.obj;
                    if (obj != null) {
                        // Stored for the scroll listener, which stops incrementing pageNum and
                        // turns off the adapter's load-more state once it is true.
                        lastPage = obj.lastPage;
                        if (pageNum == 1) {
                            commentList.clear();
                        }
                        if (obj.dataList != null) {
                            commentList.addAll(obj.dataList);
                        }
                        commentAdapter.notifyDataSetChanged();
                        // Only runs when obj is non-null; a successful response with a null obj
                        // leaves the list and the empty view unchanged.
                        if (commentList.size() == 0) {
                            tvNone.setVisibility(View.VISIBLE);
                        } else {
                            tvNone.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Rolls back the increment made by the scroll listener; page 1 is never
                    // decremented to 0.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                loading = false;
                if (pageNum > 1) {
                    pageNum--;
                }
                ToastUtil2.showToast(error);
            }
        });
        task.doRequest();
        showLoadingDialog();
    }

    /**
     * Fetches counts and the collect/like flags without a loading dialog, then redraws the bottom
     * bar from them.
     */
    public void loadStatistics() {
        if (doc == null) {
            return;
        }
        StatisticsTask statisticsTask = new StatisticsTask(this);
        FocusDocReq req = statisticsTask.getReq();
        req.loginUserId = UserSession.getUser().id;
        req.tipId = doc.id;
        statisticsTask.setCallback(new StatisticsTask.StatisticsCallback() {
            @Override
            public void onSuccess(Object t) {
                GetArticleStatisticsRes res = (GetArticleStatisticsRes) t;
                if (res.succ) {
                    statistics = res.obj;
                    if (statistics != null) {
                        // Shown once statistics arrive, then hidden again when fromType is "111".
                        rlBottom.setVisibility(View.VISIBLE);
                        if (TextUtils.equals("111", fromType)) {
                            rlBottom.setVisibility(View.GONE);
                        }
                        //是否收藏图标
                        if (statistics.collectFlag) {//已收藏
                            CommonUtil.setTextDrawable(PublishDeActivity.this, R.drawable.icon_collected, tvCollect);
                        } else {
                            CommonUtil.setTextDrawable(PublishDeActivity.this, R.drawable.icon_uncollected, tvCollect);
                        }
                        //是否点赞（图标）
                        if (statistics.likesFlag) {//已点赞
                            CommonUtil.setTextDrawable(PublishDeActivity.this, R.drawable.icon_article_agreed, tvZan);
                        } else {
                            CommonUtil.setTextDrawable(PublishDeActivity.this, R.drawable.icon_article_unagree, tvZan);
                        }
                        //填充数字
                        tvCollect.setText("" + statistics.collectNum);
                        tvZan.setText("" + statistics.likesNum);
                        tvJudge.setText("" + statistics.commentNum);
                        // The share button shows only its icon, never a count.
                        tvShare.setText("");
                        CommonUtil.setTextDrawable(PublishDeActivity.this, R.drawable.icon_comment, tvJudge);
                        CommonUtil.setTextDrawable(PublishDeActivity.this, R.drawable.icon_article_share, tvShare);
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
     * super.onBackPressed runs first, so the screen closes regardless; the end report is sent only
     * with an entry and after the ten-second delay.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (publish == null)
            return;
        if (!canEnd) {//10秒后才能结束
            return;
        }
        // The report is sent without a callback; its result is not checked.
        VideoEndTask task = new VideoEndTask(this);
        EndVideoReq req = task.getReq();
        req.experienceId = publish.id;
        req.startTime = startTime;
        req.endTime = DateUtil.getCurrentTime();
        req.loginUserId = UserSession.getUser().id;
        task.setEndVideo();
        task.doRequest();
    }

    /**
     * Asks for confirmation before deleting; choosing "否" just closes the dialog.
     */
    @Override
    protected void onRightClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除此条内容吗？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePub();
            }
        });
        builder.setNegativeButton("否", null);
        builder.show();
    }

    /**
     * Sends the entry's id for deletion; on success it posts DeletePubEvent and finishes, and on
     * failure the screen stays open.
     */
    private void deletePub() {
        DeleteTask deleteTask = new DeleteTask(this);
        SavePatPubReq req = deleteTask.getReq();
        req.loginUserId = UserSession.getUser().id;
        req.experienceId = publish.id;
        deleteTask.setCallback(new DeleteTask.DeleteCallback() {
            @Override
            public void onSuccess(Object t) {
                dismissLoadingDialog();
                StartRulesRes res = (StartRulesRes) t;
                // The server message is shown whether or not the delete succeeded.
                ToastUtil2.showToast("" + res.msg);
                if (res.succ) {
                    EventBus.getDefault().post(new DeletePubEvent());
                    finish();
                }
            }

            @Override
            public void onFailed(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        deleteTask.doRequest();
        showLoadingDialog();
    }

    @Override
    public void onResult(int type, int channelId, Object obj) {
        switch (channelId) {
            case 1:
                PayChannelUtil.getInstance().shareToWeChat(this, "示例诊所", doc.title + "", doc.tipsUrl, "", R.drawable.ic_launcher);
                break;
            case 2:
                PayChannelUtil.getInstance().shareToMoments(this, "示例诊所", doc.title + "", doc.tipsUrl, "", R.drawable.ic_launcher);
                break;
            case 3:
                ShareHelper.with(this, null).shareWebPage("示例诊所 " + doc.title, doc.tipsUrl);
                break;
        }

    }
}
