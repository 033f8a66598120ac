/*
 * Shows the logged-in user's drug orders as a paged list, filtered by the selected status tab,
 * with an optional HTML notice above it in a WebView. onCreate builds the views; selecting the
 * "all" tab loads page 1, and the notice is fetched after the WebView is set up. Scrolling near
 * the end of the list requests the next page, and a sequence counter drops replies that a newer
 * request has superseded. Item actions record selectedIndex, which the delete confirmation and the
 * EventBus handlers later use to update or remove that row. Every request first needs a user from
 * UserSession and is skipped without one.
 */
package com.example.mbjpy.ui.activity;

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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.net.req.DeleteOrderReq;
import com.example.mbjpy.net.req.GetOrderListReq;
import com.example.mbjpy.net.res.GetDrugsRes;
import com.example.mbjpy.net.res.GetOrderListRes;
import com.example.mbjpy.net.res.GetOrderTipsRes;
import com.example.mbjpy.net.res.SaveOrderRes;
import com.example.mbjpy.ui.event.DeleteSuccessEvent;
import com.example.mbjpy.ui.event.EvaluateEvent;
import com.example.mbjpy.ui.event.PaySuccessEvent;
import com.example.mbjpy.ui.event.RefundApplyEvent;

import com.example.mbjpy.R;
import module.drug.app.net.manager.DeleteOrderRequest;
import module.drugs.order.net.manager.OrderListRequest;
import module.drugs.order.net.manager.OrderTipsRequest;
import module.drugs.order.ui.adapter.OrderAdapter;
import modulebase.ui.dialog.HintDialog;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDrugActivityOrder extends TitleBarActivity {

    /**
     * 页数
     */
    public int pageNum = 1;
    /**
     * 订单状态筛选
     */
    private String statusFilter;
    /**
     * Position of the order last acted on in orderList, or -1 before any item action. deleteOrder
     * and the EventBus handlers read it long after the click, so it must still point at the same
     * row when they run.
     */
    public int selectedIndex = -1;
    /**
     * CSS colour used for the notice page background in showNotice.
     */
    public String bodyBackgroundColor = "#E6EFFB";
    private WebView serviceWebView;
    private boolean isLastPage;      //是否是最后一页
    /**
     * Incremented for each list request; a callback whose captured number no longer matches was
     * superseded by a later request (tab switch or next page) and is ignored.
     */
    private int orderRequestSeq = 0;
    /**
     * True while a list request is in flight; the scroll listener checks it so that one scroll
     * cannot start a second page request.
     */
    private boolean orderLoading = false;
    /**
     * Backing data for the order list; every add, remove or change here is followed by an adapter
     * notification so the rows match it.
     */
    ArrayList<SaveOrderRes.PreOrderObj> orderList = new ArrayList<>();
    private RecyclerView orderRecycler;
    private LinearLayoutManager layoutManager;
    private OrderAdapter orderAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_order);

        // initViews runs before initWebView, and it already triggers the first list load through
        // selectAllTab. loadOrderTips comes last because its callback writes to serviceWebView.
        initTitleBar();
        initStatusBar();

        GetDrugsRes.DrugsObj obj = (GetDrugsRes.DrugsObj) readSerializableExtra("bean");
        setBarTextOnly(1, "arg0");
        setBarTextOnly(1,"便捷配药订单");
        setBarTextOnly(2,"意见反馈");

        initViews();
        initWebView();
        // Registered here and unregistered in onDestroy, so the onBack handlers receive events
        // only while this screen exists.
        EventBus.getDefault().register(this);

        loadOrderTips();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(BJPYAdviceListActivity.class);
    }

    /**
     * Routes clicks from the five tab containers to their tab selectors; any other id falls
     * through to the title bar handling in the superclass.
     */
    @Override
    protected void onBarClick(int viewId) {
        if (viewId == R.id.rl_all) {
            selectAllTab();
        } else if (viewId == R.id.rl_pay) {
            selectPayTab();
        } else if (viewId == R.id.rl_send) {
            selectSendTab();
        }else if (viewId == R.id.rl_receive) {
            selectReceiveTab();
        } else if (viewId == R.id.rl_assess) {
            selectAssessTab();
        }
        else {
            super.onBarClick(viewId);
        }
    }

    /**
     * A confirm from the HintDialog triggers deletion of the order at selectedIndex; every other
     * result goes to the superclass.
     */
    @Override
    public void onResult(int type, int position, Object data) {
        if (HintDialog.CONFIRM_REQUEST_CODE == type) {
            deleteOrder();
            return;
        }
        super.onResult(type, position, data);
    }

    /**
     * Deletes the order at selectedIndex on the server and removes that row locally only when the
     * reply code is 0. Without a logged-in user it only shows a toast and sends nothing.
     */
    public void deleteOrder() {
        DeleteOrderRequest deleteRequest = new DeleteOrderRequest(this);
        DeleteOrderReq req = deleteRequest.getRequest();
        UserPat pat = UserSession.getUser();
        if (pat == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        req.orderId = orderList.get(selectedIndex).id;
        req.loginUserId = pat.id;
        deleteRequest.setCallback(new DeleteOrderRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                // The delete reply is read as a GetOrderListRes; only its code and msg are used.
                GetOrderListRes res = (GetOrderListRes) response;
                if (res.code == 0) {
                    // Removes by the stored index, so the list must not have been reloaded or
                    // reordered since the delete was clicked.
                    orderList.remove(selectedIndex);
                    orderAdapter.notifyDataSetChanged();

                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        deleteRequest.doRequest();
        // The loading dialog is shown after the request starts; both callbacks dismiss it.
        showLoadingDialog();
    }
    /**
     * 加载订单列表
     */
    private void loadOrderList() {
        // Builds one list request for the current statusFilter and pageNum. Page 1 replaces the
        // list and later pages append, and a failed page is rolled back so the next scroll asks
        // for it again.
        OrderListRequest listRequest = new OrderListRequest(this);
        GetOrderListReq req = listRequest.getRequest();
        UserPat pat = UserSession.getUser();
        if (pat == null) {
            ToastUtil2.showToast("请重新登录");
            return;
        }
        req.loginUserId = pat.id;
        // With the "all" tab statusFilter is "", so an empty status is sent.
        req.status = statusFilter + "";
        req.pageNum = pageNum + "";
        // seq and requestPage are captured now, so the callbacks judge the reply by the request
        // that produced it, not by fields that may have changed since.
        final int seq = ++orderRequestSeq;
        final int requestPage = pageNum;
        orderLoading = true;
        listRequest.setCallback(new OrderListRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                // The dialog is dismissed before the staleness check, so a stale reply also closes
                // it.
                dismissLoadingDialog();
                if (seq != orderRequestSeq) {
                    return;
                }
                orderLoading = false;
                orderAdapter.setLoading(false);
                GetOrderListRes res = (GetOrderListRes) response;
                if (res.code == 0) {
                    if (res.obj != null) {
                        isLastPage = res.obj.lastPage;
                        // Only a page-1 reply clears the list, so a tab switch shows the old rows
                        // until the new ones arrive.
                        if (requestPage == 1) {
                            orderList.clear();
                        }
                        if (res.obj.dataList != null) {
                            orderList.addAll(res.obj.dataList);
                        }

                    }
                } else {
                    // Undoes the pageNum++ from the scroll listener. For example, if page 3 fails,
                    // pageNum drops back to 2 and the next scroll retries page 3. Page 1 is never
                    // decremented.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtil2.showToast(res.msg);
                }
                updateEmptyState();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                if (seq != orderRequestSeq) {
                    return;
                }
                orderLoading = false;
                if (pageNum > 1) {
                    pageNum--;
                }
                ToastUtil2.showToast(msg);
                orderAdapter.setLoading(false);
                updateEmptyState();
            }
        });
        listRequest.doRequest();
        showLoadingDialog();
    }


    /**
     * Fetches the notice for the user and shows it in the WebView when the server sets
     * drugsNoticeFlag. Without a user the notice is silently skipped, with no toast.
     */
    private void loadOrderTips() {
        OrderTipsRequest tipsRequest = new OrderTipsRequest(this);
        DeleteOrderReq req = tipsRequest.getRequest();
        UserPat pat = UserSession.getUser();
        if (pat == null) {
            return;
        }
        req.loginUserId = pat.id;
        tipsRequest.setCallback(new OrderTipsRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                GetOrderTipsRes res = (GetOrderTipsRes) response;
                if (res.code == 0) {
                    GetOrderTipsRes.GetOrderTipsObj resObj = res.obj;
                    if (resObj != null) {
                        // The WebView is shown only when the flag is set and a list is present,
                        // and hidden when the flag is off. When the flag is set but the list is
                        // null, the visibility is left as it was.
                        if (resObj.drugsNoticeFlag) {
                            GetOrderTipsRes.GetOrderTipsObjDe detailObj = resObj.drugsNoticeInfo;
                            if (detailObj != null && detailObj.list != null) {
                                String text = detailObj.title;
                                if (detailObj.list != null) {
                                    // 标题与各条提示以换行拼接成 HTML
                                    for (String item : detailObj.list) {
                                        // For example, title "A" with items "x" and "y" gives
                                        // "A<br/>x<br/>y". With an empty title, the first item
                                        // starts the text without a leading break.
                                        if (TextUtils.isEmpty(text)) {
                                            text = item;
                                        } else {
                                            text = text + "<br/>" + item;
                                        }
                                    }
                                    showNotice(text + "");
                                    serviceWebView.setVisibility(View.VISIBLE);

                                }
                            }
                        } else {
                            serviceWebView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.msg + "");
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        tipsRequest.doRequest();
    }
    private TextView allTabText, payTabText, sendTabText, receiveTabText, assessTabText, emptyView;
    private View allTabIndicator, payTabIndicator, sendTabIndicator, receiveTabIndicator, assessTabIndicator;

    /**
     * Binds the five tabs, the empty view and the list, connects adapter actions to the other
     * screens, and ends by selecting the "all" tab, which loads page 1.
     */
    private void initViews() {
        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.rl_send).setOnClickListener(this);
        findViewById(R.id.rl_assess).setOnClickListener(this);
        findViewById(R.id.rl_receive).setOnClickListener(this);
        // 查找空状态视图
        emptyView = findViewById(R.id.tv_none);
        allTabText = findViewById(R.id.tv_all);
        payTabText = findViewById(R.id.tv_pay);
        receiveTabText = findViewById(R.id.tv_receive);
        assessTabText = findViewById(R.id.tv_assess);
        sendTabText = findViewById(R.id.tv_send);
        allTabIndicator = findViewById(R.id.view_all);
        payTabIndicator = findViewById(R.id.view_pay);
        receiveTabIndicator = findViewById(R.id.view_receive);
        assessTabIndicator = findViewById(R.id.view_assess);
        sendTabIndicator = findViewById(R.id.view_send);


        orderRecycler = findViewById(R.id.rc_date);
        layoutManager = new LinearLayoutManager(this);
        orderRecycler.setLayoutManager(layoutManager);

        // The adapter is built over orderList itself, and the list changes elsewhere are followed
        // by its notify calls.
        orderAdapter = new OrderAdapter(orderList,getResources(),this);
        orderRecycler.setAdapter(orderAdapter);
        orderAdapter.setOnItemActionListener(new OrderAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                selectedIndex = position;
                // The clicked order object is passed to the detail screen; events sent back from
                // there update the row at the stored selectedIndex.
                ActivityNavigator.startActivity(MDrugActivityOrderDe.class, orderList.get(position));
            }

            @Override
            public void onDeleteClick(int position) {
                selectedIndex = position;
                // The dialog reports back to this activity's onResult, where a confirm calls
                // deleteOrder for the stored position.
                HintDialog confirmDialog = new HintDialog(MDrugActivityOrder.this);
                confirmDialog.setOnPopupBackListener(MDrugActivityOrder.this);
                confirmDialog.setMessage("确定要删除此订单吗？");
                confirmDialog.setGravity(Gravity.CENTER);
            }

            @Override
            public void onPayClick(int position) {
                selectedIndex = position;
                SaveOrderRes.PreOrderObj obj =  orderList.get(position);
                // Passes the amount due as a string, together with the order id and invalidTime,
                // to the payment screen; a PaySuccessEvent then marks this row as waiting for
                // shipment.
                ActivityNavigator.startActivity(PrePayActivity.class,obj.totalPayable+"",obj.id,obj.invalidTime);
            }

            @Override
            public void onEvaluateClick(int position) {
                selectedIndex = position;
                ActivityNavigator.startActivity(MDrugActivityEvaluate.class, orderList.get(position).id + "");
            }

            // Unlike the other actions, this one does not update selectedIndex.
            @Override
            public void onTransClick(int position) {
                ActivityNavigator.startActivity(MDrugActivityTrans.class, orderList.get(position).id + "");
            }

            // parentPosition selects the order and position selects the drug within its
            // detailList; the consult screen gets that drug's consultId, the order's hosId and the
            // fixed string "222".
            @Override
            public void onConsultClick(int parentPosition, int position) {
                SaveOrderRes.PreOrderObj orderObj = orderList.get(parentPosition);
                ArrayList<SaveOrderRes.OrderDrugObj> list = orderObj.detailList;
                if (list != null && list.size() >= position) {
                    SaveOrderRes.OrderDrugObj obj = list.get(position);
                    ActivityNavigator.startActivity(MDrugActivityConsult.class, obj.consultId + "", orderObj.hosId , "222");

                }
            }
        });
        //设置滑动监听
        orderRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checks only when scrolling stops, so a fling triggers at most one check.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    //判断是否是最后一个完全可见的Item
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Loads more when the last fully visible row is within two of the end. For
                    // example, with 10 orders, a visible position of 8 meets 8 >= 10-2.
                    if (lastCompletelyVisibleItemPosition >= orderList.size()-2 && !orderLoading){
                        if (!isLastPage) {
                            orderAdapter.setLoading(true);
                            pageNum++;
                            loadOrderList();
                        } else {
                            // On the last page the footer loading state is cleared and no request
                            // is made.
                            orderAdapter.setLoading(false);
                        }

                    }
                }
            }


        });
        selectAllTab();
    }

    /**
     * Configures the notice WebView: links open inside it, text is enlarged, JavaScript and file
     * access are off, and zoom controls and scroll bars are hidden.
     */
    private void initWebView() {
        serviceWebView = findViewById(R.id.wb_service);
        serviceWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        serviceWebView.getSettings().setLoadWithOverviewMode(true);
        serviceWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps link navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);

                return true;
            }
        });

        WebSettings webSettings = serviceWebView.getSettings();
        // 禁用 JavaScript
        webSettings.setJavaScriptEnabled(false);
        // 文字缩放
        webSettings.setTextZoom(220);
        // 隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        // 使用宽屏视图
        webSettings.setUseWideViewPort(true);


        // Uses cached resources when present, even if expired, and goes to the network only
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        serviceWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        serviceWebView.getSettings().setAllowFileAccess(false);
        serviceWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        serviceWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        serviceWebView.getSettings().setAppCacheEnabled(true);
        serviceWebView.getSettings().setSaveFormData(false);
        serviceWebView.getSettings().setLoadsImagesAutomatically(true);

        serviceWebView.getSettings().setBuiltInZoomControls(false);
        serviceWebView.setWebChromeClient(new WebChromeClient());
        serviceWebView.getSettings().setBlockNetworkImage(false);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            serviceWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        serviceWebView.setHorizontalScrollBarEnabled(false);
        serviceWebView.setVerticalScrollBarEnabled(false);
        //解决漏洞
        serviceWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        serviceWebView.removeJavascriptInterface("accessibility");
        serviceWebView.removeJavascriptInterface("accessibilityTraversal");

    }

    /**
     * Shows the empty-state text instead of the list whenever orderList has no entries; it runs
     * after every non-stale list reply, whether it succeeded or failed.
     */
    private void updateEmptyState() {
        if (orderList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            orderRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            orderRecycler.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Each tab selector sets its status filter, resets pageNum to 1 so the reply replaces the
     * list, shows only its own indicator, colours only its own label, and reloads. This one sends
     * an empty status.
     */
    private void selectAllTab() {
        statusFilter = "";
        pageNum = 1;
        allTabIndicator.setVisibility(View.VISIBLE);
        assessTabIndicator.setVisibility(View.INVISIBLE);
        payTabIndicator.setVisibility(View.INVISIBLE);
        receiveTabIndicator.setVisibility(View.INVISIBLE);
        sendTabIndicator.setVisibility(View.INVISIBLE);
        allTabText.setTextColor(Color.parseColor("#0F62CA"));
        assessTabText.setTextColor(Color.parseColor("#333333"));
        receiveTabText.setTextColor(Color.parseColor("#333333"));
        payTabText.setTextColor(Color.parseColor("#333333"));
        sendTabText.setTextColor(Color.parseColor("#333333"));
        loadOrderList();
    }

    /**
     * Sends status "0" for this tab.
     */
    private void selectPayTab() {
        statusFilter = "0";
        pageNum = 1;
        allTabIndicator.setVisibility(View.INVISIBLE);
        assessTabIndicator.setVisibility(View.INVISIBLE);
        payTabIndicator.setVisibility(View.VISIBLE);
        receiveTabIndicator.setVisibility(View.INVISIBLE);
        sendTabIndicator.setVisibility(View.INVISIBLE);
        allTabText.setTextColor(Color.parseColor("#333333"));
        assessTabText.setTextColor(Color.parseColor("#333333"));
        receiveTabText.setTextColor(Color.parseColor("#333333"));
        sendTabText.setTextColor(Color.parseColor("#333333"));
        payTabText.setTextColor(Color.parseColor("#0F62CA"));
        loadOrderList();
    }

    /**
     * Sends status "1" for this tab.
     */
    private void selectSendTab() {
        statusFilter = "1";
        pageNum = 1;
        allTabIndicator.setVisibility(View.INVISIBLE);
        assessTabIndicator.setVisibility(View.INVISIBLE);
        sendTabIndicator.setVisibility(View.VISIBLE);
        payTabIndicator.setVisibility(View.INVISIBLE);
        receiveTabIndicator.setVisibility(View.INVISIBLE);
        allTabText.setTextColor(Color.parseColor("#333333"));
        assessTabText.setTextColor(Color.parseColor("#333333"));
        receiveTabText.setTextColor(Color.parseColor("#333333"));
        payTabText.setTextColor(Color.parseColor("#333333"));
        sendTabText.setTextColor(Color.parseColor("#0F62CA"));
        loadOrderList();
    }

    /**
     * Sends status "3" for this tab.
     */
    private void selectReceiveTab() {
        statusFilter = "3";
        pageNum = 1;
        allTabIndicator.setVisibility(View.INVISIBLE);
        assessTabIndicator.setVisibility(View.INVISIBLE);
        payTabIndicator.setVisibility(View.INVISIBLE);
        receiveTabIndicator.setVisibility(View.VISIBLE);
        sendTabIndicator.setVisibility(View.INVISIBLE);
        allTabText.setTextColor(Color.parseColor("#333333"));
        assessTabText.setTextColor(Color.parseColor("#333333"));
        receiveTabText.setTextColor(Color.parseColor("#0F62CA"));
        payTabText.setTextColor(Color.parseColor("#333333"));
        sendTabText.setTextColor(Color.parseColor("#333333"));
        loadOrderList();
    }

    /**
     * Sends status "4" for this tab.
     */
    private void selectAssessTab() {
        statusFilter = "4";
        pageNum = 1;
        allTabIndicator.setVisibility(View.INVISIBLE);
        assessTabIndicator.setVisibility(View.VISIBLE);
        payTabIndicator.setVisibility(View.INVISIBLE);
        receiveTabIndicator.setVisibility(View.INVISIBLE);
        sendTabIndicator.setVisibility(View.INVISIBLE);
        allTabText.setTextColor(Color.parseColor("#333333"));
        assessTabText.setTextColor(Color.parseColor("#0F62CA"));
        receiveTabText.setTextColor(Color.parseColor("#333333"));
        payTabText.setTextColor(Color.parseColor("#333333"));
        sendTabText.setTextColor(Color.parseColor("#333333"));
        loadOrderList();
    }

    /**
     * After payment the row at selectedIndex is changed locally to status "1" and redrawn, with no
     * reload from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PaySuccessEvent event) {
        if (event != null && selectedIndex != -1) {
            SaveOrderRes.PreOrderObj obj = orderList.get(selectedIndex);
            obj.status = "1";
            obj.statusDesc = "待发货";
            obj.deleteFlag = false;

            orderList.set(selectedIndex, obj);
            orderAdapter.notifyItemChanged(selectedIndex);
        }
    }
    /**
     * After a refund request the row at selectedIndex becomes status "7" and its refund action
     * flag is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefundApplyEvent event) {
        if (event != null && selectedIndex != -1) {
            SaveOrderRes.PreOrderObj obj = orderList.get(selectedIndex);
            obj.status = "7";
            obj.statusDesc = "退款中";
            obj.refundFlag = false;
            orderList.set(selectedIndex, obj);
            orderAdapter.notifyItemChanged(selectedIndex);
        }
    }
    /**
     * After an evaluation the row at selectedIndex becomes status "4" and its review action flag
     * is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EvaluateEvent event) {
        if (event != null && selectedIndex != -1) {
            SaveOrderRes.PreOrderObj obj = orderList.get(selectedIndex);
            obj.status = "4";
            obj.statusDesc = "已评价";
            obj.reviewFlag = false;
            orderList.set(selectedIndex, obj);
            orderAdapter.notifyItemChanged(selectedIndex);
        }
    }
    /**
     * Removes the row at selectedIndex when a deletion made on another screen is reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(DeleteSuccessEvent event) {
        if (event != null && selectedIndex != -1) {
            orderList.remove(selectedIndex);
            orderAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Wraps the notice HTML with a style block that fits images to full width and sets the page
     * background and side margins. With a null base URL, the content is loaded as inline UTF-8
     * HTML.
     */
    public void showNotice(String htmlText) {
        String data = "<style>img{border:0;width:100%;} body{background-color:" + bodyBackgroundColor + ";margin-left:20px;margin-right:20px;line-height:1.5;}</style>" + htmlText;
        serviceWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }
}
