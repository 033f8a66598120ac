package medicine.drug.module.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.res.GetPreCenterRes;

import java.util.ArrayList;

import modulebase.util.image.ImageLoader;

/**
 * 确认订单页的药品（预下单购物车中选中的处方药），可查看对应的问诊记录
 */
public class DrugAdapter extends RecyclerView.Adapter<DrugAdapter.DrugHolder> {
    private ArrayList<GetPreCenterRes.PreCenterObj> drugs;
    private Context context;
    private OnDrugClickListener listener;

    public DrugAdapter(ArrayList<GetPreCenterRes.PreCenterObj> drugs, Resources resources, Context context) {
        this.drugs = drugs;
        this.context = context;
    }

    public void setOnDrugClickListener(OnDrugClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DrugHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrugHolder(View.inflate(context, R.layout.mbjpy_item_confirm_drug, null));
    }

    @Override
    public void onBindViewHolder(DrugHolder holder, final int position) {
        GetPreCenterRes.PreCenterObj drug = drugs.get(position);
        holder.nameView.setText(drug.drugsName);
        holder.priceView.setText("\uffe5" + drug.drugsPrice);
        holder.amountView.setText("x" + drug.drugsAmount);
        holder.patView.setText(drug.userCommonPatName);
        ImageLoader.loadImage(context, drug.iconUrl, R.mipmap.ic_launcher, holder.iconView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.consultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConsultClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drugs.size();
    }

    public interface OnDrugClickListener {
        void onItemClick(int position);

        /**
         * 查看问诊记录
         */
        void onConsultClick(int position);
    }

    static class DrugHolder extends RecyclerView.ViewHolder {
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
    }
}
