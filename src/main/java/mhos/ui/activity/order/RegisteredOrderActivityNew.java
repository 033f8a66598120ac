/*
 * Shows the signed-in user's registration orders in a paged pull-to-refresh list. From each row
 * the user can open the order's details, cancel it, pay for it or call a hotline. Server results
 * reach handleServerMessage keyed by an integer code. Tips use their own callback, and row changes
 * arrive as RegisterOrderEvent on the event bus. Row buttons go through RegisterClickListener to
 * onRegisterSelected, which either sends a request or opens the shared HintDialog; the dialog's
 * press returns to onAction, which relies on dialogType and selectedRegister having been set
 * first.
 */
package mhos.ui.activity.order;

import modulebase.net.manager.UserSession;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import modulebase.ui.view.layout.MyRefreshList;

import java.util.ArrayList;
import java.util.UUID;

import hos.R;
import hos.net.manager.order.OrderCancelManager;
import hos.net.manager.order.OrderListManager;
import hos.ui.adapter.order.RegisterOrderAdapter;
import hos.ui.event.RegisterOrderEvent;

import com.list.library.view.LoadMoreListView;

import mhos.net.res.register_new.OrderListRes;
import mhos.net.res.register_new.RegisterRes;
import mhos.ui.activity.pay.HosRegisterPayNewActivity;

import modulebase.net.req.medical_insurance.MedicalJumpMiniProgram;
import modulebase.net.res.medical_insurance.GetMedicalInsuranceQRCodeRes;
import modulebase.net.res.pat.UserPat;
import modulebase.net.res.tips.GetHosTipsRes;

import modulebase.net.code.CommentRequester;
import lib.net.req.pay.PayRequestHelper;
import mhos.net.order.OrderCancelRequest;
import base.net.manager.tips.TipsRequest;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约挂号单
 */
public class RegisteredOrderActivityNew extends TitleBarActivity implements AdapterView.OnItemClickListener {

    MyRefreshList listView;
    private RegisterOrderAdapter adapter;
    private OrderCancelManager cancelHelper; // 取消号源请求
    /**
     * Counts list responses since the last reset to 1. It reaches the presenter only through
     * setListParams, onNewIntent and onResume.
     */
    public int pageIndex = 1;
    /**
     * Stays -1 until the first dialog opens. onAction acts only when it is 1 (call hotline) or 2
     * (cancel order).
     */
    public int dialogType = -1;
    protected OrderListManager presenter;
    private CommentRequester hotlineRequester; // 获取医院客服电话
    /**
     * Null until fetched. "-1" marks a hotline the server returned empty, which blocks the call
     * dialog without fetching again.
     */
    private String hotline;
    private TextView noticeView;
    /**
     * Null until a row's cancel button is tapped. Both cancel paths read its id.
     */
    private RegisterRes selectedRegister;

    //取消医院挂号订单
    private void cancelRegisterRequest() {
        // Reads selectedRegister, so it may run only after a cancel button has set it. The same
        // order id is set on the request and also passed to doRequest.
        OrderCancelRequest request = new OrderCancelRequest(this);
        request.setRegCancelOrderId(selectedRegister.id);
        request.doRequest(selectedRegister.id);
        showLoadingDialog();
    }

    //取消医保支付订单
    private void cancelMedicalInsuranceOrder() {
        // Chosen by onAction when the order's isMedicalPayOrder is "1". It sends the fixed
        // parameters with the selected order id.
        PayRequestHelper request = new PayRequestHelper(this);
        request.setParams("0", "01001", selectedRegister.id);
        request.send();
        showLoadingDialog();
    }

    // Sets the user and page for the next list request; it sends nothing itself.
    protected void setListParams() {
        UserPat user = UserSession.getUser();
        if (user != null) {
            // Without a signed-in user only the page is set, and the user fields keep whatever the
            // presenter already held.
            presenter.setData(user.id, "1");
        }
        presenter.setPage(pageIndex + "");
    }


