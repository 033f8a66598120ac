/*
 * Lists the logged-in user's registration orders, page by page, and handles row actions. Without a
 * login it shows a toast, opens the login screen and skips the rest of the setup. Replies from the
 * list, cancel and hotline requests all come back through handleServerMessage, each identified by
 * a numeric code. Row buttons from OrderAdapter reach onOrderAction, which can cancel after
 * confirmation, rebook, pay or contact customer service. A single HintDialog serves both the
 * hotline prompt and the cancel confirmation, and dialogType tells onAction which one was
 * confirmed. OrderChangedEvent posts from other screens either update rows in place or reload the
 * list.
 */
package mhos.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.list.library.view.LoadMoreListView;
import modulebase.ui.view.layout.MyRefreshList;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.order.OrderCancelRequest;
import mhos.net.order.OrderNumberRequest;
import mhos.net.res.registered.GhBespeakList;
import mhos.ui.activity.pay.HosPayRegistrationActivity;
import mhos.ui.activity.registered.HosRegisterDeptActivity;
import mhos.ui.activity.registered.HosRegisterDocActivity;
import mhos.ui.order.OrderAdapter;
import mhos.ui.bean.PayParams;
import mhos.ui.event.OrderChangedEvent;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.code.CommentRequester;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 名称：挂号单列表
 */

public class RegisteredOrderActivity extends TitleBarActivity implements AdapterView.OnItemClickListener{

    MyRefreshList listView;
    protected OrderNumberRequest presenter;

    private OrderAdapter adapter;

