/*
 * Runs a drug-ordering screen for the logged-in user: drugs are listed by hospital and by label, a
 * cart summary sits in a bottom bar, and an optional order notice appears in a web view. onCreate
 * builds the views and the web view, then starts three requests: the cart summary, the label list
 * and the notice. When labels arrive, the first label is selected and page 1 of its drugs is
 * fetched; scrolling near the end fetches the next page. The requests share hosId, selectedLabel,
 * pageNum, lastPage and the loading flags. A CartRefreshEvent from EventBus reloads the cart
 * summary.
 */
package com.example.mbjpy.ui.activity;

import modulebase.net.manager.UserSession;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.example.mbjpy.net.req.DeleteOrderReq;
import com.example.mbjpy.net.req.GetDrugsReq;
import com.example.mbjpy.net.req.GetTipsReq;
import com.example.mbjpy.net.res.GetDrugsRes;
import com.example.mbjpy.net.res.GetLabelsRes;
import com.example.mbjpy.net.res.GetOrderTipsRes;
import com.example.mbjpy.net.res.GetPreCenterRes;
import com.example.mbjpy.ui.event.CartRefreshEvent;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import drug.pharmacy.app.R;
import drug.pharmacy.app.net.manager.GetDrugsTask;
import drug.pharmacy.app.net.manager.GetLabelsTask;
import module.drugs.order.net.manager.OrderTipsRequest;
import drug.pharmacy.app.net.manager.GetPreCenterTask;
import drug.pharmacy.app.ui.adapter.DrugAdapter;
import drug.pharmacy.app.ui.adapter.LabelAdapter;
import drug.module.lib.ui.dialog.ConsultAddDialog;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.view.dialog.MessageDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.library.baseui.util.text.ColorTextUtils;

/**
 * 功能：便捷配药
 */
@SuppressWarnings("deprecation")
public class BJPYMainActivity extends TitleBarActivity {

    /**
     * Read again from the search box, trimmed, on every searchDrugs call, so the keyword always
     * matches the box text at request time.
     */
    public String searchKeyword = "";
    /**
     * The 1-based page sent with the drug request. It is reset to 1 when the label, hospital or
     * keyword changes, raised by the scroll listener, and moved back by one when a later page
     * fails.
     */
    public int pageNum = 1;
    /**
     * Taken from each successful drug reply; while it is true, scrolling clears the footer spinner
     * instead of asking for another page.
     */
    public boolean lastPage = false;
    /**
     * Bumped once per drug request. Each callback compares it with its own captured value, so only
     * the newest reply touches the list. Example: label A sends seq 3, then label B sends seq 4;
     * A's late reply sees 3 != 4 and is dropped.
     */
    private int drugRequestSeq = 0;
    /**
     * True while the newest drug request is pending, so the scroll listener does not start a
     * second page. searchDrugs leaves it unchanged when it returns early for a missing user or
     * label.
     */
    private boolean drugLoading = false;

    private EditText searchEditText;//搜索

    //药品 标签
    private RecyclerView labelRecyclerView;
    /**
     * Filled in place and shared with LabelAdapter, so notifyDataSetChanged is enough to redraw
     * the labels.
     */
    ArrayList<GetLabelsRes.LabelObj> labelList = new ArrayList<>();
    private LabelAdapter labelAdapter;

    //药品
    private RecyclerView drugRecyclerView;
    /**
     * Shared with DrugAdapter; it is cleared only when a page-1 reply arrives, so old rows stay
     * visible until then.
     */
    ArrayList<GetDrugsRes.DrugsObj> drugList = new ArrayList<>();
    private DrugAdapter drugAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * searchDrugs sends nothing while this is null; loadLabels sets it to the first label and the
     * label listener replaces it.
     */
    GetLabelsRes.LabelObj selectedLabel = null;

    private TextView hos1TextView;
    private TextView hos2TextView;
    private View hos1View;
    private View hos2View;

    /**
     * Sent with the label request, the drug request, the cart dialog and the submitted summary;
     * the two hospital tabs switch it.
     */
    public String hosId = "1100000001";

    //*********底部
    private TextView priceTextView;//金额
    private View bottomLayout;
    private View bottomView;

