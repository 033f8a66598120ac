/*
 * Shows a nurse's profile card, filled by two chained network requests. The first (action 1)
 * stores a DocCardRes in cardRes and binds the profile and notices. It then sets loadState to 1
 * and calls onLoadingRetry again, which starts the second request (action 10); that request's
 * consult, knowledge and article lists and counts are copied into the same cardRes. Clicks are
 * routed by view id in onItemClick: follow and unfollow go through FollowPresenter and come back
 * as action 800, which broadcasts a CardEvent, and opening a consult first fetches a consultId
 * (action 6200). A tab bar and the scroll view share consultAnchor, noticeAnchor and the
 * tabScrolling flag, so that tapping a tab scrolls to a section and scrolling selects the matching
 * tab. The EventBus registration made in onCreate is released in onDestroy.
 */
package dranodor.ui.activity.card;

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

import modulebase.net.code.CommentRequester;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.base.ClickActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.view.bar.AppBarLayoutCustom;
import modulebase.ui.view.txt.EepansionTextView;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.util.image.ImageLoader;

import dranodor.R;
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
import dranodor.ui.doctor.article.ArticleAdapter;
import dranodor.ui.adapter.consult.ConsultAdapter;
import dranodor.ui.knowledge.KnowledgeAdapter;
import dranodor.ui.bean.PhotoUpdateBean;
import dranodor.ui.event.CardEvent;
import dranodor.ui.event.ListUpdateEvent;
import dranodor.ui.popup.NurseConsultPopup;
import dranodor.ui.docshare.DocShareDialog;
import dranodor.ui.view.tab.TabLayoutView;
import dranodor.ui.page.msg.CardTypeMarker;
import dranodor.ui.page.msg.ChatListPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MNurseCardActivity extends ClickActivity {

    /**
     * Set by the action 1 response. The action 10 response copies its lists and counts into this
     * same object instead of replacing it, so the profile fields survive the second request.
     */
    private DocCardRes cardRes;
    private FollowPresenter followPresenter;
    private DocCardApi cardPresenter;
    private CommentRequester chatPresenter;
    private DocShareDialog shareDialog;
    private DocCardLoader nursePresenter;

    /**
     * 0 before loading, 1 once the profile is bound (this tells onLoadingRetry to run the list
     * request next), 2 once the lists are bound. onLoadingRetry puts it back to 0 when it starts
     * the second stage.
     */
    private int loadState;
    /**
     * docId comes from the "arg0" intent extra. consultId stays null until the action 6200
     * response supplies it.
     */
    private String docId,consultId;
    private NestedScrollView scrollView;
    private RecyclerView consultList,knowList,articleList;
    private KnowledgeAdapter knowAdapter;
    private ConsultAdapter consultAdapter;
    private ArticleAdapter articleAdapter;
    private HintDialog followDialog;
    private NurseConsultPopup consultDialog;

    private TextView nameTitle,docStateText,orderText,plusText,reportText,signText;
    private TextView consultAllBtn,photoAllBtn,photoTitle,consultTitle,articleAllBtn,articleTitle,knowAllBtn,knowTitle,illTimeText;
    private TextView noticeStopTime,noticeTitle,attentionText,serviceText,gradeText,gradeMoreText,noticeStopContent, nameText,deptText,titleText,hosText,tagText,replyTimeText;
    private EepansionTextView noticeText,goodView,introView;
    private TabLayoutView tabLayout;
    private ImageView  codeImage,avatarImage;
    /**
     * consultAnchor and noticeAnchor are the views whose top edges are the scroll targets for tabs
     * 1 and 2. A null anchor means that tab is disabled and has no scroll target.
     */
    private View noticeStopCard,consultDocLayout,consultCard,consultAnchor,noticeAnchor,noticeCard,photoCard,knowCard,articleCard,photosLayout;
    /**
     * True from a tab tap until the next touch on the scroll view. While it is true, scroll
     * changes do not reselect tabs, so the tab's own scrollTo cannot switch the selection back.
     */
    private boolean tabScrolling;

    private TextView focusText;
    /**
     * Three fixed slots that preview the first three album photos, in list order.
     */
    private ImageView[] photoViews=new ImageView[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mdoc_activity_card_nurse,true);

        consultDocLayout= findViewById(R.id.card_consult_doc_ll);
        consultDocLayout.setOnClickListener(this);
        docStateText= (TextView) findViewById(R.id.doc_con_state_tv);
        orderText= (TextView) findViewById(R.id.card_order_tv);
        plusText= (TextView) findViewById(R.id.card_plus_tv);
        reportText= (TextView)findViewById(R.id.card_report_tv);
        signText= (TextView) findViewById(R.id.card_sign_tv);

        signText.setOnClickListener(this);
        orderText.setOnClickListener(this);
        plusText.setOnClickListener(this);
        reportText.setOnClickListener(this);

        nameTitle= (TextView)findViewById(R.id.mdoc_card_name_tv);
        focusText= (TextView)findViewById(R.id.doc_card_focus_tv);
        focusText.setVisibility(View.GONE);
        focusText.setOnClickListener(this);
        findViewById(R.id.doc_card_share_tv).setOnClickListener(this);
        findViewById(R.id.doc_card_share_tv).setVisibility(View.GONE);

        findViewById(R.id.mdoc_card_back_iv).setOnClickListener(this);

        scrollView= (NestedScrollView) findViewById(R.id.nested_scroll_view);
        // The scroll listener maps the scroll position to a tab. The touch listener clears
        // tabScrolling, so scroll-driven tab selection resumes as soon as the user drags.
        scrollView.setOnScrollChangeListener(new ScrollAnchorListener());
        scrollView.setOnTouchListener(new TouchResetListener());

        tabLayout= (TabLayoutView) findViewById(R.id.tab_layout_view);
        tabLayout.setOnTabOptionListener(new TabClickListener());
        tabLayout.setVisibility(View.GONE);

        ((AppBarLayoutCustom) findViewById(R.id.bar_layout)).setAppBarChangeListener(new NameAlphaListener());

        noticeCard= findViewById(R.id.mdoc_notice_card_ll);
        noticeStopCard=  findViewById(R.id.mdoc_notice_stop_card_ll);
        articleCard= findViewById(R.id.mdco_article_card_ll);
        knowCard= findViewById(R.id.mdco_know_card_ll);
        consultCard= findViewById(R.id.mdco_consult_card_ll);
        photoCard= findViewById(R.id.mdoc_photo_card_ll);
        avatarImage= (ImageView) findViewById(R.id.mdco_doc_iv);
        tagText= (TextView) findViewById(R.id.mdoc_doc_tag_tv);
        nameText= (TextView)findViewById(R.id.mdoc_doc_name_tv);
        deptText= (TextView)findViewById(R.id.mdoc_doc_dept_tv);
        titleText= (TextView)findViewById(R.id.mdoc_doc_title_tv);
        hosText= (TextView)findViewById(R.id.mdoc_doc_hos_tv);
        replyTimeText= (TextView) findViewById(R.id.mdoc_doc_time_tv);
        gradeText= (TextView)findViewById(R.id.mdoc_doc_grade_tv);
        gradeMoreText= (TextView)findViewById(R.id.mdoc_doc_grade_more_tv);
        findViewById(R.id.mdoc_doc_grade_more_ll).setOnClickListener(this);
        serviceText= (TextView)findViewById(R.id.mdoc_doc_service_tv);
        attentionText= (TextView) findViewById(R.id.mdoc_doc_attention_tv);
        goodView= (EepansionTextView) findViewById(R.id.mdoc_good_view);
        introView= (EepansionTextView)findViewById(R.id.mdoc_details_view);
        codeImage= (ImageView) findViewById(R.id.mdoc_code_iv);
        codeImage.setOnClickListener(this);

        consultList= (RecyclerView) findViewById(R.id.mdco_card_consult_rv);
        knowList= (RecyclerView) findViewById(R.id.mdco_card_know_rv);
        articleList= (RecyclerView) findViewById(R.id.mdco_card_article_rv);
        articleTitle= (TextView) findViewById(R.id.mdoc_article_title_tv);
        knowTitle= (TextView) findViewById(R.id.mdoc_know_title_tv);
        consultTitle= (TextView)findViewById(R.id.doc_consult_title_tv);
        noticeTitle= (TextView)findViewById(R.id.mdoc_notice_title_tv);
        illTimeText= (TextView)findViewById(R.id.mdoc_ill_time_tv);
        photosLayout=  findViewById(R.id.mdoc_photos_ll);
        photoTitle= (TextView)findViewById(R.id.mdoc_photo_tv);

        photoViews[0]=(ImageView)findViewById(R.id.mdoc_photo_1_iv);
        photoViews[1] =(ImageView)findViewById(R.id.mdoc_photo_2_iv);
        photoViews[2]=(ImageView)findViewById(R.id.mdoc_photo_3_iv);

        noticeStopTime= (TextView) findViewById(R.id.mdoc_notice_stop_time_tv);
        noticeStopContent= (TextView)findViewById(R.id.mdoc_notice_stop_tv);
        noticeText= (EepansionTextView) findViewById(R.id.mdoc_notice_tv);

        photoViews[0].setOnClickListener(this);
        photoViews[1].setOnClickListener(this);
        photoViews[2].setOnClickListener(this);

        articleAllBtn= (TextView)findViewById(R.id.mdoc_article_all_tv);
        articleAllBtn.setOnClickListener(this);
        knowAllBtn= (TextView)findViewById(R.id.mdoc_know_all_tv);
        knowAllBtn.setOnClickListener(this);
        photoAllBtn= (TextView)findViewById(R.id.mdoc_photo_all_tv);
        photoAllBtn.setOnClickListener(this);
        consultAllBtn= (TextView)findViewById(R.id.doc_consult_all_tv);
        consultAllBtn.setOnClickListener(this);

        consultAdapter =new ConsultAdapter(app);
        consultAdapter.setupLayout(this, consultList,RecyclerView.VERTICAL);
        consultAdapter.setItemClickEnabled(true);
        consultList.setAdapter(consultAdapter);

        knowAdapter =new KnowledgeAdapter(6,app);
        knowAdapter.setupLayout(this, knowList,RecyclerView.VERTICAL);
        knowList.setAdapter(knowAdapter);

        articleAdapter =new ArticleAdapter(this);
        articleAdapter.setHideDoctor(true);
        articleAdapter.setItemClickEnabled(true);
        articleAdapter.setupLayout(this, articleList,RecyclerView.VERTICAL);
        articleList.setAdapter(articleAdapter);

        // Three tab positions: 0 is the top of the card, 1 is the first list section and 2 is the
        // notice section. The scroll and tab listeners use the same indices.
        String[] tabTitles={"","",""};
        tabLayout.setTabTitle(tabTitles);

        // The presenters must exist, and docId must be read, before onLoadingRetry runs, because
        // its first branch hands docId to cardPresenter.
        cardPresenter =new DocCardApi(this);
        nursePresenter =new DocCardLoader(this);
        chatPresenter =new CommentRequester(this);
        docId=readStringExtra("arg0");
        // loadState is 0 here, so this starts the profile request. The list request follows
        // automatically from handleServerMessage.
        onLoadingRetry();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onLoadingRetry() {
        if(loadState !=1){
            cardPresenter.setDocId(docId);
            cardPresenter.doRequest();
        }else {
            loadState =0;
            nursePresenter.doRequest();
        }
    }

    /**
     * Reads the profile from cardRes.nurseInfo; the click handlers mostly use cardRes.doc instead.
     */
    private void bindNurseInfo() {
        DocRes doc=cardRes.nurseInfo;
        nameTitle.setText(doc.name);
        ImageLoader.loadImage(this, doc.headPortrait, GenderUtil.getDefaultAvatar(doc.docGender),avatarImage);
        // The "famous" tag shows only when the field is exactly the string "true"; any other
        // value, including null, hides it.
        tagText.setVisibility("true".equals(doc.famous)?View.VISIBLE:View.GONE);
        // When a service type name exists it is appended to the title after three spaces, for
        // example title "A" and type "B" give "A   B".
        if(!TextUtils.isEmpty(doc.serviceTypeName)){
            titleText.setText(doc.title+"   "+doc.serviceTypeName);
        }else {
            titleText.setText(doc.title);
        }
        nameText.setText(doc.name);
        deptText.setText(doc.deptName);
        hosText.setText(doc.hosName);
        attentionText.setText(doc.getFansNum());
        serviceText.setText(cardRes.serveNum+"");
        String avgScore=doc.avgScore;
        // An empty score, or one that parses to zero or less, shows blank. For example "4.8" is
        // shown, while "0" and "" clear the text.
        if(TextUtils.isEmpty(avgScore)){
            gradeText.setText("");
        }else {
            if(Double.parseDouble(avgScore)>0){
                gradeText.setText(avgScore);
            }else {
                gradeText.setText("");
            }
        }
        // A comment count of zero shows blank instead of "0".
        if(cardRes.commentNum==0){
            gradeMoreText.setText("");
        }else {
            gradeMoreText.setText(cardRes.commentNum+"");
        }
        goodView.setText(doc.good);
        introView.setText(doc.introduce);

        // The label is prefixed with a fixed "average response time" caption. It is hidden when
        // the value is empty, so the caption never appears alone.
        String replyTime=cardRes.averageReplyTime;
        replyTimeText.setText("平均响应时间"+replyTime);
        illTimeText.setText(doc.outpatientTime);
        replyTimeText.setVisibility(TextUtils.isEmpty(replyTime)?View.GONE:View.VISIBLE);

        ImageLoader.loadImage(this, doc.docQrcode,R.drawable.default_image,codeImage);
        // Following is inferred from whether followDocpat is present. It must be set before
        // bindFollowState reads isfollow on the next line.
        cardRes.isfollow=cardRes.followDocpat!=null;
        bindFollowState();
        bindBusinessState();
        bindSignDrawable();
    }
    /**
     * Uses the "sign true" icon when contractServeCount is positive and the "sign false" icon
     * otherwise. The sign click handler applies the same test.
     */
    private void bindSignDrawable(){
        Drawable drawable;
        if(cardRes.contractServeCount>0){
            drawable= getResources().getDrawable(R.drawable.doc_card_sign_true);
        }else {
            drawable= getResources().getDrawable(R.drawable.doc_card_sign_false);
        }
        // setCompoundDrawables draws a drawable at its current bounds, so the bounds are set to
        // its minimum size first; otherwise the icon would have no size. The icon is placed above
        // the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        signText.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Shows cardRes.isfollow on focusText. It is called after every change to isfollow: in the
     * profile bind, on the follow response and on a CardEvent.
     */
    private void bindFollowState(){
        String state=cardRes.isfollow?"":"";
        focusText.setText(state);
    }

    private void bindCardLists(){
        // A null album list counts as empty, so the loop below never dereferences null.
        List<MDocPhotosRes> photos=cardRes.userDocAlbums;
        if(photos==null){
            photos=new ArrayList<>();
        }
        int photoSize=photos.size();
        photosLayout.setVisibility(photoSize==0?View.GONE:View.VISIBLE);
        // Slots below the photo count are shown and loaded; the rest become INVISIBLE, which keeps
        // their space in the row. For example, 2 photos show slots 0 and 1 and blank slot 2.
        for (int i = 0; i <3 ; i++) {
            if(i>=photoSize){
                photoViews[i].setVisibility(View.INVISIBLE);
            }else{
                photoViews[i].setVisibility(View.VISIBLE);
                ImageLoader.loadImage(this, photos.get(i).url,R.drawable.default_image,photoViews[i]);
            }
        }

        // The same pattern repeats for photos, consults, knowledge and articles. The title shows
        // the count followed by ")", the "all" button appears only for 4 or more items (3 hides
        // it, 4 shows it), and the card is hidden at 0.
        int docAlbumsCount = cardRes.docAlbumsCount;
        photoTitle.setText(docAlbumsCount +")");
        photoTitle.setVisibility( docAlbumsCount==0?View.GONE:View.VISIBLE);
        photoAllBtn.setVisibility(docAlbumsCount < 4 ?View.GONE:View.VISIBLE);
        this.photoCard.setVisibility(docAlbumsCount==0?View.GONE:View.VISIBLE);

        List<ConsultsRes> consultList=cardRes.consultInfoList;
        consultAdapter.setItems(consultList);
        int consultInfoCount = cardRes.consultInfoCount;
        consultTitle.setText(consultInfoCount +")");
        consultTitle.setVisibility(consultInfoCount ==0?View.GONE:View.VISIBLE);
        consultAllBtn.setVisibility(consultInfoCount < 4 ?View.GONE:View.VISIBLE);
        consultCard.setVisibility(consultInfoCount ==0?View.GONE:View.VISIBLE);
        // consultAnchor becomes the first non-empty section, checked in the order consult,
        // knowledge, article. The null checks below keep an earlier section from being overridden.
        if(consultInfoCount>0){
            this.consultAnchor=consultCard;
        }

        List<DocKnowRes> knowList= cardRes.snsKnowledgeList;
        knowAdapter.addItems(knowList);
        int snsKnowledgeCount = cardRes.snsKnowledgeCount;;
        knowTitle.setText(snsKnowledgeCount +")");
        knowTitle.setVisibility(snsKnowledgeCount ==0?View.GONE:View.VISIBLE);
        knowAllBtn.setVisibility(snsKnowledgeCount < 4 ?View.GONE:View.VISIBLE);
        knowCard.setVisibility(snsKnowledgeCount ==0?View.GONE:View.VISIBLE);


        if(snsKnowledgeCount>0&&consultAnchor==null){
            consultAnchor=knowCard;
        }

        List<DocArticleRes> articleList=cardRes.userDocArticleList;
        articleAdapter.setItems(articleList);
        int docArticleCount = cardRes.docArticleCount;;
        articleTitle.setText(docArticleCount +")");
        articleTitle.setVisibility(docArticleCount ==0?View.GONE:View.VISIBLE);
        articleAllBtn.setVisibility(docArticleCount < 4 ?View.GONE:View.VISIBLE);
        articleCard.setVisibility(docArticleCount ==0?View.GONE:View.VISIBLE);


        if(docArticleCount>0&&consultAnchor==null){
            consultAnchor=articleCard;
        }


        // Tab 1 is enabled only when some list section gave it a scroll target.
        tabLayout.setTabEnabled(1,consultAnchor!=null);
    }

    /**
     * Binds the stop notice and the general notice. noticeAnchor is cleared first so it reflects
     * only this data. The stop notice wins as the anchor: with both notices the anchor is
     * noticeStopCard, with only a general notice it is noticeCard, and with neither tab 2 is
     * disabled.
     */
    private void bindNoticeCards(DocNoticeDetails noticeDetails, DocNoticeDetails noticeStop){
        noticeAnchor=null;
        boolean hasNoticeStop=noticeStop!=null;
        if(hasNoticeStop){
            // Tab 2 gets its hint marker exactly when a stop notice is present.
            tabLayout.setTabHint(2,true);
            String time=noticeStop.getTimeValid();
            String context=noticeStop.content;;
            noticeStopTime.setText(time+"");
            noticeStopContent.setText(context);
            noticeStopTime.setVisibility(View.VISIBLE);
            noticeStopContent.setVisibility(View.VISIBLE);
        }else {
            tabLayout.setTabHint(2,false);
            noticeStopTime.setVisibility(View.GONE);
            noticeStopContent.setVisibility(View.GONE);
        }
        if(hasNoticeStop){
            noticeAnchor=noticeStopCard;
        }
        this.noticeStopCard.setVisibility(hasNoticeStop?View.VISIBLE:View.GONE);

        boolean hasNotice=noticeDetails!=null;
        if(hasNotice){
            String context=noticeDetails.content;
            noticeText.setText(context);
            noticeText.setVisibility(View.VISIBLE);
        }else {
            noticeText.setVisibility(View.GONE);
        }

        if(hasNotice&&noticeAnchor==null){
            noticeAnchor=noticeCard;
        }
        noticeCard.setVisibility(hasNotice?View.VISIBLE:View.GONE);
        tabLayout.setTabEnabled(2, noticeAnchor != null);//启用 禁用
    }

    /**
     * Passes the whole album list plus the tapped slot index. INVISIBLE slots receive no taps, so
     * the index stays below the list size set in bindCardLists.
     */
    private void openPhotoUpdate(int index){
        PhotoUpdateBean bean=new PhotoUpdateBean();
        bean.photos= cardRes.userDocAlbums;
        bean.position=index;
        ActivityNavigator.startActivity(MDocPhotoUpdateActivity.class,bean);
    }

    private void bindBusinessState() {
        // Called first, before any of the isOpen… queries below.
        cardRes.initOpenBusiness();
        // The registration icon reflects isOpenRegistration; the order click handler checks the
        // same flag.
        TextViewHelper.setIconText(this,orderText, cardRes.isOpenRegistration()? R.drawable.doc_card_registration_true:R.drawable.doc_card_registration_false,"",1);
        boolean openPlusn=cardRes.isOpenPlusn();

        consultDocLayout.setSelected(true);

        // docStateText is chosen from the four combinations of the image and video consult flags.
        boolean conImage=cardRes.isOpenConImage();
        boolean conVideo=cardRes.isOpenConVideo();

        String conDesc="";
        if(conImage&&!conVideo){
            conDesc="";
        }else if(!conImage&&conVideo){
            conDesc="";
        }else if(conImage&&conVideo){
            conDesc="";
        }else if(!conImage&&!conVideo){
            conDesc="";
        }
        docStateText.setText(conDesc);
    }

    @Override
    protected void onItemClick(int viewId) {
        if(viewId==R.id.mdoc_card_back_iv){
            finish();
        }else
        //查看图片
        if(viewId==R.id.mdoc_photo_all_tv){
            ActivityNavigator.startActivity(MDocPhotosActivity.class,new String[]{docId});
        }else
        if(viewId==R.id.mdoc_photo_1_iv){
            openPhotoUpdate(0);
        }else
        if(viewId==R.id.mdoc_photo_2_iv){
            openPhotoUpdate(1);
        }else
        if(viewId==R.id.mdoc_photo_3_iv){
            openPhotoUpdate(2);
        }else
        if(viewId==R.id.mdoc_article_all_tv){
            ActivityNavigator.startActivity(MDocArticlesActivity.class, new String[]{docId, cardRes.doc.docName});
        }else
        //看全部
        if(viewId==R.id.mdoc_know_all_tv){
            ActivityNavigator.startActivity(MDocKnowsActivity.class,new String[]{docId});
        }else
         //看全部问诊
       if(viewId==R.id.doc_consult_all_tv){
           // Target activities in other modules are resolved by class name through
           // app.getActivityClass.
           ActivityNavigator.startActivity(app.getActivityClass("MDocConsultListActivity"),new String[]{cardRes.doc.docName, cardRes.doc.id});
        }else
        if(viewId==R.id.mdoc_doc_grade_more_ll){
            ActivityNavigator.startActivity(DocEvaluatesActivity.class,cardRes.nurseInfo,docId,"1");
        }else
            //预约
       if(viewId==R.id.card_order_tv){
            // When registration is open, the doctor's booking hospital, doctor and department ids
            // are passed on. Otherwise a toast says this doctor does not offer the service.
            if(cardRes.isOpenRegistration()){
                DocRes doc=cardRes.doc;
                ActivityNavigator.startActivity(app.getActivityClass("HosRegisterDocActivity"),new String[]{doc.bookHosId,doc.bookDocId,doc.bookDeptId,"1"});
            }else {
                ToastUtil2.showToast("该医生暂不提供该服务");
            }
        }else
        //签约
        if(viewId==R.id.card_sign_tv){
            // Signing needs a positive contractServeCount and a logged-in patient
            // (app.getUserPat() not null). Without a patient the login screen opens instead.
            if(cardRes.contractServeCount>0){
                if(app.getUserPat()!=null){
                    ActivityNavigator.startActivity(app.getActivityClass("MServiceSelectServiceListActivity"),new String[]{docId});
                }else {
                    ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
                    ToastUtil2.showToast("");
                }
            }else {
                ToastUtil2.showToast("该医生暂不提供该服务");
            }
        }else
        //+n
        if(viewId==R.id.card_plus_tv){
            // Same gating as signing, but on isOpenPlusn. The apply screen receives cardRes.doc.
            if(cardRes.isOpenPlusn()){
                if(app.getUserPat()!=null){
                    ActivityNavigator.startActivity(app.getActivityClass("MMinePlusApplyActivity"),cardRes.doc,"1");
                }else {
                    ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
                    ToastUtil2.showToast("");
                }

            }else {
                ToastUtil2.showToast("该医生暂不提供该服务");
            }
        }else
        //报告
        if(viewId==R.id.card_report_tv){
            ToastUtil2.showToast("该功能暂未开放");
        }else
        //问诊
        if(viewId==R.id.card_consult_doc_ll){
            // Both consult and follow require isLogin; the early return keeps the rest of the
            // branch from running after the login screen opens.
            if(!isLogin){
                ToastUtil2.showToast("");
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
                return;
            }

            // The first tap with no consultId requests one. Its action 6200 response stores the id
            // and opens the popup, and later taps open the popup directly.
            if(TextUtils.isEmpty(consultId)&&chatPresenter!=null){
                chatPresenter.setConsultKey();
                chatPresenter.doRequest();
            }else {
                showConsultDialog();
            }
        }else
        //关注
        if(viewId==R.id.doc_card_focus_tv){
            if(!isLogin){
                ToastUtil2.showToast("");
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
                return;
            }
            toggleFollow();
        }else
        //分享
        if(viewId==R.id.doc_card_share_tv||viewId==R.id.mdoc_code_iv){
            DocRes doc=cardRes.doc;
            if(shareDialog ==null){
                shareDialog =new DocShareDialog(this);
            }
            shareDialog.setDoc(doc);
            shareDialog.show();
        }
    }

    /**
     * The presenter is created lazily here, before either path. Following sends the follow request
     * at once behind a loading dialog; unfollowing waits for the confirmation dialog.
     */
    private void toggleFollow() {
        if(followPresenter ==null){
            followPresenter =new FollowPresenter(this);
        }
        boolean follow=cardRes.isfollow;
        DocRes doc=cardRes.doc;
        if(follow){
            showUnfollowDialog();
        }else {
            followPresenter.setFollowData(doc.id);
            showLoadingDialog();
            followPresenter.doRequest();
        }
    }

    //询问取消关注
    private void showUnfollowDialog() {
        // The dialog is built once with this activity as its listener. Its message warns that
        // after unfollowing you will no longer receive the doctor's stop notices or featured
        // articles.
        if(followDialog ==null){
            followDialog =new HintDialog(this);
            followDialog.setListener(this);
        }
        followDialog.setTitleAndMessage("", "取消关注后你无法再收到医生的停诊通知 、精选文章...");
        followDialog.setMessageGravity(Gravity.CENTER_VERTICAL);
        followDialog.setLeftRightText("", "");
        followDialog.show();
    }

    @Override
    public void onAction(int sourceId, int status, String... param) {
        if(status==1){
            showLoadingDialog();
            DocRes doc=cardRes.doc;
            followPresenter.setUnfollowData(doc.id);
            followPresenter.doRequest();
        }
    }

    public void showConsultDialog(){
        // The popup is created once but rebound each time with the current cardRes and consultId,
        // so it sees a consultId that arrived after its first showing.
        if(consultDialog ==null){
            consultDialog =new NurseConsultPopup(this);
        }
        consultDialog.bindData(app,cardRes,consultId);
        consultDialog.showLocation(Gravity.BOTTOM,true);
    }

    @Override
    public void handleServerMessage(int action, Object resObj, String message, String tag) {
        if(action==1){
            cardRes=(DocCardRes) resObj;
            // The list request is keyed by nurseInfo.id from the response, not by the docId extra.
            nursePresenter.setDocId(cardRes.nurseInfo.id);
            bindNurseInfo();
            bindNoticeCards(cardRes.userDocNotice,cardRes.userDocRestNotice);
            loadState =1;
            onLoadingRetry();
        }else if(action==10){
            DocCardRes cardRes2=(DocCardRes) resObj;
            // A null list response is replaced with a new object holding empty lists, so the
            // adapters always get non-null lists.
            if(cardRes2==null){
                cardRes2=new DocCardRes();
                cardRes2.userDocArticleList=new ArrayList<>();
                cardRes2.consultInfoList=new ArrayList<>();
                cardRes2.snsKnowledgeList=new ArrayList<>();
            }
            // Only the three lists and their counts are copied, so the profile fields from action
            // 1 stay in place for bindCardLists and the click handlers.
            cardRes.userDocArticleList=cardRes2.userDocArticleList;
            cardRes.consultInfoList=cardRes2.consultInfoList;
            cardRes.snsKnowledgeList=cardRes2.snsKnowledgeList;
            cardRes.consultInfoCount=cardRes2.consultInfoCount;
            cardRes.docArticleCount=cardRes2.docArticleCount;
            cardRes.snsKnowledgeCount=cardRes2.snsKnowledgeCount;
            bindCardLists();
            loadState =2;
            hideLoading();
        }else if(action==800){//关注
            // The tag carries the new state: "true" means now following, and anything else means
            // unfollowed.
            boolean follow="true".equals(tag);
            cardRes.isfollow=follow;
            bindFollowState();

            DocRes doc=cardRes.doc;

            CardEvent event=new CardEvent();
            event.cls= CardTypeMarker.class;
            event.docId=doc.id;
            // Type 1 means followed and type 2 means unfollowed, matching the switch in
            // onBack(CardEvent).
            event.type=follow?1:2;
            EventBus.getDefault().post(event);

            // Unfollowing removes the stored last chat for this doctor. Following posts a
            // RefreshEvent of type -1 addressed to ChatListPage.
            if(!follow){
                ChatLastDbHelper.removeChat(doc.id);
            }else {
                RefreshEvent refreshEvent=new RefreshEvent();
                refreshEvent.type=-1;
                refreshEvent.cls= ChatListPage.class;
                EventBus.getDefault().post(refreshEvent);
            }
        }else if(action==6200){
            consultId=(String) resObj;
            showConsultDialog();
        }else if(action!=6301){
            clearLoading();
        }
        dismissLoadingDialog();

        super.handleServerMessage(action, resObj, message, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardEvent event) {
        if (!event.isTarget(this)) {
            return;
        }
        if (cardRes == null || cardRes.doc == null) {
            return;
        }
        if (!event.docId.equals(cardRes.doc.id)) {
            return;
        }
        switch (event.type) {
            case 1:
                cardRes.isfollow = true;
                break;
            case 2:
                cardRes.isfollow = false;
                break;
        }
       bindFollowState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ListUpdateEvent event) {
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        switch (event.type) {
            case 0:
                knowAdapter.updateLikes(event.id, event.likes);
                break;
            case 1:
                knowAdapter.updateReadNum(event.id, event.readNum);
                break;
            case -1:
                knowAdapter.updateSnsCounts(event.id, event.likes,event.readNum);
                break;

        }
    }

    /**
     * touch 置为false
     */
    class TouchResetListener implements View.OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            tabScrolling =false;
            // Returning false leaves the touch unconsumed, so the scroll view still scrolls
            // normally.
            return false;
        }
    }

    class ScrollAnchorListener implements NestedScrollView.OnScrollChangeListener {

        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // Skipped while a tab tap is driving the scroll.
            if(tabScrolling){
                return;
            }
            // The notice check comes first because that section sits lowest. Example with consult
            // top 600 and notice top 1200: scrollY 300 selects tab 0, 800 selects tab 1 and 1300
            // selects tab 2. With no anchors, no tab is selected.
            if(noticeAnchor!=null&&scrollY>=noticeAnchor.getTop()){
                tabLayout.selectTab(2,false);
            }else if(consultAnchor!=null){
                int top=consultAnchor.getTop();
                if(scrollY<top){
                    tabLayout.selectTab(0,false);
                }else if(scrollY>=top){
                    tabLayout.selectTab(1,false);
                }
            }
        }
    }

    class NameAlphaListener implements AppBarLayoutCustom.AppBarOffsetListener {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int scrollRange, int verticalOffset, int offsetHeight) {
            // Alpha is the fraction of the bar that has collapsed. For example, an offset of -150
            // with a height of 300 gives 0.5, and full collapse gives 1.
            float percent = (float) Math.abs(verticalOffset) / offsetHeight;
            nameTitle.setAlpha(percent);

        }
    }

    class TabClickListener implements TabLayoutView.TabSelectListener {

        @Override
        public void onTabSelected(int position) {
            // Set before scrolling so the scroll callbacks this causes are ignored. Tab 0 scrolls
            // to the top; tabs 1 and 2 scroll to their anchor's top and stay put when that anchor
            // is null.
            tabScrolling =true;
            switch (position){
                case 0:
                    scrollView.scrollTo(0,0);
                    break;
                case 1:
                    if(consultAnchor!=null){
                        int scrollY=consultAnchor.getTop();
                        scrollView.scrollTo(0,scrollY);
                    }
                    break;
                case 2:
                    if(noticeAnchor!=null){
                        int scrollY=noticeAnchor.getTop();
                        scrollView.scrollTo(0,scrollY);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
