/*
 * Runs the patient-facing home screen: it builds the views, binds a home-page response (fresh from
 * the server or the copy cached in preferences), and routes every tap through one click handler
 * that opens screens or fires small requests. Results of the page's own requests come back through
 * handleResult, keyed by the what code, while feature switches, patient messages and registration
 * tips use per-request callbacks that toggle images, a badge or navigation. The default patient
 * label is rebuilt from the app's stored user whenever the patient list, a popup event or startup
 * touches it. EventBus events registered in initContent update knowledge counts, messages and
 * patients until onHide unregisters them.
 */
package dranodor.ui.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.data.MsgNew;
import modulebase.db.local.LocalDbManager;
import modulebase.net.manager.ApiUrls;
import modulebase.net.app.AppStatisticsRequest;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.UserBaseActivity;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.bean.TextBannerItem;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.event.ReloadEvent;
import modulebase.ui.view.banner.TextBannerView;
import modulebase.ui.view.dialog.MessageDialog;

import dranodor.net.advice.RegisterTipsRequest;
import dranodor.net.home.HomePatIndexTask;
import dranodor.net.knowledge.DocKnowPlateListRequest;
import dranodor.net.nurse.EpidemicInfoRequest;
import dranodor.net.nurse.PatMessageListRequest;
import dranodor.net.nurse.PneumoniaSwitchRequest;
import dranodor.net.req.nurse.PatMessageReq;
import dranodor.net.res.advice.RegisterTipsRes;
import dranodor.net.res.home.DocAction;
import dranodor.net.res.home.DocHomeRes;
import dranodor.net.res.home.DocNews;
import dranodor.net.res.know.DocKnowPlateRes;
import dranodor.net.res.know.DocKnowRes;
import dranodor.net.res.nurse.DiseaseControllerRes;
import dranodor.net.res.nurse.DiseaseQsSwitchRes;
import dranodor.net.res.nurse.PatMessageRes;
import dranodor.ui.activity.IntelligentGuidanceActivity;
import dranodor.ui.activity.MDocFunsActivity;
import dranodor.ui.activity.consult.HeartConsultActivity;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.hos.HosMedicalActivity;
import dranodor.ui.activity.hos.MDocHosNewsActivity;
import dranodor.ui.activity.know.MDocKnowPlateActivity;
import dranodor.ui.activity.nurse.BodyCheckInQsActivity;
import dranodor.ui.activity.nurse.CheckInQsActivity;
import dranodor.ui.activity.nurse.HospitalPayActivity;
import dranodor.ui.activity.nurse.NurseQueryActivity;
import dranodor.ui.activity.nurse2.ChooseNurseServiceActivity2;
import dranodor.ui.activity.physical_examination.VarifyIdentityActivity;
import dranodor.ui.activity.tip.HosTipsActivity2;
import dranodor.ui.doctor.DoctorAdapter;
import dranodor.ui.doctor.LeftOffsetDecoration;
import dranodor.ui.knowledge.KnowledgeAdapter;
import dranodor.ui.event.BackEvent;
import dranodor.ui.event.ListUpdateEvent;
import dranodor.ui.popup.TabsPopup;
import dranodor.ui.view.MDocBannerRl;
import dranodor.ui.view.WrapContentHeightViewPager;

import lorrizo.net.manager.card.CardRequest;
import lorrizo.ui.activity.chooseDefault.ChoosePatRecordActivity;
import lorrizo.ui.params.PopupEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import modulebase.net.manager.ApiCallback;

public class HomeFragment extends BaseLoadingPage implements View.OnClickListener {

    /**
     * Two-page pager of shortcut grids; its pages come from pageViews and its dots are dotOne and
     * dotTwo.
     */
    private WrapContentHeightViewPager bannerPager;
    /**
     * Indicator dot for the second banner page; HomePageChangeListener swaps its background with
     * dotOne's.
     */
    private TextView dotTwo;
    private TextView dotOne;
    /**
     * The two shortcut pages, inflated once in initContent and reused by HomeBannerAdapter on
     * every instantiate and destroy, so their click listeners and state survive paging.
     */
    private ArrayList<View> pageViews;
    /**
     * Reused request for the today tips; its listener is replaced on each tap before the request
     * runs.
     */
    private RegisterTipsRequest todayTipsPresenter;
    /**
     * Reused request for the future tips, handled the same way as todayTipsPresenter but reading
     * the future part of the reply.
     */
    private RegisterTipsRequest futureTipsPresenter;
    private PneumoniaSwitchRequest qsSwitchPresenter;
    private TextView defaultPatText;

    /**
     * Built lazily by the first tips reply with code 88888888 and kept for later replies of that
     * code.
     */
    private MessageDialog messageDialog;

    private EpidemicInfoRequest controllerPresenter;

    private PatMessageListRequest patMessagePresenter;

    private CardRequest cardRequest;

    private ImageView vaccineIv;
    private ImageView diseaseIv;
    private ImageView checkInIv;
    private ImageView consultIv;

    private DoctorAdapter recommendAdapter;
    private DoctorAdapter hotAdapter;
    private RelativeLayout recommendLayout;
    private RelativeLayout consultContainer;

    private TextBannerView textBanner;
    private LinearLayout textBannerLayout;

    private TextView tjMsg1Tv;
    private TextView tjMsg2Tv;
    private TextView tjNameTv;
    private ImageView tjImage;

    private ImageView njImage;
    private TextView njMsg1Tv;
    private TextView njMsg2Tv;
    private TextView njNameTv;

    private SwipeRefreshLayout refreshLayout;
    private TextView messageCountTv;
    private HomePatIndexTask homePresenter;
    private MDocBannerRl bannerRl;
    /**
     * First entry of the home response's consult price array, passed to
     * IntelligentGuidanceActivity by the guide and consult taps; null until bindHomeData has run
     * with data.
     */
    private String consultPrice;
    private TabLayout indicatorTabs;

