/*
 * Shows one card per service category from the requirement list, each with the category name and a
 * nested list of that category's service items. Each bind builds a ServiceDetailsAdapter for the
 * inner list and forwards its two callbacks to RequirementClickListener, swapping the inner
 * position for this card's position. With ServiceDetailsAdapter and PatientInfoAdapter it forms
 * three nested levels: category, service item, patient.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse2.GetRequirementListRes;
import dranodor.ui.view.nurse2.FullyLinearLayoutManager;

/**
 * 功能:需求服务分类列表适配器
 */
public class RequirementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<GetRequirementListRes.ServiceObj> items = new ArrayList<>();
    private RequirementClickListener clickListener;
    private int selectedPosition=-1;
    Resources resources;//资源

    public RequirementAdapter(ArrayList<GetRequirementListRes.ServiceObj> items, Resources resources, Activity activity) {
        this.items = items;
        this.activity=activity;
        this.resources=resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view ;
        switch (viewType){
            case 111:
                // Inflated with the parent and attachToRoot false, so the card keeps its XML
                // layout params while RecyclerView does the attaching.
                view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_requirement_list1,parent,false);
                return  new RequirementHolder(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RequirementHolder){
            final GetRequirementListRes.ServiceObj serviceObj = items.get(position);

            ((RequirementHolder) holder).titleView.setText(serviceObj.classificationVo.getClassificationName());

            ((RequirementHolder) holder).detailsList.setLayoutManager(new FullyLinearLayoutManager(activity){
                // With vertical scrolling off, the inner list does not take vertical scroll
                // gestures, and the outer list scrolls the whole card.
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // A new layout manager and adapter are set on every bind, so a recycled holder drops
            // the previous category's items and shows this one's.
            ArrayList<GetRequirementListRes.ServiceDetailsObj> serviceDetailsObjs = serviceObj.serviceDetailList;
            ServiceDetailsAdapter serviceDetailsAdapter = new ServiceDetailsAdapter(serviceDetailsObjs,resources,activity);
            ((RequirementHolder) holder).detailsList.setAdapter(serviceDetailsAdapter);
            // Both inner callbacks get the service row index as position2, which is dropped. The
            // listener gets position, this card's index in the outer list. For example, a tap in
            // category 2, service row 0 reports position 2.
            serviceDetailsAdapter.setItemClickListener(new ServiceDetailsAdapter.ServiceDetailsClickListener() {
                @Override
                public void onPatientServiceSelect(int position2, GetRequirementListRes.PatientInfos patientInfos, NurseServiceTypeRes.AllService.ServiceDetails classificationDetailVo) {
                    if (clickListener!=null){
                        clickListener.onPatientServiceClick(position,patientInfos,classificationDetailVo);
                    }
                }

                @Override
                public void onPatientSelect(int position2, GetRequirementListRes.PatientInfos homePatient) {
                    if (clickListener!=null){
                        clickListener.onPatientClick(position,homePatient);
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
     * Bound cards use the new listener on their next tap, because the callbacks read this field.
     */
    public void setItemClickListener(RequirementClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class RequirementHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final RecyclerView detailsList;

        public RequirementHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            detailsList = itemView.findViewById(R.id.rc_data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * onPatientServiceClick comes from a tap on a patient row body and carries the service item
     * that row sits under; onPatientClick comes from a tap on the patient icon.
     */
    public interface RequirementClickListener {
        void onPatientServiceClick(int position, GetRequirementListRes.PatientInfos patientInfos, NurseServiceTypeRes.AllService.ServiceDetails classificationDetailVo);

        void onPatientClick(int position, GetRequirementListRes.PatientInfos homePatient);
    }
}
