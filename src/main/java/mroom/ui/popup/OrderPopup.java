/*
 * Full-screen popup listing OrderWaitingVo entries one under another. OrderAdapter is given this
 * popup. selectOrder closes the popup and reports the order through popupBackListener with
 * arguments 1 and 0. Clicks on the root view close it without a result.
 */
package mroom.ui.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mroom.R;
import mroom.net.res.order.OrderWaitingVo;
import mroom.ui.booking.OrderAdapter;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 *
 * @类名 OrderPopup
 * @描述 订单选择弹出窗
 */
public class OrderPopup  extends ItemSelectDialog {

    private OrderAdapter orderAdapter;
    private RecyclerView orderList;

    public OrderPopup(Activity context) {
        super(context,false);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_view_orders);
        // onClick dismisses for any view, so a tap on the root closes the popup.
        rootView.setOnClickListener(this);
        orderList = (RecyclerView) findView(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        orderList.setLayoutManager(layoutManager);
        orderAdapter = new OrderAdapter(this);
        orderList.setAdapter(orderAdapter);
    }

    @Override
    protected void adjustSize() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full-screen size lets the clickable root cover the whole screen around the list.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Left empty, so the base class's onPrepare work is skipped for this popup.
     */
    @Override
    protected void onPrepare() {
    }

    public void setOrders(List<OrderWaitingVo> orders){
        orderAdapter.setItems(orders);
    }

    public void selectOrder(OrderWaitingVo order){
        dismiss();
        popupBackListener.onResult(1,0, order);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
