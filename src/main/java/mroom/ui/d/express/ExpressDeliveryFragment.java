/*
 * Shows the prescription deliveries still awaiting payment and sends each row's button to a detail
 * screen, the pay screen, a cancel prompt or a hotline call. The list loads through
 * ExpressListRequest once content is ready, and every network reply comes back into handleResult
 * keyed by a result code. A row tap records the row position, and opening the shared HintDialog
 * records which prompt it shows in pendingType, so onAction knows whether to cancel that row or
 * dial. The hotline number is fetched on demand and cached in servicePhone. While registered on
 * EventBus, CountMessageEvents naming this class remove a row or reload the list.
 */
package mroom.ui.d.express;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import java.util.List;

import modulebase.net.code.CommentRequester;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.ApiCallback;

import mroom.R;
import mroom.net.express.ExpressCancelRequest;
import mroom.net.express.ExpressListRequest;
import mroom.net.res.express.ExpressRes;
import mroom.ui.activity.express.ExpressDeliveryActivity;
import mroom.ui.activity.express.ExpressPayActivity;
import mroom.ui.express.ExpressPayAdapter;
import mroom.ui.event.CountMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//****************************************************************
//  处方配送

public class ExpressDeliveryFragment extends BaseLoadingPage {

    MyRefreshList refreshList;

    /**
     * pendingType is 1 for the hotline prompt and 2 for the cancel prompt. pendingAction is the
     * adapter position of the last tapped row, read back when the cancel is confirmed.
     */
    private int pendingType, pendingAction;
    private ExpressListRequest presenter;
    private ExpressPayAdapter adapter;

    private HintDialog callDialog;
    private CommentRequester hotlineRequest;
    private ExpressCancelRequest cancelRequest;
    /**
     * Cached hotline number. The value "nothing" marks a lookup that came back empty, so a later
     * hotline tap goes to showCallDialog(1), which shows the not-available toast without asking
     * the server again.
     */
    private String servicePhone;

    public ExpressDeliveryFragment(Context context) {
        super(context, true);
    }

    @Override
    protected void initContent() {

        setContentLayout(R.layout.mbase_view_list_more);

        refreshList = (MyRefreshList) findViewById(R.id.lv);
        adapter = new ExpressPayAdapter();
        adapter.setListener(new PayClickListener());
        refreshList.setAdapter(adapter);

        // Registration here lets onBack receive CountMessageEvents.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onContentReady() {
        presenter = new ExpressListRequest(this);
        // Limits the list to orders that still need payment before the first request is sent.
        presenter.setStatusNeedPay();
        onLoadingRetry();
    }

    /****************************************************
     **************进入时刷新 网络操作开始*****************
     ****************************************************/

    //loading再次 刷新数据 ,或刷新数据
    @Override
    public void onLoadingRetry() {
        presenter.doRequest();
    }

