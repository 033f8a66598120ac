/*
 * Lists the patient's online outpatient orders in a paged, pull-to-refresh RecyclerView and
 * handles cancelling, opening details and entering video rooms. Each page of orders returned under
 * id 7021 fills or extends the adapter. It also triggers a calling-number request for orders whose
 * state type is 6, and the reply under 900 updates those rows. Cancelling works in steps: the
 * tapped order is stored in selectedOrder, a confirm dialog is shown, and confirming sends
 * CancelOrderRequest. The reply under 2328 marks the order and notifies MRoomHomeActivity. The
 * activity registers on EventBus in onCreate and unregisters in onDestroy, so it receives
 * BespeakEvents aimed at it.
 */
package mroom.ui.activity.order;

import android.os.Bundle;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import com.list.library.adapter.BaseRecyclerAdapter;

import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;

import mroom.R;
import mroom.net.order.CancelOrderRequest;
import mroom.net.order.MyOrdersRequest;
import mroom.net.order.OrderCallNumberRequest;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.video.VideoInfo;
import mroom.net.video.EnterVideoRequest;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.event.BespeakEvent;
import mroom.ui.order.OrderListAdapter;

import mvideo.ui.t3video.VideoController;
import mvideo.ui.t3video.manager.T3VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MRoomOrderActivity extends TitleBarActivity {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    OrderListAdapter orderAdapter;
    MyOrdersRequest orderListRequest;
    EnterVideoRequest consultRequest;

    private HintDialog cancelDialog;
    private GhBespeakList selectedOrder;
    private CancelOrderRequest cancelRequest;
    /**
     * Ids of state-6 orders across all loaded pages. The list is reset on a first-page load and
     * extended by later pages, so each calling-number request covers every such order loaded so
     * far.
     */
    private ArrayList<String> pendingIds;
    private OrderCallNumberRequest callNumberRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mbase_view_rc_swipe, true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "我的网络门诊");
        refreshLayout = findViewById(R.id.view_sl);
        recyclerView = findViewById(R.id.view_rv);

        // Must run before setHzid below, because initViews creates orderListRequest.
        initViews();
        UserPat user = app.getUserPat();
        // Orders are requested by the logged-in patient's id.
        orderListRequest.setHzid(user.id);
        consultRequest = new EnterVideoRequest(this);
        callNumberRequest = new OrderCallNumberRequest(this);

        recyclerView.setBackgroundColor(0xffeef4fb);
        onLoadingRetry();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // When the activity was opened with "arg0" set to "1", back clears the stack down to
        // MRoomHomeActivity instead of simply closing this screen.
        if ("1".equals(readStringExtra("arg0"))) {
            // 跳转回首页
            ActivityNavigator.startActivityClearTop(MRoomHomeActivity.class);
            finish();
            return;
        }
        super.onBackPressed();
    }

    protected void initViews() {
        setupRefresh(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderListAdapter();
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setRefreshLayout(refreshLayout);
        orderAdapter.setListener(new OrderActionHandler());
        orderAdapter.setLoadMoreListener(new RefreshListener());
        orderListRequest = new MyOrdersRequest(this);
    }

    @Override
    protected void onLoadingRetry() {
        // Resetting the page makes the next reply a first page, so the adapter replaces its items
        // and pendingIds starts over.
        orderListRequest.resetPage();
        orderListRequest.doRequest();
    }

    private void requestCallingNumbers(List<GhBespeakList> orders, boolean refresh) {
        if (orders == null || orders.size() == 0) {
            return;
        }
        // Only a refresh creates the list, so a later page depends on a first-page reply having
        // been handled earlier.
        if (refresh) {
            pendingIds = new ArrayList<>();
        }
        for (int i = 0; i < orders.size(); i++) {
            GhBespeakList bespeakList = orders.get(i);
            if (bespeakList.getOrderSateType() == 6) {
                pendingIds.add(bespeakList.ddid);
            }
        }
        if (pendingIds.size() == 0) {
            return;
        }
        String[] ids = pendingIds.toArray(new String[pendingIds.size()]);
        if (ids == null || ids.length == 0) {
            return;
        }
        // Sends every id gathered so far. For example, one state-6 order on page one and two on
        // page two give three ids in the second request.
        callNumberRequest.setOnlineOutpatientIds(ids);
        callNumberRequest.doRequest();
    }

    @Override
    public void handleServerMessage(int requestId, Object args, String message, String extra) {
        // Stops the pull-to-refresh spinner for every reply, failures included.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        switch (requestId) {
            case 7021:
                List<GhBespeakList> bespeak = (List<GhBespeakList>) args;
                if (orderListRequest.isFirstPage()) {
                    requestCallingNumbers(bespeak, true);
                    orderAdapter.setItems(bespeak);
                } else {
                    requestCallingNumbers(bespeak, false);
                    orderAdapter.addItems(bespeak);
                }
                // The load-more footer shows only while the request reports more pages. The
                // countdown is restarted after each page and stopped in onDestroy.
                orderAdapter.setFooterEnabled(orderListRequest.hasMore());
                orderAdapter.startCountdown();
                // The empty view depends on the adapter's total count, not on this page alone, so
                // an empty later page keeps the list visible.
                showEmpty(orderAdapter.getItemCount() == 0, true);
                break;
            case 2328:
                // Marks the cancelled order with ddzt "4", replaces its row and posts status 1 to
                // MRoomHomeActivity. The message is swapped for a success text for the base
                // handler.
                selectedOrder.ddzt = "4";
                orderAdapter.replaceOrder(selectedOrder);
                BespeakEvent event = new BespeakEvent();
                event.bespeakList = selectedOrder;
                event.status = 1;
                event.setClsName(MRoomHomeActivity.class);
                EventBus.getDefault().post(event);
                message = "取消成功";
                break;
            case 900:
                List<mroom.net.res.order.OrderCallNumber> updateBespeaks = (List<mroom.net.res.order.OrderCallNumber>) args;
                orderAdapter.updateCallingNumbers(updateBespeaks);
                break;
            case 54564:
                VideoInfo videoInfo = (VideoInfo) args;
                // Enters the video room by its room number and passes the reply's extra string
                // through. A null body does nothing.
                if (videoInfo != null) {
                    T3VideoManager.getInstance(getApplication()).enterRoom(this, videoInfo.room.roomNo, extra);
                }
                break;
            default:
                loadingFailed();
                break;
        }
        dismissLoadingDialog();
        super.handleServerMessage(requestId, args, message, "");
    }

    private void showCancelDialog() {
        // The dialog is built once and reused. This activity is its listener, so its button taps
        // arrive in onAction.
        if (cancelDialog == null) {
            cancelDialog = new HintDialog(this);
            cancelDialog.setListener(this);
            cancelDialog.setTexts("取消预约", "取消预约后无法撤销。如有退费将会在10个工作日内退回您的支付账户。", "我再想想", "确定取消");
            cancelDialog.setMessageGravity(Gravity.CENTER);
            cancelDialog.setMessageColor(0xff666666);
            cancelDialog.setLeftRightColors(0xff999999, 0xffff4859);
        }
        cancelDialog.show();
    }

    @Override
    public void onAction(int source, int position, String... parameter) {
        super.onAction(source, position, parameter);
        // Dismisses the dialog on every action, so this expects showCancelDialog to have run
        // first. Position 1 stops here; any other position sends the cancel.
        cancelDialog.dismiss();
        if (position == 1) return;

        if (cancelRequest == null) {
            cancelRequest = new CancelOrderRequest(this);
        }
        // Marks whether the chosen order is a same-day registration, then sends its ids and date
        // fields, keyed by its ddid.
        cancelRequest.setRegCancel(selectedOrder.isTodayRegistration());
        cancelRequest.setCancelParams(selectedOrder.yyid, selectedOrder.jzkh, selectedOrder.ddid, selectedOrder.qhmm, selectedOrder.hyrq);
        cancelRequest.doRequest(selectedOrder.ddid);
        showLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BespeakEvent event) {
        // Ignores events aimed at other classes. Status 3 reloads the whole list from page one;
        // any other status replaces only the matching order row.
        if (!event.isTarget(getClass().getName())) return;

        if (event.status == 3) {
            onLoadingRetry();
        } else {
            orderAdapter.replaceOrder(event.bespeakList);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before base teardown and unregisters from EventBus after it, pairing
        // the register call in onCreate.
        orderAdapter.stopCountdown();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    class RefreshListener implements BaseRecyclerAdapter.OnLoadMoreListener {
        @Override
        public void onLoad(boolean forceRefresh) {
            // Fetches the next page without resetting, so the reply is appended to the list.
            orderListRequest.doRequest();
        }
    }

    class OrderActionHandler implements OrderListAdapter.OrderActionListener {
        @Override
        public void onVideoClick(boolean flag, GhBespeakList bespeak) {
            // Opens the video controller only when the adapter passes true; the order itself is
            // not used.
            if (flag) VideoController.open();
        }

        @Override
        public void onStateClick(GhBespeakList bespeak) {
            // Stored so that confirming in onAction knows which order to cancel and which row to
            // update afterward.
            selectedOrder = bespeak;
            showCancelDialog();
        }

        @Override
        public void onCardClick(GhBespeakList bespeak) {
            ActivityNavigator.startActivity(MRoomOrderDetailActivity.class, bespeak);
        }
    }
}
