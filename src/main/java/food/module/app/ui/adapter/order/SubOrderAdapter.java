/*
 * Renders each per-meal sub-order as a row titled by date and meal type; a row tap reports detail,
 * a true refund flag adds refund in the first slot, and status "1" adds review in the second.
 * Listener calls carry only the adapter position.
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
 * 子单（每餐一单）列表：日期、餐次、状态、金额；可退款的申请退款，已送达（"1"）的去评价
 */
public class SubOrderAdapter extends FoodBaseAdapter<FoodCartCheckRes.OrderSubObj> {

    public interface OnSubActionListener {
        void onDetailClick(int position);

        void onRefundClick(int position);

        void onJudgeClick(int position);
    }

    private OnSubActionListener listener;

    public SubOrderAdapter(List<FoodCartCheckRes.OrderSubObj> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    public void setOnSubActionListener(OnSubActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBind(Holder holder, FoodCartCheckRes.OrderSubObj item, final int position) {
        holder.text(R.id.tv_name, item.showDate + " " + item.mealTypeStr);
        holder.text(R.id.tv_des, item.statusStr);
        // Amount converted from fen; 1800 shows as "￥18.0".
        holder.text(R.id.tv_price, "￥" + yuan(item.totalMoney));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDetailClick(position);
            }
        });
        // Refund and review use separate slots and separate checks, so a row can show both.
        if (item.refund) {
            holder.action(R.id.tv_action1, "申请退款", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onRefundClick(position);
                }
            });
        }
        // TextUtils.equals accepts a null status, which just leaves the review button hidden.
        if (TextUtils.equals("1", item.status)) {
            holder.action(R.id.tv_action2, "评价", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onJudgeClick(position);
                }
            });
        }
    }
}
