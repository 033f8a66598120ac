/*
 * A page listing the user's discount coupons by status, loaded page by page from DiscountRequest
 * into a DiscountAdapter. mode picks the status sent: 0, 1 and 2 map to the same digit. Mode 10
 * also sends "0" but turns the page into a picker, whose item choice or cancel is posted as a
 * DiscountItem for PayDiscountsActivity before the host activity closes. Only mode 0 loads as soon
 * as content is ready. Replies arrive in handleResult: WHAT_SUCCEED fills the list, and type 1
 * opens a detail dialog requested by loadCouponDetails.
 */
package mmine.ui.discount2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.list.library.adapter.BaseListAdapter;
import com.list.library.view.LoadMoreListView;
import modulebase.ui.view.layout.MyRefreshList;

import java.util.List;

import mmine.R;
import mmine.net.illpat.discount.DiscountDetailsRequest;
import mmine.net.illpat.discount.DiscountRequest;
import mmine.net.res.discount.DiscountRes;
import mmine.ui.discount.DiscountAdapter;
import mmine.ui.dialog.DiscountDialog;

import modulebase.ui.activity.PayDiscountsActivity;
import modulebase.ui.activity.UserBaseActivity;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.event.DiscountItem;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;

public class DiscountListPage extends BaseLoadingPage implements View.OnClickListener {

    private DiscountRequest discountRequest;

    /**
     * 0, 1, 2 or 10, as described for onContentReady; other values leave the coupon status unset.
     */
    private int mode;

    private MyRefreshList listView;

    private DiscountAdapter adapter;

    /**
     * Set when a list request is sent; onLoadingAction sends nothing while it is true.
     */
    private boolean loading;

    private DiscountDialog detailDialog;

    private LinearLayout cancelLayout;

    public DiscountListPage(Context context, int mode) {
        super(context, true);
        this.mode = mode;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.page_discount);
        cancelLayout = (LinearLayout) findViewById(R.id.discount_cancel_ll);

        listView = (MyRefreshList) findViewById(R.id.lv);
        //滑动加载更多
        listView.setOnLoadingListener(new LoadMoreListener());
        adapter = new DiscountAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override

    public void onContentReady() {

        // The request is created here, so onLoadingRetry must not run before onContentReady.
        discountRequest = new DiscountRequest(this);

        cancelLayout.setVisibility(View.GONE);

        switch (mode) {
            case 0:
                discountRequest.setCouponStatus("0");
                break;
            case 1:
                discountRequest.setCouponStatus("1");
                break;
            case 2:
                discountRequest.setCouponStatus("2");
                break;
            case 10:
                discountRequest.setCouponStatus("0");
                cancelLayout.setVisibility(View.VISIBLE);
                cancelLayout.setOnClickListener(this);
                // In picker mode, choosing an item goes through the item-move callback.
                adapter.setOnItemMoveListener(new ItemClickListener());
                break;
        }

        // For example, mode 1 returns here, and its first load waits for onLoadingAction.
        if (mode != 0) return;

        onLoadingRetry();
    }

    @Override
    public void onLoadingAction(int actionTag) {
        if (loading) return;

        onLoadingRetry();
    }

    @Override
    public void onLoadingRetry() {
        loading = true;
        discountRequest.doRequest();
    }

    @Override
    public void onClick(View v) {
        // Posts a type 2 event with no coupon data, then finishes the host, which must be a
        // UserBaseActivity because of the cast.
        if (v.getId() == R.id.discount_cancel_ll) {
            DiscountItem event = new DiscountItem();
            event.type = 2;
            event.cls = PayDiscountsActivity.class;
            EventBus.getDefault().post(event);
            ((UserBaseActivity)context).finish();

        }
    }


    class LoadMoreListener implements LoadMoreListView.OnLoadingListener {
        @Override
        public void onLoadMore(boolean fresh) {
            onLoadingRetry();
        }
    }

    class ItemClickListener implements BaseListAdapter.OnItemMoveListener {
        @Override
        public void onItemMoved(int from, int to) {
            // Only from, the chosen position, is used; its id, name and reduction amount are
            // posted as type 1.
            DiscountRes res = adapter.getItem(from);
            DiscountItem event = new DiscountItem();
            event.id = res.id;
            event.couponName = res.couponName;
            event.amount = res.getReductionMoney();
            event.type = 1;
            event.cls = PayDiscountsActivity.class;
            EventBus.getDefault().post(event);
            ((UserBaseActivity)context).finish();
        }
    }


    /**
     * The dialog is built once and reused for each coupon shown.
     */
    private void showDetail(DiscountRes res) {
        if (detailDialog == null) {
            detailDialog = new DiscountDialog((UserBaseActivity) context);
        }
        detailDialog.setDiscount(res);
        detailDialog.show();
    }

    private DiscountDetailsRequest couponRequest;

    /**
     * Shows the secondary loading view. A type 1 reply hides it and shows the details; a type 2
     * reply only hides it.
     */
    public void loadCouponDetails(String id) {
        if (couponRequest == null) {
            couponRequest = new DiscountDetailsRequest(this);
        }
        couponRequest.setCouponId(id);
        showLoading2();
        couponRequest.doRequest();

    }

    @Override
    public void handleResult(int type, Object data, String message, String tag) {
        switch (type) {
            case 1:
                hideLoading2();
                showDetail((DiscountRes) data);
                break;
            case ApiCallback.WHAT_SUCCEED:
                List<DiscountRes> ls = (List<DiscountRes>) data;
                // A first page replaces the rows and later pages append, so a first page of 5
                // followed by another 5 gives 10 rows.
                if (discountRequest.isFirstPage()) {
                    adapter.setItems(ls);
                } else {
                    adapter.addItems(ls);
                }
                listView.setLoadMore(discountRequest.hasMore());
                // Shows the empty state when no rows are left after the update.
                showEmpty(adapter.getCount() == 0, false);
                break;
            case 2:
                hideLoading2();
                break;

            // Any other type is treated as a failed load.
            default:
                loadingFailed();
        }
        // Refresh and load-more indicators stop for every reply type.
        listView.loadingComplete();
        super.handleResult(type, data, message, tag);
    }
}
