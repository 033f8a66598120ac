/*
 * Shows one article with its author's card: it loads the article by id and offers follow and share
 * actions. The id comes from the "arg0" extra or, when that is empty, from the serialized "bean"
 * extra. The success reply stores the article, fills the doctor header and then picks how the web
 * view loads the body from articleType. Following toggles through FollowPresenter, whose what-800
 * reply updates the button and posts events to card and chat screens. The share menu reports back
 * to this activity, and onResult builds the share text for Moments, WeChat or Weibo.
 */
package dranodor.ui.activity.article;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.util.date.DateUtil;
import com.sina.weibo.sdk.share.WbShareHandler;

import modulebase.net.manager.ApiUrls;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.popup.menu.BottomMenuDialog;
import modulebase.ui.view.web.WebViewFly;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.common.util.PayChannelUtil;
import modulebase.common.util.ShareHelper;
import modulebase.common.util.ToastUtil2;
import modulebase.util.image.ImageLoader;

import dranodor.R;
import dranodor.chat.ChatLastDbHelper;
import dranodor.net.manager.article.ArticleDetailLoader;
import dranodor.net.manager.follow.FollowPresenter;
import dranodor.net.res.article.DocArticle;
import dranodor.net.res.article.DocArticleRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.event.CardEvent;
import dranodor.ui.page.msg.CardTypeMarker;
import dranodor.ui.page.msg.ChatListPage;

import org.greenrobot.eventbus.EventBus;
import modulebase.net.manager.ApiCallback;

/**
 * 文章-文章详情
 */
public class MDocArtDetailActivity extends WebViewActivity {
    LinearLayout contentLayout;
    ImageView docAvatar;
    TextView docNameTv;
    TextView docTitleTv;
    TextView docHosTv;
    TextView docDeptTv;
    TextView artTitleTv;
    TextView artRecommendTv;
    TextView artTimeTv;
    TextView readNumTv;
    private TextView focusTv;// 关注按钮
    LinearLayout artBarLayout;
    /**
     * Set by the success reply; binding, follow and share code all read it, and the follow state
     * is kept inside it.
     */
    DocArticleRes article;

    private ArticleDetailLoader articleLoader;
    private FollowPresenter followLoader;
    WbShareHandler shareHandler;
    private BottomMenuDialog bottomDialog;
    /**
     * Made from the current time when the activity object is built; it is resumed on every
     * onResume and paused before each share.
     */
    private String sessionId = String.valueOf(System.currentTimeMillis());// 会话id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mdoc_activity_art_detail, true);
        setBarTextOnly(1, "文章详情");
        applyDarkStyle();
        showBackIcon();
        setBarTextWithColor(2, -16215041, "分享");
        contentLayout = (LinearLayout) findViewById(R.id.content_lt);
        docAvatar = (ImageView) findViewById(R.id.doc_avter_iv);
        docNameTv = (TextView) findViewById(R.id.doc_name_tv);
        docTitleTv = (TextView) findViewById(R.id.doc_title_tv);
        docHosTv = (TextView) findViewById(R.id.doc_hos_tv);

        docDeptTv = (TextView) findViewById(R.id.doc_dept_tv);
        artBarLayout = (LinearLayout) findViewById(R.id.art_bar_ll);
        artTitleTv = (TextView) findViewById(R.id.art_title_tv);
        artRecommendTv = (TextView) findViewById(R.id.art_recommand_tv);
        artTimeTv = (TextView) findViewById(R.id.art_time_tv);
        readNumTv = (TextView) findViewById(R.id.read_num_tv);
        focusTv = (TextView) findViewById(R.id.doc_focus_tv);
        focusTv.setOnClickListener(this);
        artBarLayout.setVisibility(View.GONE);

        WebViewFly webView = (WebViewFly) findViewById(R.id.webview);
        // The article header bar becomes the web view's head view and starts hidden; only APP
        // articles show it.
        webView.setWebViewHead(artBarLayout);
        attachWebView(webView);

