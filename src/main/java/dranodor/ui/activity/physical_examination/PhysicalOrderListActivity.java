/*
 * Shows the user's health-check report orders in five tabs over a pager that cannot be swiped, one
 * page per status filter. Tapping a tab runs a select method that stores the filter in status,
 * moves the pager, marks that tab and calls loadOrders. loadOrders sends a list request with the
 * current user and filter and, on success, hands the list to the page matching the filter it was
 * sent with. The current tab is reloaded on a BackEvent and whenever the activity is restarted.
 */
package dranodor.ui.activity.physical_examination;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

import dranodor.R;
import dranodor.net.examination.PhysicalOrderListTask;
import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.req.physical_examination.PhysicalExaminationSaveOrderReq;
import dranodor.net.res.physical_examination.PhysicalOrderListRes;
import dranodor.ui.event.BackEvent;
import dranodor.ui.physical.order.PhysicalOrderView;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 体检报告订单列表
 */
public class PhysicalOrderListActivity extends TitleBarActivity {
    private ViewPagerNotSlide viewPager;
    private TextView tvAll;
    private TextView tvPay;
    private TextView tvService;
    private TextView tvAssess;
    private TextView tvOrder;
    private View viewAll;
    private View viewPay;
    private View viewService;
    private View viewAssess;
    private View viewOrder;
    /**
     * Filter sent to the server and used for routing: "" all, "0" pay, "1" service, "2" assess,
     * "5" order; it starts as "" so the first load targets the All page.
     */
    private String status = "";
    private ItemPagerAdapter pagerAdapter;
    /**
     * Holds the pages in the order All, Pay, Service, Assess, Order, so pager indexes 0 to 4 used
     * by the select methods line up with them.
     */
    private ArrayList pages;

