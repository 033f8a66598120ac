/*
 * Lists prescription deliveries in one of three states chosen by the constructor's type: 1 for
 * shipping, 2 for completed and 3 for refunded. Rows can call the hotline, confirm receipt after a
 * prompt, or copy the tracking number and open a parcel-tracking web page. The shared HintDialog
 * reports back through onAction, where pendingType separates the receipt prompt from the hotline
 * prompt. For the shipping list, loaded results and confirmed receipts post ExpressAddressParams
 * addressed to PrescriptionInvoiceFragment. A confirmed receipt also asks the host ExpressActivity
 * to refresh its received page.
 */
package mroom.ui.d.express;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import java.util.List;

import modulebase.net.code.CommentRequester;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.ApiCallback;

import lorrizo.ui.params.ExpressAddressParams;
import mroom.R;
import mroom.net.express.ExpressCompleteRequest;
import mroom.net.express.ExpressListRequest;
import mroom.net.res.express.ExpressRes;
import mroom.ui.activity.express.ExpressActivity;
import mroom.ui.express.ExpressAdapter;
import mroom.ui.event.CountMessageEvent;
import mroom.ui.invoice2.PrescriptionInvoiceFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//****************************************************************
//  配送列表

public class ExpressListFragment extends BaseLoadingPage {

    MyRefreshList refreshList;

    /**
     * listType is fixed at construction. pendingType is 1 for the hotline prompt and 2 for the
     * receipt prompt. selectedPosition is the row being confirmed.
     */
    private int listType, pendingType, selectedPosition;
    private ExpressListRequest presenter;
    private ExpressAdapter adapter;
    private HintDialog confirmDialog;
    private ExpressCompleteRequest completeRequest;
    private CommentRequester callPresenter;
    /**
     * Cached hotline number. "nothing" marks an empty lookup, so callService shows the
     * not-available toast instead of fetching again.
     */
    private String servicePhone;

    public ExpressListFragment(Context context, int type) {
        super(context, true);
        listType = type;
    }

