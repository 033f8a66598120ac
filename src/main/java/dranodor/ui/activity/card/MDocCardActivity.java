/*
 * Shows a doctor's profile card and lets a patient act on it: book, add-on appointment, sign a
 * service, consult, follow and share. Loading runs in two stages chained through loadState. The
 * card request fills the header, services and notices, and its success triggers a second request
 * whose lists (consultations, knowledge, articles) are merged into the same cardRes and bound.
 * bindDocLists and bindNotice also pick the views that tabs 1 and 2 scroll to, and the scroll and
 * tab listeners keep the selected tab in step with the scroll position. Follow state comes from
 * server answers or CardEvent broadcasts and is kept in cardRes.isfollow.
 */
package dranodor.ui.activity.card;

import modulebase.net.manager.UserSession;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.library.baseui.view.text.TextViewHelper;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.base.ClickActivity;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.view.bar.AppBarLayoutCustom;
import modulebase.ui.view.txt.EepansionTextView;

import dranodor.chat.ChatLastDbHelper;
import dranodor.net.manager.doc.DocCardApi;
import dranodor.net.manager.doc.DocCardLoader;
import dranodor.net.manager.follow.FollowPresenter;
import dranodor.net.res.article.DocArticleRes;
import dranodor.net.res.card.DocCardRes;
import dranodor.net.res.consult1.ConsultsRes;
import dranodor.net.res.docs.DocNoticeDetails;
import dranodor.net.res.know.DocKnowRes;
import dranodor.net.res.photos.MDocPhotosRes;
import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.article.MDocArticlesActivity;
import dranodor.ui.activity.know.MDocKnowsActivity;
import dranodor.ui.activity.photos.MDocPhotoUpdateActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import dranodor.ui.bean.PhotoUpdateBean;
import dranodor.ui.doctor.article.ArticleAdapter;
import dranodor.ui.adapter.consult.ConsultAdapter;
import dranodor.ui.knowledge.KnowledgeAdapter;
import dranodor.ui.docshare.DocShareDialog;
import dranodor.ui.event.CardEvent;
import dranodor.ui.event.ListUpdateEvent;
import dranodor.ui.popup.DoctorConsultPopup;
import dranodor.ui.view.tab.TabLayoutView;
import dranodor.ui.page.msg.CardTypeMarker;
import dranodor.ui.page.msg.ChatListPage;