    //获取data 并且赋值
    @Override
    public void handleResult(int what, Object data, String method, String msg) {
        // Every reply passes through here; whatever the code, loading is hidden afterwards and the
        // base class gets the reply with an empty message.
        switch (what) {
            //获取处方配送列表
            case ApiCallback.WHAT_SUCCEED:
                List<ExpressRes> list = (List<ExpressRes>) data;
                adapter.setItems(list);
                // The empty view shows when the returned list leaves the adapter with no rows.
                showEmpty(adapter.getCount() == 0,false);
                break;
            case 90:
                // The id of the item to drop arrives in msg, so the row goes away without
                // reloading the list.
                adapter.removeById(msg);
                break;
            default:
                // Any code not listed clears the loading state.
                clearLoading();
                break;
            case 6200:
                hideLoading2();
                // Data holds the hotline number as a string. An empty answer is replaced by the
                // sentinel so it is not fetched again; otherwise the call prompt opens.
                servicePhone = (String) data;
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "nothing";
                    ToastUtil2.showToast("抱歉，暂未开通");
                } else
                    showCallDialog(1);
                break;
        }
        hideLoading2();
        super.handleResult(what, data, method, "");
    }

    /**
     * Adapter callback that hands each row action's status and position to handleItemAction.
     */
    class PayClickListener implements ExpressPayAdapter.ExpressPayActionListener {
        @Override
        public void onAction(int status, int position) {
            handleItemAction(status, position);
        }
    }

    private void handleItemAction(int status, int position) {
        // Stored for every status, but only the cancel path reads it back in onAction.
        pendingAction = position;
        switch (status) {
            //详情跳转界面
            case 4:
                ActivityNavigator.startActivity(ExpressDeliveryActivity.class, adapter.getItem(position), "2");
                break;
            //去付款
            case 2:
                ExpressRes itemPay = adapter.getItem(position);
                // ExpressPayActivity gets the order id, logistics id, logistics price, insurance
                // flag, identification list and free price, in this order.
                String[] params = new String[]{itemPay.id, itemPay.logisticsId, itemPay.logisticsPrice,itemPay.medicalInsuranceFlag,itemPay.identificationList, itemPay.freePrice};
                ActivityNavigator.startActivity(ExpressPayActivity.class, params);
                break;
            //取消配送
            case 3:
                showCallDialog(2);
                break;
            //联系客服
            case 1:
                // The requester is built on first use and reused for later lookups.
                if (hotlineRequest == null)
                    hotlineRequest = new CommentRequester(this);
                // A fetch happens only when nothing is cached; the reply lands in the 6200 case,
                // which then opens the prompt.
                if (TextUtils.isEmpty(servicePhone)) {
                    showLoading2();
                    hotlineRequest.setHotlineKey();
                    hotlineRequest.doRequest();
                } else showCallDialog(1);
                break;
        }
    }

    private void showCallDialog(int type) {
        pendingType = type;
        // One dialog instance serves both prompts; only its texts change with the type.
        if (callDialog == null) {
            callDialog = new HintDialog(context);
            callDialog.setMessageGravity(Gravity.CENTER);
            callDialog.setListener(this);
        }
        switch (type) {
            //联系客服
            case 1:
                // Rejects both a missing number and the sentinel, so the prompt never offers an
                // empty number to dial.
                if (TextUtils.isEmpty(servicePhone)||servicePhone.equals("nothing")) {
                    ToastUtil2.showToast("抱歉，暂未开通");
                    return;
                }
                callDialog.setMessage("拨打客服电话\n\n" + servicePhone);
                callDialog.setLeftRightText("取消", "拨打");
                break;
            //取消配送
            case 2:
                callDialog.setTexts("提示", "确定取消配送吗？", "取消", "确定");
                break;
        }
        callDialog.show();
    }

    @Override
    public void onAction(int position, int action, String... texts) {
        // The dialog is dismissed first, so either button closes it.
        callDialog.dismiss();
        // Action 1 returns without acting on the choice.
        if (action == 1) return;
        switch (pendingType) {
            case 2:
                if (cancelRequest == null)
                    cancelRequest = new ExpressCancelRequest(this);
                showLoading2();
                // The row is found by the position saved in handleItemAction when its cancel
                // button was tapped.
                ExpressRes item = adapter.getItem(pendingAction);
                cancelRequest.setId(item.id);
                cancelRequest.doRequest(item.id);
                break;
            case 1:
                ActivityNavigator.callPhone(servicePhone);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CountMessageEvent event) {
        // Events are broadcast, and only those naming this class are handled. Count 1 removes the
        // row whose id is in text; count 2 reloads the whole list.
        if (!event.isTarget(getClass().getName())) return;
        switch (event.count) {
            case 1:
                adapter.removeById(event.text);
                break;
            case 2:
                onLoadingRetry();
                break;
        }

    }

    @Override
    public void onShow() {
        EventBus.getDefault().unregister(this);
        super.onShow();
    }
}
