/*
 * Renders each whole order as a row and turns its state into buttons: a row tap reports detail,
 * status "0" adds cancel and pay, and a true refund flag adds refund. Listener calls carry only
 * the adapter position, not the order object.
 */
package food.module.app.ui.adapter.order;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.lorleren.mfood.net.res.FoodCartCheckRes;

import java.util.List;

import food.module.app.R;
import food.module.app.ui.adapter.FoodBaseAdapter;

/**
 * 整单列表：订单号、状态、金额；未支付可取消、支付，可退款的可申请退款
 */
public class CartOrderAdapter extends FoodBaseAdapter<FoodCartCheckRes.FoodCartCheckObj> {

    public interface OnCartActionListener {
        void onCancelClick(int position);

        void onDetailClick(int position);

        void onPayClick(int position);

        void onRefundClick(int position);
    }

    private OnCartActionListener listener;

    public CartOrderAdapter(List<FoodCartCheckRes.FoodCartCheckObj> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    public void setOnCartActionListener(OnCartActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBind(Holder holder, FoodCartCheckRes.FoodCartCheckObj item, final int position) {
        holder.text(R.id.tv_name, "订单号：" + item.orderNo);
        holder.text(R.id.tv_des, item.statusStr);
        // totalMoney is in fen; 2350 shows as "￥23.5".
        holder.text(R.id.tv_price, "￥" + yuan(item.totalMoney));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDetailClick(position);
            }
        });
        // TextUtils.equals accepts null, so a missing status just shows no cancel or pay button.
        if (TextUtils.equals("0", item.status)) {
            holder.action(R.id.tv_action1, "取消订单", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCancelClick(position);
                }
            });
            holder.action(R.id.tv_action2, "去支付", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onPayClick(position);
                }
            });
        }
        // Checked apart from status, so refund can show beside cancel and pay; each uses its own
        // action slot.
        if (item.refund) {
            holder.action(R.id.tv_action3, "申请退款", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onRefundClick(position);
                }
            });
        }
    }
}