    /**
     * The last successful cart summary; the submit button reads its statInfo and passes the whole
     * object on.
     */
    private GetPreCenterRes.GetPreCenterObj preCenterObj;

    /**
     * Holds the "arg0" intent extra, passed on as a string to the drug detail screen.
     */
    private String sourceArg;

    /**
     * Inserted as the body background in the CSS that showHtml puts before the notice HTML.
     */
    public String backgroundColor = "#E6EFFB";

    /**
     * Fetches the cart summary; the login id is set only when a user exists, otherwise the request
     * goes out without it.
     */
    private void loadPreCenter() {
        GetPreCenterTask task = new GetPreCenterTask(BJPYMainActivity.this);
        UserPat pat = UserSession.getUser();
        if (pat != null) {
            task.getRequest().loginUserId = pat.id;
        }
        task.setCallback(new GetPreCenterTask.Callback() {
            @Override
            public void onSuccess(Object result) {
                GetPreCenterRes res = (GetPreCenterRes) result;
                // On code 0 the bottom bar is shown only for a non-empty cart list, and the price
                // text comes from selectedTotalPrice whenever statInfo is present.
                if (res.code == 0) {
                    preCenterObj = res.obj;
                    if (preCenterObj != null) {
                        if (preCenterObj.list != null && preCenterObj.list.size() > 0) {
                            bottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                        }
                        GetPreCenterRes.TotalInfoObj statInfo = preCenterObj.statInfo;
                        if (statInfo != null) {
                            String formatMoney = ColorTextUtils.formatPrice(statInfo.selectedTotalPrice);
                            priceTextView.setText("\uffe5" + formatMoney);
                        }

                    }
                } else if (res.code == 123123) {
                    MessageDialog dialog = new MessageDialog(BJPYMainActivity.this);
                    dialog.setOwnerActivity(BJPYMainActivity.this);
                    dialog.setTitle("提示");
                    dialog.setMessage(res.msg);
                    dialog.setGravity(Gravity.CENTER);

                } else {
                    // Any other code shows the server message as a toast.
                    ToastUtil2.showToast(res.msg);
                }

            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        task.doRequest();
    }

    /**
     * Builds the drug request only when a user and a selected label both exist. The page is
     * captured as requestPage and a sequence number is taken, because pageNum and later requests
     * can change before the reply arrives.
     */
    private void searchDrugs() {
        searchKeyword = searchEditText.getText().toString().trim();

        UserPat pat = UserSession.getUser();
        if (pat == null) {
            return;
        }

        GetDrugsTask task = new GetDrugsTask(BJPYMainActivity.this);
        GetDrugsReq request = task.getRequest();
        if (selectedLabel != null) {
            request.loginUserId = pat.id;
            request.classificationId = selectedLabel.id; //标签id
            request.drugsName = searchKeyword;
            request.pageNum = pageNum + "";
            request.drugHosId = hosId;
        } else {
            return;
        }
        final int seq = ++drugRequestSeq;
        // Captured so the reply decides between replace and append, and the failure path between
        // rolling back or not, by the page actually requested.
        final int requestPage = pageNum;
        drugLoading = true;

        task.setCallback(new GetDrugsTask.Callback() {
            @Override
            public void onSuccess(Object result) {
                // The dialog is dismissed before the stale check, since every request calls
                // showLoadingDialog and each reply has to close one.
                dismissLoadingDialog();
                if (seq != drugRequestSeq) {
                    return;
                }
                drugLoading = false;
                GetDrugsRes res = (GetDrugsRes) result;
                // The footer spinner is cleared for every current reply, whatever the response code.
                drugAdapter.setLoadingMore(false);

                if (res.code == 0) {
                    GetDrugsRes.GetDrugsObj obj = res.obj;
                    if (obj != null) {
                        lastPage = obj.lastPage;
                        ArrayList<GetDrugsRes.DrugsObj> list = obj.dataList;
                        if (list != null) {

                            // Page 1 replaces the list and later pages append to it. Example: page
                            // 1 gives 20 rows; scrolling to row 18 loads page 2, and the list
                            // grows to 40.
                            if (requestPage == 1) {
                                drugList.clear();
                            }
                            drugList.addAll(list);
                        }

                        // Runs whenever obj is present, even with a null dataList, so the adapter
                        // redraws with the list it already has.
                        drugAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.showToast(res.msg + "");
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                if (seq != drugRequestSeq) {
                    return;
                }
                drugLoading = false;
                // Moving pageNum back lets the next scroll ask for the same page again. Example:
                // page 3 fails, pageNum becomes 2, and the next scroll raises it to 3 again.
                if (requestPage > 1) {
                    pageNum = requestPage - 1;
                }
                ToastUtil2.showToast(error);
                drugAdapter.setLoadingMore(false);
            }
        });
        task.doRequest();
        // Called after doRequest; the callbacks dismiss this dialog.
        showLoadingDialog();
    }


    /**
     * Fetches labels for the current hosId. A non-empty reply replaces the labels, selects the
     * first one and reloads its drugs from page 1. An empty list leaves the old labels, selection
     * and drugs as they were.
     */
    private void loadLabels() {

        UserPat pat = UserSession.getUser();
        if (pat == null) {
            return;
        }

        GetLabelsTask task = new GetLabelsTask(BJPYMainActivity.this);
        GetTipsReq request = task.getRequest();
        request.loginUserId = pat.id;
        request.drugHosId = hosId;

        task.setCallback(new GetLabelsTask.Callback() {
            @Override
            public void onSuccess(Object result) {
                GetLabelsRes res = (GetLabelsRes) result;

                if (res.code == 0) {
                    ArrayList<GetLabelsRes.LabelObj> list = res.list;

                    if (list != null && list.size() > 0) {
                        labelList.clear();
                        labelList.addAll(list);
                        // Always switches to the first label, including after a hospital change,
                        // so drugs reload for the new hospital.
                        selectedLabel = labelList.get(0);
                        labelAdapter.notifyDataSetChanged();

                        pageNum = 1;
                        searchDrugs();
                    }
                } else {
                    ToastUtil2.showToast(res.msg + "");
                    // Closes any loading dialog left open, because on this path no drug search
                    // follows.
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
                dismissLoadingDialog();

            }
        });
        task.doRequest();

    }


    /**
     * Registers the activity as click listener for the hospital tabs, search, cart icon and submit
     * views, whose ids onBarClick checks. It also builds both lists and their adapters over the
     * shared lists.
     */
    public void initViews() {
        findViewById(R.id.rl_hos1).setOnClickListener(this);
        findViewById(R.id.rl_hos2).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.iv_pre_center).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        bottomLayout = findViewById(R.id.rl_bottom);
        bottomView = findViewById(R.id.view_bottom);
        priceTextView = (TextView) findViewById(R.id.tv_price);
        searchEditText = (EditText) findViewById(R.id.et_search);

        labelRecyclerView = (RecyclerView) findViewById(R.id.rc_label);
        drugRecyclerView = (RecyclerView) findViewById(R.id.rc_drug);

        hos2TextView = (TextView) findViewById(R.id.tv_hos2);
        hos1TextView = (TextView) findViewById(R.id.tv_hos1);

        hos1View = findViewById(R.id.view_hos1);
        hos2View = findViewById(R.id.view_hos2);

        labelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        labelAdapter = new LabelAdapter(labelList, getResources(), this);
        labelRecyclerView.setAdapter(labelAdapter);
        labelAdapter.setOnLabelSelectListener(new LabelAdapter.OnLabelSelectListener() {
            @Override
            public void onSelect(int position, Object o) {
                // The last label gets a rounded-corner background on bottomView; every other label
                // gets the plain gray one.
                if (position == labelList.size() - 1) {
                    bottomView.setBackgroundResource(R.drawable.shape_coner_10_gray_right_up);
                } else {
                    bottomView.setBackgroundResource(R.color.gray_f0);
                }

                // Tapping the label that is already selected does nothing; a new label resets to
                // page 1 and searches again.
                if (selectedLabel == null || !selectedLabel.id.equals(labelList.get(position).id)) {
                    selectedLabel = labelList.get(position);
                    pageNum = 1;
                    searchDrugs();
                }

            }
        });


        linearLayoutManager = new LinearLayoutManager(this);

        drugRecyclerView.setLayoutManager(linearLayoutManager);

        drugAdapter = new DrugAdapter(drugList, getResources(), this);
        drugAdapter.setOnDrugClickListener(new DrugAdapter.OnDrugClickListener() {
            @Override
            public void onItemClick(int position) {
                GetDrugsRes.DrugsObj obj = drugList.get(position);
                // The current hospital is stamped on the row before it is handed to the detail
                // screen.
                obj.drugHosId = hosId;
                ActivityNavigator.startActivity(MDrugActivityDe.class, obj, sourceArg + "");
            }
        });

        drugRecyclerView.setAdapter(drugAdapter);

        drugRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Paging runs only when scrolling stops. Example: with 20 rows, a last fully
                // visible position of 18 meets 18 >= 20 - 2, so the next page loads unless a
                // request is pending.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int itemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int itemCount = drugList.size();
                    if (itemPosition >= itemCount - 2 && !drugLoading) {//底部
                        if (!lastPage) {
                            // The footer spinner is shown before pageNum is raised; the reply or
                            // the failure clears it.
                            drugAdapter.setLoadingMore(true);
                            pageNum++;
                            searchDrugs();

                        } else {
                            drugAdapter.setLoadingMore(false);
                        }

                    }


                }

            }
        });
    }


    /**
     * 功能：购物车刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CartRefreshEvent event) {
        // Any non-null refresh event reloads the cart summary so the price and the bottom bar stay
        // current.
        if (event != null) {
            loadPreCenter();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views and the web view are built before the requests start, because their callbacks
        // use the adapters, priceTextView and webView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjpymain);
        sourceArg = this.readStringExtra("arg0");

        ButterKnife.bind(this);
        initTitleBar();
        initStatusBar();


        setBarTextOnly(1, "便捷配药");
        setBarTextOnly(2, "我的订单");
        initViews();
        initWebView();

        loadPreCenter();
        loadLabels();

        // Registered here and unregistered in onDestroy, so onBack receives events only while the
        // activity exists.
        EventBus.getDefault().register(this);

        loadOrderTips();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The right title-bar button opens the order list screen.
     */
    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(MDrugActivityOrder.class);
    }

