/*
 * Shows a patient's nursing orders in five tabs over a non-swiping pager, and lets an order be
 * deleted after confirmation. Each tab click sets a status filter, moves the pager to that tab's
 * page, recolours the tab row and calls loadOrders. loadOrders requests the list and routes the
 * reply into the list and page for that filter. A successful delete posts a BackEvent that this
 * activity receives itself, so the current tab reloads; coming back through onRestart reloads it
 * too. The activity registers with EventBus at the end of onCreate and unregisters in onDestroy.
 */
package dranodor.ui.activity.nurse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.base2.BaseLoadingPage;

import dranodor.R;
import dranodor.net.nurse.DeleteOrder;
import dranodor.net.nurse.PatientOrderListRequest;
import dranodor.net.req.nurse.DeleteOrderReq;
import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.res.nurse.GetOrderDetailsRes;
import dranodor.net.res.nurse.GetOrderListRes;
import dranodor.ui.event.BackEvent;
import dranodor.ui.nurse.order.NurseOrderView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for nurse order management
 */
public class NurseOrderActivity extends TitleBarActivity {

    /**
     * One page per tab. createPages adds them in the order all, pay, order, service, assess, which
     * matches the pager index (0 to 4) that each show*Tab method selects.
     */
    private NurseOrderView allPage, payPage, orderPage, servicePage, assessPage;

    private ItemPagerAdapter adapter;

    private ArrayList<BaseLoadingPage> pages;

    /**
     * Tab switch component
     **/
    private TextView tvAll, tvPay, tvService, tvAssess, tvOrder;
    private View viewAll, viewPay, viewService, viewAssess, viewOrder;
    private ViewPagerNotSlide viewPager;

    /**
     * Backing lists for the five pages. loadOrders clears and refills the one that matches the
     * reply's filter before handing it to its page.
     */
    private ArrayList<GetOrderListRes.OrderList> allOrders = new ArrayList<>();
    private ArrayList<GetOrderListRes.OrderList> payOrders = new ArrayList<>();
    private ArrayList<GetOrderListRes.OrderList> orderTabOrders = new ArrayList<>();
    private ArrayList<GetOrderListRes.OrderList> serviceOrders = new ArrayList<>();
    private ArrayList<GetOrderListRes.OrderList> assessOrders = new ArrayList<>();

    /**
     * Created on the first confirmed delete and reused afterwards, with a new listener set on
     * every use.
     */
    private DeleteOrder deleteOrderApi;

    /**
     * Replaced by a new request object on every loadOrders call.
     */
    private PatientOrderListRequest orderListApi;

