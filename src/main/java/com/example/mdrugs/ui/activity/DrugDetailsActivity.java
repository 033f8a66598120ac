/*
 * Shows the product page for one drug, identified by the "arg0" extra, and handles adding it to
 * the cart or buying it now. onCreate binds views first, then starts the details, cart-count and
 * address requests, because every response callback writes into views found by bindViews. The
 * details response fills the price, stock, tags, reviews, Q&A, the embedded WebView and the
 * slideshow. The slideshow is kept in two parallel lists, slideshowUrls and pageViews, shared by
 * initSlideshow, SlideshowAdapter and PageChangeListener. The add and buy dialogs report back
 * through onResult, which calls addToCart or requestBuyNow, and EventBus delivers address and cart
 * changes between registration in onCreate and unregistration in onDestroy.
 */
package com.example.mdrugs.ui.activity;

import android.content.ClipboardManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.mdrugs.R;
import com.example.mdrugs.net.request.AddToCenterApi;
import com.example.mdrugs.net.request.BuyNowApi;
import com.example.mdrugs.net.request.DrugDetailApi;
import com.example.mdrugs.net.request.DrugShoppingCartAmountApi;
import com.example.mdrugs.net.request.ExpressAddressList;
import com.example.mdrugs.net.req.DrugAddToCenterReq;
import com.example.mdrugs.net.req.DrugBuyNowReq;
import com.example.mdrugs.net.req.DrugDetailsReq;
import com.example.mdrugs.net.res.ConfirmOrderRes;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugDetailsRes;
import com.example.mdrugs.net.res.DrugGetAllAmountRes;
import com.example.mdrugs.net.res.ExpressAddrsRes;
import com.example.mdrugs.ui.adapter.EvaluateAdapter;
import com.example.mdrugs.ui.adapter.QaListAdapter;
import com.example.mdrugs.ui.event.CartChangedEvent;
import com.example.mdrugs.ui.event.NumberEvent;
import com.example.mdrugs.ui.view.CarriageDialog;
import com.example.mdrugs.ui.view.DrugAddDialog;
import com.example.mdrugs.ui.view.InstructionDialog;
import com.example.mdrugs.ui.view.SafeDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.utils.preview.ImagePreviewLauncher;
import modulebase.net.res.DrugAddressEvent;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.UserSession;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import lib.utils.common.CommonUtil;

/**
 * The activity passes itself as the click listener for every bound view and as the popup-back
 * listener for each dialog, so all taps end up in onClick and dialog results end up in onResult.
 */
public class DrugDetailsActivity extends TitleBarActivity {

    /**
     * Created on first use and then reused, so each loadDetails call overwrites the same request
     * object and replaces its listener.
     */
    private DrugDetailApi detailsApi;
    private View judgementLayout,carriageLayout;
    private TextView judgementCountText, saleAmountText,carriageText;
    private RecyclerView judgementList, questionList;
    private TagFlowLayout tagFlowLayout;
    private View questionLayout, detailLayout2, goodsLayout2, judgeLayout2;
    private View leftArrow2, shoppingCenterLayout,safetyLayout;
    private View judgeIndicator2, detailIndicator2, goodsIndicator2;
    private TextView judgeText2, detailText2, goodsText2;
    private TextView centerAmountText, priceText, keepAmountText, originPriceText, titleText, descriptionText,
            approvalText, checkApprovalText;
    private TextView addressText, questionNumberText;
    private View titleLayout, leftArrow, shareButton, searchButton, addButton, buyNowButton, addressLayout, titleLayout2,instructionButton;
    private View checkJudgementButton, shareButton2, searchButton2;
    private WebView webView;
    private View webContainer;
    /**
     * Entry i here and entry i in pageViews describe the same picture; initSlideshow rebuilds
     * pageViews from these URLs.
     */
    private ArrayList<String> slideshowUrls = new ArrayList<String>();
    private ArrayList<ImageView> pageViews = new ArrayList<ImageView>();
    private ViewPager viewPager;
    private LinearLayout dotLayout;
    private NestedScrollView scrollView;
    /**
     * Scroll offsets where the reviews section and the details section begin, minus a title-bar
     * height. They are recomputed on every scroll event and tab tap because section positions
     * change once content is loaded.
     */
    private int judgementScrollTop, detailScrollTop;