    /**
     * Kept as fields so loadOrders can push results straight to the page of a given tab.
     */
    private PhysicalOrderView allFragment;
    private PhysicalOrderView payFragment;
    private PhysicalOrderView serviceFragment;
    private PhysicalOrderView assessFragment;
    private PhysicalOrderView orderFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_order_list);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "体检报告解读订单");
        initViews();
        // The page fields must be assigned by createPages before any list response is handled,
        // because the success callback writes to them directly.
        pagerAdapter = new ItemPagerAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);
        // initViews already ends with selectAllTab; this call repeats it with the adapter in place
        // and sends another All request, and loadOrders below sends one more.
        selectAllTab();
        EventBus.getDefault().register(this);
        loadOrders();
    }

    /**
     * Builds a new list request for the current user and tab status, then shows the
     * result on the page of the tab it was sent for.
     */
    private void loadOrders() {
        // A new task per call, so several requests can be outstanding at once, each with its own
        // listener and captured status.
        final PhysicalOrderListTask listRequest = new PhysicalOrderListTask(this);
        // Captured at send time: if the user switches tab before this response arrives, the list
        // still goes to the page it was requested for, not the newly selected one.
        final String reqStatus = status;
        GetOrderListReq req = listRequest.getRequest();
        req.setLoginUserId(app.getUserPat().id);
        // For the All tab the filter is sent as an empty string.
        req.setStatus("" + status);

        listRequest.setListener(new PhysicalOrderListTask.OrderListListener() {
            @Override
            public void onSuccess(Object object) {
                dismissLoadingDialog();
                PhysicalOrderListRes res = (PhysicalOrderListRes) object;
                if (res.getCode() == 0) {
                    ArrayList<PhysicalExaminationSaveOrderReq> beanList = res.getList();
                    // Routing uses the value of status when the request was sent; "" and any
                    // unknown value go to the All page.
                    if (TextUtils.equals("0", reqStatus)) {
                        payFragment.setOrders(beanList);
                    } else if (TextUtils.equals("5", reqStatus)) {
                        orderFragment.setOrders(beanList);
                    } else if (TextUtils.equals("1", reqStatus)) {
                        serviceFragment.setOrders(beanList);
                    } else if (TextUtils.equals("2", reqStatus)) {
                        assessFragment.setOrders(beanList);
                    } else {
                        allFragment.setOrders(beanList);
                    }

                } else {
                    // A non-zero code only shows the message; no page is cleared or updated.
                    ToastUtil2.showToast(res.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        listRequest.doRequest();
        // The dialog is shown after the request is started; either callback dismisses it.
        showLoadingDialog();
    }

    /**
     * Every select method sets status first, because loadOrders at its end reads it for
     * both the request and the page routing.
     */
    private void selectAllTab() {
        status = "";
        // Page 0 is the All page, the first one created in createPages.
        viewPager.setCurrentItem(0);

        // Only the selected tab's indicator is visible; INVISIBLE rather than GONE keeps the space
        // of the other indicators in the layout.
        viewAll.setVisibility(View.VISIBLE);
        viewService.setVisibility(View.INVISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewOrder.setVisibility(View.INVISIBLE);

        // Selected tab text is #FF4081 and the others #333333; each select method repeats this
        // pattern for its own tab.
        tvAll.setTextColor(Color.parseColor("#FF4081"));
        tvOrder.setTextColor(Color.parseColor("#333333"));
        tvService.setTextColor(Color.parseColor("#333333"));
        tvPay.setTextColor(Color.parseColor("#333333"));
        tvAssess.setTextColor(Color.parseColor("#333333"));

        loadOrders();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each tab row maps to one select method; any other id goes to the base class.
        if (i == R.id.rl_all) {
            selectAllTab();
        } else if (i == R.id.rl_pay) {
            selectPayTab();
        } else if (i == R.id.rl_order) {
            selectOrderTab();
        } else if (i == R.id.rl_service) {
            selectServiceTab();
        } else if (i == R.id.rl_assess) {
            selectAssessTab();
        } else {
            super.onClick(v);
        }
    }

    private void selectAssessTab() {
        status = "2";

        // Assess is page 3 and its filter "2" routes the result to assessFragment.
        viewPager.setCurrentItem(3);

        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.VISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.INVISIBLE);
        viewOrder.setVisibility(View.INVISIBLE);

        tvAll.setTextColor(Color.parseColor("#333333"));
        tvAssess.setTextColor(Color.parseColor("#FF4081"));
        tvService.setTextColor(Color.parseColor("#333333"));
        tvPay.setTextColor(Color.parseColor("#333333"));
        tvOrder.setTextColor(Color.parseColor("#333333"));

        loadOrders();
    }

    private void selectServiceTab() {
        // "1" is routed by loadOrders to serviceFragment, page 2.
        status = "1";

        viewPager.setCurrentItem(2);

        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.VISIBLE);
        viewOrder.setVisibility(View.INVISIBLE);

        tvAll.setTextColor(Color.parseColor("#333333"));
        tvPay.setTextColor(Color.parseColor("#333333"));
        tvService.setTextColor(Color.parseColor("#FF4081"));
        tvOrder.setTextColor(Color.parseColor("#333333"));
        tvAssess.setTextColor(Color.parseColor("#333333"));

        loadOrders();
    }

    private void selectOrderTab() {
        // "5" goes to orderFragment, page 4, the last page created.
        status = "5";

        viewPager.setCurrentItem(4);

        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewOrder.setVisibility(View.VISIBLE);
        viewPay.setVisibility(View.INVISIBLE);
        viewService.setVisibility(View.INVISIBLE);

        tvAll.setTextColor(Color.parseColor("#333333"));
        tvPay.setTextColor(Color.parseColor("#333333"));
        tvService.setTextColor(Color.parseColor("#333333"));
        tvAssess.setTextColor(Color.parseColor("#333333"));
        tvOrder.setTextColor(Color.parseColor("#FF4081"));

        loadOrders();
    }

    private void selectPayTab() {
        // "0" goes to payFragment, page 1.
        status = "0";
        viewPager.setCurrentItem(1);


        viewAll.setVisibility(View.INVISIBLE);
        viewAssess.setVisibility(View.INVISIBLE);
        viewPay.setVisibility(View.VISIBLE);
        viewService.setVisibility(View.INVISIBLE);
        viewOrder.setVisibility(View.INVISIBLE);

        tvAll.setTextColor(Color.parseColor("#333333"));
        tvAssess.setTextColor(Color.parseColor("#333333"));
        tvService.setTextColor(Color.parseColor("#333333"));
        tvOrder.setTextColor(Color.parseColor("#333333"));
        tvPay.setTextColor(Color.parseColor("#FF4081"));

        loadOrders();
    }

    private void initViews() {
        viewPager = (ViewPagerNotSlide) findViewById(R.id.vp);

        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        findViewById(R.id.rl_assess).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);

        tvAll = (TextView) findViewById(R.id.tv_all);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        tvService = (TextView) findViewById(R.id.tv_service);
        tvAssess = (TextView) findViewById(R.id.tv_assess);
        tvOrder = (TextView) findViewById(R.id.tv_order);

        viewAll = findViewById(R.id.view_all);
        viewPay = findViewById(R.id.view_pay);
        viewService = findViewById(R.id.view_service);
        viewAssess = findViewById(R.id.view_assess);
        viewOrder = findViewById(R.id.view_order);

        // Selecting All here already sends a request, before onCreate has built the pages or set
        // the adapter.
        selectAllTab();
    }

    /**
     * Each page gets the activity through setActivity as well as the constructor; creation order
     * fixes the pager index of each tab.
     */
    private ArrayList<BaseLoadingPage> createPages() {
        pages = new ArrayList<>();
        allFragment = new PhysicalOrderView(this);
        allFragment.setActivity(this);
        pages.add(allFragment);
        payFragment = new PhysicalOrderView(this);
        payFragment.setActivity(this);
        pages.add(payFragment);
        serviceFragment = new PhysicalOrderView(this);
        serviceFragment.setActivity(this);
        pages.add(serviceFragment);
        assessFragment = new PhysicalOrderView(this);
        assessFragment.setActivity(this);
        pages.add(assessFragment);
        orderFragment = new PhysicalOrderView(this);
        orderFragment.setActivity(this);
        pages.add(orderFragment);

        return pages;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        // Reloads only the currently selected tab, since loadOrders reads status.
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this activity after it was stopped refreshes the list of the current tab.
        loadOrders();
    }
}
