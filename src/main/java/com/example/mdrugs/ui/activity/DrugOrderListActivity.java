/*
 * Shows the user's drug orders in five tabs on a non-swiping ViewPager, with one DrugOrderAdapter
 * page per tab. A tab click sets a status filter, moves the pager to that tab's page and resets
 * paging to page 1. It then highlights only that tab's label and indicator and calls loadOrders.
 * loadOrders sends the current status and page number, then passes the accumulated orderList to
 * the adapter chosen by status. The status, pageNum, lastPage and orderList fields are shared by
 * all tabs, so a tab switch starts again from page 1 and the first successful response clears the
 * list. A CartChangedEvent from EventBus reloads the current tab while the activity is registered,
 * from onCreate until onDestroy.
 */
package com.example.mdrugs.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.request.DrugOrderListApi;
import com.example.mdrugs.net.req.DrugGetOrderListReq;
import com.example.mdrugs.net.res.DrugGetOrderListRes;
import com.example.mdrugs.net.res.DrugSubmitOrderRes;
import com.example.mdrugs.ui.page.DrugOrderAdapter;
import com.example.mdrugs.ui.event.CartChangedEvent;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page order in the pager and in adapterList is all, pay, send, receive, assess, and the select
 * methods depend on these indices 0 to 4.
 */
public class DrugOrderListActivity extends TitleBarActivity {

