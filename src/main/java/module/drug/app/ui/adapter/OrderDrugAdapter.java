/*
 * Extends ConfirmDrugAdapter for the drug entries of an order. Each bind fills the row through
 * showDrug. It also sends a tap on the consult view and a long-press on the row to an optional
 * Listener, by position.
 */
package module.drug.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.example.mbjpy.net.res.SaveOrderRes;

import java.util.ArrayList;

import medicine.drug.module.ui.adapter.ConfirmDrugAdapter;

/**
 * 订单里的药品（每项对应一次问诊），点开看问诊记录
 */
public class OrderDrugAdapter extends ConfirmDrugAdapter<SaveOrderRes.OrderDrugObj> {
    /**
     * May be null: taps are then ignored, and long-presses are still consumed.
     */
    private Listener listener;

    public OrderDrugAdapter(ArrayList<SaveOrderRes.OrderDrugObj> drugs, Resources resources, Context context) {
        super(drugs, context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(DrugHolder holder, final int position) {
        SaveOrderRes.OrderDrugObj drug = drugs.get(position);
        showDrug(holder, drug.drugsName, drug.drugsPrice, drug.drugsAmount, drug.userCommonPatName, drug.iconUrl);
        holder.getConsultView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the position from bind time, which is this drug's index in the
                    // order's list.
                    listener.onItemClick(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                // Returning true consumes the long-press even when no listener is set, so no click
                // follows it.
                return true;
            }
        });
    }

    public interface Listener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
