/*
 * Lists reward payments in the same row layout as the payment records. Each row shows the amount
 * after ￥ and the fixed reason 打赏 ("reward"). Status "0" shows 去支付 in #D68839; every other status
 * shows grey 已完成 ("completed"). Taps on the status text send the row position to the listener set
 * with setListener.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.RewardOrderRes;

public class RewardOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<RewardOrderRes> rewards = new ArrayList<RewardOrderRes>();
    private Activity activity;
    private RewardOrderClickListener listener;
    private int selectedPosition = -1;
    Resources resources;

    public RewardOrderAdapter(ArrayList<RewardOrderRes> b, Resources res, Activity ac) {
        rewards = b;
        activity = ac;
        resources = res;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            // Reuses item_nurse_repay, so the holder looks up the same tv_money, tv_status and
            // tv_reason ids as OrderCatchAdapter's holder.
            return new RewardOrderAdapter.RewardOrderViewHolder(View.inflate(activity, R.layout.item_nurse_repay, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RewardOrderAdapter.RewardOrderViewHolder) {
            RewardOrderRes reward = rewards.get(position);
            ((RewardOrderViewHolder) holder).moneyView.setText("￥" + reward.getChangeMoney());
            ((RewardOrderViewHolder) holder).reasonView.setText("打赏");
            // Only the exact string "0" counts as unpaid; null or any other status shows as
            // completed, and both colors are reset in each branch for recycled rows.
            if(TextUtils.equals("0", reward.status)){
                ((RewardOrderAdapter.RewardOrderViewHolder) holder).statusView.setTextColor(Color.parseColor("#D68839"));
                ((RewardOrderAdapter.RewardOrderViewHolder) holder).moneyView.setTextColor(Color.parseColor("#D68839"));
                ((RewardOrderViewHolder) holder).statusView.setText("去支付");
            }else{
                ((RewardOrderAdapter.RewardOrderViewHolder) holder).statusView.setTextColor(Color.parseColor("#888888"));
                ((RewardOrderAdapter.RewardOrderViewHolder) holder).moneyView.setTextColor(Color.parseColor("#888888"));
                ((RewardOrderViewHolder) holder).statusView.setText("已完成");
            }


            ((RewardOrderAdapter.RewardOrderViewHolder) holder).statusView.setOnClickListener(new View.OnClickListener() {
                // The tap is wired on every row, completed ones too, and reports the position
                // captured at this bind.
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPayClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rewards.size();
    }

    public static class RewardOrderViewHolder extends RecyclerView.ViewHolder {

        private TextView moneyView, statusView, reasonView;

        public RewardOrderViewHolder(View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(R.id.tv_money);
            statusView = itemView.findViewById(R.id.tv_status);
            reasonView = itemView.findViewById(R.id.tv_reason);
        }
    }

    public void setListener(RewardOrderClickListener back) {
        this.listener = back;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * pos is the adapter position in the rewards list.
     */
    public interface RewardOrderClickListener {
        void onPayClick(int pos);
    }
}