    @Override
    public void handleServerMessage(int what, Object result, String errMsg, String tag) {
        switch (what) {
            case 2227:
                loadingFailed();
                break;
            // A successful list page: the retry overlay is cleared before the rows are merged.
            case 2228: {
                clearLoading();
                OrderListRes orderListBean = (OrderListRes) result;
                if (orderListBean != null) {
                    ArrayList<RegisterRes> listOrder = orderListBean.dataList;
                    // A null list counts as empty, so a first page still clears the old rows.
                    if (listOrder == null) listOrder = new ArrayList<>();
                    // A reset presenter means a refresh, so its page replaces the rows; any other
                    // page is appended below them.
                    if (presenter.isFirstPage()) {
                        adapter.setData(listOrder);
                    } else {
                        adapter.addData(listOrder);
                    }
                    listView.setLoadMore(presenter.hasNextPage());
                    adapter.notifyChanged();
                }

                // Runs even when result is null, so an empty adapter still shows the empty view.
                showEmpty(adapter.getCount() == 0, true);
                // Advances after every list response, e.g. 1 becomes 2 after the first page
                // arrives.
                pageIndex++;

            }
            break;
            case 2328:
                // Refreshes the single row identified by tag.
                adapter.update(tag);
                break;
            case 4022: {
                dismissLoadingDialog();
                GetMedicalInsuranceQRCodeRes data = (GetMedicalInsuranceQRCodeRes) result;
                String authCode = data.pageAuthCode;
                // A new upper-case random UUID is made for each jump.
                String UUID_STR = UUID.randomUUID().toString().toUpperCase();
                String sceneId = "3";
                String pageAuthCode = data.pageAuthCode;
                MedicalJumpMiniProgram miniProgram = new MedicalJumpMiniProgram(sceneId, pageAuthCode, UUID_STR);
                // The parameter object is serialized with Gson and appended as the jumpMiniProgram
                // value of the page path. That path then becomes the page parameter of the URI.
                String json = new Gson().toJson(miniProgram);
                String pages = "pages/refundScene/index?jumpMiniProgram=" + json;
                LogUtil.log("pages " + pages);
                String uri = "alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=" + pages + "&query=xx%3dxx";
                // ACTION_VIEW opens whichever installed app handles the scheme. If no app does,
                // startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                self.startActivity(intent);
            }
            break;
            case 4024:
                dismissLoadingDialog();
                ToastUtil2.showToast("" + errMsg);
                break;
            case 6022: {
                dismissLoadingDialog();
                // Follows a successful insurance cancel with the hospital-side cancel for the same
                // selectedRegister.
                cancelRegisterRequest();
                listView.loadingComplete();
                super.handleServerMessage(what, result, errMsg, "");
                return;
            }
            case 6024:
                dismissLoadingDialog();
                ToastUtil2.showToast("" + errMsg);
                break;
            case 6200: {
                String phone = (String) result;
                // An empty number is stored as "-1", so a later tap shows the toast instead of
                // requesting again.
                hotline = TextUtils.isEmpty(phone) ? "-1" : phone;
                // Opens the call dialog, or only the toast when the hotline is "-1".
                showActionDialog(1);
            }
            break;
        }
        // These run for every action but 6022, which returns early and keeps the cancel request's
        // loading dialog, so the refresh indicator and loading overlay are cleared.
        listView.loadingComplete();
        dismissLoadingDialog();
        super.handleServerMessage(what, result, errMsg, "");
    }

