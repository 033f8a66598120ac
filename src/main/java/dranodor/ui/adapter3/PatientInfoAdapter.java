/*
 * Shows one row per patient under a service item, with the patient's name, the payable and
 * deducted amounts and, when the patient has a benefit, a badge with a remaining count.
 * ServiceDetailsAdapter builds one of these for each service row and listens to it. A tap on the
 * row body or on the icon goes to PatientInfoClickListener with the position and patient captured
 * at bind time. Every row uses view type 111, so onCreateViewHolder handles only that case.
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
import dranodor.net.res.nurse2.GetRequirementListRes;

/**
 * 功能:需求患者列表适配器
 */
public class PatientInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<GetRequirementListRes.PatientInfos> items = new ArrayList<>();
    private PatientInfoClickListener clickListener;
    private int selectedPosition=-1;
    Resources resources;//资源

    /**
     * The list is held by reference, and getItemCount and each bind read it directly, so changes
     * to it show after a notify call on this adapter.
     */
    public PatientInfoAdapter(ArrayList<GetRequirementListRes.PatientInfos> items, Resources resources, Activity activity) {
        this.items = items;
        this.activity=activity;
        this.resources=resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 111:
                // Inflated with a null parent, so the root layout params in the XML are not
                // applied to the row.
                view = View.inflate(activity, R.layout.item_nurse_requirement_list3, null);
                return new PatientInfoHolder(view);

        }
        // Not reached while getItemViewType returns 111 for every position.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PatientInfoHolder) {
            // The bind reads homePatient, welfareInfo and enjoyOldHealthInfo without a null check;
            // only payInfo is checked.
            GetRequirementListRes.PatientInfos bean = items.get(position);
            ((PatientInfoHolder) holder).nameView.setText(bean.homePatient.getName());
            GetRequirementListRes.AllPayFeeEntity payInfo = bean.payInfo;
            // Amounts arrive in cents and are divided by 100 to give yuan. For example, 12345
            // shows "￥123.45" and 1000 shows "￥10.0", because a double is concatenated. When
            // payInfo is null, both texts are cleared in this bind.
            if (payInfo!=null){
                //金额单位为分
                double payableAmount = payInfo.payableAmount;
                ((PatientInfoHolder) holder).payView.setText("应付："+"￥"+payableAmount/100);
                double deductionAmount = payInfo.deductionAmount;
                ((PatientInfoHolder) holder).freeView.setText("减免："+"￥"+deductionAmount/100);
            }else {
                ((PatientInfoHolder) holder).payView.setText("");
                ((PatientInfoHolder) holder).freeView.setText("");
            }

            GetRequirementListRes.EnjoyOldHealthInfo welfareInfo = bean.welfareInfo;
            GetRequirementListRes.EnjoyOldHealthInfo enjoyOldHealthInfo = bean.enjoyOldHealthInfo;
            // The welfare badge takes priority: when both flags are set, only the all-free icon
            // and welfareInfo.surplusNumber show. With neither flag set, both views are hidden,
            // which also clears what a recycled holder showed before.
            if (welfareInfo.flag){
                ((PatientInfoHolder) holder).typeView.setVisibility(View.VISIBLE);
                ((PatientInfoHolder) holder).countView.setVisibility(View.VISIBLE);
                ((PatientInfoHolder) holder).typeView.setImageResource(R.mipmap.icon_nurse_all_free);
                ((PatientInfoHolder) holder).countView.setText(welfareInfo.surplusNumber+"");
            }else if (enjoyOldHealthInfo.flag){
                ((PatientInfoHolder) holder).typeView.setVisibility(View.VISIBLE);
                ((PatientInfoHolder) holder).countView.setVisibility(View.VISIBLE);
                ((PatientInfoHolder) holder).typeView.setImageResource(R.mipmap.icon_nurse_part_free2);
                ((PatientInfoHolder) holder).countView.setText(enjoyOldHealthInfo.surplusNumber+"");
            }else {
                ((PatientInfoHolder) holder).typeView.setVisibility(View.GONE);
                ((PatientInfoHolder) holder).countView.setVisibility(View.GONE);
            }

            ((PatientInfoHolder) holder).contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the tap happens, not at bind time, so a
                    // listener set later still gets clicks and a null one makes the tap do
                    // nothing.
                    if (clickListener!=null){
                        // position is the one captured when this row was bound.
                        clickListener.onPatientItemClick(position,items.get(position));
                    }
                }
            });

            ((PatientInfoHolder) holder).iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener!=null){
                        clickListener.onPatientIconClick(position,items.get(position));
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
     * Bound rows pick up a new listener on their next tap, because the click handlers read this
     * field.
     */
    public void setItemClickListener(PatientInfoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Looks up the row's views once per holder, so each bind only sets values.
     */
    public static class PatientInfoHolder extends RecyclerView.ViewHolder {
        private final View contentView;
        private final TextView nameView;
        private final TextView countView;
        private final TextView payView;
        private final TextView freeView;
        private final View iconView;
        private final ImageView typeView;

        public PatientInfoHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_show);
            countView = itemView.findViewById(R.id.tv_count);
            payView = itemView.findViewById(R.id.tv_pay);
            freeView = itemView.findViewById(R.id.tv_free);
            iconView = itemView.findViewById(R.id.iv_icon);
            typeView = itemView.findViewById(R.id.im_type);
            contentView = itemView.findViewById(R.id.rl_content);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The single view type, which must match the case in onCreateViewHolder.
        return 111;
    }

    /**
     * onPatientItemClick fires for the row body and onPatientIconClick for the icon; both get the
     * bound position in this list and the patient object.
     */
    public interface PatientInfoClickListener {
        void onPatientItemClick(int position, GetRequirementListRes.PatientInfos patientInfos);
        void onPatientIconClick(int position, GetRequirementListRes.PatientInfos homePatient);
    }
}