    @Override
    protected void initContent() {

        setContentLayout(R.layout.mbase_view_list_more);

        refreshList = (MyRefreshList) findViewById(R.id.lv);
        adapter = new ExpressAdapter();
        adapter.setListener(new ExpressItemClickListener());

        refreshList.setAdapter(adapter);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onContentReady() {
        presenter = new ExpressListRequest(this);
        // A type other than 1, 2 or 3 sets no status filter in this method.
        switch (listType) {
            case 1:
                presenter.setStatusShipping();
                break;
            case 2:
                presenter.setStatusComplete();
                break;
            case 3:
                presenter.setStatusRefunded();
                break;
        }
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
        // Every reply ends by hiding the loading overlay and passing the reply to the base class
        // with an empty message.
        switch (what) {
            //获取配送列表
            case ApiCallback.WHAT_SUCCEED: {
                List<ExpressRes> list = (List<ExpressRes>) data;
                adapter.setItems(list);
                // Only the shipping list reports its size, as index 6 with total = list.size().
                // For example, 3 rows in transit post total 3.
                if (listType == 1) {
                    ExpressAddressParams params = new ExpressAddressParams();
                    params.index = 6;
                    params.total = list.size();
                    params.cls = PrescriptionInvoiceFragment.class;
                    EventBus.getDefault().post(params);
                    updateLoading(adapter.getCount() == 0, R.mipmap.loading_empty_express, "暂无配送记录", false);
                }
                // Types 2 and 3 show their own empty text with the completed image; a type outside
                // 1 to 3 updates no empty view here.
                if (listType == 2)
                    updateLoading(adapter.getCount() == 0, R.mipmap.loading_empty_express_complete, "暂无收药记录", false);
                if (listType == 3)
                    updateLoading(adapter.getCount() == 0, R.mipmap.loading_empty_express_complete, "暂无退款记录", false);
                break;
            }
            case 800: {
                // After a confirmed receipt, the row whose id is in msg is dropped and an event
                // with index 5 and no total is posted. This path casts context to ExpressActivity,
                // so the fragment must be hosted there.
                adapter.removeById(msg);
                ExpressAddressParams params = new ExpressAddressParams();
                params.index = 5;
                params.cls = PrescriptionInvoiceFragment.class;
                EventBus.getDefault().post(params);
                updateLoading(adapter.getCount() == 0, R.mipmap.loading_empty_express, "暂无配送记录", false);
                ((ExpressActivity) context).refreshReceivedPage();
                break;
            }
            default:
                // Any code not listed clears the loading state.
                clearLoading();
                break;
            case 6200:
                hideLoading2();
                // Data is the hotline number. An empty answer becomes the sentinel and shows the
                // toast; otherwise the call prompt opens.
                servicePhone = (String) data;
                if (TextUtils.isEmpty(servicePhone)) {
                    servicePhone = "nothing";
                    ToastUtil2.showToast("抱歉，暂未开通");
                } else
                    callService();
                break;
            case 6301:
                hideLoading2();
                break;
        }
        hideLoading2();
        super.handleResult(what, data, method, "");
    }

    private void handleItemAction(int status, int position) {
        switch (status) {
            //联系客服
            case 1:
                if (callPresenter == null)
                    callPresenter = new CommentRequester(this);
                // A fetch happens only when no number is cached; the reply continues in the 6200
                // case, which calls callService.
                if (TextUtils.isEmpty(servicePhone)) {
                    showLoading2();
                    callPresenter.setHotlineKey();
                    callPresenter.doRequest();
                } else callService();

                break;
            //确认收货
            case 2:
                // Saved so onAction confirms the row the prompt was opened for.
                selectedPosition = position;
                if (confirmDialog == null) {
                    confirmDialog = new HintDialog(context);
                    confirmDialog.setMessageGravity(Gravity.CENTER);
                    confirmDialog.setListener(this);
                }
                confirmDialog.setTexts("提示", "确认收货吗？", "取消", "确定");
                // Set before show so onAction treats a confirm tap as receipt confirmation.
                pendingType = 2;
                confirmDialog.show();
                break;
            //查物流
            case 3:
                ExpressRes item = adapter.getItem(position);
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                String logisticsNo = item.logisticsNo;
                // Without a tracking number nothing is copied and no page opens.
                if (TextUtils.isEmpty(logisticsNo)) {
                    ToastUtil2.showToast("没有配送记录");
                    return;
                }
                // The number is copied first so it can be pasted into the tracking page that opens
                // next.
                cmb.setText(logisticsNo);
                ToastUtil2.showToast("快递单号已复制");
                MBaseWeb params = new MBaseWeb();
                params.url = "http://www.kuaidi100.com/";
                params.title = "查物流";
                params.type = 1;
                ActivityNavigator.startActivity(MBaseWebFlyActivity.class, params);
                break;
        }
    }

    private void callService() {
        // Rejects both a missing number and the sentinel left by an empty lookup.
        if (TextUtils.isEmpty(servicePhone) || servicePhone.equals("nothing")) {
            ToastUtil2.showToast("抱歉，暂未开通");
            return;
        }
        // The dialog is created on first use and shared with the receipt prompt, with this
        // fragment as its listener.
        if (confirmDialog == null) {
            confirmDialog = new HintDialog(context);
            confirmDialog.setMessageGravity(Gravity.CENTER);
            confirmDialog.setListener(this);
        }
        pendingType = 1;
        confirmDialog.setMessage("拨打客服电话\n\n" + servicePhone);
        confirmDialog.setLeftRightText("取消", "拨打");
        confirmDialog.show();
    }

    @Override
    public void onAction(int position, int action, String... texts) {
        // Both buttons dismiss the dialog; action 1 then returns without acting.
        confirmDialog.dismiss();
        if (action == 1) return;
        switch (pendingType) {
            case 2:
                if (completeRequest == null)
                    completeRequest = new ExpressCompleteRequest(this);
                // Reads the row at the position saved when the receipt prompt opened.
                ExpressRes item = adapter.getItem(selectedPosition);
                completeRequest.setId(item.id);
                showLoading2();
                completeRequest.doRequest(item.id);
                break;
            case 1:
                ActivityNavigator.callPhone(servicePhone);
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CountMessageEvent event) {
        // Only events naming this class count, and only the shipping list reacts, reloading the
        // list on count 1.
        if (!event.isTarget(getClass().getName()))
            return;
        if (listType != 1)
            return;
        switch (event.count) {
            case 1:
                onLoadingRetry();
                break;
        }

    }

    @Override
    public void onShow() {
        EventBus.getDefault().unregister(this);
        super.onShow();
    }

    /**
     * Adapter callback that hands each row action's status and position to handleItemAction.
     */
    class ExpressItemClickListener implements ExpressAdapter.ExpressActionListener {
        @Override
        public void onAction(int status, int position) {
            handleItemAction(status, position);
        }
    }
}