    @Override
    protected void onLoadingRetry() {
        // Sends with whatever user and page were set on the presenter last.
        presenter.request();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RegisterOrderEvent event) {
        // Events aimed at other screens are ignored. ThreadMode.MAIN delivers this on the UI
        // thread, so the adapter can be touched directly.
        if (!event.isTarget(RegisteredOrderActivityNew.class)) return;
        switch (event.type) {
            case 1:
                // Type 1 changes one row's state by key, type 2 refreshes a row by value, and type
                // 3 reloads the list.
                adapter.updateState(event.key, event.state, event.stateName);
                break;
            case 2:
                adapter.update(event.value);
                break;
            case 3:
                onLoadingRetry();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.hos_activity_order_new, true);
        initTitleBar();
        initStatusBar();
        setBarTextOnly(1, "挂号列表");
        listView = (MyRefreshList) findViewById(R.id.lv);
        noticeView = (TextView) findViewById(R.id.tv_hint);
        presenter = new OrderListManager(this);
        adapter = new RegisterOrderAdapter();
        adapter.setOnRegisterClickListener(new RegisterClickListener());
        listView.setAdapter(adapter);
        // A signed-out user is sent to login. Listeners, loading, event registration and tips are
        // then skipped for this screen.
        if (!UserSession.isLogin()) {
            ToastUtil2.showToast("请登录");
            ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountLoginActivity"));
            return;
        }
        setListParams();
        listView.setOnItemClickListener(this);
        listView.setOnLoadingListener(new RefreshListener());
        listView.setBackgroundColor(0xfff5f5f5);

        // Reuses onNewIntent so the first load resets paging exactly as a relaunch does.
        onNewIntent(getIntent());

        EventBus.getDefault().register(this);

        TipsRequest tipsRequest = new TipsRequest(this);
        UserPat user = UserSession.getUser();
        if (user != null) {
            // Tips are requested only for a signed-in user. The loading dialog is shown after the
            // request is sent and closed in either callback.
            tipsRequest.getReq().loginUserId = user.id;
            tipsRequest.setCallback(new TipsRequest.TipsCallback() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoadingDialog();
                    GetHosTipsRes tipsRes = (GetHosTipsRes) data;
                    if (tipsRes.succ) {
                        GetHosTipsRes.GetAllTipsObj obj = tipsRes.obj;
                        if (obj != null) {
                            GetHosTipsRes.TipsObj orderListNotice = obj.orderListNotice;
                            if (orderListNotice != null) {
                                noticeView.setVisibility(View.VISIBLE);
                                String tips = orderListNotice.title;
                                if (orderListNotice.list != null) {
                                    for (String tip : orderListNotice.list) {
                                        // Joins the title and each tip with newlines, e.g. title
                                        // "A" and list ["b","c"] give "A\nb\nc". An empty title is
                                        // dropped.
                                        tips = TextUtils.isEmpty(tips) ? tip : (tips + "\n" + tip);
                                    }
                                    // Text is set only when the list is non-null. Otherwise the
                                    // view becomes visible but keeps its old text.
                                    noticeView.setText("" + tips);
                                }
                            } else {
                                noticeView.setVisibility(View.GONE);
                            }
                        } else {
                            noticeView.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil2.showToast(tipsRes.msg);
                        noticeView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                    noticeView.setVisibility(View.GONE);
                }
            });
            tipsRequest.doRequest();
            showLoadingDialog();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RegisterRes bean = adapter.getItem(position);
        // Opens the detail screen with the row and its id.
        ActivityNavigator.startActivity(RegisteredOrderDetailsActivityNew.class, bean, bean.id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resets both the presenter's paging and pageIndex before loading, so the reload starts at
        // page 1.
        presenter.resetPage();
        pageIndex = 1;
        presenter.setPage(pageIndex + "");
        onLoadingRetry();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 every time the screen returns to the front, e.g. after coming back
        // from payment or details.
        pageIndex = 1;
        presenter.setPage(pageIndex + "");
        onLoadingRetry();
    }

    private HintDialog dialog;

    private void showActionDialog(int type) {
        // Stored so onAction knows which action the button press belongs to.
        this.dialogType = type;
        // One dialog is built and reused. It uses this activity as listener, so every press lands
        // in onAction.
        if (dialog == null) {
            dialog = new HintDialog(this);
            dialog.setListener(this);
            dialog.setMessageGravity(Gravity.CENTER);
        }
        switch (dialogType) {
            case 1: { // 拨打客服电话
                // Toasts instead of showing the dialog, so onAction never sees dialogType 1 for a
                // missing hotline.
                if ("-1".equals(hotline)) {
                    ToastUtil2.showToast("抱歉，暂未开通");
                    return;
                }
                CharSequence msg = "拨打客服电话" + "\n\n" + hotline;
                dialog.setMessage("" + msg);
                dialog.setLeftRightText("取消", "拨打");
                dialog.setLeftRightColors(0xff999999, 0xff0aace9);
            }
            break;
            case 2: {
                // Confirm dialog for cancelling the order kept in selectedRegister.
                dialog.setTexts("提示", "是否取消挂号？", "取消", "确认");
                dialog.setMessageColor(0xff666666);
                dialog.setLeftRightColors(0xff999999, 0xffff4859);
            }
            break;
        }
        dialog.show();
    }

    // 列表项按钮点击
    private void onRegisterSelected(int type, RegisterRes bean) {
        switch (type) {
            case 1: { // 取消号源
                // Kept for onAction, which needs the order chosen before the confirm dialog
                // opened.
                this.selectedRegister = bean;
                showActionDialog(2);
            }
            break;
            case 3: { // 立即支付
                String fee = bean.regfee;
                // Passes the order, its fee as text, its id, fixed codes and the insurance flag to
                // the payment screen.
                ActivityNavigator.startActivity(HosRegisterPayNewActivity.class, bean, "" + fee, bean.id, "300", "222", bean.mobilePayMedicalInsuranceFlag);
            }
            break;
            case 5: { // 拨打电话
                // The hotline is fetched once. Its result comes back as code 6200, which stores it
                // and opens the dialog.
                if (TextUtils.isEmpty(hotline)) { // 没拿到医院客服电话
                    showLoadingDialog();
                    hotlineRequester = new CommentRequester(this);
                    hotlineRequester.setHotlineKey();
                    hotlineRequester.doRequest();
                } else {
                    showActionDialog(1);
                }
            }
            break;
        }
    }

    @Override
    public void onAction(int requestCode, int index, String... values) {
        // Only index 2 acts. Any other index just lets the dialog close.
        if (dialogType == 1 && index == 2) {
            ActivityNavigator.callPhone(hotline);
        } else if (dialogType == 2 && index == 2) {
            String registerState = selectedRegister.isMedicalPayOrder;
            // Insurance-paid orders cancel through the pay request. All others use
            // OrderCancelManager, which is created once and reused.
            if (TextUtils.equals("1", registerState)) {
                cancelMedicalInsuranceOrder();
            } else {
                if (cancelHelper == null) cancelHelper = new OrderCancelManager(this);
                String orderId = selectedRegister.id;
                UserPat userPat = UserSession.getUser();
                // The cancel needs the user id, so a missing session stops here with a prompt to
                // log in again.
                if (userPat == null) {
                    ToastUtil2.showToast("请重新登录");
                    return;
                }
                cancelHelper.setData(userPat.id, orderId);
                cancelHelper.request(orderId);
                showLoadingDialog();
            }
        }
    }

    class RegisterClickListener implements RegisterOrderAdapter.OnRegisterClickListener {

        @Override
        public void onRegisterClick(int type, RegisterRes bean) {
            // Forwards row button taps; the type decides the action in onRegisterSelected.
            onRegisterSelected(type, bean);

        }
    }


    class RefreshListener implements LoadMoreListView.OnLoadingListener {

        @Override
        public void onLoadMore(boolean fromTop) {
            // Pull-down resets the presenter's page so the next page-1 result replaces the rows.
            // Load-more keeps the presenter's current page.
            if (fromTop) {
                presenter.resetPage();
            }
            onLoadingRetry();
        }
    }

}