    @Override
    protected void onBarClick(int id) {
        // The tab branches always update colors and indicators, but reload labels only when hosId
        // actually changes. Search restarts at page 1. Submit needs a summary with a non-zero
        // selected price. The cart icon opens a dialog for the current hospital.
        super.onBarClick(id);

        if (id == R.id.rl_hos1) {
            hos1TextView.setTextColor(Color.parseColor("#0F62CA"));
            hos2TextView.setTextColor(Color.parseColor("#666666"));
            hos1View.setVisibility(View.VISIBLE);
            hos2View.setVisibility(View.INVISIBLE);
            // Tapping the tab that is already active skips the reload, which keeps the current
            // labels and drug list.
            if (!TextUtils.equals(hosId, "1100000001")) {
                hosId = "1100000001";
                pageNum = 1;
                LogUtil.log("ssssssssssss");
                loadLabels();
            }
        } else if (id == R.id.rl_hos2) {
            hos1TextView.setTextColor(Color.parseColor("#666666"));
            hos2TextView.setTextColor(Color.parseColor("#0F62CA"));
            hos1View.setVisibility(View.INVISIBLE);
            hos2View.setVisibility(View.VISIBLE);
            if (!TextUtils.equals(hosId, "1100000002")) {
                hosId = "1100000002";
                pageNum = 1;
                loadLabels();
            }

        } else if (id == R.id.tv_search) {
            pageNum = 1;
            searchDrugs();
        } else if (id == R.id.tv_submit) {
            if (preCenterObj == null) {
                return;
            }

            GetPreCenterRes.TotalInfoObj statInfo = preCenterObj.statInfo;
            // The current hospital is written on the summary before it is passed to the confirm
            // screen.
            preCenterObj.drugHosId = hosId;

            if (statInfo != null) {
                // A selected total of exactly 0 blocks the order with a toast; any other value
                // continues.
                if (statInfo.selectedTotalPrice == 0) { //选中金额
                    ToastUtil2.showToast("请选择要下单的处方");
                    return;
                }
                ActivityNavigator.startActivity(MDrugActivityConfirm.class, preCenterObj);
            } else {
                ToastUtil2.showToast("请联系客服");
            }

        } else if (id == R.id.iv_pre_center) {
            ConsultAddDialog dialog = new ConsultAddDialog(this);
            // The activity is the dialog's popup-back listener, so the dialog's results come back
            // through this activity.
            dialog.setOnPopupBackListener(BJPYMainActivity.this);
            dialog.setHospitalId(hosId);
            dialog.showLocation(Gravity.BOTTOM);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object data) {
        // A result with request code 1242 closes this screen; the base class still handles every
        // result afterward.
        if (requestCode == 1242) {
            this.finish();
        }
        super.onResult(requestCode, resultCode, data);
    }


    private WebView webView;

    /**
     * Sets up the web view that shows the order notice. JavaScript and file access are off, text
     * is zoomed to 220%, and cached content is used before the network. Links open inside the same
     * view.
     */
    private void initWebView() {
        webView = (WebView) this.findViewById(R.id.wb_service);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //就是这个属性，设置缩放占满全屏
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps navigation inside this view instead of
                // handing it to another app.
                view.loadUrl(url);//使用当前webView处理跳转
                return true;//true表示此事件在此处被处理，不需要再广播
            }
        });
        webView.getSettings().setJavaScriptEnabled(false);

        WebSettings ws = webView.getSettings();
        //字体放大到220%
        ws.setTextZoom(220);
        ws.setDisplayZoomControls(false);
        ws.setUseWideViewPort(true);
        // With this mode a cached copy is used even if it is stale, and the network is tried only
        // when nothing is cached.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setDomStorageEnabled(true);

        ws.setSavePassword(false);

        //js中的window.open有效
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //关闭file域的访问
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        //启用缓存
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);

        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setBlockNetworkImage(false);

        // setMixedContentMode exists only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //防止横向滚动
        webView.setHorizontalScrollBarEnabled(false);
        //防止纵向滚动
        webView.setVerticalScrollBarEnabled(false);

        // Removes the listed JavaScript interfaces by name from the view.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }


    /**
     * Fetches the order notice. When drugsNoticeFlag is set, the title and the list lines are
     * joined with <br/> and shown; otherwise the view is hidden. Example: title "A" with list
     * ["b","c"] gives "A<br/>b<br/>c".
     */
    private void loadOrderTips() {
        OrderTipsRequest task = new OrderTipsRequest(BJPYMainActivity.this);
        DeleteOrderReq request = task.getRequest();
        UserPat pat = UserSession.getUser();
        if (pat == null) {
            return;
        }
        request.loginUserId = pat.id;
        task.setCallback(new OrderTipsRequest.Callback() {
            @Override
            public void onSuccess(Object result) {
                GetOrderTipsRes res = (GetOrderTipsRes) result;
                if (res.code == 0) {
                    GetOrderTipsRes.GetOrderTipsObj obj = res.obj;
                    if (obj != null) {
                        if (obj.drugsNoticeFlag) {
                            GetOrderTipsRes.GetOrderTipsObjDe drugsNoticeInfo = obj.drugsNoticeInfo;
                            if (drugsNoticeInfo != null) {
                                ArrayList<String> list = drugsNoticeInfo.list;
                                String title = drugsNoticeInfo.title;
                                if (list != null) {
                                    for (String s : list) {
                                        if (TextUtils.isEmpty(title)) {
                                            // When the title is empty, the first list line takes
                                            // its place, so no leading <br/> appears.
                                            title = s;
                                        } else {
                                            title = title + "<br/>" + s;
                                        }
                                    }
                                    // The view is made visible only when a list exists; with a
                                    // null list its visibility stays as it was.
                                    showHtml(title + "");
                                    webView.setVisibility(View.VISIBLE);
                                }

                            }
                        } else {
                            webView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.msg + "");
                }

            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        task.doRequest();
    }


    /**
     * Puts a style block with backgroundColor, 20px side margins and full-width images before the
     * given HTML, and loads it with no base URL.
     */
    public void showHtml(String html) {

        webView.loadDataWithBaseURL(null, "<style>img{border:0;width:100%;} body{background-color:" + backgroundColor + ";margin-left:20px;margin-right:20px;line-height:1.5;}</style>" + html, "text/html", "utf-8", null);
    }
}
