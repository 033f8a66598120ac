/*
 * Shows the details of one support service chosen earlier and lets the user configure it before
 * ordering. onCreate reads the SaveOrderReq passed as the "bean" extra, binds the views, registers
 * with EventBus and fires ServiceDetailsCall. The success callback fills the evaluation preview,
 * the option lists, the service hours, the banner image, the price and the H5 intro page. Option
 * clicks rebuild the shared id lists and the chosen self-care id; demand and self-care clicks also
 * call requestPrice, which overwrites the shown and stored order price. onBarClick copies the
 * selections into detailVo and forwards saveOrderReq to ConfirmOrderActivity, while a
 * PlaceholderEvent closes the page.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.api.ServiceDetailsCall;
import com.elvitec.pat.msupportworker.net.api.ServicePriceCall;
import com.elvitec.pat.msupportworker.net.req.SaveOrderReq;
import com.elvitec.pat.msupportworker.net.req.ServicePriceReq;
import com.elvitec.pat.msupportworker.net.res.ServicePriceRes;
import com.elvitec.pat.msupportworker.net.res.SupportServiceDetailsRes;
import com.elvitec.pat.msupportworker.net.res.SupportServiceListRes;
import com.elvitec.pat.msupportworker.ui.adapter.DemandAdapter;
import com.elvitec.pat.msupportworker.ui.adapter.IllnessAdapter;
import com.elvitec.pat.msupportworker.ui.adapter.ServiceItemAdapter;
import com.elvitec.pat.msupportworker.ui.adapter.SkillAdapter;
import com.elvitec.pat.msupportworker.ui.adapter.StarAdapter;
import com.elvitec.pat.msupportworker.ui.event.PlaceholderEvent;

import com.retrofits.util.JsonUtil;

import java.util.ArrayList;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.text.ColorTextUtils;

/*
* 产品对应的服务详情
* */
public class SupportServiceDetailsActivity extends TitleBarActivity {
    private ImageView topImageView;
    private TextView tipView, priceView, nextButton, moreView;

    private View evaluateView, requirementLayout, diseaseLayout, selfCareLayout;
    private TextView evaluatorNameView, evaluateDateView, evaluateContentView, requirementTitle, diseaseTitle, selfCareTitle,
            serviceTimeView, serviceTitleView;
    private RatingBar gradeBar;

    private WebView webView;
    private RecyclerView requirementListView, diseaseListView, selfCareListView;
    private DemandAdapter requirementAdapter;
    private IllnessAdapter diseaseAdapter;
    private ServiceItemAdapter selfCareAdapter;

    /**
     * Taken from saveOrderReq in onCreate; its id is the detail id sent by both the detail request
     * and the price request.
     */
    private SupportServiceListRes.ServiceDetails serviceDetails;
    /**
     * The request received through the intent; onBarClick fills in detailVo and, for the star
     * branch, maternityLevelId, then passes this same object to ConfirmOrderActivity.
     */
    private SaveOrderReq saveOrderReq;
    /**
     * Stays empty until a self-care item is clicked; it is then sent with every price request and
     * copied into detailVo.mChoosedSelf on next.
     */
    private String selectedSelfCareId = "", extraText = "";
    /**
     * These three id lists are cleared and refilled from the checked items on every click, so they
     * follow list order and never hold duplicates.
     */
    private ArrayList<String> requirementIds = new ArrayList<>();
    private ArrayList<String> diseaseIds = new ArrayList<>();
    private ArrayList<String> skillIds = new ArrayList<>(); //技能Ids
    /**
     * Created once and reused; its request object carries the detail id set in onCreate.
     */
    private ServiceDetailsCall detailRequest;
    private ServicePriceCall priceRequest;
    private StarAdapter starAdapter;//月嫂星级
    /**
     * Filled only when serviceTypeValue is not "1"; otherwise it stays null, which is why
     * onBarClick checks it for null before use.
     */
    private ArrayList<SupportServiceDetailsRes.ServiceStarEntityDetail> starList;//月嫂星级
    private SkillAdapter skillAdapter;//特长
    private ArrayList<SupportServiceDetailsRes.ServiceSkills> skillList;
    private TextView starTipsView;

