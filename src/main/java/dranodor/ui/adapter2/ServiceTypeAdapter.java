/*
 * Shows service categories, each row holding a category title and an inner staggered grid of that
 * category's services, filled by a NurseServiceAdapter. A category with no services hides its
 * grid. A tap on a service in any category goes to the listener set with setListener, along with
 * the data the inner adapter supplies.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.NurseServiceTypeRes;

public class ServiceTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<NurseServiceTypeRes.AllService> services = new ArrayList<NurseServiceTypeRes.AllService>();
    private Context context;
    private ServiceTypeClickListener listener;
    private int selectedPosition = -1;
    Resources resources;

    public ServiceTypeAdapter(ArrayList<NurseServiceTypeRes.AllService> b, Resources res, Context ctx) {
        services = b;
        context = ctx;
        resources = res;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 111 is built, matching getItemViewType for every row.
        if (viewType == 111) {
            return new ServiceTypeViewHolder(View.inflate(context, R.layout.item_nurse_service, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ServiceTypeViewHolder) {
            NurseServiceTypeRes.AllService catchs = services.get(position);
            String typeText = catchs.getClassificationName();
            // A null or empty name sets "" explicitly, so a recycled row never keeps the previous
            // category's title.
            if (!TextUtils.isEmpty(typeText)) {
                ((ServiceTypeViewHolder) holder).titleView.setText(typeText);
            } else {
                ((ServiceTypeViewHolder) holder).titleView.setText("");
            }

            // A new layout manager is made on each bind, so a recycled grid starts from fresh
            // layout state.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);//每行三列
            ((ServiceTypeViewHolder) holder).detailsList.setLayoutManager(layoutManager);
            ArrayList<NurseServiceTypeRes.AllService.ServiceDetails> lists = catchs.getList();
            // Null and empty lists are treated alike: the grid is set GONE so it takes no space,
            // and no new adapter is attached to it.
            if (lists != null && lists.size() > 0) {
                ((ServiceTypeViewHolder) holder).detailsList.setVisibility(View.VISIBLE);
                NurseServiceAdapter nurseServiceAdapter = new NurseServiceAdapter(lists, resources, context);
                ((ServiceTypeViewHolder) holder).detailsList.setAdapter(nurseServiceAdapter);
                nurseServiceAdapter.setOnItemClickListener(new NurseServiceAdapter.ServiceClickListener() {
                    @Override
                    public void onItemClick(int position, Object data) {
                        if (listener != null) {
                            listener.onDetailClick(position, data);
                        }
                    }
                });
            } else {
                ((ServiceTypeViewHolder) holder).detailsList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    public static class ServiceTypeViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private RecyclerView detailsList;

        public ServiceTypeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            detailsList = itemView.findViewById(R.id.rc_details);
        }
    }

    public void setListener(ServiceTypeClickListener back) {
        this.listener = back;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * data is whatever NurseServiceAdapter passes with the click. pos is the index
     * within one category.
     */
    public interface ServiceTypeClickListener {
        void onDetailClick(int pos, Object data);
    }
}