    private CommentRequester servicePresenter;
    /**
     * servicePhone stays null until the hotline is first fetched. After that it holds either the
     * number or the "-1" marker.
     */
    private String servicePhone;
    /**
     * This is the order chosen for cancellation. It is stored when the cancel button is tapped and
     * read in onAction once the user confirms.
     */
    private GhBespeakList selectedOrder;
    private HintDialog dialog;
    private OrderCancelRequest cancelPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_order,true);
        showBackIcon();
        this.applyDarkStyle();
        setBarTextOnly(1,"挂号列表");

        listView = (MyRefreshList) findViewById(R.id.lv);
        presenter = new OrderNumberRequest(this);
        // When the user is not logged in, the method returns here. The adapter, list listeners and
        // EventBus registration below are never set up.
        if(!app.isLoggedIn()){
            ToastUtil2.showToast("请登录");
             ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
            return;
        }
        // The list filter (the user's patient id) must be set before the first request. The method
        // is protected so a subclass can supply other parameters.
        setListParams();

        adapter = new OrderAdapter();
        adapter.setListener(new OrderActionHandler());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnLoadingListener(new OrderLoadingListener());
        listView.setBackgroundColor(-657931);
        // onNewIntent is called directly to reuse its reset-and-load path for the first load.
        // Later intents delivered to this instance reload from the first page the same way.
        onNewIntent(getIntent());

        // The activity registers only after the adapter exists, because onBack uses it.
        EventBus.getDefault().register(this);

    }

    protected void setListParams() {
        UserPat pat = app.getUserPat();
        presenter.setBespeakListParams(pat.id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.resetPage();
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    @Override
    public void handleServerMessage(int requestCode, Object data, String msg, String tag) {
        switch (requestCode) {
            // Code 2228 carries an order page. A null list becomes empty, so setItems, addItems
            // and getCount below still work.
            case 2228:
                clearLoading();
                List<GhBespeakList> items = (List<GhBespeakList>) data;
                if (items == null) items = new ArrayList<>();

                if (presenter.isFirstPage()) {
                    adapter.setItems(items);
                } else {
                    adapter.addItems(items);
                }

                listView.setLoadMore(presenter.hasMore());
                // The countdown restarts after every page, so newly loaded rows are included.
                adapter.startCountdown();
                // The empty state depends on the adapter's total count, not on this page alone, so
                // an empty later page keeps the earlier rows visible.
                showEmpty(adapter.getCount() == 0, true);
                break;

            case 2328:
                // The tag is passed to cancelOrder as the order id, the same method onBack calls
                // with event.orderId.
                adapter.cancelOrder(tag);
                break;

            case 6200:
                String phone = (String) data;
                // An empty hotline is stored as the "-1" marker. showHintDialog(1) turns that into a
                // "not available" toast, and because it is cached, the hotline is not requested
                // again.
                servicePhone = TextUtils.isEmpty(phone) ? "-1" : phone;
                showHintDialog(1);
                break;

            case 2227:
                hideLoading();
                break;
        }
        // These run for every code, so both the list's refresh indicator and the blocking dialog
        // shown for the cancel or hotline request end on any reply.
        listView.loadingComplete();
        dismissLoadingDialog();
        // The base class receives an empty tag instead of the one passed in.
        super.handleServerMessage(requestCode, data, msg, "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GhBespeakList bean = (GhBespeakList) adapter.getItem(position);
        ActivityNavigator.startActivity(RegisteredOrderDetailsActivity.class, new String[]{bean.id});
    }

    private void onOrderAction(int id, GhBespeakList bean) {
        switch (id) {
            case 1://取消订单
                // The order is stored first because the dialog only reports which button was
                // pressed, not which order it concerns.
                selectedOrder = bean;
                showHintDialog(2);
                break;

            case 2://重新预约
                String hos = bean.orgid;
                String doc = bean.docid;
                String dept =  bean.deptid;
                // With no doctor id, rebooking opens the department screen with the hospital and
                // department. Otherwise it opens the doctor screen with the hospital, doctor and
                // department.
                if (TextUtils.isEmpty(doc)) {
                    ActivityNavigator.startActivity(HosRegisterDeptActivity.class, new String[]{hos, bean.deptid});
                } else {
                    ActivityNavigator.startActivity(HosRegisterDocActivity.class, new String[]{hos, doc, dept});
                }

                break;

            case 3://去支付
                // The payment screen gets the order's hospital, id, fee and coupon.
                // countdownSeconds comes from bean.getTime().
                PayParams params = new PayParams();
                params.hosId = bean.orgid;
                params.orderId = bean.id;
                params.payFee = bean.regfee;
                params.countdownSeconds = bean.getTime();
                params.couponId = bean.couponnumber;
                params.couponAmount = bean.couponmoney;
                ActivityNavigator.startActivity(HosPayRegistrationActivity.class, params);
                break;

            case 5://联系客服
                // The first tap fetches the hotline, and the 6200 reply caches it and opens the
                // dialog. Later taps reuse the cached value, including the "-1" marker.
                if (TextUtils.isEmpty(servicePhone)) {
                    showLoadingDialog();
                    servicePresenter = new CommentRequester(this);
                    servicePresenter.setHotlineKey();
                    servicePresenter.doRequest();
                } else {
                    showHintDialog(1);
                }
                break;
        }
    }

    /**
     * Set to 1 for the hotline dialog or 2 for the cancel confirmation. It tells onAction
     * what button 2 confirms.
     */
    public int dialogType = -1;//2取消

    /**
     * The dialog is built once and its content is rewritten for each type. For type 1 with the
     * "-1" marker, only a toast appears and the method returns before show().
     */
    private void showHintDialog(int dt) {
        this.dialogType = dt;
        if (dialog == null) {
            dialog = new HintDialog(this);
            dialog.setListener(this);
            dialog.setMessageGravity(Gravity.CENTER);
        }

        switch (dialogType) {
            case 1:
                if ("-1".equals(servicePhone)) {
                    ToastUtil2.showToast("抱歉，暂未开通");
                    return;
                } else {
                    dialog.setMessage("拨打客服电话\n\n" + servicePhone);
                    dialog.setLeftRightText("取消", "拨打");
                    dialog.setLeftRightColors(-6710887, -16077591);
                }
                break;

            case 2:
                dialog.setTexts("提示",  "是否取消挂号？", "取消", "确认");
                dialog.setMessageColor(-10066330);
                dialog.setLeftRightColors(-6710887, -47015);
                break;
        }

        dialog.show();
    }

    @Override
    public void onAction(int tag, int id, String... text) {
        // Button id 2 confirms in both dialog types. Any other button, or an unset dialogType,
        // does nothing here.
        if (dialogType == 1 && id == 2) {
            ActivityNavigator.callPhone(servicePhone);
        } else if (dialogType == 2 && id == 2) {

            if (cancelPresenter == null) {
                cancelPresenter = new OrderCancelRequest(this);
            }

            String orderId = selectedOrder.id;
            // isOrderDayType decides which of the two cancel setters receives the order id before
            // the request is sent.
            if (selectedOrder.isOrderDayType()) {
                cancelPresenter.setRegCancelOrderId(orderId);
            } else {
                cancelPresenter.setCancelOrderId(orderId);
            }

            cancelPresenter.doRequest(orderId);
            // The loading dialog opened here is closed in handleServerMessage when any reply
            // arrives.
            showLoadingDialog();
        }
    }

    class OrderLoadingListener implements LoadMoreListView.OnLoadingListener {
        @Override
        public void onLoadMore(boolean byUser) {
            // A pull by the user starts again from the first page. A plain load-more keeps the
            // presenter's paging state.
            if (byUser) {
                presenter.resetPage();
            }
            onLoadingRetry();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangedEvent event) {
        // Events posted for another screen carry a different target name and are ignored.
        if (!event.isTarget(this.getClass().getName())) return;

        switch (event.type) {
            // Type 1 marks the order paid with its coupon, type 2 marks it cancelled, and type 3
            // reloads the list from the first page.
            case 1:
                adapter.markPaid(event.orderId, event.couponId, event.couponAmount);
                break;

            case 2:
                adapter.cancelOrder(event.orderId);
                break;

            case 3:
                presenter.resetPage();
                onLoadingRetry();
                break;
        }
    }



    class OrderActionHandler implements OrderAdapter.OrderActionListener {
        @Override
        public void onAction(int id, GhBespeakList bean) {
            onOrderAction(id, bean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops onBack from running against a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
