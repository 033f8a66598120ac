/*
 * Shows the logged-in user's nursing orders, filtered by a bar of five tabs. Each tab handler
 * stores a status code, greys out every tab through resetUI, highlights its own tab, then calls
 * loadOrders. loadOrders sends the user id and that stored status and replaces the rows the
 * adapter shows. onCreate selects the "all" tab, which triggers the first load, and an
 * OrderChangedEvent reloads the list with whichever tab's status is current.
 */
package dranodor.ui.activity.nurse2.team;

import modulebase.net.manager.UserSession;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.api.OrderListLoader;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.ui.activity.nurse2.NurseOrderDetailsActivity2;
import dranodor.ui.adapter3.OrderTimeAdapter;
import dranodor.ui.event.OrderChangedEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tab clicks arrive through the shared onClick, so each tab view registers this activity as its
 * listener.
 */
public class NurseOrderActivityTeam2 extends TitleBarActivity {

    private String status = "";//不写代表查询所有
    private OrderTimeAdapter orderAdapter;
    private RecyclerView orderRecycler;

    /**
     * One label and one underline per tab; each tab handler resets all of them and then highlights
     * exactly one.
     */
    private TextView allLabel, payLabel, serviceLabel, assessLabel, orderLabel;
    private View allIndicator, payIndicator, serviceIndicator, assessIndicator, orderIndicator;

    /**
     * The adapter holds this list, which is cleared and refilled in place on every load.
     */
    ArrayList<GetNurseOrderListRes.OrderTimeListObj> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_order2);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "我的护理订单");
        initViews();
        // This must follow initViews, because it needs the tab views and the adapter that
        // initViews sets up.
        selectAllTab();
        EventBus.getDefault().register(this);
    }

    private void initViews(){
        orderRecycler = (RecyclerView) findViewById(R.id.rc_data);
        final LinearLayoutManager layout = new LinearLayoutManager(this);
        orderRecycler.setLayoutManager(layout);

        orderAdapter = new OrderTimeAdapter(orders, getResources(), this);
        // Only a tap on an order does anything here; the service, action and pay callbacks are
        // left empty.
        orderAdapter.setListener(new OrderTimeAdapter.OnOrderTimeActionListener() {
            @Override
            public void onOrderClick(int position, GetNurseOrderListRes.OrderListObj order) {
                // The order id is passed to the details screen as text.
                ActivityNavigator.startActivity(NurseOrderDetailsActivity2.class,order.orderId+"");
            }

            @Override
            public void onServiceClick(int position, GetNurseOrderListRes.OrganizationServiceObj service) {

            }

            @Override
            public void onOrderAction(int position, GetNurseOrderListRes.OrderListObj order) {

            }

            @Override
            public void onPayClick(int position, GetNurseOrderListRes.OrderListObj order) {

            }
        });
        orderRecycler.setAdapter(orderAdapter);

        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        findViewById(R.id.rl_assess).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);

        allLabel = (TextView) findViewById(R.id.tv_all);
        payLabel = (TextView) findViewById(R.id.tv_pay);
        serviceLabel = (TextView) findViewById(R.id.tv_service);
        assessLabel = (TextView) findViewById(R.id.tv_assess);
        orderLabel = (TextView) findViewById(R.id.tv_order);


        allIndicator = findViewById(R.id.view_all);
        payIndicator = findViewById(R.id.view_pay);
        serviceIndicator = findViewById(R.id.view_service);
        assessIndicator = findViewById(R.id.view_assess);
        orderIndicator = findViewById(R.id.view_order);

    }

    /**
     * Puts every tab in its unselected look (hidden underline, grey label) so the caller can
     * highlight just one.
     */
    private void resetUI() {
        allIndicator.setVisibility(View.INVISIBLE);
        payIndicator.setVisibility(View.INVISIBLE);
        serviceIndicator.setVisibility(View.INVISIBLE);
        assessIndicator.setVisibility(View.INVISIBLE);
        orderIndicator.setVisibility(View.INVISIBLE);

        allLabel.setTextColor(Color.parseColor("#888888"));
        payLabel.setTextColor(Color.parseColor("#888888"));
        serviceLabel.setTextColor(Color.parseColor("#888888"));
        assessLabel.setTextColor(Color.parseColor("#888888"));
        orderLabel.setTextColor(Color.parseColor("#888888"));


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_all) {//全部
            selectAllTab();
        } else if (id == R.id.rl_pay) {
            selectPayTab();
        } else if (id == R.id.rl_order) {
            selectOrderTab();
        } else if (id == R.id.rl_service) {
            selectServiceTab();
        } else if (id == R.id.rl_assess) {
           selectAssessTab();
        } else {
            super.onClick(v);
        }
    }

    /**
     * Each tab handler follows the same steps. The status is kept in a field so a later reload
     * from OrderChangedEvent uses the same filter as the visible tab.
     */
    private void selectAssessTab() {
        status = "3";//待评论
        resetUI();
        assessIndicator.setVisibility(View.VISIBLE);
        allLabel.setTextColor(Color.parseColor("#888888"));
        assessLabel.setTextColor(Color.parseColor("#333333"));

        loadOrders();
    }

    private void selectServiceTab() {
        status = "2";//服务中
        resetUI();
        serviceIndicator.setVisibility(View.VISIBLE);
        allLabel.setTextColor(Color.parseColor("#888888"));
        serviceLabel.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    private void selectOrderTab() {
        status = "8";//待补单
        resetUI();
        orderIndicator.setVisibility(View.VISIBLE);
        allLabel.setTextColor(Color.parseColor("#888888"));
        orderLabel.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    private void selectPayTab() {
        status = "0";//待支付
        resetUI();
        payIndicator.setVisibility(View.VISIBLE);
        allLabel.setTextColor(Color.parseColor("#888888"));
        payLabel.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }

    private void selectAllTab() {
        status = "";
        resetUI();
        allIndicator.setVisibility(View.VISIBLE);
        allLabel.setTextColor(Color.parseColor("#333333"));
        loadOrders();
    }


    /**
     * A new loader is built on every call, and the status is read at call time, so the latest tab
     * wins.
     */
    private void loadOrders() {
        OrderListLoader loader=new OrderListLoader(this);
        AddRequirementReq  req=loader.getRequest();
        req.loginUserId= UserSession.getUser().id;
        req.status=status;
        loader.setCallback(new OrderListLoader.OrderListCallback() {
            @Override
            public void onSuccess(Object entity) {
                dismissLoadingDialog();
                GetNurseOrderListRes res = (GetNurseOrderListRes) entity;
                if (res.code == 0) {
                    ArrayList<GetNurseOrderListRes.OrderTimeListObj> list = res.list;
                    // A null or empty list clears the rows so no orders from the previous tab stay
                    // visible. A non-zero code only shows a toast and leaves the rows unchanged.
                    if (list != null && list.size() > 0) {
                        orders.clear();
                        orders.addAll(list);
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        orders.clear();
                        orderAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        loader.doRequest();
        // Both callbacks dismiss this dialog, on success and on error.
        showLoadingDialog();
    }


    /**
     * Reloads on the main thread with the current tab's status after an order changes elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangedEvent event) {
        loadOrders();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the base class runs here, so returning to this screen does not reload by itself; the
     * list refreshes through tab clicks or OrderChangedEvent.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
