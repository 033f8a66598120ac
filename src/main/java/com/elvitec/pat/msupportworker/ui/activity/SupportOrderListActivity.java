/*
 * Shows the logged-in user's support orders in five tabs inside a pager that cannot be swiped,
 * with one SupportOrderListView for each status filter. A tab click sets status, resets pageNum to
 * 1, moves the pager, restyles the tab row and calls loadOrders. loadOrders adds each successful
 * response to the shared orderList and passes that list to the page that matches the current
 * status. An EmptyEvent posted on the EventBus reloads the current tab from page 1. The
 * subscription is active from the end of onCreate until onDestroy.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;
import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.api.OrderListTask;
import com.elvitec.pat.msupportworker.net.req.ServiceListReq;
import com.elvitec.pat.msupportworker.net.res.GetOrderListRes;
import com.elvitec.pat.msupportworker.ui.event.EmptyEvent;
import com.elvitec.pat.msupportworker.ui.order.SupportOrderListView;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupportOrderListActivity extends TitleBarActivity{
    private TextView tvAll,tvAssess,tvPay,tvOrder,tvService;
    private View viewAll,viewAssess,viewPay,viewService,viewOrder;
    private ViewPagerNotSlide viewPager;
    private ItemPagerAdapter pagerAdapter;
    /**
     * Pager positions follow insertion order in createPages: 0 all, 1 pay, 2 order, 3 service, 4
     * assess. The setCurrentItem index in each show method must match this order.
     */
    private ArrayList<BaseLoadingPage> fragments;
    /**
     * One list is shared by all five tabs. A page-1 response clears it, so after a tab switch it
     * holds only the new status's orders once that first response arrives.
     */
    private ArrayList<GetOrderListRes.SupportOrderDetails> orderList = new ArrayList<>();
    private SupportOrderListView allFragment, payFragment, serviceFragment, assessFragment, orderFragment;
    private OrderListTask listApi;
    /**
     * The next page to request. Tab switches and onBack reset it to 1, and each successful
     * response with a non-null obj increments it.
     */
    public int pageNum = 1;
    /**
     * An empty string means no filter (the all tab). Each of "0" to "3" selects one other tab. The
     * value is sent as the request status and also decides which page receives the results.
     */
    private String status = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_order_list);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "护工、月嫂订单列表");
        // Views must be bound and pages created before showAll, because showAll restyles the tab
        // views and the load result is delivered to the page fields.
        initViews();
        pagerAdapter = new ItemPagerAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);
        showAll();
        // Registration happens after the first load has started, so this activity does not receive
        // an EmptyEvent posted before this point.
        EventBus.getDefault().register(this);
    }

    /**
     * Fetches one page for the current status and pageNum. Each call uses a new task; a response
     * from an earlier task is ignored once a newer one has been started.
     */
    public void loadOrders(){
        final OrderListTask task = new OrderListTask(this);
        // Each new task replaces listApi. Example: tapping pay and then service quickly starts two
        // tasks, and when the pay task answers it finds task != listApi and returns, so its
        // results cannot overwrite the service tab.
        listApi = task;
        ServiceListReq req = listApi.getRequest();
        req.setLoginUserId(app.getUserPat().id);
        req.setPageNum(pageNum);
        req.setStatus(status);
        listApi.setListener(new OrderListTask.Callback() {
            @Override
            public void onSuccess(Object req) {
                if(task != listApi){
                    return;
                }
                dismissLoadingDialog();
                GetOrderListRes res = (GetOrderListRes)req;
                if(res.code == 0){
                    GetOrderListRes.SupportOrderObj obj = res.obj;
                    if(obj != null){
                        ArrayList<GetOrderListRes.SupportOrderDetails> orders = obj.carerOrderList;
                        if(orders == null){
                            orders = new ArrayList<>();
                        }
                        // Page 1 replaces the list and later pages append to it. Example: page 1
                        // returns 10 orders, so the list holds 10 and pageNum becomes 2; the next
                        // call then appends page 2 to those 10.
                        if(pageNum == 1){
                            orderList.clear();
                        }
                        orderList.addAll(orders);
                        //按当前状态刷新对应页面
                        if (TextUtils.isEmpty(status)){
                            allFragment.showOrders(orderList,obj.lastPage);
                        }else if (TextUtils.equals("0",status)){
                            payFragment.showOrders(orderList,obj.lastPage);
                        }else if (TextUtils.equals("1",status)){
                            orderFragment.showOrders(orderList,obj.lastPage);
                        }else if (TextUtils.equals("2",status)){
                            serviceFragment.showOrders(orderList,obj.lastPage);
                        }else if (TextUtils.equals("3",status)){
                            assessFragment.showOrders(orderList,obj.lastPage);
                        }
                        // The page number advances only when obj is present. A code-0 response
                        // without obj shows res.msg and leaves the same page to be requested
                        // again.
                        pageNum++;
                    }else{
                        ToastUtil2.showToast(res.msg);
                    }
                }else{
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                if(task != listApi){
                    return;
                }
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        listApi.doRequest();
        // The dialog is shown after the request is sent. Only the latest task's callbacks dismiss
        // it, because a superseded task returns before reaching dismissLoadingDialog.
        showLoadingDialog();
    }

    /**
     * Every page receives this activity through setActivity. The add order defines the pager
     * positions listed at the fragments field.
     */
    private ArrayList<BaseLoadingPage> createPages() {
        fragments = new ArrayList<>();
        allFragment = new SupportOrderListView(this);
        allFragment.setActivity(this);
        fragments.add(allFragment);
        payFragment = new SupportOrderListView(this);
        payFragment.setActivity(this);
        fragments.add(payFragment);
        orderFragment = new SupportOrderListView(this);
        orderFragment.setActivity(this);
        fragments.add(orderFragment);
        serviceFragment = new SupportOrderListView(this);
        serviceFragment.setActivity(this);
        fragments.add(serviceFragment);
        assessFragment = new SupportOrderListView(this);
        assessFragment.setActivity(this);
        fragments.add(assessFragment);
        return fragments;
    }

    private void initViews(){
        viewPager = (ViewPagerNotSlide)findViewById(R.id.vp);
        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        findViewById(R.id.rl_assess).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);
        tvAll = (TextView)findViewById(R.id.tv_all);
        tvPay = (TextView)findViewById(R.id.tv_pay);
        tvService = (TextView)findViewById(R.id.tv_service);
        tvAssess = (TextView)findViewById(R.id.tv_assess);
        tvOrder = (TextView)findViewById(R.id.tv_order);
        viewAll = findViewById(R.id.view_all);
        viewPay = findViewById(R.id.view_pay);
        viewService = findViewById(R.id.view_service);
        viewAssess = findViewById(R.id.view_assess);
        viewOrder = findViewById(R.id.view_order);
    }

    @Override
    public void onClick(View v) {
        // Each of the five tab rows maps to its show method. Clicks on any other view fall through
        // to TitleBarActivity.onClick.
        int id = v.getId();
        if (id == R.id.rl_all){
            showAll();
            return;
        }
        if (id == R.id.rl_pay){
            showPay();
            return;
        }
        if (id == R.id.rl_order){
            showOrder();
            return;
        }
        if (id == R.id.rl_service){
            showService();
            return;
        }
        if (id == R.id.rl_assess){
            showAssess();
            return;
        }
        super.onClick(v);
    }

    /**
     * Every show method follows the same steps: it sets status and pageNum, moves the pager, makes
     * only its own indicator VISIBLE, gives its label the selected colour and every other label
     * the default colour, and then loads page 1.
     */
    private void showAssess(){
        pageNum = 1;
        status = "3";
        viewPager.setCurrentItem(4);
        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.VISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.INVISIBLE);
        viewOrder.setVisibility(View.INVISIBLE);
        tvAll.setTextColor(Color.parseColor("#333333"));
        tvAssess.setTextColor(Color.parseColor("#1CC5A2"));
        tvService.setTextColor(Color.parseColor("#333333"));
        tvPay.setTextColor(Color.parseColor("#333333"));
        tvOrder.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }
    /**
     * Same steps for status "2" at pager position 3. pageNum is reset after the pager move here,
     * which has no effect on the result because loadOrders runs last.
     */
    private void showService(){
        status = "2";
        viewPager.setCurrentItem(3);
        pageNum = 1;
        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.VISIBLE);
        viewOrder.setVisibility(View.INVISIBLE);
        tvAll.setTextColor(Color.parseColor("#333333"));
        tvAssess.setTextColor(Color.parseColor("#333333"));
        tvService.setTextColor(Color.parseColor("#1CC5A2"));
        tvPay.setTextColor(Color.parseColor("#333333"));
        tvOrder.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }
    /**
     * Status "1" maps to the order tab at pager position 2, even though that tab sits after pay in
     * the click handling.
     */
    private void showOrder(){
        status = "1";
        viewPager.setCurrentItem(2);
        pageNum = 1;
        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewOrder.setVisibility(View.VISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.INVISIBLE);
        tvAll.setTextColor(Color.parseColor("#333333"));
        tvAssess.setTextColor(Color.parseColor("#333333"));
        tvService.setTextColor(Color.parseColor("#333333"));
        tvPay.setTextColor(Color.parseColor("#333333"));
        tvOrder.setTextColor(Color.parseColor("#1CC5A2"));
        loadOrders();
    }

    /**
     * Status "0" maps to the pay tab at pager position 1.
     */
    private void showPay(){
        status = "0";
        viewPager.setCurrentItem(1);
        pageNum = 1;
        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewPay.setVisibility(View.VISIBLE);
        viewService.setVisibility(View.INVISIBLE);
        viewOrder.setVisibility(View.INVISIBLE);
        tvAll.setTextColor(Color.parseColor("#333333"));
        tvAssess.setTextColor(Color.parseColor("#333333"));
        tvService.setTextColor(Color.parseColor("#333333"));
        tvOrder.setTextColor(Color.parseColor("#333333"));
        tvPay.setTextColor(Color.parseColor("#1CC5A2"));
        loadOrders();
    }

    /**
     * The empty status requests every order and routes the results to allFragment at position 0.
     */
    private void showAll(){
        status = "";
        viewPager.setCurrentItem(0);
        pageNum = 1;
        viewAll.setVisibility(View.VISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.INVISIBLE);
        viewOrder.setVisibility(View.INVISIBLE);
        tvAll.setTextColor(Color.parseColor("#1CC5A2"));
        tvAssess.setTextColor(Color.parseColor("#333333"));
        tvService.setTextColor(Color.parseColor("#333333"));
        tvPay.setTextColor(Color.parseColor("#333333"));
        tvOrder.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(EmptyEvent event){
        pageNum = 1;
        loadOrders();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of onCreate, so a destroyed activity stops
        // receiving EmptyEvent.
        EventBus.getDefault().unregister(this);
    }
}