    private View nurseView;

    private TabsPopup categoryPopup;
    /**
     * Popup labels, built once from popupPlates in the same order, so a popup index maps straight
     * back to popupPlates.
     */
    private List<String> knowPlateNames;
    /**
     * The plates shown as tabs, at most five, with the leading plate added by bindKnowPlates at
     * index 0; tab positions index into this list.
     */
    private List<DocKnowPlateRes> knowPlates;
    /** the plates the popup's names were built from */
    private List<DocKnowPlateRes> popupPlates;
    /**
     * Set only by handleResult when the plate list arrives; while false, showPlateMenu requests
     * the list instead of opening the popup.
     */
    private boolean dataLoaded;
    private DocKnowPlateListRequest knowPresenter;
    private TextView knowMoreTv;
    private KnowledgeAdapter knowAdapter;
    private View knowLayout;
    /**
     * Latest successful epidemic info; null until that request succeeds, and the disease and
     * vaccine taps check for that.
     */
    private DiseaseControllerRes.DiseaseControllerObj controllerObj;

    /**
     * The host, cast from the constructor context; used for the layout inflater and to forward the
     * search, message and scan taps.
     */
    private UserBaseActivity activity;

    /**
     * The context must be a UserBaseActivity, or the cast throws ClassCastException; TabsPopup
     * later also casts it to Activity.
     */
    public HomeFragment(Context context) {
        super(context);
        activity = (UserBaseActivity) context;
    }

    @Override
    protected void initContent() {
        // The content layout has to be set before any findViewById below, since every lookup
        // searches it.
        setContentLayout(R.layout.mdoc_page_home);
        bannerPager = (WrapContentHeightViewPager) findViewById(R.id.viewpager);
        recommendLayout = (RelativeLayout) findViewById(R.id.mdoc_home_recommend_rl);
        consultContainer = (RelativeLayout) findViewById(R.id.mdoc_home_consult_view_ll);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sr);
        bannerRl = (MDocBannerRl) findViewById(R.id.banner_rl);

        textBannerLayout = (LinearLayout) findViewById(R.id.home_text_banner_ll);
        textBanner = (TextBannerView) findViewById(R.id.home_text_banner_view);
        indicatorTabs = (TabLayout) findViewById(R.id.view_pager_indicator);
        // Tab 0 stays on this screen; any other tab opens a plate and snaps back, see
        // HomeTabSelectedListener.
        indicatorTabs.addOnTabSelectedListener(new HomeTabSelectedListener());

        findViewById(R.id.mdoc_know_more_iv).setOnClickListener(this);
        tjImage = (ImageView) this.findViewById(R.id.mdoc_tj_iv);
        tjNameTv = (TextView) this.findViewById(R.id.mdoc_tj_name_tv);
        tjMsg1Tv = (TextView) this.findViewById(R.id.mdoc_tj_msg1_tv);
        tjMsg2Tv = (TextView) this.findViewById(R.id.mdoc_tj_msg2_tv);

        njImage = (ImageView) this.findViewById(R.id.mdoc_nj_iv);
        njNameTv = (TextView) this.findViewById(R.id.mdoc_nj_name_tv);
        njMsg1Tv = (TextView) this.findViewById(R.id.mdoc_nj_msg1_tv);
        njMsg2Tv = (TextView) this.findViewById(R.id.mdoc_nj_msg2_tv);

        dotOne = (TextView) findViewById(R.id.tv_dot1);
        dotTwo = (TextView) findViewById(R.id.tv_dot2);
        defaultPatText = (TextView) findViewById(R.id.tv_pat);
        messageCountTv = (TextView) findViewById(R.id.mdoc_home_coun_tv);
        nurseView = findViewById(R.id.rv_nurse);
        nurseView.setOnClickListener(this);
        findViewById(R.id.rl_nurse_consult).setOnClickListener(this);

        findViewById(R.id.tv_physical_examination).setOnClickListener(this);//体检套餐
        findViewById(R.id.tv_body_ques).setOnClickListener(this);//体征问卷
        findViewById(R.id.tv_disease_history).setOnClickListener(this);//病历概述
        findViewById(R.id.rl_choose_pat).setOnClickListener(this);//选择就诊人
        findViewById(R.id.tv_e_invoice).setOnClickListener(this);//电子发票
        findViewById(R.id.rl_support).setOnClickListener(this);//互助

        findViewById(R.id.mdoc_home_search_ll).setOnClickListener(this);
        findViewById(R.id.mdoc_home_msg_rl).setOnClickListener(this);
        findViewById(R.id.mdoc_home_scan_iv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_doc_rl).setOnClickListener(this);

        findViewById(R.id.mdoc_hot_more_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_recommend_more_tv).setOnClickListener(this);

        consultContainer.setOnClickListener(this);

        findViewById(R.id.mdoc_home_guidedoc_rl).setOnClickListener(this);

        findViewById(R.id.mdoc_tj_rl).setOnClickListener(this);
        findViewById(R.id.mdoc_nj_rl).setOnClickListener(this);

        findViewById(R.id.video_consult_rl).setOnClickListener(this);

