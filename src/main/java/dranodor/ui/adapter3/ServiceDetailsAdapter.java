/*
 * Lists the service items of one category, each with an icon, its name and a nested list of the
 * patients who requested it. Each bind builds a PatientInfoAdapter for the inner list and turns
 * its two callbacks into ServiceDetailsClickListener calls. These calls carry this row's position,
 * and for body taps also the row's service details. RequirementAdapter creates one of these per
 * category and relays the calls upward.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse2.GetRequirementListRes;
import dranodor.ui.view.nurse2.FullyLinearLayoutManager;
import modulebase.util.image.ImageLoader;

/**
 * 功能:需求服务项目列表适配器
 */
public class ServiceDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<GetRequirementListRes.ServiceDetailsObj> items = new ArrayList<>();
    private ServiceDetailsClickListener clickListener;
    private int selectedPosition=-1;
    Resources resources;//资源

    public ServiceDetailsAdapter(ArrayList<GetRequirementListRes.ServiceDetailsObj> items, Resources resources, Activity activity) {
        this.items = items;
        this.activity=activity;
        this.resources=resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 111:
                // Inflated with a null parent, so the XML root layout params are not applied.
                view = View.inflate(activity, R.layout.item_nurse_requirement_list2, null);
                return new ServiceDetailsHolder(view);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ServiceDetailsHolder) {
            // The divider appears between rows but not under the last one. Both branches set it
            // because holders are reused. With three rows, rows 0 and 1 show it and row 2 hides
            // it.
            if (position == items.size()-1){
                ((ServiceDetailsHolder) holder).dividerView.setVisibility(View.GONE);
            }else {
                ((ServiceDetailsHolder) holder).dividerView.setVisibility(View.VISIBLE);
            }
            // Assumes every service row carries a classificationDetailVo, which the name, the icon
            // and the click callback all read.
            GetRequirementListRes.ServiceDetailsObj serviceDetail = items.get(position);
            ((ServiceDetailsHolder) holder).nameView.setText(serviceDetail.classificationDetailVo.getServiceName());
            ((ServiceDetailsHolder) holder).detailsList.setLayoutManager(new FullyLinearLayoutManager(activity){
                // The patient list does not scroll by itself; the outer lists scroll it.
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The icon is loaded again on each bind, so a recycled row gets this service's image.
            ImageLoader.loadImage(activity,serviceDetail.classificationDetailVo.getIcon(), R.drawable.icon_service_default,((ServiceDetailsHolder) holder).iconView);

            // A fresh PatientInfoAdapter on each bind replaces the patients of whatever row the
            // holder showed before.
            ArrayList<GetRequirementListRes.PatientInfos> userList = serviceDetail.userList;
            PatientInfoAdapter patientInfoAdapter = new PatientInfoAdapter(userList,resources,activity);
            ((ServiceDetailsHolder) holder).detailsList.setAdapter(patientInfoAdapter);
            patientInfoAdapter.setItemClickListener(new PatientInfoAdapter.PatientInfoClickListener() {
                @Override
                public void onPatientItemClick(int innerPosition, GetRequirementListRes.PatientInfos homePatient) {
                    if (clickListener!=null){
                        // Attaches this row's classificationDetailVo to the patient from the inner
                        // list, so the listener gets both. innerPosition is dropped.
                        clickListener.onPatientServiceSelect(position,homePatient,items.get(position).classificationDetailVo);
                    }
                }

                // An icon tap passes only this row's position and the patient, without the service
                // details.
                @Override
                public void onPatientIconClick(int innerPosition, GetRequirementListRes.PatientInfos homePatient) {
                    if (clickListener!=null){
                        clickListener.onPatientSelect(position,homePatient);
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Read at click time, so setting it after binding still takes effect.
     */
    public void setItemClickListener(ServiceDetailsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class ServiceDetailsHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        private final RecyclerView detailsList;
        private final View dividerView;

        public ServiceDetailsHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            iconView = itemView.findViewById(R.id.iv_icon);
            dividerView = itemView.findViewById(R.id.view_213);
            detailsList = itemView.findViewById(R.id.rc_data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }


    /**
     * position is the service row index in this list; RequirementAdapter replaces it with the
     * category index before passing it on.
     */
    public interface ServiceDetailsClickListener {
        void onPatientServiceSelect(int position, GetRequirementListRes.PatientInfos patientInfos, NurseServiceTypeRes.AllService.ServiceDetails classificationDetailVo);

        void onPatientSelect(int position, GetRequirementListRes.PatientInfos homePatient);
    }
}