    /**
     * Status sent with the next list request: empty for all orders, or "0", "8", "2", "3" for the
     * pay, order, service and assess tabs. Any value other than those four routes the reply to the
     * all page.
     */
    private String statusFilter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_order);

        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "青松护理订单");

        initViews();

        // The adapter is built from createPages before showAllTab runs. showAllTab moves the
        // pager, and the reply from loadOrders goes to the page fields that createPages assigns.
        adapter = new ItemPagerAdapter(createPages());
        viewPager.setAdapter(adapter);

        showAllTab();

        // Registered only after the first load has been started, so a BackEvent can reach this
        // activity only once the pages exist.
        EventBus.getDefault().register(this);
    }

    /**
     * Requests the order list for the logged-in user, filtered by statusFilter, and fills the
     * matching tab page. Each call uses a new request object with its own listener.
     */
    private void loadOrders() {
        orderListApi = new PatientOrderListRequest(this);
        // Captured now because statusFilter can change before the reply arrives. For example, a
        // request sent from the service tab ("2") still fills servicePage after the user has moved
        // on to the pay tab.
        final String sentFilter = statusFilter;
        // Assigning app here also makes it available to confirmDelete, which reads
        // app.getUserPat(). onCreate reaches this method through showAllTab before any delete
        // dialog can be opened.
        app = (MainApplication) getApplication();
        String userId = app.getUserPat().id;
        GetOrderListReq req = orderListApi.getRequest();
        req.setLoginUserId(userId);
        req.setStatus("" + statusFilter);
        orderListApi.setListener(new PatientOrderListRequest.PatientOrderListListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                // The reply is cast to GetOrderListRes, and code 0 is treated as success.
                GetOrderListRes res = (GetOrderListRes) result;
                if (res.getCode() == 0) {
                    ArrayList<GetOrderListRes.OrderList> obj = res.getObj();
                    // With a success code but a null list, every list and page is left as it was.
                    if(obj!=null) {
                        // The reply is routed by the filter the request was sent with, so a
                        // result arriving after a tab change fills the page it belongs to.
                        if (TextUtils.equals("0", sentFilter)) { // "待支付": 0,
                            payOrders.clear();
                            payOrders.addAll(obj);
                            payPage.setOrders(payOrders);
                        }else if (TextUtils.equals("8", sentFilter)) { //  "待接单": 8,
                            orderTabOrders.clear();
                            orderTabOrders.addAll(obj);
                            orderPage.setOrders(orderTabOrders);
                        } else if (TextUtils.equals("2", sentFilter)) { // "护理中": 2,
                            serviceOrders.clear();
                            serviceOrders.addAll(obj);
                            servicePage.setOrders(serviceOrders);
                        } else if (TextUtils.equals("3", sentFilter)) { //  "待评价": 3,
                            assessOrders.clear();
                            assessOrders.addAll(obj);
                            assessPage.setOrders(assessOrders);
                        } else {
                            allOrders.clear();
                            allOrders.addAll(obj);
                            allPage.setOrders(allOrders);
                        }
                    }
                } else { //接口返回失败时，保证列表显示的是空
                    // All five lists are emptied, but only the page for the filter the request
                    // was sent with is handed its list.
                    payOrders.clear();
                    orderTabOrders.clear();
                    serviceOrders.clear();
                    assessOrders.clear();
                    allOrders.clear();
                    if (TextUtils.equals("0", sentFilter)) { // "待支付": 0,
                        payPage.setOrders(payOrders);
                    }else if (TextUtils.equals("8", sentFilter)) { //  "待接单": 8,
                        orderPage.setOrders(orderTabOrders);
                    } else if (TextUtils.equals("2", sentFilter)) { // "护理中": 2,
                        servicePage.setOrders(serviceOrders);
                    } else if (TextUtils.equals("3", sentFilter)) { //  "待评价": 3,
                        assessPage.setOrders(assessOrders);
                    } else {
                        allPage.setOrders(allOrders);
                    }
                }
            }

            @Override
            public void onError(String error) {
                // On a network error only the loading dialog is closed, and the lists and pages
                // keep their previous contents.
                dismissLoadingDialog();
            }
        });
        Log.e("req ", req.toString());
        orderListApi.doRequest();
        // A loading dialog is shown for each request, and both callbacks close it.
        showLoadingDialog();

    }

    /**
     * The order of the adds defines the pager positions. Reordering them means changing the
     * setCurrentItem index in every show*Tab method.
     */
    private ArrayList<BaseLoadingPage> createPages() {
        pages = new ArrayList<>();
        allPage = new NurseOrderView(this);
        allPage.setActivity(this);
        pages.add(allPage);
        payPage = new NurseOrderView(this);
        payPage.setActivity(this);
        pages.add(payPage);
        orderPage = new NurseOrderView(this);
        orderPage.setActivity(this);
        pages.add(orderPage);
        servicePage = new NurseOrderView(this);
        servicePage.setActivity(this);
        pages.add(servicePage);
        assessPage = new NurseOrderView(this);
        assessPage.setActivity(this);
        pages.add(assessPage);
        return pages;
    }

    private void initViews() {
        viewPager = (ViewPagerNotSlide) findViewById(R.id.vp);

        // The five tab rows use this activity as their click listener, and onClick maps each row
        // id to its show method.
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
    }

    @Override
    public void onClick(View v) {
        // Any id that is not one of the five tab rows is passed on to the base class's onClick.
        if (v.getId() == R.id.rl_all) {
            showAllTab();
        } else if (v.getId() == R.id.rl_pay) {
            showPayTab();
        } else if (v.getId() == R.id.rl_order) {
            showOrderTab();
        } else if (v.getId() == R.id.rl_service) {
            showServiceTab();
        } else if (v.getId() == R.id.rl_assess) {
            showAssessTab();
        } else {
            super.onClick(v);
        }
    }

    private void showAssessTab() {
        // Each tab method follows the same steps: set the filter, move the pager, show only this
        // tab's indicator, give only this tab's label the highlight colour and the rest the plain
        // colour, then reload. Tapping the tab that is already selected still sends a new request.
        statusFilter ="3";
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

    private void showServiceTab() {
        // Status "2" selects pager index 3, the servicePage.
        statusFilter ="2";
        viewPager.setCurrentItem(3);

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

    private void showOrderTab() {
        // Status "8" selects pager index 2, the orderPage.
        statusFilter ="8";
        viewPager.setCurrentItem(2);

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

    private void showPayTab() {
        // Status "0" selects pager index 1, the payPage.
        statusFilter ="0";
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
        tvPay.setTextColor(Color.parseColor("#1CC5A2"));
        loadOrders();
    }

    private void showAllTab() {
        // An empty status selects pager index 0. The reply falls through to the else branch in
        // loadOrders and fills allPage.
        statusFilter="";
        viewPager.setCurrentItem(0);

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

    /**
     * 确认订单删除
     */
    public void confirmDelete(final String orderId) {
        // Nothing is sent unless the positive button is pressed. The negative button has no
        // listener, so it only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否删除此订单？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 接口调用 删除订单
                if (deleteOrderApi == null) {
                    deleteOrderApi = new DeleteOrder(NurseOrderActivity.this);
                }
                // The same request object is reused across deletes, and only the user id and order
                // id are set again each time.
                DeleteOrderReq req = deleteOrderApi.getRequest();
                req.setLoginUserId(app.getUserPat().id);
                req.setOrderId(orderId);
                deleteOrderApi.setListener(new DeleteOrder.ResultListener() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissLoadingDialog();
                        // The delete reply is read as GetOrderDetailsRes. A non-zero code shows
                        // the server's message and leaves the lists unchanged.
                        GetOrderDetailsRes res = (GetOrderDetailsRes) result;
                        if (res.getCode() == 0) {
                            ToastUtil2.showToast("订单删除成功");
                            //通知刷新订单列表
                            EventBus.getDefault().post(new BackEvent());
                        } else {
                            ToastUtil2.showToast(res.getMsg());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // The error text from the request is shown as a toast, and no reload is
                        // triggered.
                        dismissLoadingDialog();
                        ToastUtil2.showToast(error);
                    }
                });
                deleteOrderApi.doRequest();
                showLoadingDialog();
            }
        });
        builder.setNegativeButton("否", null);
        builder.show();
    }

    /**
     * Delivered on the main thread, so loadOrders can update views here. It reloads whichever tab
     * statusFilter currently names, including after this activity's own successful delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus no longer delivers events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the current tab again whenever the activity comes back from being stopped, using
        // the filter of the tab that was selected.
        loadOrders();
    }
}
