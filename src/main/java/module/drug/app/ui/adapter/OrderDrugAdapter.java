package module.drug.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.res.SaveOrderRes;

import java.util.ArrayList;

import modulebase.util.image.ImageLoader;

/**
 * 订单里的药品（每项对应一次问诊），点开看问诊记录
 */
public class OrderDrugAdapter extends RecyclerView.Adapter<OrderDrugAdapter.DrugHolder> {
    private ArrayList<SaveOrderRes.OrderDrugObj> drugs;
    private Context context;
    private Listener listener;

    public OrderDrugAdapter(ArrayList<SaveOrderRes.OrderDrugObj> drugs, Resources resources, Context context) {
        this.drugs = drugs;
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public DrugHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrugHolder(View.inflate(context, R.layout.mbjpy_item_confirm_drug, null));
    }

    @Override
    public void onBindViewHolder(DrugHolder holder, final int position) {
        SaveOrderRes.OrderDrugObj drug = drugs.get(position);
        holder.nameView.setText(drug.drugsName);
        holder.priceView.setText("\uffe5" + drug.drugsPrice);
        holder.amountView.setText("x" + drug.drugsAmount);
        holder.patView.setText(drug.userCommonPatName);
        ImageLoader.loadImage(context, drug.iconUrl, R.mipmap.ic_launcher, holder.iconView);
        holder.consultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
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
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return drugs.size();
    }

    public interface Listener {
        void onItemClick(int position);

        void onItemLongClick(int position);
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
