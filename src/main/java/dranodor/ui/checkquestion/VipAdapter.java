package dranodor.ui.checkquestion;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.health_control.GetHealthPatVipRes;

/**
 * 会员列表：一行一个会员，末尾一行显示“加载更多”
 */
public class VipAdapter extends RecyclerView.Adapter<VipAdapter.VipHolder> {
    private static final int TYPE_MEMBER = 0;
    private static final int TYPE_MORE = 1;
    private ArrayList<GetHealthPatVipRes.GetHealthPatVipDetail> members;
    private Resources resources;
    private Activity activity;
    private ItemClickListener listener;
    private boolean loadMore;

    public VipAdapter(ArrayList<GetHealthPatVipRes.GetHealthPatVipDetail> members, Resources resources, Activity activity) {
        this.members = members;
        this.resources = resources;
        this.activity = activity;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position < members.size() ? TYPE_MEMBER : TYPE_MORE;
    }

    @Override
    public VipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipHolder(LayoutInflater.from(activity).inflate(R.layout.item_management_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(VipHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_MORE) {
            holder.nameText.setText("加载更多…");
            holder.infoText.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        GetHealthPatVipRes.GetHealthPatVipDetail member = members.get(position);
        holder.nameText.setText(member.name);
        holder.infoText.setText(member.memberId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size() + (loadMore ? 1 : 0);
    }

    static class VipHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView infoText;

        VipHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            infoText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int i);
    }
}