        DocArticleRes bean = (DocArticleRes) readSerializableExtra("bean");
        String id = readStringExtra("arg0");
        // An explicit "arg0" id wins, and the bean is only the fallback.
        if (bean != null && TextUtils.isEmpty(id)) {
            DocArticle art = bean.docArticle;
            id = art.id;
        }
        articleLoader = new ArticleDetailLoader(this);
        articleLoader.init(id, true);
        onLoadingRetry();
    }

    @Override
    protected void onResume() {
        super.onResume();
        app.resumeSession(sessionId);
    }

    @Override
    protected void onLoadingRetry() {
        articleLoader.doRequest();
    }

    //医生信息绑定
    private void bindDoctor() {
        // Fills the author header from the article's doctor and sets the follow button text from
        // the current follow state.
        DocRes doc = article.getDoc();
        ImageLoader.loadImage(this, doc.docAvatar,
                GenderUtil.getDefaultAvatar(doc.docGender),
                docAvatar);
        docNameTv.setText(doc.docName);
        docTitleTv.setText(doc.docTitle);
        docHosTv.setText(doc.hosName);
        docDeptTv.setText(doc.deptName);
        refreshFollowText();
    }

    private void bindArticle() {
        if (article == null || article.docArticle == null) return;
        DocArticle art = article.docArticle;
        String type = art.articleType;
        String arg0 = this.article.articleContent;
        // A null type becomes "" so the string switch can't throw; types other than URL, APP and
        // HTML load nothing.
        switch ((type == null) ? "" : type) {// type=="" 无类型
            case "URL":
                // URL articles keep the target address in articleContent and load it as is.
                loadUrl(arg0);
                artBarLayout.setVisibility(View.GONE);
                break;
            case "APP":
                // 详情页面bar布局
                // 设置bar数据
                artTitleTv.setText(art.title);
                artRecommendTv.setVisibility(art.isGrade ? View.VISIBLE : View.GONE);
                // The header shows month and day only, plus the read count with "阅读" appended.
                artTimeTv.setText(DateUtil.formatDate(art.getTime(), "MM-dd"));
                readNumTv.setText(art.readTimes + "阅读");
                // The APP page address is the base URL followed by the article id and
                // "?isRead=true"; HTML uses the same address without the query.
                String url = ApiUrls.getBaseUrl() + art.id + "?isRead=true";
                artBarLayout.setVisibility(View.VISIBLE);
                loadUrl(url);
                break;
            case "HTML":// 富文本
                artBarLayout.setVisibility(View.GONE);
                url = ApiUrls.getBaseUrl() + art.id;
                loadUrl(url);
                break;
        }
    }


    @Override
    protected void onRightClick() {
        // The dialog is built once and reused; the activity is its back listener, so the chosen
        // share entry comes to onResult.
        if (bottomDialog == null) {
            bottomDialog = new BottomMenuDialog(this);
            bottomDialog.setOnPopupBackListener(this);
        }
        bottomDialog.showLocation(Gravity.BOTTOM);
    }


    @Override
    protected void onBarClick(int id) {
        // Every bar click needs a login; without one the login screen opens and a toast asks the
        // user to sign in.
        if (!isLogin) {
            ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
            ToastUtil2.showToast("请登录");
            return;
        }
        if (id == R.id.doc_focus_tv) {
            toggleFollow();
        }
    }

    private void toggleFollow() {
        if (followLoader == null) followLoader = new FollowPresenter(this);
        DocRes doc = article.getDoc();
        // The request follows the current state: a followed doctor gets the unfollow data,
        // otherwise the follow data, both keyed by the doctor id.
        if (article.isFollow()) {
            followLoader.setUnfollowData(doc.id);
        } else {
            followLoader.setFollowData(doc.id);
        }
        showLoadingDialog();
        followLoader.doRequest();
    }


    private void refreshFollowText() {
        // Followed shows "取消"; not followed shows "+关注".
        String text = article.isFollow() ? "取消" : "+关注";
        focusTv.setText(text);
    }

    @Override
    public void handleServerMessage(int what, Object bean, String message, String tag) {
        // The loading dialog is dismissed before any branch runs, for success, follow and failure
        // replies alike.
        dismissLoadingDialog();

        switch (what) {
            case ApiCallback.WHAT_SUCCEED:

                // The success reply replaces article before binding, since both bind methods read
                // it.
                article = (DocArticleRes) bean;
                bindDoctor();
                bindArticle();
                hideLoading();
                break;
            case 800:
                // For what 800 the follow result arrives in tag as the string "true".
                // Anything else counts as not following.
                boolean isFollow = "true".equals(tag);
                article.setFollow(isFollow);
                refreshFollowText();
                DocRes doc = article.getDoc();
                // Card screens get a CardEvent with type 1 after a follow and 2 after an unfollow.
                CardEvent msg = new CardEvent();
                msg.setClsName(CardTypeMarker.class, MDocCardActivity.class);
                msg.docId = doc.id;
                msg.type = isFollow ? 1 : 2;
                EventBus.getDefault().post(msg);

                // Unfollowing removes the doctor's stored last-chat entry; following instead posts
                // a RefreshEvent with type -1 aimed at ChatListPage.
                if (!isFollow) {
                    ChatLastDbHelper.removeChat(doc.id);
                } else {
                    // 更新聊天会话列表
                    RefreshEvent msg2 = new RefreshEvent();
                    msg2.type = -1;
                    msg2.cls = ChatListPage.class;
                    EventBus.getDefault().post(msg2);
                }
                break;
            case ApiCallback.WHAT_FAILED:
                clearLoading();
                break;
        }
        // The base handler always receives an empty tag, because for what 800 that field
        // carried the follow flag.
        super.handleServerMessage(what, bean, message, "");
    }

    @Override
    public void onResult(int requestCode, int index, Object bean) {//分享
        // Nothing is shared until the article reply has arrived.
        if (article == null || article.docArticle == null) return;
        app.pauseSession(sessionId);
        // Index 1 shares to Moments, 2 to WeChat and 3 to Weibo; 1 and 2 build the same text and
        // link, the base URL plus the article id.
        switch (index) {
            case 1:
                String id = article.docArticle.id;
                String url = ApiUrls.getBaseUrl() + id;
                String remark = article.docArticle.remark;
                String type = article.docArticle.articleType;
                // Share text rules: URL articles always use "[网页文章]". Longer text is cut to its
                // first 30 characters, so a 45-character remark keeps characters 0 to 29. Empty
                // text falls back to "听听", the hospital, a space, the doctor name and " 怎么说".
                if ("URL".equals(type)) remark = "[网页文章]";
                if (!TextUtils.isEmpty(remark) && remark.length() > 30) {
                    remark = remark.substring(0, 30);
                }
                DocRes doc = article.getDoc();
                if (TextUtils.isEmpty(remark)) {
                    remark = "听听" + doc.hosName + " " + doc.docName + " 怎么说";
                }
                PayChannelUtil.getInstance().shareToMoments(this, article.docArticle.title, remark,
                        url, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender));
                break;
            case 2:
                id = article.docArticle.id;
                url = ApiUrls.getBaseUrl() + id;
                remark = article.docArticle.remark;
                type = article.docArticle.articleType;
                if ("URL".equals(type)) remark = "[网页文章]";
                if (!TextUtils.isEmpty(remark) && remark.length() > 30) {
                    remark = remark.substring(0, 30);
                }
                doc = article.getDoc();
                if (TextUtils.isEmpty(remark)) {
                    remark = "听听" + doc.hosName + " " + doc.docName + " 怎么说";
                }
                PayChannelUtil.getInstance().shareToWeChat(this, article.docArticle.title, remark,
                        url, doc.docAvatar, GenderUtil.getDefaultAvatar(doc.docGender));
                break;
            case 3:// 微博
                // Weibo gets only the title and the base URL plus id, through a handler created
                // once and reused.
                if (shareHandler == null) {
                    shareHandler = new WbShareHandler(this);
                }
                ShareHelper.with(this, shareHandler).shareWebPage(
                        article.docArticle.title, ApiUrls.getBaseUrl() + article.docArticle.id);//微博分享
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The app object is released before the base class tears the activity down.
        app.release();
        super.onDestroy();
    }
}
