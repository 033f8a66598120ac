/*
 * Shows the service groups of one organization or demand order as rows, each with a name, an
 * optional status label and a nested ServiceCategoryAdapter list of its detail items.
 * NurseOrderAdapter creates one per bind and calls setMode and setStatusVisible before attaching
 * it; both setters refresh the rows, and both values are read during bind. Taps on a row, or on
 * any item in its nested list, go to one ServiceActionListener as that row's position and service.
 */
package dranodor.ui.adapter3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse2.GetNurseOrderListRes;
import dranodor.ui.view.nurse2.FullyLinearLayoutManager;

@SuppressLint("SetTextI18n")
public class NurseServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GetNurseOrderListRes.OrganizationServiceObj> services = new ArrayList<>();
    private ServiceActionListener listener;
    private int selectedIndex = -1;
    /**
     * Not used here except as the display type handed to each row's ServiceCategoryAdapter.
     */
    public int mode = 0;
    /**
     * Defaults to false. While false, each row's statusText is GONE, though its text is still set.
     */
    public boolean showStatus = false;
    private Activity activity;
    Resources resources;

    public NurseServiceAdapter(ArrayList<GetNurseOrderListRes.OrganizationServiceObj> services, Resources resources, Activity activity) {
        this.services = services;
        this.activity = activity;
        this.resources = resources;
    }

    /**
     * Both setters call notifyDataSetChanged, so rows that are already bound rebind with the new
     * value.
     */
    public void setStatusVisible(boolean visible) {
        this.showStatus = visible;
        this.notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.notifyDataSetChanged();
    }

    /**
     * 根据 viewType 创建对应的 ViewHolder
     *
     * @param parent        父容器
     * @param viewType      当前viewType，用来区分不同的布局
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType always returns 111, so this branch always runs.
        if (viewType == 111) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_order_list2_1, parent, false);
            holder = new ServiceViewHolder(view);
        }
        return holder;
    }

    /**
     * 主要是用来绑定那些具体子项的数据
     *
     * @param holder   具体的子项
     * @param position 当前子项的position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ServiceViewHolder) {
            GetNurseOrderListRes.OrganizationServiceObj entity = services.get(position);
            ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
            serviceViewHolder.statusText.setText(entity.statusDesc);
            if (showStatus) {
                serviceViewHolder.statusText.setVisibility(View.VISIBLE);
            } else {
                serviceViewHolder.statusText.setVisibility(View.GONE);
            }
            serviceViewHolder.nameText.setText(entity.classificationName);
            // Same non-scrolling, full-width layout manager as in NurseOrderAdapter, created again
            // on every bind.
            serviceViewHolder.detailList.setLayoutManager(new FullyLinearLayoutManager(activity) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }

                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            ArrayList<GetNurseOrderListRes.OrganizationServiceObj2> details = entity.detailList;
            ServiceCategoryAdapter newAdapt = new ServiceCategoryAdapter(details, resources, activity);
            // The mode is handed over before setAdapter, so the nested rows bind with it from the
            // start.
            newAdapt.setDisplayType(mode);
            serviceViewHolder.detailList.setAdapter(newAdapt);
            // The nested item's own index position1 and object are ignored. A tap on any category
            // item reports this service row's position and service, the same as a tap on the row
            // itself.
            newAdapt.setListener(new ServiceCategoryAdapter.OnServiceClickListener() {
                @Override
                public void onItemClick(int position1, GetNurseOrderListRes.OrganizationServiceObj2 obj) {
                    if (listener != null) {
                        listener.onServiceClicked(position, services.get(position));
                    }
                }
            });
            serviceViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onServiceClicked(position, services.get(position));
                    }
                }
            });
        }

    }

    /**
     * 加载几条数据
     */
    @Override
    public int getItemCount() {
        return services.size();
    }

    public void setListener(ServiceActionListener listener) {
        this.listener = listener;
    }

    /**
     * 只有一种布局
     */
    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public interface ServiceActionListener {
        void onServiceClicked(int position, GetNurseOrderListRes.OrganizationServiceObj obj);
    }

    /**
     * Looks up its four child views once. The ids must exist in item_nurse_order_list2_1.
     */
    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        private final View contentView;
        private final TextView nameText;
        private final TextView statusText;
        private final RecyclerView detailList;

        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            statusText = itemView.findViewById(R.id.tv_status);
            contentView = itemView.findViewById(R.id.ll_content);
            detailList = itemView.findViewById(R.id.rc_data);
        }
    }
}