import modulebase.net.code.CommentRequester;
import modulebase.ui.dialog.HintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocCardActivity extends ClickActivity {

    private TextView orderTv, focusTv, signTv, plusTv, reportTv;
    private View consultDocLayout;
    private TextView docStateTv;
    private TextView nameTv;
    private TextView articleTitleTv, knowTitleTv, consultTitleTv, noticeTitleTv;

    private NestedScrollView scrollView;
    private TabLayoutView tabLayout;
    private TextView articleAllTv, photoAllTv, knowAllTv, consultAllTv;

    private View noticeCardLayout, noticeStopCardLayout, articleCardLayout, knowCardLayout, consultCardLayout, photoCardLayout;
    private ImageView avatarIv, codeIv;
    private TextView docTagTv, docNameTv, deptTv, titleTv, hosTv, docTimeTv, gradeTv;
    private TextView gradeMoreTv, serviceTv, attentionTv;
    private EepansionTextView goodView, detailsView;
    private RecyclerView consultRv, knowRv, articleRv;
    private ConsultAdapter consultAdapter;
    private KnowledgeAdapter knowAdapter;
    private ArticleAdapter articleAdapter;

    private View photosLayout;
    /**
     * Three fixed thumbnail slots; bindDocLists and the photo click handlers index them 0 to 2.
     */
    private ImageView photoViews[] = new ImageView[3];
    private TextView photoCountTv, illTimeTv;

    private EepansionTextView noticeTv;
    private TextView noticeStopTv, noticeStopTimeTv;

    private DocCardApi docCardApi;
    private DocCardLoader cardLoader;
    private String docId;//医生id
    /**
     * Load stage is 0 before the first load or after a failed list load, 1 once the card response
     * is bound and the list request is due, and 2 once the lists are bound. onLoadingRetry reads
     * it to decide which request to send.
     */
    private int loadState;
    /**
     * Holds the card response; the list response is merged into it rather than replacing it, so
     * the header fields survive the second stage.
     */
    private DocCardRes cardRes;

    private DocShareDialog shareDialog;
    private HintDialog unfollowDialog;
    private DoctorConsultPopup inquiryDialog;//咨询
    private CommentRequester commentRequester;
    /**
     * Empty until the consult-key request answers; once set, later consult clicks open the dialog
     * without asking again.
     */
    private String inquiryId;
    private FollowPresenter followPresenter;

    /**
     * Set when a tab is chosen so the scroll listener does not reselect tabs while scrollTo moves
     * the view; cleared by the next touch on the scroll view.
     */
    private boolean userTouching;//点击tab触发的滚动
    /**
     * Chosen in bindDocLists and bindNotice; null means the matching tab has nothing to scroll to
     * and is disabled.
     */
    private View consultScrollTarget, noticeScrollTarget;//跳转目标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mdoc_activity_card, true);

        consultDocLayout = findViewById(R.id.card_consult_doc_ll);
        consultDocLayout.setOnClickListener(this);
        docStateTv = (TextView) findViewById(R.id.doc_con_state_tv);

        orderTv = (TextView) findViewById(R.id.card_order_tv);
        plusTv = (TextView) findViewById(R.id.card_plus_tv);
        reportTv = (TextView) findViewById(R.id.card_report_tv);
        signTv = (TextView) findViewById(R.id.card_sign_tv);
        signTv.setOnClickListener(this);
        orderTv.setOnClickListener(this);
        plusTv.setOnClickListener(this);
        reportTv.setOnClickListener(this);

        nameTv = (TextView) findViewById(R.id.mdoc_card_name_tv);
        focusTv = (TextView) findViewById(R.id.doc_card_focus_tv);
        focusTv.setOnClickListener(this);
        findViewById(R.id.doc_card_share_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_card_back_iv).setOnClickListener(this);

        scrollView = (NestedScrollView) findViewById(R.id.nested_scroll_view);
        // The scroll, touch and tab listeners share userTouching: a tab tap sets it, a finger on
        // the scroll view clears it, and scroll-driven tab selection runs only while it is clear.
        scrollView.setOnScrollChangeListener(new ScrollChangeListener());
        scrollView.setOnTouchListener(new TouchListener());

        tabLayout = (TabLayoutView) findViewById(R.id.tab_layout_view);
        tabLayout.setOnTabOptionListener(new TabSelectListener());

        AppBarLayoutCustom appBarLayout = (AppBarLayoutCustom) findViewById(R.id.bar_layout);
        // The collapsing bar's offset drives the alpha of the name in the top bar, through
        // AppBarOffsetListener.
        appBarLayout.setAppBarChangeListener(new AppBarOffsetListener());

        noticeCardLayout = findViewById(R.id.mdoc_notice_card_ll);
        noticeStopCardLayout = findViewById(R.id.mdoc_notice_stop_card_ll);
        articleCardLayout = findViewById(R.id.mdco_article_card_ll);
        knowCardLayout = findViewById(R.id.mdco_know_card_ll);
        consultCardLayout = findViewById(R.id.mdco_consult_card_ll);
        photoCardLayout = findViewById(R.id.mdoc_photo_card_ll);
        avatarIv = (ImageView) findViewById(R.id.mdco_doc_iv);
        docTagTv = (TextView) findViewById(R.id.mdoc_doc_tag_tv);
        docNameTv = (TextView) findViewById(R.id.mdoc_doc_name_tv);
        deptTv = (TextView) findViewById(R.id.mdoc_doc_dept_tv);
        titleTv = (TextView) findViewById(R.id.mdoc_doc_title_tv);
        hosTv = (TextView) findViewById(R.id.mdoc_doc_hos_tv);
        docTimeTv = (TextView) findViewById(R.id.mdoc_doc_time_tv);
        gradeTv = (TextView) findViewById(R.id.mdoc_doc_grade_tv);
        gradeMoreTv = (TextView) findViewById(R.id.mdoc_doc_grade_more_tv);
        findViewById(R.id.mdoc_doc_grade_more_ll).setOnClickListener(this);
        serviceTv = (TextView) findViewById(R.id.mdoc_doc_service_tv);
        attentionTv = (TextView) findViewById(R.id.mdoc_doc_attention_tv);
        goodView = (EepansionTextView) findViewById(R.id.mdoc_good_view);
        detailsView = (EepansionTextView) findViewById(R.id.mdoc_details_view);
        codeIv = (ImageView) findViewById(R.id.mdoc_code_iv);
        codeIv.setOnClickListener(this);
        consultRv = (RecyclerView) findViewById(R.id.mdco_card_consult_rv);
        knowRv = (RecyclerView) findViewById(R.id.mdco_card_know_rv);
        articleRv = (RecyclerView) findViewById(R.id.mdco_card_article_rv);
        articleTitleTv = (TextView) findViewById(R.id.mdoc_article_title_tv);
        knowTitleTv = (TextView) findViewById(R.id.mdoc_know_title_tv);
        consultTitleTv = (TextView) findViewById(R.id.doc_consult_title_tv);
        noticeTitleTv = (TextView) findViewById(R.id.mdoc_notice_title_tv);

        illTimeTv = (TextView) findViewById(R.id.mdoc_ill_time_tv);
        photosLayout = findViewById(R.id.mdoc_photos_ll);
        photoCountTv = (TextView) findViewById(R.id.mdoc_photo_tv);
        photoViews[0] = (ImageView) findViewById(R.id.mdoc_photo_1_iv);
        photoViews[1] = (ImageView) findViewById(R.id.mdoc_photo_2_iv);
        photoViews[2] = (ImageView) findViewById(R.id.mdoc_photo_3_iv);
        noticeStopTimeTv = (TextView) findViewById(R.id.mdoc_notice_stop_time_tv);
        noticeStopTv = (TextView) findViewById(R.id.mdoc_notice_stop_tv);
        noticeTv = (EepansionTextView) findViewById(R.id.mdoc_notice_tv);
        photoViews[0].setOnClickListener(this);
        photoViews[1].setOnClickListener(this);
        photoViews[2].setOnClickListener(this);
        articleAllTv = (TextView) findViewById(R.id.mdoc_article_all_tv);
        articleAllTv.setOnClickListener(this);
        knowAllTv = (TextView) findViewById(R.id.mdoc_know_all_tv);
        knowAllTv.setOnClickListener(this);
        photoAllTv = (TextView) findViewById(R.id.mdoc_photo_all_tv);
        photoAllTv.setOnClickListener(this);
        consultAllTv = (TextView) findViewById(R.id.doc_consult_all_tv);
        consultAllTv.setOnClickListener(this);

        // Adapters are configured and attached here with no items; bindDocLists fills them once
        // the list response arrives.
        consultAdapter = new ConsultAdapter(app);
        consultAdapter.setupLayout(this, consultRv, 1);
        consultAdapter.setCardStyle(true);
        consultRv.setAdapter(consultAdapter);
        knowAdapter = new KnowledgeAdapter(6, app);
        knowAdapter.setupLayout(this, knowRv, 1);
        knowRv.setAdapter(knowAdapter);
        articleAdapter = new ArticleAdapter(this);
        articleAdapter.setItemClickEnabled(true);
        articleAdapter.setHideDoctor(true);
        articleAdapter.setupLayout(this, articleRv, 1);
        articleRv.setAdapter(articleAdapter);

        tabLayout.setTabTitle(new String[]{"", "", ""});

        docCardApi = new DocCardApi(this);
        cardLoader = new DocCardLoader(this);
        commentRequester = new CommentRequester(this);
        // The doctor id from the "arg0" extra feeds the card request; the list request later uses
        // the id returned inside the card instead.
        docId = readStringExtra("arg0");

        // loadState is still 0 here, so this sends the card request; EventBus registration follows
        // and is undone in onDestroy.
        onLoadingRetry();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onLoadingRetry() {
        if (loadState != 1) {
            docCardApi.setDocId(docId);
            docCardApi.doRequest();
        } else {
            loadState = 0;
            cardLoader.doRequest();
        }
    }

    /**
     * Binds header fields from cardRes.doc, then derives follow state, service buttons and the
     * sign icon; needs cardRes set, which handleServerMessage does just before calling it.
     */
    private void fillDoc() {
        DocRes docRes = cardRes.doc;
        nameTv.setText(docRes.docName);
        ImageLoader.loadImage(this, docRes.docAvatar, GenderUtil.getDefaultAvatar(docRes.docGender), avatarIv);
        // The tag shows only when famous is exactly the string "true"; null or any other value
        // hides it.
        docTagTv.setVisibility("true".equals(docRes.famous) ? View.VISIBLE : View.GONE);
        titleTv.setText(docRes.docTitle);
        docNameTv.setText(docRes.docName);
        deptTv.setText(docRes.deptName);
        hosTv.setText(docRes.hosName);

        attentionTv.setText(docRes.getFansNum());
        serviceTv.setText(docRes.getServeNum());
        gradeTv.setText(docRes.getDocScoureHint());
        gradeMoreTv.setText(docRes.getEvaluateHint());
        goodView.setText(docRes.docSkill);
        detailsView.setText(docRes.docResume);

        String averageReply = cardRes.averageReplyTime;
        docTimeTv.setText("平均响应时间" + averageReply);
        illTimeTv.setText(docRes.outpatientTime);
        // The prefixed text is always set, but the line is hidden when the reply time is null or
        // empty, so the bare prefix never shows.
        docTimeTv.setVisibility(TextUtils.isEmpty(averageReply) ? View.GONE : View.VISIBLE);

        ImageLoader.loadImage(this, docRes.docQrcode, R.drawable.default_image, codeIv);

        // Followed is derived from whether the response carries a follow record; later changes
        // update isfollow directly and leave followDocpat untouched.
        cardRes.isfollow = cardRes.followDocpat != null;
        updateFollowState();

        bindRegistration();

        updateSignState();
    }

    /**
     * 签约状态
     */
    private void updateSignState() {
        Drawable drawableTop;
        // The icon reflects whether any contract service exists; the same count > 0 test gates the
        // sign click in onItemClick.
        if (cardRes.contractServeCount > 0) {
            drawableTop = getResources().getDrawable(R.drawable.doc_card_sign_true);
        } else {
            drawableTop = getResources().getDrawable(R.drawable.doc_card_sign_false);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first;
        // left unset, the icon would have zero size.
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        signTv.setCompoundDrawables(null, drawableTop, null, null);
    }

    private void updateFollowState() {
        String followHint = cardRes.isfollow ? "" : "";
        focusTv.setText(followHint);
    }

    /**
     * Binds the photo strip and the three content cards from the merged list data, and picks the
     * tab 1 target in the order consult, knowledge, article.
     */
    private void bindDocLists() {
        //照片
        List<MDocPhotosRes> docPhotoUrls = cardRes.userDocAlbums;
        // A missing album list is treated as empty so the loop below can test its size.
        if (docPhotoUrls == null) docPhotoUrls = new ArrayList<>();
        int photoSize = docPhotoUrls.size();
        photosLayout.setVisibility(photoSize == 0 ? View.GONE : View.VISIBLE);
        // Slots past the list size become INVISIBLE rather than GONE, so the visible thumbnails
        // keep their positions; with two photos, slots 0 and 1 load and slot 2 is hidden.
        for (int i = 0; i < 3; i++) {
            if (i >= photoSize) {
                photoViews[i].setVisibility(View.INVISIBLE);
            } else {
                photoViews[i].setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, docPhotoUrls.get(i).url, R.drawable.default_image, photoViews[i]);
            }
        }

        // The shown count comes from docAlbumsCount, not the list size, and the "all" link appears
        // only from four up: a count of 5 shows it, a count of 3 does not. The cards below use the
        // same threshold.
        int photoCount = cardRes.docAlbumsCount;
        photoCountTv.setText("" + photoCount + ")");
        photoCountTv.setVisibility(photoCount == 0 ? View.GONE : View.VISIBLE);
        photoAllTv.setVisibility(photoCount < 4 ? View.GONE : View.VISIBLE);
        photoCardLayout.setVisibility(photoCount == 0 ? View.GONE : View.VISIBLE);

        //咨询
        List<ConsultsRes> consultInfoList = cardRes.consultInfoList;
        consultAdapter.setItems(consultInfoList);
        int consultCount = cardRes.consultInfoCount;
        consultTitleTv.setText("" + consultCount + ")");
        consultTitleTv.setVisibility(consultCount == 0 ? View.GONE : View.VISIBLE);
        consultAllTv.setVisibility(consultCount < 4 ? View.GONE : View.VISIBLE);
        consultCardLayout.setVisibility(consultCount == 0 ? View.GONE : View.VISIBLE);
        // The first non-empty card becomes the tab 1 target; knowledge and articles are used only
        // when the cards before them are empty.
        if (consultCount > 0) consultScrollTarget = consultCardLayout;

        //知识
        List<DocKnowRes> snsKnowledgeList = cardRes.snsKnowledgeList;
        knowAdapter.setItems(snsKnowledgeList);
        int knowCount = cardRes.snsKnowledgeCount;
        knowTitleTv.setText("" + knowCount + ")");
        knowTitleTv.setVisibility(knowCount == 0 ? View.GONE : View.VISIBLE);
        knowAllTv.setVisibility(knowCount < 4 ? View.GONE : View.VISIBLE);
        knowCardLayout.setVisibility(knowCount == 0 ? View.GONE : View.VISIBLE);
        if (knowCount > 0 && consultScrollTarget == null) consultScrollTarget = knowCardLayout;

        //文章
        List<DocArticleRes> userDocArticleList = cardRes.userDocArticleList;
        articleAdapter.setItems(userDocArticleList);
        int articleCount = cardRes.docArticleCount;
        articleTitleTv.setText("" + articleCount + ")");
        articleTitleTv.setVisibility(articleCount == 0 ? View.GONE : View.VISIBLE);
        articleAllTv.setVisibility(articleCount < 4 ? View.GONE : View.VISIBLE);
        articleCardLayout.setVisibility(articleCount == 0 ? View.GONE : View.VISIBLE);
        if (articleCount > 0 && consultScrollTarget == null) consultScrollTarget = articleCardLayout;
        // Tab 1 is disabled when no card has items, matching the null check in TabSelectListener.
        tabLayout.setTabEnabled(1, consultScrollTarget != null);
    }

    /**
     * 停诊和提醒
     */
    private void bindNotice(DocNoticeDetails docNoticeDetails, DocNoticeDetails noticeStop) {
        // Reset first so a notice that has disappeared since the last bind no longer serves as the
        // tab 2 target.
        noticeScrollTarget = null;
        //停诊
        boolean noticeStopShow = noticeStop != null;
        if (noticeStopShow) {
            // Tab 2 gets its hint flag only for a stop notice; a plain reminder alone clears it.
            tabLayout.setTabHint(2, true);
            String time = noticeStop.getTimeValid();
            String noticeStopHint = noticeStop.content;
            noticeStopTimeTv.setText("" + time);
            noticeStopTv.setText(noticeStopHint);
            noticeStopTimeTv.setVisibility(View.VISIBLE);
            noticeStopTv.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setTabHint(2, false);
            noticeStopTimeTv.setVisibility(View.GONE);
            noticeStopTv.setVisibility(View.GONE);
        }
        // The stop notice card has priority as the tab 2 target; the reminder card is used only
        // when there is no stop notice.
        if (noticeStopShow) noticeScrollTarget = noticeStopCardLayout;
        noticeStopCardLayout.setVisibility(noticeStopShow ? View.VISIBLE : View.GONE);

        //提醒
        boolean notice = docNoticeDetails != null;
        if (notice) {
            String noticeHint = docNoticeDetails.content;
            noticeTv.setText(noticeHint);
            noticeTv.setVisibility(View.VISIBLE);
        } else {
            noticeTv.setVisibility(View.GONE);
        }
        if (notice && noticeScrollTarget == null) noticeScrollTarget = noticeCardLayout;
        noticeCardLayout.setVisibility(notice ? View.VISIBLE : View.GONE);

        // Tab 2 stays enabled when either notice exists.
        tabLayout.setTabEnabled(2, noticeScrollTarget != null);
    }

    /**
     * 照片更新
     */
    private void openPhotoUpdate(int index) {
        // Hands the whole album list and the tapped slot index to the photo screen; slot i matches
        // list index i because the thumbnails were loaded with get(i).
        PhotoUpdateBean photoUpdateBean = new PhotoUpdateBean();
        photoUpdateBean.photos = cardRes.userDocAlbums;
        photoUpdateBean.position = index;
        ActivityNavigator.startActivity(MDocPhotoUpdateActivity.class, photoUpdateBean);
    }

    /**
     * 开通的服务
     */
    private void bindRegistration() {
        boolean registration;
        boolean plusn;
        boolean inquiry;
        cardRes.initOpenBusiness();
        registration = cardRes.isOpenRegistration();
        plusn = cardRes.isOpenPlusn();
        inquiry = cardRes.isOpenInquiry();

        int registrationRes = registration ? R.drawable.doc_card_registration_true : R.drawable.doc_card_registration_false;
        TextViewHelper.setIconText(this, orderTv, registrationRes, "", 1);
        int plusRes = plusn ? R.drawable.doc_card_plus_true : R.drawable.doc_card_plus_false;
        // The selected state of the consult area marks whether inquiry is open; the click handler
        // checks the same flag again at click time.
        consultDocLayout.setSelected(inquiry);

        boolean conImage = cardRes.isOpenConImage();
        boolean conVideo = cardRes.isOpenConVideo();
        String conState = "";
        if (conImage && !conVideo) {
            conState = "";
        } else if (!conImage && conVideo) {
            conState = "";
        } else if ((conImage && conVideo) || (!conImage && !conVideo)) {
            conState = "";
        }
        docStateTv.setText(conState);
    }

    /**
     * 点击
     */
    @Override
    protected void onItemClick(int viewId) {
        // Dispatches by view id; branches that read cardRes depend on the card response having
        // been bound.
        if (viewId == R.id.mdoc_card_back_iv) {
            finish();
        } else if (viewId == R.id.mdoc_photo_all_tv) {
            ActivityNavigator.startActivity(MDocPhotosActivity.class, docId);
        } else if (viewId == R.id.mdoc_photo_1_iv) {
            // Thumbnail slots map to album indices 0, 1 and 2.
            openPhotoUpdate(0);
        } else if (viewId == R.id.mdoc_photo_2_iv) {
            openPhotoUpdate(1);
        } else if (viewId == R.id.mdoc_photo_3_iv) {
            openPhotoUpdate(2);
        } else if (viewId == R.id.mdoc_article_all_tv) {
            ActivityNavigator.startActivity(MDocArticlesActivity.class, docId, cardRes.doc.docName);
        } else if (viewId == R.id.mdoc_know_all_tv) {
            ActivityNavigator.startActivity(MDocKnowsActivity.class, docId);
        } else if (viewId == R.id.doc_consult_all_tv) {
            ActivityNavigator.startActivity(UserSession.getActivityClass("MDocConsultListActivity"), cardRes.doc.docName, cardRes.doc.id);
        } else if (viewId == R.id.mdoc_doc_grade_more_ll) {
            ActivityNavigator.startActivity(DocEvaluatesActivity.class, docId);
        } else if (viewId == R.id.card_order_tv) {
            // Each service button rechecks its open flag and shows a toast instead of navigating
            // when the service is off.
            if (!cardRes.isOpenRegistration()) {
                ToastUtil2.showToast("该医生暂不提供该服务");
            } else {
                DocRes docRes = cardRes.doc;
                ActivityNavigator.startActivity(UserSession.getActivityClass("HosRegisterDocActivity"), docRes.bookHosId, docRes.bookDocId, docRes.bookDeptId, "1");
            }
        } else if (viewId == R.id.card_sign_tv) {
            if (cardRes.contractServeCount <= 0) {
                ToastUtil2.showToast("该医生暂不提供该服务");
            } else {
                // Signing and add-on check login through UserSession.getUser() and send a
                // logged-out user to the login screen, while consult and follow use isLogin.
                if (UserSession.getUser() == null) {
                    ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountLoginActivity"));
                    ToastUtil2.showToast("");
                } else {
                    ActivityNavigator.startActivity(UserSession.getActivityClass("MServiceSelectServiceListActivity"), docId);
                }
            }
        } else if (viewId == R.id.card_plus_tv) {
            if (!cardRes.isOpenPlusn()) {
                ToastUtil2.showToast("该医生暂不提供该服务");
            } else {
                if (UserSession.getUser() == null) {
                    ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountLoginActivity"));
                    ToastUtil2.showToast("");
                } else {
                    ActivityNavigator.startActivity(UserSession.getActivityClass("MMinePlusApplyActivity"), cardRes.doc, "1");
                }
            }
        } else if (viewId == R.id.card_report_tv) {
            ToastUtil2.showToast("该功能暂未开放");
        } else if (viewId == R.id.card_consult_doc_ll) {
            if (!cardRes.isOpenInquiry()) {
                ToastUtil2.showToast("该医生暂未开通咨询服务");
            } else {
                if (!isLogin) {
                    ToastUtil2.showToast("");
                    ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountLoginActivity"));
                } else {
                    // Without a stored inquiryId the consult key is requested first; its answer
                    // under code 6200 stores the id and opens the dialog, so the first click costs
                    // one round trip and later clicks open it directly.
                    if (TextUtils.isEmpty(inquiryId) && commentRequester != null) {
                        commentRequester.setConsultKey();
                        commentRequester.doRequest();
                    } else {
                        showInquiryDialog();
                    }
                }
            }
        } else if (viewId == R.id.doc_card_focus_tv) {
            if (!isLogin) {
                ToastUtil2.showToast("");
                ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountLoginActivity"));
            } else {
                onFocusClick();
            }
        } else if (viewId == R.id.doc_card_share_tv || viewId == R.id.mdoc_code_iv) {
            // The share link and the QR image open the same share dialog, created once and rebound
            // to the current doctor on each show.
            DocRes docPatRes = cardRes.doc;
            if (shareDialog == null) {
                shareDialog = new DocShareDialog(this);
            }
            shareDialog.setDoc(docPatRes);
            shareDialog.show();
        }
    }

    /**
     * 关注
     */
    private void onFocusClick() {
        // The presenter is created lazily here and reused by onAction, which follows the unfollow
        // dialog this method shows, so the presenter exists by the time the dialog answers.
        if (followPresenter == null) {
            followPresenter = new FollowPresenter(this);
        }
        boolean isfollow = cardRes.isfollow;
        DocRes docRes = cardRes.doc;
        // Following is sent at once; unfollowing waits for confirmation through the dialog and
        // onAction.
        if (isfollow) {//提示是否取消关注
            showUnfollowDialog();
        } else {
            followPresenter.setFollowData(docRes.id);
            showLoadingDialog();
            followPresenter.doRequest();
        }
    }

    /**
     * 取消关注
     */
    private void showUnfollowDialog() {
        // Built once with this activity as listener; the user's answer comes back in onAction.
        if (unfollowDialog == null) {
            unfollowDialog = new HintDialog(this);
            unfollowDialog.setListener(this);
        }
        unfollowDialog.setTitleAndMessage("", "取消关注后你无法再收到医生的停诊通知 、精选文章...");
        unfollowDialog.setMessageGravity(16);
        unfollowDialog.setLeftRightText("", "");
        unfollowDialog.show();
    }

    @Override
    public void onAction(int requestCode, int result, String... args) {
        // Only result 1 sends the unfollow request; any other result leaves the follow state as it
        // is.
        if (result == 1) {//取消关注
            showLoadingDialog();
            DocRes docRes = cardRes.doc;
            followPresenter.setUnfollowData(docRes.id);
            followPresenter.doRequest();
        }
    }

    /**
     * 咨询对话框
     */
    public void showInquiryDialog() {
        // The popup is reused; bindData runs on every show so it sees the current card and
        // inquiryId.
        if (inquiryDialog == null) {
            inquiryDialog = new DoctorConsultPopup(this);
        }
        inquiryDialog.bindData(app, cardRes, inquiryId);
        inquiryDialog.showLocation(Gravity.BOTTOM, true);
    }

    @Override
    public void handleServerMessage(int code, Object object, String error, String tag) {
        // Handles each request's answer by code; after any case the loading dialog is dismissed
        // and the base handler runs with an empty tag.
        switch (code) {
            case 1:
                // The card response replaces cardRes and its doctor id configures the list
                // request. Setting loadState to 1 before onLoadingRetry makes that call send the
                // list request and reset the state to 0.
                cardRes = (DocCardRes) object;
                cardLoader.setDocId(cardRes.doc.id);
                fillDoc();
                bindNotice(cardRes.userDocNotice, cardRes.userDocRestNotice);
                loadState = 1;
                onLoadingRetry();
                break;
            case 10: {
                // A null list response becomes empty lists whose counts stay 0, so all three cards
                // hide. Only lists and counts are copied into this.cardRes, which the card
                // response must already have set.
                DocCardRes cardRes = (DocCardRes) object;
                if (cardRes == null) {
                    cardRes = new DocCardRes();
                    cardRes.userDocArticleList = new ArrayList<>();
                    cardRes.consultInfoList = new ArrayList<>();
                    cardRes.snsKnowledgeList = new ArrayList<>();
                }

                this.cardRes.userDocArticleList = cardRes.userDocArticleList;
                this.cardRes.consultInfoList = cardRes.consultInfoList;
                this.cardRes.snsKnowledgeList = cardRes.snsKnowledgeList;

                this.cardRes.consultInfoCount = cardRes.consultInfoCount;
                this.cardRes.docArticleCount = cardRes.docArticleCount;
                this.cardRes.snsKnowledgeCount = cardRes.snsKnowledgeCount;

                bindDocLists();
                loadState = 2;
                clearLoading();
                break;
            }
            case 800:
                // The tag carries the new follow state; only the exact string "true" counts as
                // followed.
                boolean state = "true".equals(tag);
                cardRes.isfollow = state;
                updateFollowState();

                DocRes docRes = cardRes.doc;
                // The change is broadcast as a CardEvent with type 1 for follow and 2 for
                // unfollow, the same values onBack reads.
                CardEvent cardEvent = new CardEvent();
                cardEvent.cls = CardTypeMarker.class;
                cardEvent.docId = docRes.id;
                cardEvent.type = state ? 1 : 2;
                EventBus.getDefault().post(cardEvent);
                // Unfollowing removes the stored chat entry for this doctor; following posts a
                // refresh to the chat list instead.
                if (!state) {
                    ChatLastDbHelper.removeChat(docRes.id);
                } else {
                    RefreshEvent refreshEvent = new RefreshEvent();
                    refreshEvent.type = -1;
                    refreshEvent.cls = ChatListPage.class;
                    EventBus.getDefault().post(refreshEvent);
                }
                break;
            case 6200:
                inquiryId = (String) object;
                showInquiryDialog();
                break;
            // Code 6301 needs no action here; unlisted codes call loadingFailed, and a later
            // onLoadingRetry restarts according to loadState.
            case 6301:
                break;
            default:
                loadingFailed();
                break;
        }
        dismissLoadingDialog();
        super.handleServerMessage(code, object, error, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardEvent cardEvent) {
        // Applies follow changes for this doctor only; events for another target, before the card
        // loads, or for another doctor id are dropped. Types other than 1 and 2 keep isfollow but
        // still refresh the label.
        if (!cardEvent.isTarget(this)) return;
        if (cardRes == null) return;
        DocRes docRes = cardRes.doc;
        if (docRes == null) return;
        if (!cardEvent.docId.equals(docRes.id)) return;
        switch (cardEvent.type) {
            case 1:
                cardRes.isfollow = true;
                break;
            case 2:
                cardRes.isfollow = false;
                break;
        }
        updateFollowState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ListUpdateEvent event) {
        // Updates knowledge items in place by id: type -1 updates likes and reads, 0 likes only, 1
        // reads only; other types are ignored.
        if (!event.isTarget(this.getClass().getName())) return;
        switch (event.type) {
            case -1:
                knowAdapter.updateSnsCounts(event.id, event.likes, event.readNum);
                break;
            case 0:
                knowAdapter.updateLikes(event.id, event.likes);
                break;
            case 1:
                knowAdapter.updateReadNum(event.id, event.readNum);
                break;
        }
    }

    class AppBarOffsetListener implements AppBarLayoutCustom.AppBarOffsetListener {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, int offset, int maxOffset) {
            // Alpha follows how far the bar has collapsed: an offset of -150 with a maximum of 300
            // gives 0.5. The cast to float comes before dividing, so the result is not truncated
            // to 0 or 1.
            float alpha = (float) Math.abs(offset) / maxOffset;
            nameTv.setAlpha(alpha);
        }
    }

    /**
     * 滚动改变
     */
    class ScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Skipped while a tab-driven scroll is in progress, so the tab the user chose is not
            // overwritten.
            if (userTouching) return;
            //确定滚动范围
            if (noticeScrollTarget != null) {
                int noticeTopScroll = noticeScrollTarget.getTop();
                if (scrollY >= noticeTopScroll) {
                    tabLayout.selectTab(2, false);
                    return;
                }
            }
            // With no consult target, a position above the notice leaves the selected tab
            // unchanged.
            if (consultScrollTarget != null) {
                int consultTopScroll = consultScrollTarget.getTop();
                if (scrollY < consultTopScroll) {
                    tabLayout.selectTab(0, false);
                } else if (scrollY >= consultTopScroll) {
                    tabLayout.selectTab(1, false);
                }
            }
        }
    }

    /**
     * 监听手指
     */
    class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch hands tab sync back to the scroll listener; returning false lets the
            // scroll view handle the touch as usual.
            userTouching = false;
            return false;
        }
    }

    /**
     * tab切换
     */
    class TabSelectListener implements TabLayoutView.TabSelectListener {
        @Override
        public void onTabSelected(int index) {
            // Set before scrolling so the onScrollChange calls caused by scrollTo leave the tabs
            // alone.
            userTouching = true;
            switch (index) {
                case 0:
                    // Tab 0 returns to the top; tabs 1 and 2 scroll to their target's top and do
                    // nothing when it is null.
                    scrollView.scrollTo(0, 0);
                    break;
                case 1:
                    if (consultScrollTarget != null) {
                        int scrollY = consultScrollTarget.getTop();
                        scrollView.scrollTo(0, scrollY);
                    }
                    break;
                case 2:
                    if (noticeScrollTarget != null) {
                        int scrollY = noticeScrollTarget.getTop();
                        scrollView.scrollTo(0, scrollY);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the subscription made in onCreate so events stop reaching this activity once it is
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