    private ViewPagerNotSlide viewPager;
    private TextView tabAllText, tabPayText, tabReceiveText, tabAssessText, tabSendText;
    private View allIndicator, payIndicator, receiveIndicator, assessIndicator, sendIndicator;
    private ItemPagerAdapter pagerAdapter;
    private DrugOrderAdapter allAdapter;
    /**
     * Pages handed to ItemPagerAdapter, indexed the same way as the setCurrentItem calls in the
     * select methods.
     */
    private ArrayList<BaseLoadingPage> adapterList;
    private DrugOrderAdapter payAdapter, sendAdapter, receiveAdapter, assessAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_order_list);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "订单列表");
        // initViews must come before selectAll, because every select method reads the tab views
        // and the pager.
        initViews();

        // The adapters must exist before selectAll runs, because the response listener in
        // loadOrders writes into one of them.
        pagerAdapter = new ItemPagerAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);
        selectAll();
        // Registered last, so onBack can reload at any point until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * The order of the add calls fixes each page's index: all 0, pay 1, send 2, receive 3, assess
     * 4. Reordering them breaks the match with the select methods.
     */
    private ArrayList<BaseLoadingPage> createPages() {
        adapterList = new ArrayList<>();
        allAdapter = new DrugOrderAdapter(this);
        adapterList.add(allAdapter);

        payAdapter = new DrugOrderAdapter(this);
        adapterList.add(payAdapter);

        sendAdapter = new DrugOrderAdapter(this);
        adapterList.add(sendAdapter);

        receiveAdapter = new DrugOrderAdapter(this);
        adapterList.add(receiveAdapter);

        assessAdapter = new DrugOrderAdapter(this);
        adapterList.add(assessAdapter);
        return adapterList;
    }

    private void initViews() {
        viewPager = (ViewPagerNotSlide) findViewById(R.id.vp);

        // The activity is the click listener for all five tab containers, and onClick routes each
        // click by view id.
        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.rl_send).setOnClickListener(this);
        findViewById(R.id.rl_assess).setOnClickListener(this);
        findViewById(R.id.rl_receive).setOnClickListener(this);
        tabAllText = (TextView) findViewById(R.id.tv_all);
        tabPayText = (TextView) findViewById(R.id.tv_pay);
        tabReceiveText = (TextView) findViewById(R.id.tv_receive);
        tabAssessText = (TextView) findViewById(R.id.tv_assess);
        tabSendText = (TextView) findViewById(R.id.tv_send);

        allIndicator = findViewById(R.id.view_all);
        payIndicator = findViewById(R.id.view_pay);
        receiveIndicator = findViewById(R.id.view_receive);
        assessIndicator = findViewById(R.id.view_assess);
        sendIndicator = findViewById(R.id.view_send);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_all) {
            selectAll();
        } else if (id == R.id.rl_pay) {
            selectPay();
        } else if (id == R.id.rl_send) {
            selectSend();
        } else if (id == R.id.rl_receive) {
            selectReceive();
        } else if (id == R.id.rl_assess) {
            selectAssess();
        } else {
            // Ids other than the five tab containers go to the base class handler.
            super.onClick(v);
        }
    }

    /**
     * Each select method follows the same steps: set status, move to the tab's page, reset
     * pageNum, show only its own indicator, give only its own label the highlight colour, then
     * load. Here the status is "3" and the page index is 4.
     */
    private void selectAssess() {
        status = "3";
        viewPager.setCurrentItem(4);
        // Resetting to 1 makes the next successful response clear orderList, so orders from the
        // previous tab are not appended to.
        pageNum = 1;

        allIndicator.setVisibility(View.INVISIBLE);
        assessIndicator.setVisibility(View.VISIBLE);
        payIndicator.setVisibility(View.INVISIBLE);
        receiveIndicator.setVisibility(View.INVISIBLE);
        sendIndicator.setVisibility(View.INVISIBLE);
        tabAllText.setTextColor(Color.parseColor("#333333"));
        tabAssessText.setTextColor(Color.parseColor("#FF6902"));
        tabReceiveText.setTextColor(Color.parseColor("#333333"));
        tabPayText.setTextColor(Color.parseColor("#333333"));
        tabSendText.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    private void selectReceive() {
        status = "2";
        viewPager.setCurrentItem(3);
        pageNum = 1;

        allIndicator.setVisibility(View.INVISIBLE);
        assessIndicator.setVisibility(View.INVISIBLE);
        payIndicator.setVisibility(View.INVISIBLE);
        receiveIndicator.setVisibility(View.VISIBLE);
        sendIndicator.setVisibility(View.INVISIBLE);
        tabAllText.setTextColor(Color.parseColor("#333333"));
        tabAssessText.setTextColor(Color.parseColor("#333333"));
        tabReceiveText.setTextColor(Color.parseColor("#FF6902"));
        tabPayText.setTextColor(Color.parseColor("#333333"));
        tabSendText.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    private void selectSend() {
        status = "1";
        viewPager.setCurrentItem(2);
        pageNum = 1;
        allIndicator.setVisibility(View.INVISIBLE);
        assessIndicator.setVisibility(View.INVISIBLE);
        sendIndicator.setVisibility(View.VISIBLE);
        payIndicator.setVisibility(View.INVISIBLE);
        receiveIndicator.setVisibility(View.INVISIBLE);
        tabAllText.setTextColor(Color.parseColor("#333333"));
        tabAssessText.setTextColor(Color.parseColor("#333333"));
        tabReceiveText.setTextColor(Color.parseColor("#333333"));
        tabPayText.setTextColor(Color.parseColor("#333333"));
        tabSendText.setTextColor(Color.parseColor("#FF6902"));
        loadOrders();
    }

    private void selectPay() {
        status = "0";
        viewPager.setCurrentItem(1);
        pageNum = 1;

        allIndicator.setVisibility(View.INVISIBLE);
        assessIndicator.setVisibility(View.INVISIBLE);
        payIndicator.setVisibility(View.VISIBLE);
        receiveIndicator.setVisibility(View.INVISIBLE);
        sendIndicator.setVisibility(View.INVISIBLE);
        tabAllText.setTextColor(Color.parseColor("#333333"));
        tabAssessText.setTextColor(Color.parseColor("#333333"));
        tabReceiveText.setTextColor(Color.parseColor("#333333"));
        tabSendText.setTextColor(Color.parseColor("#333333"));
        tabPayText.setTextColor(Color.parseColor("#FF6902"));
        loadOrders();
    }

    private void selectAll() {
        // An empty status matches none of "0" to "3" in loadOrders, so the response goes to
        // allAdapter.
        status = "";
        viewPager.setCurrentItem(0);
        pageNum = 1;

        allIndicator.setVisibility(View.VISIBLE);
        assessIndicator.setVisibility(View.INVISIBLE);
        payIndicator.setVisibility(View.INVISIBLE);
        receiveIndicator.setVisibility(View.INVISIBLE);
        sendIndicator.setVisibility(View.INVISIBLE);
        tabAllText.setTextColor(Color.parseColor("#FF6902"));
        tabAssessText.setTextColor(Color.parseColor("#333333"));
        tabReceiveText.setTextColor(Color.parseColor("#333333"));
        tabPayText.setTextColor(Color.parseColor("#333333"));
        tabSendText.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    /**
     * Page sent with the next request. Every tab switch sets it back to 1, and a failed load above
     * page 1 lowers it by one.
     */
    public int pageNum = 1;
    DrugOrderListApi orderListApi;
    /**
     * One list shared by all tabs: each adapter gets this same instance through setData, and any
     * page-1 response clears it.
     */
    ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> orderList = new ArrayList<>();
    /**
     * Overwritten by every successful response, together with lastPage.
     */
    private int totalNumber = 100;
    public boolean lastPage = false;
    /**
     * Stays null until the first select method runs; selectAll sets it during onCreate.
     */
    private String status;

    /**
     * Reuses one DrugOrderListApi and its request object, overwriting user id, status and page on
     * each call. A new listener replaces the previous one before the request is sent.
     */
    public void loadOrders() {
        if (orderListApi == null) {
            orderListApi = new DrugOrderListApi(this);
        }
        DrugGetOrderListReq orderRequest = orderListApi.getRequest();
        orderRequest.setLoginUserId(app.getUserPat().id);
        orderRequest.setStatus(status);
        orderRequest.setPageNum(pageNum);

        orderListApi.setListener(new DrugOrderListApi.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                DrugGetOrderListRes res = (DrugGetOrderListRes) result;
                if (res.getCode() == 0) {
                    totalNumber = res.getObj().getTotalNumber();
                    lastPage = res.getObj().isLastPage();

                    // Page 1 replaces the list and later pages append to it. For example, pages 1
                    // and 2 with ten orders each leave twenty entries in orderList.
                    if (pageNum == 1) {
                        orderList.clear();
                    }
                    ArrayList<DrugSubmitOrderRes.DrugSubmitOrderDetails> list = res.getObj().getOrderList();
                    if (list != null) {
                        orderList.addAll(list);
                    }
                    // The status field picks the target page: "0" pay, "1" send, "2" receive, "3"
                    // assess, and any other value, including "", the all page.
                    if (TextUtils.equals("0", status)) {
                        payAdapter.setData(orderList, DrugOrderListActivity.this);
                    }else if (TextUtils.equals("1", status)) {
                        sendAdapter.setData(orderList, DrugOrderListActivity.this);
                    }else if (TextUtils.equals("2", status)) {
                        receiveAdapter.setData(orderList, DrugOrderListActivity.this);
                    }else if (TextUtils.equals("3", status)) {
                        assessAdapter.setData(orderList, DrugOrderListActivity.this);
                    }else {
                        allAdapter.setData(orderList, DrugOrderListActivity.this);
                    }
                } else {
                    // Undoes the page advance for a failed load: if this load asked for page 3,
                    // pageNum goes back to 2. Page 1 is never lowered.
                    if (pageNum > 1) pageNum--;
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                // Same page rollback as a non-zero response code, but the toast shows the
                // transport error text.
                if (pageNum > 1) pageNum--;
                ToastUtil2.showToast(error);
            }
        });
        showLoading();
        orderListApi.doRequest();
    }

    /**
     * Delivered on the main thread because loadOrders touches views and the loading dialog. It
     * reloads with the current status and pageNum unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CartChangedEvent event) {
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further CartChangedEvent reloads once the activity is gone.
        EventBus.getDefault().unregister(this);
    }
}
