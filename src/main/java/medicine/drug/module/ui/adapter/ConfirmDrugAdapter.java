/*
 * Generic RecyclerView adapter for drug rows, shared by the confirm-order and order-detail lists.
 * It creates the holders and counts items. Subclasses bind each item of their own type by pulling
 * out its fields and calling showDrug, and they wire the clicks on the row and on the consult
 * view.
 */
package medicine.drug.module.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;

import java.util.ArrayList;

import modulebase.util.image.ImageLoader;

/**
 * 药品行（名称、单价、数量、就诊人、图标，带“问诊记录”入口）：确认订单页与订单详情共用，
 * 点击的去向由子类定
 */
public abstract class ConfirmDrugAdapter<T> extends RecyclerView.Adapter<ConfirmDrugAdapter.DrugHolder> {
    protected ArrayList<T> drugs;
    protected Context context;

    protected ConfirmDrugAdapter(ArrayList<T> drugs, Context context) {
        this.drugs = drugs;
        this.context = context;
    }

    @Override
    public DrugHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row gets RecyclerView's default layout params instead
        // of those on the XML root.
        return new DrugHolder(View.inflate(context, R.layout.mbjpy_item_confirm_drug, null));
    }

    /**
     * Shared binder for subclasses. Example: price "12.50" and amount 2 show as "￥12.50" and "x2".
     * amount is an Object, so any numeric or text type prints through string concatenation.
     */
    protected void showDrug(DrugHolder holder, String name, String price, Object amount, String pat, String iconUrl) {
        holder.nameView.setText(name);
        holder.priceView.setText("\uffe5" + price);
        holder.amountView.setText("x" + amount);
        holder.patView.setText(pat);
        ImageLoader.loadImage(context, iconUrl, R.mipmap.ic_launcher, holder.iconView);
    }

    @Override
    public int getItemCount() {
        // drugs must be non-null here.
        return drugs.size();
    }

    public static class DrugHolder extends RecyclerView.ViewHolder {
        TextView nameView, priceView, amountView, patView, consultView;
        ImageView iconView;

        DrugHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            patView = (TextView) itemView.findViewById(R.id.tv_pat);
            consultView = (TextView) itemView.findViewById(R.id.tv_consult);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        public TextView getConsultView() {
            return consultView;
        }
    }
}