    /**
     * These lists are handed to the adapters and are refilled with clear and addAll instead of
     * being replaced, so each adapter keeps reading the same list instance.
     */
    ArrayList<SupportServiceDetailsRes.ServiceDetailsObj> selfCareObjs = new ArrayList<>();//自理能力表
    ArrayList<SupportServiceDetailsRes.ServiceDetailsObj> diseaseObjs = new ArrayList<>();//慢性病表
    ArrayList<SupportServiceDetailsRes.ServiceDetailsObj> requirementObjs = new ArrayList<>();//需求表
    ArrayList<SupportServiceDetailsRes.EvaluateEntity> evaluateList = new ArrayList<>();//评价表
    /**
     * Null until the detail request succeeds; after that the price, star and selection handlers
     * all write into this one object, and onBarClick forwards it.
     */
    private SupportServiceDetailsRes.DetailVo detailVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_service_details);
        applyDarkStyle();
        showBackIcon();

        // The caller must put a SaveOrderReq with a non-null serviceDetails under "bean", because
        // the next lines read serviceDetails and its name and id without checks.
        saveOrderReq = (SaveOrderReq) getIntent().getSerializableExtra("bean");
        serviceDetails = saveOrderReq.serviceDetails;

        // The title is the service name followed by the service-details suffix.
        setBarTextOnly(1, serviceDetails.serviceName + "服务详情");

        initViews();

        //注册事件
        EventBus.getDefault().register(this);

        if (detailRequest == null) {
            detailRequest = new ServiceDetailsCall(this);
        }

        // The detail request is keyed only by the id of the service passed in.
        detailRequest.getRequest().setDetailId(serviceDetails.id);

        detailRequest.setListener(new ServiceDetailsCall.ServiceDetailsListener() {
            @Override
            public void onSuccess(Object object) {
                // The dialog is closed before the code check, so it goes away on both success and
                // business failure.
                dismissLoadingDialog();
                SupportServiceDetailsRes details = (SupportServiceDetailsRes) object;
                // A code of 0 means success; any other code only shows details.msg as a toast and
                // leaves the page unfilled.
                if (details.code == 0) {
                    SupportServiceDetailsRes.DetailObj detailObj = details.obj;

                    SupportServiceDetailsRes.ServiceDetailsListObj listObj = detailObj.detailDemand;
//                    需求字段

                    final SupportServiceDetailsRes.CarerOrderEvaluateEntity evaluateEntity = detailObj.carerOrderEvaluateEntity;
                    // The evaluation block is shown only when at least one evaluation exists; the
                    // first one is previewed and the whole list is kept for the tv_more page.
                    if (evaluateEntity != null && evaluateEntity.orderEvaluateList != null && evaluateEntity.orderEvaluateList.size() > 0) {

                        evaluateView.setVisibility(View.VISIBLE);

                        SupportServiceDetailsRes.EvaluateEntity evaluate = evaluateEntity.orderEvaluateList.get(0);
                        evaluatorNameView.setText(ColorTextUtils.maskName(evaluate.userName));
                        evaluateContentView.setText(evaluate.content);
                        evaluateDateView.setText("评论时间:" + DateUtil.formatDate(evaluate.evaluateTime));
                        // star arrives as a string; a value that is not numeric makes parseFloat
                        // throw NumberFormatException.
                        gradeBar.setRating(Float.parseFloat(evaluate.star));

                        evaluateList.clear();
                        evaluateList.addAll(evaluateEntity.orderEvaluateList);

                    } else {
                        evaluateView.setVisibility(View.GONE);
                    }
                    detailVo = detailObj.detailVo;
                    // The protocol URL is copied into detailVo so the confirm page receives it
                    // together with the rest of the detail; carerServiceProtocalEntity must be
                    // present for this line to run.
                    detailVo.serviceProtocalUrl = detailObj.carerServiceProtocalEntity.serviceProtocalUrl;
                    // Only "1" takes the demand and illness branch; every other value, including
                    // the "2" checked in onBarClick, takes the star and skill branch that reuses
                    // the same two list views and layouts.
                    if (TextUtils.equals("1", detailVo.serviceTypeValue)) {//不是月嫂
                        if (listObj != null && listObj.carerDemandList != null && listObj.carerDemandList.size() > 0) {
                            requirementLayout.setVisibility(View.VISIBLE);
                            requirementTitle.setText(listObj.titleName);

                            requirementObjs.clear();
                            requirementObjs.addAll(listObj.carerDemandList);

                            // The adapter and its click handler are created on the first response
                            // only; a later response just refreshes the shared list.
                            if (requirementAdapter == null) {
                                requirementAdapter = new DemandAdapter(requirementObjs, getResources(), SupportServiceDetailsActivity.this);
                                requirementAdapter.setOnDemandClickListener(new DemandAdapter.OnDemandClickListener() {
                                    @Override
                                    public void onDemandClick(int position) {
                                        SupportServiceDetailsRes.ServiceDetailsObj obj = requirementObjs.get(position);
                                        boolean isChecked = obj.isChecked;
                                        // Each click flips the item's checked state, so demands
                                        // can be chosen in any number and a second click
                                        // unselects.
                                        obj.isChecked = !isChecked;

                                        requirementObjs.set(position, obj);

                                        requirementAdapter.notifyDataSetChanged();

                                        // The ids are rebuilt from scratch after every toggle; for
                                        // example, with items 0 and 2 checked the list becomes
                                        // [id0, id2].
                                        requirementIds.clear();

                                        for (int i = 0; i < requirementObjs.size(); i++) {
                                            SupportServiceDetailsRes.ServiceDetailsObj iObj = requirementObjs.get(i);
                                            if (iObj.isChecked) {
                                                requirementIds.add(iObj.id);
                                            }
                                        }

                                        // Every demand toggle recalculates the price with the new
                                        // demand list.
                                        requestPrice();

                                    }
                                });

                                requirementListView.setAdapter(requirementAdapter);
                            } else {
                                requirementAdapter.notifyDataSetChanged();
                            }

                        } else {
                            requirementLayout.setVisibility(View.GONE);
                        }

                        SupportServiceDetailsRes.ServiceDetailsListObj listObj2 = detailObj.detailIllness;

//                    慢性病字段
                        if (listObj2 != null && listObj2.carerIllnessVoList != null && listObj2.carerIllnessVoList.size() > 0) {

                            diseaseLayout.setVisibility(View.VISIBLE);
                            diseaseTitle.setText(listObj2.titleName);

                            diseaseObjs.clear();
                            diseaseObjs.addAll(listObj2.carerIllnessVoList);

                            if (diseaseAdapter == null) {
                                diseaseAdapter = new IllnessAdapter(diseaseObjs, getResources(), SupportServiceDetailsActivity.this);
                                diseaseAdapter.setOnIllnessClickListener(new IllnessAdapter.OnIllnessClickListener() {
                                    @Override
                                    public void onIllnessClick(int position) {
                                        // Illness clicks toggle the item and rebuild diseaseIds
                                        // but do not call requestPrice; the ids reach the order
                                        // only through onBarClick.
                                        SupportServiceDetailsRes.ServiceDetailsObj obj = diseaseObjs.get(position);
                                        boolean isChecked = obj.isChecked;
                                        obj.isChecked = !isChecked;

                                        diseaseObjs.set(position, obj);

                                        diseaseAdapter.notifyDataSetChanged();

                                        diseaseIds.clear();

                                        for (int i = 0; i < diseaseObjs.size(); i++) {
                                            SupportServiceDetailsRes.ServiceDetailsObj iObj = diseaseObjs.get(i);
                                            if (iObj.isChecked) {
                                                diseaseIds.add(iObj.id);
                                            }
                                        }
                                    }
                                });

                                diseaseListView.setAdapter(diseaseAdapter);
                            } else {
                                diseaseAdapter.notifyDataSetChanged();
                            }

                        } else {
                            diseaseLayout.setVisibility(View.GONE);
                        }
                    } else {
                        //服务日
                        SupportServiceDetailsRes.ServiceDayEntity serviceDayEntity = detailObj.carerServiceDayEntity;
                        // A missing day entity yields an empty list, so readers of
                        // detailVo.serviceDayList get a list and not null.
                        if (serviceDayEntity != null) {
                            detailVo.serviceDayList = serviceDayEntity.serviceDayList;
                        } else {
                            detailVo.serviceDayList = new ArrayList<>();
                        }

                        //星级
                        SupportServiceDetailsRes.ServiceStarEntity serviceStarEntity = detailObj.carerServiceStarEntity;
                        if (serviceStarEntity != null) {
                            // The raw star list is logged as JSON before it is handed to the
                            // adapter.
                            starList = serviceStarEntity.carerMaternityLevelVoList;//月嫂星级

                            Log.e("carerMaVoList ", JsonUtil.toJson(starList));

                        } else {
                            starList = new ArrayList<>();
                        }

                        // In this branch the adapter is rebuilt on every response, unlike the
                        // lazily created adapters of the other branch.
                        starAdapter = new StarAdapter(starList, getResources(), SupportServiceDetailsActivity.this);

                        starAdapter.setOnStarClickListener(new StarAdapter.OnStarClickListener() {
                            @Override
                            public void onStarClick(int position) {
                                // Star choice is single-select: the adapter tracks the position,
                                // the tips view shows that star's description, and its price
                                // replaces both the shown price and detailVo's order price fields,
                                // for example a price of 300 shows as "￥300" and sets
                                // orderPriceStr to "300".
                                starAdapter.setSelectedPosition(position);
                                SupportServiceDetailsRes.ServiceStarEntityDetail serviceStarEntityDetail = starList.get(position);
                                starTipsView.setText(serviceStarEntityDetail.description);
                                starTipsView.setVisibility(View.VISIBLE);
                                priceView.setText("￥" + serviceStarEntityDetail.price);
                                detailVo.orderPrice = serviceStarEntityDetail.price;
                                detailVo.orderPriceStr = serviceStarEntityDetail.price + "";
                            }
                        });
                        // The star grid reuses the requirement list view and layout, and the skill
                        // grid below reuses the disease ones, with fixed titles.
                        requirementListView.setAdapter(starAdapter);
                        requirementTitle.setText("月嫂星级选择");
                        requirementLayout.setVisibility(View.VISIBLE);

                        SupportServiceDetailsRes.CarerSkillEntity carerSkillEntity = detailObj.carerSkillEntity;

                        if (carerSkillEntity != null) {
                            skillList = carerSkillEntity.skillList;//月嫂技能
                        } else {
                            skillList = new ArrayList<>();
                        }
                        skillAdapter = new SkillAdapter(skillList, getResources(), SupportServiceDetailsActivity.this);
                        skillAdapter.setOnSkillClickListener(new SkillAdapter.OnSkillClickListener() {
                            @Override
                            public void onSkillClick(int position) {
                                // Skills are multi-select like demands, but a toggle only rebuilds
                                // skillIds and does not ask for a new price.
                                SupportServiceDetailsRes.ServiceSkills serviceSkills = skillList.get(position);

                                boolean isChecked = serviceSkills.isChecked;
                                serviceSkills.isChecked = !isChecked;

                                skillList.set(position, serviceSkills);

                                skillAdapter.notifyDataSetChanged();

                                skillIds.clear();

                                for (int i = 0; i < skillList.size(); i++) {
                                    SupportServiceDetailsRes.ServiceSkills skills = skillList.get(i);
                                    if (skills.isChecked) {
                                        skillIds.add(skills.id);
                                    }
                                }
                            }
                        });
                        diseaseListView.setAdapter(skillAdapter);

                        diseaseLayout.setVisibility(View.VISIBLE);
                        diseaseTitle.setText("月嫂特长");

                        // The layouts are made visible first and hidden again here when their list
                        // is empty, so an empty star or skill list shows no section.
                        if (starList.size() ==0){
                            requirementLayout.setVisibility(View.GONE);
                        }
                        if (skillList.size() ==0){
                            diseaseLayout.setVisibility(View.GONE);
                        }
                    }
                    SupportServiceDetailsRes.ServiceDetailsListObj listObj3 = detailObj.detailSalf;

//                    自理能力
                    if (listObj3 != null && listObj3.carerSalfEntityList != null && listObj3.carerSalfEntityList.size() > 0) {

                        selfCareLayout.setVisibility(View.VISIBLE);
                        selfCareTitle.setText(listObj3.titleName);

                        selfCareObjs.clear();
                        selfCareObjs.addAll(listObj3.carerSalfEntityList);
                        if (selfCareAdapter == null) {
                            selfCareAdapter = new ServiceItemAdapter(selfCareObjs, getResources(), SupportServiceDetailsActivity.this);
                            selfCareAdapter.setOnServiceItemClickListener(new ServiceItemAdapter.OnServiceItemClickListener() {
                                @Override
                                public void onServiceItemClick(int position) {
                                    // The id comes from the adapter's selected position rather
                                    // than the clicked position, so the adapter must update its
                                    // selection before calling this listener.
                                    int selectedPosition = selfCareAdapter.getSelectedPosition();
                                    selectedSelfCareId = selfCareObjs.get(selectedPosition).id;

                                    // Changing the self-care level always triggers a new price
                                    // request.
                                    requestPrice();
                                }
                            });

                            selfCareListView.setAdapter(selfCareAdapter);
                        } else {
                            selfCareAdapter.notifyDataSetChanged();
                        }

                    } else {
                        selfCareLayout.setVisibility(View.GONE);
                    }

                    SupportServiceDetailsRes.ServiceHour serviceHour = detailObj.serviceHour;
//                  服务时段
                    if (serviceHour != null) {
                        serviceTimeView.setText(serviceHour.serviceHour);
                        serviceTitleView.setText(serviceHour.titleName);
                    } else {
                        // Without service hours both the value and its title are hidden; with
                        // them, both texts come from the response.
                        serviceTimeView.setVisibility(View.GONE);
                        serviceTitleView.setVisibility(View.GONE);
                    }

                    // The service icon is loaded into the banner, with the launcher icon as
                    // placeholder.
                    ImageLoader.loadImage(SupportServiceDetailsActivity.this, detailVo.serviceIcon, R.mipmap.ic_launcher, topImageView);

                    tipView.setText(detailVo.serviceNumberMessgae);
                    // This is the base price; requestPrice or a star click later replaces both the
                    // text and the order price.
                    priceView.setText("金额：￥" + detailVo.servicePrice);

                    // detailVo has already been used above, so only the URL check matters here: an
                    // empty h5Introduction leaves the web view as it is.
                    if (detailVo != null) {
                        String url = detailVo.h5Introduction;

                        if (!TextUtils.isEmpty(url)) {
                            // A blank page is loaded first so the intro URL starts from an empty
                            // view.
                            webView.loadUrl("about:blank");
                            webView.loadUrl(url);
                        }
                    }
                } else {
                    ToastUtil2.showToast(details.msg);
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Network errors close the dialog and only show the message; the page keeps
                // whatever it had.
                dismissLoadingDialog();
                ToastUtil2.showToast(errorMsg);
            }
        });

        // The dialog opened here is closed by whichever callback runs.
        showLoadingDialog();
        detailRequest.doRequest();
    }

    /**
     * Sends the detail id, the chosen self-care id and the checked demand ids, then on code 0
     * shows changeMoney and stores money as orderPrice and changeMoney as orderPriceStr, which
     * onBarClick then keeps instead of the base price.
     */
    public void requestPrice() {
        if (priceRequest == null) {
            priceRequest = new ServicePriceCall(this);
        }

        // The request object is reused between calls, so each call overwrites the previous values;
        // the listener is also replaced on every call.
        ServicePriceReq priceReq = priceRequest.getRequest();
        priceReq.setDetailId(serviceDetails.id);
        priceReq.setSelfCareId(selectedSelfCareId);
        priceReq.setDemandList(requirementIds);

        priceRequest.setListener(new ServicePriceCall.ServicePriceListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                ServicePriceRes servicePriceRes = (ServicePriceRes) object;
                if (servicePriceRes.code == 0) {
                    ServicePriceRes.PriceObj priceObj = servicePriceRes.obj;

                    // The text shown is changeMoney while the numeric orderPrice comes from money.
                    priceView.setText("金额￥：" + priceObj.changeMoney);
                    detailVo.orderPrice = priceObj.money;
                    detailVo.orderPriceStr = priceObj.changeMoney;
                } else {
                    ToastUtil2.showToast(servicePriceRes.msg);
                }
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(errorMsg);
            }
        });

        priceRequest.doRequest();

        // Here the dialog is shown after the request is started; the callbacks close it either
        // way.
        showLoadingDialog();
    }

    /**
     * Must run after setContentView, since every lookup reads the inflated layout; the next and
     * more buttons use the activity as click listener, and onBarClick tells them apart by id.
     */
    private void initViews() {

        tipView = (TextView) findViewById(R.id.tv_tip);
        starTipsView = (TextView) findViewById(R.id.tv_tips_star);
        priceView = (TextView) findViewById(R.id.tv_price);
        nextButton = (TextView) findViewById(R.id.tv_next);

        nextButton.setOnClickListener(this);
        topImageView = (ImageView) findViewById(R.id.iv_top);

        requirementLayout = findViewById(R.id.ll_requirement);
        diseaseLayout = findViewById(R.id.ll_disease);
        selfCareLayout = findViewById(R.id.ll_self_care);

        requirementTitle = (TextView) findViewById(R.id.tv_requirement);
        diseaseTitle = (TextView) findViewById(R.id.tv_disease);
        selfCareTitle = (TextView) findViewById(R.id.tv_self_care);

        serviceTimeView = (TextView) findViewById(R.id.tv_service_time);
        serviceTitleView = (TextView) findViewById(R.id.tv_service_title);

        moreView = (TextView) findViewById(R.id.tv_more);
        evaluateView = findViewById(R.id.ll_evaluate);
        evaluatorNameView = (TextView) findViewById(R.id.tv_name);
        gradeBar = (RatingBar) findViewById(R.id.grade_rb);
        evaluateDateView = (TextView) findViewById(R.id.tv_date);
        evaluateContentView = (TextView) findViewById(R.id.tv_content);

        moreView.setOnClickListener(this);

        selfCareListView = (RecyclerView) findViewById(R.id.rc_self_care);
        requirementListView = (RecyclerView) findViewById(R.id.rc_requirement);
        diseaseListView = (RecyclerView) findViewById(R.id.rc_disease);

        // Each RecyclerView gets its own three-column vertical manager because a layout manager
        // can be attached to only one RecyclerView at a time.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        StaggeredGridLayoutManager layoutManager3 = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        diseaseListView.setLayoutManager(layoutManager);
        requirementListView.setLayoutManager(layoutManager2);
        selfCareListView.setLayoutManager(layoutManager3);

        topImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so the banner is resized
                // once and later layouts do not loop.
                topImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                double width = topImageView.getWidth();
                // The height keeps a 656 to 1500 ratio with the measured width; for example a
                // width of 1080 gives 1080 * 656 / 1500 = 472.32, truncated to 472.
                int height = (int) (width * (656.0 / 1500.0));
                ViewGroup.LayoutParams params = topImageView.getLayoutParams();

                params.width = (int) width;
                params.height = height;

                topImageView.setLayoutParams(params);
            }
        });

        webView = findViewById(R.id.web_view);
        WebSettings ws = webView.getSettings();
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps link navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }

        });

        // JavaScript is enabled so the H5 intro page can run its scripts.
        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = webView.getSettings();
        // 设置默认字体大小.
        webSettings.setDefaultFontSize(16);
        // 不显示缩放控件
        webSettings.setDisplayZoomControls(false);
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 设置WebView的缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 禁止WebView保存密码
        webSettings.setSavePassword(false);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // File access is turned off, and form data is not stored.
        webView.getSettings().setAllowFileAccess(false);
        // App cache is enabled on top of the cache mode chosen above.
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        // A plain WebChromeClient is set so the page gets the default handling for dialogs and
        // progress.
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false); // 允许加载网络图片


        //允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed content setting exists only from API 21, hence the version check;
            // compatibility mode lets the WebView decide which insecure sub-resources an HTTPS
            // page may load.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Scroll bars are hidden in both directions.
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        //** 移除系统注入的js接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

    }

    @Override
    protected void onBarClick(int resId) {
        if (resId == R.id.tv_next) {

            // The current selections are copied into detailVo at the moment of the click, so later
            // toggles are not seen by an order already forwarded; detailVo must already be loaded
            // here.
            detailVo.mChoosedSelf = selectedSelfCareId;
            detailVo.diseaseList = diseaseIds;
            detailVo.requirementList = requirementIds;

            // If no price was ever computed, the base price is used; for example, with no price
            // response and no star click, a servicePrice of 200 becomes orderPriceStr "200" and
            // orderPrice 200.
            if (TextUtils.isEmpty(detailVo.orderPriceStr)) {
                detailVo.orderPriceStr = (detailVo.servicePrice + "");
                detailVo.orderPrice = detailVo.servicePrice;
            }

            // The star requirement applies only to type "2"; for that type a non-empty star list
            // forces a choice, while an empty or null list skips it.
            if (TextUtils.equals("2", detailVo.serviceTypeValue)) {
                if (starList != null && starList.size() > 0) {

                    // -1 means no star was clicked yet, so the user gets a toast and stays on the
                    // page.
                    int position = starAdapter.getSelectedPosition();
                    if (position == -1) {
                        ToastUtil2.showToast("请选择月嫂级别");
                        return;
                    }

                    detailVo.serviceStar = starList.get(position).id;//月嫂星级

                    // The chosen star id is kept both in detailVo and directly on saveOrderReq.
                    saveOrderReq.maternityLevelId = detailVo.serviceStar;
                }
                // Skill ids are attached for type "2" even when no skill is checked, giving an
                // empty list.
                detailVo.skillList = skillIds;//月嫂技能
            }

            saveOrderReq.detailVo = detailVo;

            // The same SaveOrderReq that opened this page, now carrying detailVo, opens the
            // confirm page.
            ActivityNavigator.startActivity(ConfirmOrderActivity.class, saveOrderReq);
        } else if (resId == R.id.tv_more) {
            // The full list saved by the detail response is passed on; it is empty if the response
            // had no evaluations.
            ActivityNavigator.startActivity(SupportAllEvaluationActivity.class, evaluateList);
        } else {
            // Any other id, such as the title bar's own buttons, is left to the base class.
            super.onBarClick(resId);
        }
    }

//    收到事件后关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PlaceholderEvent obj) {
        // Any PlaceholderEvent posted while this page is registered closes it, delivered on the
        // main thread.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering ends the subscription opened in onCreate, so the bus stops holding and
        // calling this activity.
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }

}
