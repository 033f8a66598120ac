/*
 * Confirm-order list of pre-ordered drugs: each row is filled through the shared showDrug, and
 * taps on the row or on its consult link are passed by position to one optional listener.
 */
package medicine.drug.module.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.example.mbjpy.net.res.GetPreCenterRes;

import java.util.ArrayList;

/**
 * 确认订单页的药品（预下单购物车中选中的处方药），可查看对应的问诊记录
 */
public class DrugAdapter extends ConfirmDrugAdapter<GetPreCenterRes.PreCenterObj> {
    private OnDrugClickListener listener;

    public DrugAdapter(ArrayList<GetPreCenterRes.PreCenterObj> drugs, Resources resources, Context context) {
        super(drugs, context);
    }

    public void setOnDrugClickListener(OnDrugClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DrugHolder holder, final int position) {
        GetPreCenterRes.PreCenterObj drug = drugs.get(position);
        showDrug(holder, drug.drugsName, drug.drugsPrice, drug.drugsAmount, drug.userCommonPatName, drug.iconUrl);
        // Both click handlers capture the bound position; when no listener is set, taps do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // The consult view has its own handler, so a tap on it calls onConsultClick instead of
        // onItemClick.
        holder.getConsultView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConsultClick(position);
                }
            }
        });
    }

    public interface OnDrugClickListener {
        void onItemClick(int position);

        /**
         * 查看问诊记录
         */
        void onConsultClick(int position);
    }
}