        findViewById(R.id.mdoc_home_fun2_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun3_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun4_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun5_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun6_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun7_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun8_tv).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun8_tv1).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun4_tv11).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun12_tv1).setOnClickListener(this);
        findViewById(R.id.mdoc_home_fun13_tv).setOnClickListener(this);
        findViewById(R.id.tv_summary).setOnClickListener(this);
        findViewById(R.id.tv_drug_guide).setOnClickListener(this);
        diseaseIv = (ImageView) findViewById(R.id.iv_disease);
        checkInIv = (ImageView) findViewById(R.id.iv_check_in);
        checkInIv.setOnClickListener(this);
        diseaseIv.setOnClickListener(this);
        vaccineIv = (ImageView) findViewById(R.id.iv_vaccine);
        vaccineIv.setOnClickListener(this);
        consultIv = (ImageView) findViewById(R.id.iv_heart_consult);
        consultIv.setOnClickListener(this);

        textBanner.setOnClickListener(this);

        findViewById(R.id.tv_pay_hos).setOnClickListener(this);


        refreshLayout.setOnRefreshListener(new SwipeRefreshListener());
        onRefreshLayoutReady(refreshLayout);

        knowMoreTv = (TextView) findViewById(R.id.mdoc_home_know_more_tv);
        knowMoreTv.setOnClickListener(this);
        knowLayout = findViewById(R.id.mdoc_home_know_ll);
        RecyclerView knowRecycler = (RecyclerView) findViewById(R.id.mdoc_home_know_rv);
        // The knowledge list adapter is laid out by its own setupLayout before being attached, so
        // no layout manager is set here.
        knowAdapter = new KnowledgeAdapter(1, app);
        knowAdapter.setupLayout(context, knowRecycler, 1);
        knowRecycler.setAdapter(knowAdapter);

        RecyclerView hotRecycler = (RecyclerView) findViewById(R.id.mdoc_home_hot_rc);
        LinearLayoutManager hotLayoutManager = new LinearLayoutManager(context);
        hotLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotRecycler.setLayoutManager(hotLayoutManager);
        // Fixed size lets the horizontal doctor lists skip relayout of the RecyclerView itself
        // when items change.
        hotRecycler.setHasFixedSize(true);
        hotAdapter = new DoctorAdapter(context);
        hotRecycler.setAdapter(hotAdapter);
        hotRecycler.addItemDecoration(new LeftOffsetDecoration());

        RecyclerView recommendRecycler = (RecyclerView) findViewById(R.id.mdoc_home_recommend_rc);
        LinearLayoutManager recommendLayoutManager = new LinearLayoutManager(context);
        recommendLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecycler.setLayoutManager(recommendLayoutManager);
        recommendRecycler.setHasFixedSize(true);
        recommendAdapter = new DoctorAdapter(context);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.addItemDecoration(new LeftOffsetDecoration());

        // Home page request; its result comes back through handleResult with the what code it
        // reports.
        homePresenter = new HomePatIndexTask(this);
        // Registration for the @Subscribe methods below; it is undone in onHide.
        EventBus.getDefault().register(this);

        pageViews = new ArrayList<>();
        LayoutInflater inflater = activity.getLayoutInflater();

        // Inflated without a parent so HomeBannerAdapter can add and remove each page view on the
        // pager itself.
        pageViews.add(inflater.inflate(R.layout.doc_main_page1, null, false));
        pageViews.add(inflater.inflate(R.layout.doc_main_page2, null, false));

        // The adapter reads pageViews, so both pages must be added before it is set.
        bannerPager.setAdapter(new HomeBannerAdapter());
        bannerPager.addOnPageChangeListener(new HomePageChangeListener());
    }

    @Override
    public void onContentReady() {
        // A null argument makes bindHomeData fall back to the cached response, so the page shows
        // the last data before the fresh request in onLoadingRetry returns.
        bindHomeData(null);
        onLoadingRetry();
        refreshDefaultPat();
        loadPatMessages();
        loadDiseaseController();
        loadQsSwitch();
        // Width is only known after layout, so the banner height is set from a one-shot global
        // layout callback.
        bannerRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps the resize from running on every later layout
                // pass, which would reset the params each time.
                bannerRl.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int width = bannerRl.getWidth();
                LogUtil.log("with 123",width+"");
                double v1 = width;
                double vv = 0.5;
                // Height is half the width; for a width of 1080 px, v is 540.0 and the banner
                // becomes 1080 by 540.
                double v = v1 * vv;
                LogUtil.log("v1 123",v+"");
                LogUtil.log("vv 123",vv+"");
                ViewGroup.LayoutParams layoutParams = bannerRl.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = (int) v;
                bannerRl.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * Fetches the check-in questionnaire switch and shows or hides checkInIv; errors and non-zero
     * codes only toast.
     */
    private void loadQsSwitch() {
        if (qsSwitchPresenter == null) {
            qsSwitchPresenter = new PneumoniaSwitchRequest(this);
        }
        // The request object is reused, so the listener is set again on each call before
        // doRequest.
        qsSwitchPresenter.setListener(new PneumoniaSwitchRequest.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                DiseaseQsSwitchRes object = (DiseaseQsSwitchRes) o;
                if (object.code == 0) {
                    DiseaseQsSwitchRes.SwitchObj obj = object.obj;
                    // Only the string "0" hides the check-in image; any other value, including
                    // null, shows it and loads acdUrl with the launcher icon as placeholder.
                    if (TextUtils.equals("0", obj.acdSwitch)) {
                        checkInIv.setVisibility(View.GONE);
                    } else {
                        checkInIv.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(context, obj.acdUrl, R.drawable.ic_launcher, checkInIv);
                    }
                } else {
                    ToastUtil2.showToast(object.msg);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        qsSwitchPresenter.doRequest();
    }

    /**
     * Fetches the epidemic switches, stores them in controllerObj, and toggles the consult,
     * vaccine and test images; it runs at start and in retryLoad.
     */
    private void loadDiseaseController() {
        if (controllerPresenter == null) {
            controllerPresenter = new EpidemicInfoRequest(this);
        }
        controllerPresenter.setListener(new EpidemicInfoRequest.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                DiseaseControllerRes object = (DiseaseControllerRes) o;
                if (object.code == 0) {
                    // Kept for onClick, which reads nucleicAcidNcdSwitch, the vaccine price,
                    // department and title from it.
                    controllerObj = object.obj;

                    // Each image is shown only for the exact string "1"; any other value or null
                    // hides it.
                    if (TextUtils.equals("1", controllerObj.consultSwitch)) {
                        consultIv.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(context, controllerObj.consultPic, R.drawable.ic_launcher, consultIv);

                    } else {
                        consultIv.setVisibility(View.GONE);
                    }

                    if (TextUtils.equals("1", controllerObj.epidemicSwitch)) {
                        vaccineIv.setVisibility(View.VISIBLE);
                        ImageLoader.loadImage(context, controllerObj.epidemicPic, R.drawable.ic_launcher, vaccineIv);

                    } else {
                        vaccineIv.setVisibility(View.GONE);
                    }
                    // The test image has no picture loaded here, unlike the other two, so it keeps
                    // whatever its layout gives it.
                    if (TextUtils.equals("1", controllerObj.nucleicAcidTestingAppointmentSwitch)) {
                        diseaseIv.setVisibility(View.VISIBLE);
                    } else {
                        diseaseIv.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil2.showToast(object.msg);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        controllerPresenter.doRequest();
    }

    @Override
    public void onLoadingRetry() {
        // Triggers the home page request; the data returns through handleResult, which stops the
        // refresh spinner.
        homePresenter.doRequest();
    }

    /**
     * what selects the result: 300 is the home page, 702 the patient list, 3 the knowledge plates.
     * Anything else goes to clearContent.
     */
    @Override
    public void handleResult(int what, Object data, String error, String tag) {
        switch (what) {
            case ApiCallback.WHAT_SUCCEED:
                DocHomeRes home = (DocHomeRes) data;
                bindHomeData(home);
                // Unread counts are written to the local database only for a signed-in user, from
                // the fresh response just bound.
                if (isLoggedIn()) {
                    MsgNew bean = new MsgNew();
                    bean.countUnReadMessage = home.countUnReadMessage;
                    bean.noReadCConsultMessage = home.noReadCConsultMessage;
                    bean.noReadOutpatientMessage = home.noReadOutpatientMessage;
                    LocalDbManager.save(bean);
                }
                break;
            case 702:
                List<IllPatRes> list = (List<IllPatRes>) data;
                // Only the first entry marked self is used; its isDefault flag is copied onto the
                // stored patient record.
                for (int i = 0; i < list.size(); i++) {
                    IllPatRes pat = list.get(i);
                    if (pat.self) {
                        saveDefaultPat(pat);
                        break;
                    }
                }
                // The first entry whose isDefault is "1" becomes the default patient; for example,
                // with [A self "0", B "1"], patRecord gets "0" and B becomes the default.
                boolean findDefault = false;
                for (int i = 0; i < list.size(); i++) {
                    IllPatRes pat = list.get(i);
                    if (TextUtils.equals(pat.isDefault, "1")) {
                        UserPat pat2 = app.getUserPat();
                        pat2.defaultPatRecord = pat;
                        app.setUser(pat2);
                        findDefault = true;
                        break;
                    }
                }

                // With no entry marked "1", the stored default is cleared so the label shows none
                // selected.
                if (!findDefault) {
                    UserPat pat2 = app.getUserPat();
                    pat2.defaultPatRecord = null;
                    app.setUser(pat2);
                }
                refreshDefaultPat();
                break;

            // The plate list arrives only after a tap asked for it, so once dataLoaded is set,
            // showPlateMenu opens the popup straight away. A null result becomes an empty list.
            // The popup keeps the first list in popupPlates, so the capped list that bindKnowPlates
            // built for the tab stays.
            case 3:
                if (popupPlates == null) {
                    popupPlates = (List<DocKnowPlateRes>) data;
                    if (popupPlates == null) {
                        popupPlates = new ArrayList<>();
                    }
                }
                dataLoaded = true;
                showPlateMenu();
                break;
            default:
                clearContent();
                break;
        }
        // These run for every what code, so the pull-to-refresh spinner and loading overlay stop
        // on success and failure alike before the base class sees the result.
        refreshLayout.setRefreshing(false);
        hideLoading2();
        super.handleResult(what, data, error, tag);
    }

    /**
     * Copies only the isDefault flag from the list entry into the user's existing patRecord and
     * saves the user back; patRecord must not be null.
     */
    private void saveDefaultPat(IllPatRes pat) {
        UserPat pat2 = app.getUserPat();
        IllPatRes record = pat2.patRecord;
        record.isDefault = pat.isDefault;

        pat2.setPatRes(record);
        app.setUser(pat2);
    }

    /**
     * Binds a response in place: a fresh one is cached first, a null one is replaced by the cached
     * copy, and with neither the method returns and leaves the loading state as it is.
     */
    private void bindHomeData(DocHomeRes res) {
        if (res != null) {
            PrefUtil.put(PrefUtil.KEY_DOC_HOME, res);
        }
        if (res == null) {
            res = (DocHomeRes) PrefUtil.get(PrefUtil.KEY_DOC_HOME);
        }
        // Reached on first start before any response was cached; clearLoading is skipped so the
        // page keeps its loading view until the request returns.
        if (res == null) {
            return;
        }
        bindAction(1, res.getTj());
        bindAction(2, res.getNj());
        //轮播
        bannerRl.setHost(app);
        bannerRl.setData(res.adsettings);

        bindNews(res.newsList);

        bindKnowPlates(res.knowledgeModuleList, res.knowledge);
        hotAdapter.setItems(res.docRecommendList);
        recommendAdapter.setItems(res.docFamousList);
        // The consult image is hidden when there are no recommended doctors; loadDiseaseController
        // may show it again, so the last of the two to run wins.
        if (res.docRecommendList == null || res.docRecommendList.size() == 0) {
            consultIv.setVisibility(View.GONE);
        }
        int recommendNum = recommendAdapter.getItemCount();
        recommendLayout.setVisibility(recommendNum > 0 ? View.VISIBLE : View.GONE);
        // The consult entry is visible only when deptPrice has at least one entry.
        consultContainer.setVisibility(res.deptPrice == null || res.deptPrice.size() == 0 ? View.GONE : View.VISIBLE);
        // Takes the first element of the array getCOnsultPrice returns, which the guide and
        // consult taps pass on.
        consultPrice = res.getCOnsultPrice()[0];
        // Reached only when some response was bound, fresh or cached.
        clearLoading();
    }

    /**
     * Maps each news item's tag name and title to a text banner item; a null list sets an empty
     * banner and leaves the layout's visibility alone.
     */
    private void bindNews(List<DocNews> list) {
        List<TextBannerItem> listNews = new ArrayList<>();
        if (list == null) {
            textBanner.setData(listNews);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            DocNews item = list.get(i);
            TextBannerItem tItem = new TextBannerItem();
            tItem.tag = item.tagName;
            tItem.title = item.title;
            listNews.add(tItem);
        }
        // An empty but non-null list hides the whole banner layout.
        if (listNews.size() == 0) {
            textBannerLayout.setVisibility(View.GONE);
        }
        textBanner.setData(listNews);
    }

    /**
     * Type 1 fills the first action card's views and type 2 the second; a null action leaves that
     * card as it was and other types are ignored.
     */
    private void bindAction(int type, DocAction tj) {
        if (tj == null) {
            return;
        }
        if (type == 1) {
            ImageLoader.loadRounded(context, tj.picUrl, R.drawable.mdoc_home_tj,5, tjImage);
            tjNameTv.setText(tj.title);
            tjMsg1Tv.setText(tj.synopsis);
            tjMsg2Tv.setVisibility(View.GONE);
        } else if (type == 2) {
            ImageLoader.loadRounded(context, tj.picUrl, R.drawable.mdoc_home_tj,5, njImage);
            njNameTv.setText(tj.title);
            njMsg1Tv.setText(tj.synopsis);
            njMsg2Tv.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the knowledge tabs from the plate list and hands the articles to the list adapter.
     */
    private void bindKnowPlates(List<DocKnowPlateRes> plates, final List<DocKnowRes> list) {

        if (plates == null) {
            plates = new ArrayList<>();
        }
        DocKnowPlateRes plate0 = new DocKnowPlateRes();
        plate0.moduleName = "推荐";
        // The local plate is inserted at index 0, in the given list itself, so tab 0 is always
        // this page's own recommended list.
        plates.add(0, plate0);
        // Caps the tabs at five; with 7 plates from the server the list grows to 8 and subList
        // keeps indices 0 to 4, the local plate plus the first four.
        knowPlates = plates.size() > 5 ? plates.subList(0, 5) : plates;
        knowAdapter.setItems(list);
        for (int i = 0; i < knowPlates.size(); i++) {
            DocKnowPlateRes platex = knowPlates.get(i);
            // Existing tabs are reused by index and renamed, so a later bind does not duplicate
            // them; tabs beyond the new count are left in place.
            TabLayout.Tab tab = indicatorTabs.getTabAt(i);
            if (tab == null) {
                tab = indicatorTabs.newTab();
                indicatorTabs.addTab(tab);
            }
            tab.setText(platex.moduleName);
        }
    }

    /**
     * One handler for all taps; the branch order decides which taps need a signed-in user.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mdoc_home_fun8_tv) {
            ActivityNavigator.startActivity(MDocFunsActivity.class);
        } else if (id == R.id.mdoc_know_more_iv) {
            showPlateMenu();
        } else if (id == R.id.mdoc_hot_more_tv) {
            ActivityNavigator.startActivity(MDocQueryActivity.class);
        } else if (id == R.id.mdoc_recommend_more_tv) {
            AppStatisticsRequest.getInstance().reportButtonClick(13);
            ActivityNavigator.startActivity(MDocQueryActivity.class);
        } else if (id == R.id.mdoc_home_know_more_tv) {
            ActivityNavigator.startActivity(MDocKnowPlateActivity.class);
        } else if (id == R.id.home_text_banner_view) {
            AppStatisticsRequest.getInstance().reportButtonClick(12);
            ActivityNavigator.startActivity(MDocHosNewsActivity.class);
        } else if (id == R.id.mdoc_home_fun12_tv1) {
            ActivityNavigator.startActivity(app.getActivityClass("HelpActivity"),"2");
        } else if (id == R.id.mdoc_home_fun13_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("MServiceOrganizationListActivity"));
        } else if (!app.isLoggedIn()) {
            ToastUtil2.showToast("请登录");
            ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
        } else {
            if (id == R.id.iv_check_in) {
                ActivityNavigator.startActivity(CheckInQsActivity.class);
            } else if (id == R.id.iv_disease) {
                // With the test switch "1" the check-in questionnaire opens with "333"; any other
                // value, or no epidemic data yet, opens the disease control screen.
                if (controllerObj != null) {
                    if (TextUtils.equals("1", controllerObj.nucleicAcidNcdSwitch)) {
                        ActivityNavigator.startActivity(CheckInQsActivity.class, "333");
                    } else {
                        ActivityNavigator.startActivity(app.getActivityClass("DiseaseControllerActivity"));
                    }
                } else {
                    ActivityNavigator.startActivity(app.getActivityClass("DiseaseControllerActivity"));
                }

            } else if (id == R.id.iv_vaccine) {
                // The vaccine tap does nothing until the epidemic info has loaded, since every
                // extra passed comes from controllerObj.
                if (controllerObj == null) {
                    return;
                }
                ActivityNavigator.startActivity(MDocConsultQuickActivity.class, "4", controllerObj.epidemicPrice + "", "", controllerObj.deptId, controllerObj.deptName, controllerObj.epidemicTitle);
            } else if (id == R.id.iv_heart_consult) {
                ActivityNavigator.startActivity(HeartConsultActivity.class);
            } else if (id == R.id.mdoc_home_doc_rl) {
                AppStatisticsRequest.getInstance().reportButtonClick(5);
                ActivityNavigator.startActivity(MDocQueryActivity.class);
            } else if (id == R.id.rl_nurse_consult) {
                //护士问诊
                ActivityNavigator.startActivity(NurseQueryActivity.class);
            } else if (id == R.id.mdoc_home_guidedoc_rl) {
                AppStatisticsRequest.getInstance().reportButtonClick(4);
                ActivityNavigator.startActivity(IntelligentGuidanceActivity.class, "1", consultPrice);
            } else if (id == R.id.mdoc_home_fun2_tv||id == R.id.mdoc_home_fun2_tv1) {
                AppStatisticsRequest.getInstance().reportButtonClick(6);
                // Future tips: a code 0 reply opens the tips screen when available, chosen by
                // bookAcdSwitch, with both reminders joined by a newline; otherwise it toasts the
                // unavailable message.
                if (futureTipsPresenter == null) {
                    futureTipsPresenter = new RegisterTipsRequest(this);
                }
                // Both callbacks call hideLoading2, matching the showLoading2 just before
                // doRequest.
                futureTipsPresenter.setListener(new RegisterTipsRequest.TipsListener() {
                    @Override
                    public void onSuccess(Object o) {
                        hideLoading2();
                        RegisterTipsRes object = (RegisterTipsRes) o;
                        if (object.getCode() == 0) {
                            RegisterTipsRes.TipsRes tips = object.getObj().future;
                            if (tips.availabe) {
                                if (tips.bookAcdSwitch) {
                                    ActivityNavigator.startActivity(HosTipsActivity2.class, "3", tips.reminder + "\n" + tips.bookReminder);
                                } else {
                                    ActivityNavigator.startActivity(app.getActivityClass("HospitaOptionlActivity"), "3", tips.reminder + "\n" + tips.bookReminder);
                                }
                            } else {
                                ToastUtil2.showToast(tips.unavailableMsg);
                            }
                        } else if (object.getCode() == 88888888) {
                            if (messageDialog == null) {
                                messageDialog = new MessageDialog(context);
                                messageDialog.setMessage(object.getMsg());
                                messageDialog.setGravity(Gravity.CENTER);
                            } else {
                                messageDialog.show();
                            }
                        } else {
                            ToastUtil2.showToast(object.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        hideLoading2();
                        ToastUtil2.showToast(error);
                    }
                });
                showLoading2();
                futureTipsPresenter.doRequest();
            } else if (id == R.id.mdoc_home_fun3_tv ||id == R.id.mdoc_home_fun3_tv1) {
                AppStatisticsRequest.getInstance().reportButtonClick(7);
                if (todayTipsPresenter == null) {
                    todayTipsPresenter = new RegisterTipsRequest(this);
                }
                todayTipsPresenter.setListener(new RegisterTipsRequest.TipsListener() {
                    @Override
                    public void onSuccess(Object o) {
                        hideLoading2();
                        RegisterTipsRes object = (RegisterTipsRes) o;
                        if (object.getCode() == 0) {
                            RegisterTipsRes.TipsRes tips = object.getObj().today;
                            if (tips.availabe) {
                                if (tips.bookAcdSwitch) {

                                    ActivityNavigator.startActivity(HosTipsActivity2.class, "4", tips.reminder + "\n" + tips.bookReminder);
                                } else {
                                    ActivityNavigator.startActivity(app.getActivityClass("HospitaOptionlActivity"), "4", tips.reminder + "\n" + tips.bookReminder);

                                }
                            } else {
                                ToastUtil2.showToast(tips.unavailableMsg);
                            }
                        } else if (object.getCode() == 88888888) {
                            if (messageDialog == null) {
                                messageDialog = new MessageDialog(context);
                                messageDialog.setMessage(object.getMsg());
                                messageDialog.setGravity(Gravity.CENTER);
                            } else {
                                messageDialog.show();
                            }
                        } else {
                            ToastUtil2.showToast(object.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        hideLoading2();
                        ToastUtil2.showToast(error);
                    }
                });
                showLoading2();
                todayTipsPresenter.doRequest();
            } else if (id == R.id.mdoc_home_search_ll || id == R.id.mdoc_home_msg_rl
                    || id == R.id.mdoc_home_scan_iv) {
                // These three taps are forwarded to the host activity's own click handler with the
                // same view.
                activity.onClick(v);
            } else if (id == R.id.video_consult_rl) {
                //回访全部
                ActivityNavigator.startActivity(app.getActivityClass("ReturnVisitAllActivity"));
            } else if (id == R.id.mdoc_tj_rl) {
                // Opens the web screen with the hospital URL from ApiUrls and the flag and type
                // the web screen reads.
                MBaseWeb mWebParams = new MBaseWeb();
                mWebParams.flag = true;
                mWebParams.type = 1;
                mWebParams.title = "体检中心";
                mWebParams.url = ApiUrls.getHospitalUrl();
                ActivityNavigator.startActivity(HosMedicalActivity.class, mWebParams);
            } else if (id == R.id.mdoc_nj_rl) {
                ((UserBaseActivity) context).showLoadingDialog();
            } else if (id == R.id.mdoc_home_fun4_tv ||id == R.id.mdoc_home_fun4_tv1 ||id == R.id.mdoc_home_fun4_tv11) {
                ActivityNavigator.startActivity(app.getActivityClass("HospitaliPatQueryActivity"),"4");
            } else if (id == R.id.mdoc_home_fun5_tv||id == R.id.mdoc_home_fun5_tv1) {
                AppStatisticsRequest.getInstance().reportButtonClick(8);
                ActivityNavigator.startActivity(app.getActivityClass("PrescriptionPatActivity"));
            } else if (id == R.id.mdoc_home_fun6_tv ||id == R.id.mdoc_home_fun6_tv1) {
                AppStatisticsRequest.getInstance().reportButtonClick(9);
                ActivityNavigator.startActivity(app.getActivityClass("HospitaliPatQueryActivity"), "3");
            } else if (id == R.id.mdoc_home_fun7_tv) {
                ActivityNavigator.startActivity(app.getActivityClass("DrugTypeListActivity"));
            } else if (id == R.id.mdoc_home_consult_view_ll) {
                AppStatisticsRequest.getInstance().reportButtonClick(1);
                ActivityNavigator.startActivity(IntelligentGuidanceActivity.class, "2", consultPrice);
            } else if (id == R.id.rv_nurse) {
                AppStatisticsRequest.getInstance().reportButtonClick(2);
                ActivityNavigator.startActivity(ChooseNurseServiceActivity2.class);
            } else if (id == R.id.tv_pay_hos||id == R.id.tv_pay_hos1) {
                AppStatisticsRequest.getInstance().reportButtonClick(10);
                ActivityNavigator.startActivity(HospitalPayActivity.class);
            } else if (id == R.id.rl_choose_pat) {
                ActivityNavigator.startActivity(ChoosePatRecordActivity.class);
                //选择默认就诊人
            } else if (id == R.id.tv_physical_examination||id == R.id.tv_physical_examination1) {
                ActivityNavigator.startActivity(VarifyIdentityActivity.class);
                //身份验证
            } else if (id == R.id.tv_body_ques) {
                ActivityNavigator.startActivity(BodyCheckInQsActivity.class);
                //体征问卷
            } else if (id == R.id.tv_disease_history||id == R.id.tv_disease_history1) {
                ActivityNavigator.startActivity(app.getActivityClass("HospitaliDiseaseHisActivity"), "111");
                //病例概述
            } else if (id == R.id.mdoc_home_fun8_tv1) {
                ActivityNavigator.startActivity(app.getActivityClass("HospitaliPatQueryActivity"),"2");
            } else if (id == R.id.tv_summary) {
                ActivityNavigator.startActivity(app.getActivityClass("HospitaliDiseaseHisActivity"), "222");
                //病例概述
            } else if (id == R.id.tv_drug_guide) {
                ActivityNavigator.startActivity(app.getActivityClass("HospitaliDiseaseHisActivity"), "333");
                //用药指导
            } else if (id == R.id.tv_e_invoice) {
                ActivityNavigator.startActivity(app.getActivityClass("HospitalInvoiceHisActivity"), "222");
                //电子发票
            } else if (id == R.id.rl_support) {
                ActivityNavigator.startActivity(app.getActivityClass("SupportWorkerMainActivity"));
                //互助
            }
        }
    }

    /**
     * Opens the plate popup, fetching the plate list first if it has not arrived; handleResult
     * then calls back here with dataLoaded set.
     */
    private void showPlateMenu() {
        if (knowPresenter == null) {
            knowPresenter = new DocKnowPlateListRequest(this);
        }

        // Without data, each tap issues the request again and shows the loading overlay; the popup
        // waits for the result.
        if (!dataLoaded) {
            knowPresenter.doRequest();
            showLoading2();
            return;
        }
        // The names are built once from popupPlates and the popup is created once with them.
        if (knowPlateNames == null) {
            knowPlateNames = new ArrayList<>();
            for (int i = 0; i < popupPlates.size(); i++) {
                DocKnowPlateRes item = popupPlates.get(i);
                knowPlateNames.add(item.moduleName);
            }
        }
        // The popup is created once with the names and this page as its back listener, so picks
        // arrive in onResult; later calls only show it again.
        if (categoryPopup == null) {
            categoryPopup = new TabsPopup((Activity) context);
            categoryPopup.setOnPopupBackListener(this);
            categoryPopup.setTabs(knowPlateNames);
        }
        categoryPopup.showLocation(Gravity.BOTTOM);
    }

    /**
     * The plate popup's choice (101): a plate opens its page, "all" (-1) the plate screen.
     */
    @Override
    public void onResult(int taskId, int result, Object data) {
        if (taskId == 101) {
            // The index picks from popupPlates in popup order; result 2 opens the plate
            // popupPlates.get(2).id, and -1 passes a null id.
            String plateId = result > -1 ? popupPlates.get(result).id : null;
            ActivityNavigator.startActivity(MDocKnowPlateActivity.class, new String[]{plateId});
        }
    }

    /**
     * After the base retry, the app cache is cleared and both switch requests run again, so the
     * images reflect the server's current switches.
     */
    @Override
    protected void retryLoad() {
        super.retryLoad();
        app.clearCache();
        loadQsSwitch();
        loadDiseaseController();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ListUpdateEvent event) {

        // Events aimed at other screens are ignored; the target is compared with this class's
        // name.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        // Type 1 updates the read count, 0 the likes, -1 both for the item with event.id; other
        // types do nothing.
        switch (event.type) {
            case 1:
                knowAdapter.updateReadNum(event.id, event.readNum);
                break;
            case 0:
                knowAdapter.updateLikes(event.id, event.likes);
                break;
            case -1:
                knowAdapter.updateSnsCounts(event.id, event.likes, event.readNum);
                break;
        }
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }

    @Override
    public void onHide() {
        // Matches the register in initContent; after this no @Subscribe method here receives
        // events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Serves the two cached pages from pageViews and wires their shortcut ids to the page's click
     * handler.
     */
    class HomeBannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Position 0 and 1 each bind their own set of ids, matching the ids onClick checks;
            // the listeners are set again every time a page is instantiated.
            View itemView = pageViews.get(position);
            if (position == 0) {
                itemView.findViewById(R.id.mdoc_home_fun2_tv1).setOnClickListener(HomeFragment.this);
                itemView.findViewById(R.id.mdoc_home_fun3_tv1).setOnClickListener(HomeFragment.this);
                itemView.findViewById(R.id.mdoc_home_fun5_tv1).setOnClickListener(HomeFragment.this);
                itemView.findViewById(R.id.mdoc_home_fun6_tv1).setOnClickListener(HomeFragment.this);
                itemView.findViewById(R.id.tv_pay_hos1).setOnClickListener(HomeFragment.this);
                itemView.findViewById(R.id.tv_physical_examination1).setOnClickListener(HomeFragment.this);
                itemView.findViewById(R.id.tv_disease_history1).setOnClickListener(HomeFragment.this);
                itemView.findViewById(R.id.mdoc_home_fun4_tv1).setOnClickListener(HomeFragment.this);
                itemView.findViewById(R.id.mdoc_home_fun8_tv1).setOnClickListener(HomeFragment.this);
            } else if (position == 1) {
                itemView.findViewById(R.id.mdoc_home_fun13_tv).setOnClickListener(HomeFragment.this);
                itemView.findViewById(R.id.mdoc_home_fun4_tv11).setOnClickListener(HomeFragment.this);
                itemView.findViewById(R.id.mdoc_home_fun12_tv1).setOnClickListener(HomeFragment.this);
                itemView.findViewById(R.id.mdoc_home_fun7_tv).setOnClickListener(HomeFragment.this);
            }
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the cached view without discarding it, so the same instance can be added
            // again when the page returns.
            container.removeView(pageViews.get(position));
        }
    }

    /**
     * 顶部滚动 监听事件
     */
    private class HomePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {

            // Only positions 0 and 1 are handled, matching the two pages in pageViews.
            if (i == 0) {
                dotOne.setBackgroundResource(R.drawable.drug_guide_page_point_selected);
                dotTwo.setBackgroundResource(R.drawable.drug_guide_page_point_normal);
            } else if (i == 1) {
                dotOne.setBackgroundResource(R.drawable.drug_guide_page_point_normal);
                dotTwo.setBackgroundResource(R.drawable.drug_guide_page_point_selected);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

    /**
     * Keeps tab 0 selected: other tabs act as buttons that open their plate.
     */
    class HomeTabSelectedListener implements TabLayout.OnTabSelectedListener {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {

            int position = tab.getPosition();
            // Selecting tab 0 does nothing, so the programmatic reselect below does not loop.
            if (position != 0) {
                ActivityNavigator.startActivity(MDocKnowPlateActivity.class, knowPlates.get(position).id);
                // The 100 ms delay lets the selection finish before tab 0 is selected again, so
                // the indicator springs back after the plate screen opens.
                indicatorTabs.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        indicatorTabs.getTabAt(0).select();
                    }
                }, 100);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PopupEvent event) {
        refreshDefaultPat();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ReloadEvent event) {
        // A new request is made on each reload event; the patient list it returns is handled by
        // handleResult.
        cardRequest = new CardRequest(this);
        cardRequest.requestPatients("");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        loadPatMessages();
    }

    /**
     * Rebuilds the default patient label from the stored user; with no user the label is left
     * untouched.
     */
    public void refreshDefaultPat() {
        UserPat pat = app.getUserPat();
        if (pat != null) {
            IllPatRes defaultRes = pat.defaultPatRecord;
            if (defaultRes != null) {
                String name = defaultRes.commpatName;
                defaultPatText.setText("默认就诊人：" + name);
            } else {
                defaultPatText.setText("默认就诊人：未选择");
            }
        }
    }


    /**
     * Requests the first page of type "2" messages for the signed-in patient and shows the count
     * as a badge; with no stored user nothing is requested.
     */
    public void loadPatMessages() {
        UserPat pat = app.getUserPat();
        if (pat == null) {
            return;
        }
        if (patMessagePresenter == null) {
            patMessagePresenter = new PatMessageListRequest(this);
        }
        // The request object is reused, so its fields are overwritten on every call.
        PatMessageReq request = patMessagePresenter.getRequest();
        request.setLoginUserId(pat.id);
        request.setPageNum("1");
        request.setUserType("PAT");
        request.setMsgType("2");
        Log.e("req ", request.toString());
        patMessagePresenter.setListener(new PatMessageListRequest.PatMessageListListener() {
            @Override
            public void onSuccess(Object o) {
                PatMessageRes object = (PatMessageRes) o;
                if (object.getCode() == 0) {
                    ArrayList<?> pros = object.getObj().getDatas();
                    // The badge shows the number of items in the first page only; an empty page
                    // hides it, and a null list leaves it as it was.
                    if (pros != null) {
                        if (pros.size() > 0) {
                            messageCountTv.setVisibility(View.VISIBLE);
                            messageCountTv.setText("" + pros.size());
                        } else {
                            messageCountTv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil2.showToast(object.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil2.showToast(error);
            }
        });
        patMessagePresenter.doRequest();
    }

}