    private ImagePreviewLauncher imageViewer;
    private AddToCenterApi addToCenterApi;
    BuyNowApi buyNowApi;
    private DrugShoppingCartAmountApi allAmountApi;
    private ExpressAddressList expressAddressApi;
    private DrugAddDialog buyDialog;
    private CarriageDialog carriageDialog;
    private InstructionDialog instructionDialog;
    private SafeDialog safetyDialog;


    /**
     * Cart count shown on the cart badge. It is set from the server in loadCenterAmount and raised
     * by one locally after each successful add.
     */
    private int centerAmount;
    private String drugId;
    /**
     * Stays null until the first successful details response, which is why several click handlers
     * return early while it is null.
     */
    private DrugDetailsRes.DetailsRes detailsResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_details);
        initTitleBar();
        // Read before loadDetails, because the details request sends this id.
        drugId = readStringExtra("arg0");
        // Must run before any request is started, since every success callback uses the fields
        // assigned here.
        bindViews();
        imageViewer = new ImagePreviewLauncher(this);
        loadDetails();
        loadCenterAmount();
        // No listener is set on this request; handleServerMessage below is the only method here
        // that reads an address list.
        expressAddressApi = new ExpressAddressList(this);
        expressAddressApi.loadAddressList();
        expressAddressApi.doRequest();
        // Subscribes the two onBack handlers; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        String extraDrugId = readStringExtra("arg0");
        if (extraDrugId != drugId) {
            drugId = extraDrugId;
            loadDetails();
        }
    }

    /**
     * Fills the details request with the current drugId and user id, sets a fresh listener, fires
     * the request and shows the loading dialog. It is called from onCreate, onRestart and the
     * CartChangedEvent handler, so the success branch must be able to rebuild every section it
     * fills.
     */
    private void loadDetails() {
        if (detailsApi == null) detailsApi = new DrugDetailApi(this);
        DrugDetailsReq req = detailsApi.getRequest();
        req.setDrugId(drugId);
        // Requires a logged-in session, because the id is read directly from the user object.
        req.setLoginUserId(UserSession.getUser().id);
        detailsApi.setListener(new DrugDetailApi.ResultListener() {
            @Override
            public void onSuccess(Object res) {
                // The loading dialog is dismissed before the code is checked, so it closes on both
                // the success and the failure path.
                dismissLoadingDialog();
                DrugDetailsRes re = (DrugDetailsRes) res;
                // A code of 0 means success; any other code shows the server's message and leaves
                // the page as it was.
                if (re.getCode() == 0) {
                    detailsResult = re.getObj();
                    ArrayList<String> urls = detailsResult.getSlideshow();
                    // If the response has no slideshow list, the previous URLs are kept and the
                    // slideshow is rebuilt from them.
                    if (urls != null) {
                        slideshowUrls.clear();
                        slideshowUrls.addAll(urls);
                    }
                    // initSlideshow must run before the adapter is set, because the adapter's page
                    // count is read from pageViews.
                    initSlideshow();
                    viewPager.setAdapter(new SlideshowAdapter());
                    viewPager.addOnPageChangeListener(new PageChangeListener());
                    DrugDetailsRes.DetailsRes.DrugDetails details = detailsResult.getDrug();
                    // For discounted drugs the original price is shown with strike-through;
                    // otherwise it is hidden. setFlags replaces all paint flags with exactly
                    // strike-through and anti-alias.
                    if(details.isDiscount()){
                        originPriceText.setVisibility(View.VISIBLE);
                        originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
                        originPriceText.setText("¥ "+details.getStrPrice());
                    }else{
                        originPriceText.setVisibility(View.GONE);
                    }
                    titleText.setText(details.getTitle());
                    keepAmountText.setText("库存" + details.getStockNumber() + "件");
                    priceText.setText("¥" + details.getSellPrice());
                    saleAmountText.setText("已销售" + details.getSaleAmount() + "件");
                    descriptionText.setText(details.getApplicablePerson());
                    // A copy hint is appended to the displayed text. The long-press handler copies
                    // from detailsResult, not from this label, so the hint is never copied.
                    approvalText.setText(details.getApprovalNumber() + "   (长按复制)");
                    // The page section loads the getDetailInstructionH5 URL, while the instruction
                    // dialog uses getDetailHtml5 instead.
                    webView.loadUrl(detailsResult.getDrug().getDetailInstructionH5());
                    questionNumberText.setText("全部" + detailsResult.getQaDetail().getQaTotal() + "条回答");
                    judgementCountText.setText("用户评价（" + detailsResult.getEvaluate().getEvaluationTotal() + "）");
                    carriageText.setText(detailsResult.getFreightDetail().getTooltip());
                    ArrayList<DrugDetailsRes.DetailsRes.ServiceDes> safes = detailsResult.getServiceDescList();
                    // Each service entry becomes one tag. A new adapter is built on every load, so
                    // a reload replaces the old tags.
                    tagFlowLayout.setAdapter(new TagAdapter<DrugDetailsRes.DetailsRes.ServiceDes>(safes) {
                        @Override
                        public View getView(FlowLayout parent, int position, DrugDetailsRes.DetailsRes.ServiceDes o) {
                            View v = View.inflate(DrugDetailsActivity.this, R.layout.item_drug_safe, null);
                            TextView t = (TextView) v.findViewById(R.id.tv_tag);
                            t.setText(o.getTitle());
                            // The TextView is detached from the root inflated from the item
                            // layout. A view that still has a parent cannot be added to the flow
                            // layout.
                            ViewGroup group = (ViewGroup) t.getParent();
                            if (group != null) {
                                group.removeAllViews();
                            }
                            return t;
                        }
                    });

                    // The review adapter is set whatever the list holds. The Q&A adapter below is
                    // set only for a non-empty list.
                    ArrayList<DrugDetailsRes.DetailsRes.Evaluate.EvaluateDetail> list = detailsResult.getEvaluate().getEvaluationList();
                    EvaluateAdapter adapter = new EvaluateAdapter(list, getResources(), DrugDetailsActivity.this);
                    judgementList.setAdapter(adapter);

                    ArrayList<DrugDetailsRes.DetailsRes.QaDetails.QaDetailsList> list1 = detailsResult.getQaDetail().getQaList();
                    // If qaList is null or has size 0, questionList keeps whatever adapter it
                    // already had, which on the first load is none.
                    if (list1 != null && list1.size() > 0) {
                        QaListAdapter qaListAdapter = new QaListAdapter(list1, getResources(), DrugDetailsActivity.this);
                        questionList.setAdapter(qaListAdapter);
                    }

                } else {
                    ToastUtil2.showToast(re.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
                dismissLoadingDialog();
            }
        });
        // The request is fired first and the dialog shown after; both listener callbacks dismiss
        // it.
        detailsApi.doRequest();
        showLoadingDialog();
    }


    /**
     * Fetches the total cart count for the badge. Errors are ignored, so on failure the badge
     * keeps its previous state.
     */
    private void loadCenterAmount() {
        if (allAmountApi == null) allAmountApi = new DrugShoppingCartAmountApi(this);
        allAmountApi.getRequest().setLoginUserId(UserSession.getUser().id);
        allAmountApi.setListener(new DrugShoppingCartAmountApi.ResultListener() {
            @Override
            public void onSuccess(Object res) {
                DrugGetAllAmountRes re = (DrugGetAllAmountRes) res;
                if (re.getCode() == 0) {
                    centerAmount = re.getObj();
                    refreshCenterAmount();
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
        allAmountApi.doRequest();
    }

    /**
     * The badge is shown only for positive counts. For example, 0 hides it and 3 shows "3".
     */
    private void refreshCenterAmount() {
        if (centerAmount > 0) {
            centerAmountText.setVisibility(View.VISIBLE);
            centerAmountText.setText("" + centerAmount);
        } else {
            centerAmountText.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up every view, routes taps to onClick, configures the WebView and the two lists, and
     * installs the scroll listener that keeps the floating tab bar in step with the scroll
     * position.
     */
    private void bindViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        dotLayout = (LinearLayout) findViewById(R.id.ll_dot);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        judgementLayout = findViewById(R.id.rl_judgement);
        judgementCountText = (TextView) findViewById(R.id.tv_judgement);
        judgementList = (RecyclerView) findViewById(R.id.rc_judgement);
        checkJudgementButton = findViewById(R.id.tv_check_judgement);
        keepAmountText = (TextView) findViewById(R.id.tv_keep_amount);
        titleLayout = findViewById(R.id.rl_title);
        titleLayout2 = findViewById(R.id.rl_title2);
        shoppingCenterLayout = findViewById(R.id.rl_shopping_center);
        centerAmountText = (TextView) findViewById(R.id.tv_center_amount);
        addButton = findViewById(R.id.tv_add);
        buyNowButton = findViewById(R.id.tv_buy_immediately);
        priceText = (TextView) findViewById(R.id.tv_price);
        originPriceText= (TextView) findViewById(R.id.tv_origin_price);
        saleAmountText = (TextView) findViewById(R.id.tv_sale_amount);
        instructionButton = findViewById(R.id.tv_instruction);
        titleText = (TextView) findViewById(R.id.tv_title);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        approvalText = (TextView) findViewById(R.id.tv_zc);
        checkApprovalText = (TextView) findViewById(R.id.tv_check_zc);
        addressLayout = findViewById(R.id.rl_address);
        addressText = (TextView) findViewById(R.id.tv_address);

        carriageLayout= findViewById(R.id.rl_carriage);
        carriageText= (TextView) findViewById(R.id.tv_carriage);
        safetyLayout = findViewById(R.id.rl_safety);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        questionLayout = findViewById(R.id.rl_question);
        questionNumberText = (TextView) findViewById(R.id.tv_question_number);
        questionList = (RecyclerView) findViewById(R.id.rc_question);
        webView = (WebView) findViewById(R.id.web_view);
        searchButton = findViewById(R.id.iv_search);
        searchButton2 = findViewById(R.id.iv_search2);
        shareButton = findViewById(R.id.iv_share);
        shareButton2 = findViewById(R.id.iv_share2);
        judgeLayout2 = findViewById(R.id.rl_judge2);
        detailLayout2 = findViewById(R.id.rl_detail2);
        goodsLayout2 = findViewById(R.id.rl_goods2);
        judgeText2 = (TextView) findViewById(R.id.tv_judge2);
        goodsText2 = (TextView) findViewById(R.id.tv_goods2);
        detailText2 = (TextView) findViewById(R.id.tv_detail2);
        judgeIndicator2 = findViewById(R.id.view_judge2);
        detailIndicator2 = findViewById(R.id.view_detail2);
        goodsIndicator2 = findViewById(R.id.view_goods2);
        leftArrow = findViewById(R.id.iv_left);
        leftArrow2 = findViewById(R.id.iv_left2);
        webContainer = findViewById(R.id.view_web);
        instructionButton.setOnClickListener(this);
        judgementLayout.setOnClickListener(this);
        checkJudgementButton.setOnClickListener(this);
        shoppingCenterLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        checkApprovalText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        carriageLayout.setOnClickListener(this);
        safetyLayout.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton2.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareButton2.setOnClickListener(this);
        judgeLayout2.setOnClickListener(this);
        detailLayout2.setOnClickListener(this);
        goodsLayout2.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        leftArrow2.setOnClickListener(this);
        // Returns false before details arrive, so the long press is not consumed. Otherwise it
        // strips the "国药准字" prefix from the approval number, copies the rest and returns true.
        approvalText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (detailsResult == null) {
                    return false;
                }
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboardManager.setText(detailsResult.getDrug().getApprovalNumber().replace("国药准字", ""));
                ToastUtil2.showToast("复制成功");
                return true;
            }
        });

        // A tap on any tag opens the same safety dialog; the position is not used.
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                showSafetyDialog();
                return true;
            }
        });


        // Single-column layout together with overview mode makes the page fit the screen width.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);


        // Returning true after loading the URL in the same view keeps every link inside this
        // WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        // Sets the base font size the loaded page starts from.
        webSettings.setDefaultFontSize(24);
        // 不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 设置加载进来的页面自适应手机屏幕
        webSettings.setUseWideViewPort(true);
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy whenever one exists, even a stale one, and
        // goes to the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置支持DOM存储API
        webSettings.setDomStorageEnabled(true);
        // 设置不保存密码
        webSettings.setSavePassword(false);
        // Lets page scripts open windows without a user gesture; the WebChromeClient set below is
        // a plain default instance.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        // 启用应用缓存
        webView.getSettings().setAppCacheEnabled(true);
        // 不保存表单数据
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 隐藏webview缩放按钮
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        // removeJavascriptInterface drops any object registered under each of these three names,
        // so page scripts cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setBlockNetworkImage(false);

        // setMixedContentMode exists only from API 21, hence the version guard. Compatibility mode
        // lets some HTTP content load inside HTTPS pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Vertical scrolling is turned off so the list lays out all of its rows inside the
        // NestedScrollView, which does all the scrolling.
        judgementList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Same reason as the reviews list: the outer scroll view scrolls, not this list.
        questionList.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Section tops are re-read on each event because they move as content loads. Thresholds
        // are checked with details first. For example, with judgementScrollTop 800 and
        // detailScrollTop 1500, a scrollY of 1600 selects details, 1000 selects reviews, and 300
        // selects goods.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                judgementScrollTop = judgementLayout.getTop() - CommonUtil.getDimenPx(R.dimen.padding_50);
                detailScrollTop = webContainer.getTop() - CommonUtil.getDimenPx(R.dimen.padding_40);
                // At the very top, the second title bar is hidden and the goods tab is selected.
                if (scrollY == 0) {
                    titleLayout2.setVisibility(View.GONE);
                    highlightGoodsTab();
                } else {
                    titleLayout2.setVisibility(View.VISIBLE);
                    if (scrollY >= detailScrollTop) {
                        highlightDetailTab();
                    } else if (scrollY >= judgementScrollTop) {
                        highlightJudgementTab();
                    } else {
                        highlightGoodsTab();
                    }
                }
            }
        });


    }


    /**
     * Builds one dot and one ImageView per URL. The first dot starts selected, and every later dot
     * gets a left margin equal to its own size. Only the first image is loaded here; the others
     * load when their page is selected.
     */
    private void initSlideshow() {
        // 清除上次加载的导航点和图片
        dotLayout.removeAllViews();
        pageViews.clear();
        for (int i = 0; i < slideshowUrls.size(); i++) {
            int size = CommonUtil.getDimenPx(R.dimen.padding_5);
            ImageView pageItem = new ImageView(this);
            pageItem.setImageResource(R.drawable.drug_guide_page_point_normal);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            if (i != 0) {
                lp.leftMargin = size;
            } else {
                pageItem.setImageResource(R.drawable.drug_guide_page_point_selected);
            }

            pageItem.setLayoutParams(lp);
            dotLayout.addView(pageItem);
        }

        // 初始化数据资源
        for (int i = 0; i < slideshowUrls.size(); i++) {
            View v = View.inflate(this, R.layout.item_image_viewpager, null);
            ImageView pageImage = (ImageView) v.findViewById(R.id.im_pic);
            // Detaches the image from its inflated parent so the ViewPager can add it later. A
            // view with a parent cannot be added to another container.
            ViewGroup group = (ViewGroup) pageImage.getParent();
            if (group != null) {
                group.removeAllViews();
            }
            if (i == 0) {
                ImageLoader.loadImage(this, slideshowUrls.get(0), R.mipmap.ic_launcher, pageImage);
            }
            
            // A tap opens the full-screen preview over all URLs, starting at the page currently
            // shown.
            pageImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageViewer.previewImages(slideshowUrls, viewPager.getCurrentItem());
                }
            });
            pageViews.add(pageImage);
        }
    }

    /**
     * Marks only the dot at index as selected and resets all others. An index past the last dot
     * leaves every dot unselected.
     */
    private void updateDots(int index) {
        // 更新导航点
        int count = dotLayout.getChildCount();

        for (int i = 0; i < count; i++) {
            ImageView imageView = (ImageView) dotLayout.getChildAt(i);
            if (i == index) {
                imageView.setImageResource(R.drawable.drug_guide_page_point_selected);
            } else {
                imageView.setImageResource(R.drawable.drug_guide_page_point_normal);
            }
        }

    }

    /**
     * Dispatches taps by view id; ids not handled here fall through to the base class.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.iv_left || id == R.id.iv_left2) {
            finish();
        } else if (id == R.id.rl_goods2) {
            // The offset is non-zero, so the scroll listener does not take its scrollY == 0 branch
            // and the second title bar stays visible.
            scrollView.scrollTo(0, 33);
            highlightGoodsTab();
        } else if (id == R.id.rl_judge2) {
            // Recomputed here with the same formula as in the scroll listener, because the section
            // may have moved since the last scroll.
            judgementScrollTop = judgementLayout.getTop() - CommonUtil.getDimenPx(R.dimen.padding_50);
            scrollView.scrollTo(0, judgementScrollTop);
            highlightJudgementTab();
        } else if (id == R.id.rl_detail2) {
            // Uses the same formula as the scroll listener's detail threshold, so the tab the
            // listener picks after this scroll matches the one highlighted here.
            detailScrollTop = webContainer.getTop() - CommonUtil.getDimenPx(R.dimen.padding_40);
            Log.e("mWebTop1 ", "" + detailScrollTop);
            scrollView.scrollTo(0, detailScrollTop);
            highlightDetailTab();
        } else if (id == R.id.tv_check_zc) {
            if (detailsResult == null) {
                return;
            }
            // The address is joined onto an empty string, so a null value is passed as "null".
            ActivityNavigator.startActivity(MyWebActivity.class, "" + detailsResult.getApprovalNumberAddress());
        } else if (id == R.id.rl_address) {
            ActivityNavigator.startActivity(UserSession.getActivityClass("AddrActivity"), "1");
        } else if (id == R.id.rl_carriage) {
            if (detailsResult == null) {
                return;
            }
            // The dialog is created once, and the fee description is set only then, so a later
            // details reload does not update it.
            if (carriageDialog == null) {
                carriageDialog = new CarriageDialog(self);
                carriageDialog.setOnPopupBackListener(this);
                carriageDialog.setFeeDesc(detailsResult.getFreightDetail().getFeeDesc());
            }
            carriageDialog.showLocation(Gravity.BOTTOM);
        }else if (id == R.id.rl_safety) {
            if (detailsResult == null) {
                return;
            }
            showSafetyDialog();
        } else if (id == R.id.rl_judgement || id == R.id.tv_check_judgement) {
            ActivityNavigator.startActivity(DrugAllEvaluationActivity.class,"" + drugId);
        } else if (id == R.id.rl_question) {
            // 问答区域点击不做处理
        } else if (id == R.id.tv_add) {
            // Mode 1 opens the dialog for adding to the cart and mode 2, below, opens it for
            // buying now. onResult treats resultCode 1 as add and 2 as buy.
            if (buyDialog == null) {
                buyDialog = new DrugAddDialog(this);
                buyDialog.setOnPopupBackListener(this);
            }
            buyDialog.showDetails(detailsResult, 1);
            buyDialog.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.tv_buy_immediately) {
            // Only buy-now checks stock. A stock of 0 shows a toast and stops. When details are
            // missing, the check is skipped and the dialog still opens.
            if (detailsResult != null) {
                DrugDetailsRes.DetailsRes.DrugDetails details = detailsResult.getDrug();
                if (details != null) {
                    if (details.getStockNumber() == 0) {
                        ToastUtil2.showToast("库存不足");
                        return;
                    }
                }
            }
            if (buyDialog == null) {
                buyDialog = new DrugAddDialog(this);
                buyDialog.setOnPopupBackListener(this);
            }
            buyDialog.showDetails(detailsResult, 2);
            buyDialog.showLocation(Gravity.BOTTOM);
        } else if (id == R.id.rl_shopping_center) {
            ActivityNavigator.startActivity(ShoppingCenterActivity.class);
        } else if (id == R.id.iv_search2 || id == R.id.iv_search) {
            finish();
        } else if ( id == R.id.iv_share2||id == R.id.iv_share) {
            finish();
        } else if (id == R.id.tv_instruction) {
            if (detailsResult == null) {
                return;
            }
            // As with the carriage dialog, the instruction content is loaded only when the dialog
            // is first created.
            if (instructionDialog == null) {
                instructionDialog = new InstructionDialog(self);
                instructionDialog.setOnPopupBackListener(this);
                instructionDialog.loadInstruction(detailsResult.getDrug().getDetailHtml5());
            }
            instructionDialog.showLocation(Gravity.BOTTOM);
        }  else {
            super.onClick(v);
        }
    }

    /**
     * Sends the chosen amount, user id and drugId. On a 0 code it opens ConfirmOrderActivity with
     * the returned order object and the argument "2"; on any other outcome it shows a message.
     */
    private void requestBuyNow(int amount) {
        if (buyNowApi == null) {
            buyNowApi = new BuyNowApi(this);
        }
        DrugBuyNowReq req = buyNowApi.getRequest();
        req.setAmout(amount);
        req.setLoginUserId(UserSession.getUser().id);
        req.setDrugId(drugId);
        buyNowApi.setListener(new BuyNowApi.Listener() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                ConfirmOrderRes re = (ConfirmOrderRes) res;
                if (re.getCode() == 0) {
                    ActivityNavigator.startActivity(ConfirmOrderActivity.class, re.getObj(), "2");
                } else {
                    ToastUtil2.showToast(re.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        buyNowApi.doRequest();
        showLoadingDialog();
    }

    /**
     * The dialog is built once with the service list, so detailsResult must be non-null the first
     * time this runs.
     */
    private void showSafetyDialog() {
        if (safetyDialog == null) {
            safetyDialog = new SafeDialog(self);
            safetyDialog.setOnPopupBackListener(this);
            safetyDialog.showServices(detailsResult.getServiceDescList());
        }
        safetyDialog.showLocation(Gravity.BOTTOM);
    }

    /**
     * Each highlight method gives one tab red text and a visible indicator, and sets the other two
     * to black with hidden indicators.
     */
    private void highlightDetailTab() {
        goodsText2.setTextColor(getResources().getColor(R.color.black33));
        judgeText2.setTextColor(getResources().getColor(R.color.black33));
        detailText2.setTextColor(getResources().getColor(R.color.colorRed_f6));

        judgeIndicator2.setVisibility(View.GONE);
        detailIndicator2.setVisibility(View.VISIBLE);
        goodsIndicator2.setVisibility(View.GONE);
    }

    /**
     * Selects the reviews tab, chosen by the scroll listener when scrollY is between the two
     * thresholds.
     */
    private void highlightJudgementTab() {
        goodsText2.setTextColor(getResources().getColor(R.color.black33));
        judgeText2.setTextColor(getResources().getColor(R.color.colorRed_f6));
        detailText2.setTextColor(getResources().getColor(R.color.black33));

        judgeIndicator2.setVisibility(View.VISIBLE);
        detailIndicator2.setVisibility(View.GONE);
        goodsIndicator2.setVisibility(View.GONE);
    }


    /**
     * Selects the goods tab, used at the top of the page and below the reviews threshold.
     */
    private void highlightGoodsTab() {
        goodsText2.setTextColor(getResources().getColor(R.color.colorRed_f6));
        judgeText2.setTextColor(getResources().getColor(R.color.black33));
        detailText2.setTextColor(getResources().getColor(R.color.black33));
        judgeIndicator2.setVisibility(View.GONE);
        detailIndicator2.setVisibility(View.GONE);
        goodsIndicator2.setVisibility(View.VISIBLE);
    }

    /**
     * Operation type "1" is sent with the amount. On success the badge goes up by one whatever num
     * is; for example, adding 3 units still raises a count of 2 to 3. The CartChangedEvent it
     * posts is also received by this activity, which then reloads the details.
     */
    private void addToCart(int num) {
        if (addToCenterApi == null) {
            addToCenterApi = new AddToCenterApi(this);
        }
        DrugAddToCenterReq req = addToCenterApi.getRequest();
        req.setAmout(num);//数量
        req.setOperType("1");
        req.setLoginUserId(UserSession.getUser().id);
        req.setDrugId(drugId);
        addToCenterApi.setListener(new AddToCenterApi.Listener() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                DrugAddToCenterRes re = (DrugAddToCenterRes) res;
                if (re.getCode() == 0) {
                    ToastUtil2.showToast("加入购物车成功");
                    centerAmount++;
                    refreshCenterAmount();
                    EventBus.getDefault().post(new CartChangedEvent());
                } else {
                    ToastUtil2.showToast(re.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        addToCenterApi.doRequest();
        showLoadingDialog();
    }

    /**
     * The cast means this handler expects a list of ExpressAddrsRes on success. It shows the area
     * and street of the first entry and leaves the text unchanged for an empty list.
     */
    @Override
    public void handleServerMessage(int type, Object res, String errMsg, String otherMsg) {
        if (type == ApiCallback.WHAT_SUCCEED) {
            List<ExpressAddrsRes> list = (List<ExpressAddrsRes>)res;
            if (list != null && list.size() > 0) {
                ExpressAddrsRes addr = list.get(0);
                addressText.setText(addr.areaName + addr.address);
            }
            clearLoading();

        } else {
            loadingFailed();
        }
        // Runs on both branches before the base handler, which is passed an empty string as
        // otherMsg.
        dismissLoadingDialog();
        super.handleServerMessage(type, res, errMsg, "");
    }

    /**
     * Runs on the main thread because it writes to a view; it replaces the address line with the
     * event's area and address.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DrugAddressEvent event) {
        addressText.setText(event.getAreaName() + event.getAddress());
    }


    /**
     * Reloads the whole page on any cart change, including the change this activity posts itself
     * after an add.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CartChangedEvent event) {
        loadDetails();
    }


    /**
     * Results tagged 1242 carry a NumberEvent with the chosen amount. resultCode 1 adds it to the
     * cart and 2 buys it now; other request codes go to the base class.
     */
    @Override
    public void onResult(int requestCode, int resultCode, Object obj) {
        if (requestCode == 1242) {
            NumberEvent event = (NumberEvent) obj;
            if (resultCode == 1) {//加入购物车
                addToCart(event.amount);
            } else if (resultCode == 2) {
                requestBuyNow(event.amount);//立即购物
            }
        } else {
            super.onResult(requestCode, resultCode, obj);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate so the bus stops delivering events to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only onPageSelected does anything: it loads the page's image when needed and moves the
     * selected dot.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Loads the image each time its page is selected. Position indexes both lists, which
            // relies on their sizes matching.
            ImageLoader.loadImage(DrugDetailsActivity.this, slideshowUrls.get(position), R.mipmap.ic_launcher, pageViews.get(position));
            updateDots(position);
            Log.e("position ", position + "");
        }
    }

    /**
     * Serves the ImageViews already built in pageViews instead of creating views. The item key is
     * the view itself, which is why isViewFromObject compares identity.
     */
    class SlideshowAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each prebuilt view is added to the container when its page is shown. destroyItem
            // removes it again, so it has no parent the next time the page is instantiated.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
