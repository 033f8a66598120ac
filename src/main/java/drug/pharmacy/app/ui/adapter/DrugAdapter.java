/*
 * Drug list with an optional loading footer. While loadingMore is set, getItemCount adds one row,
 * and getItemViewType marks every position past the drugs as the footer. onCreateViewHolder then
 * inflates the footer layout for that row, and onBindViewHolder skips it. Drug rows show name,
 * price, a stock mark and an icon, and a tap passes the row's position to the listener.
 */
package drug.pharmacy.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.res.GetDrugsRes;

import java.util.ArrayList;

import modulebase.util.image.ImageLoader;

/**
 * 便捷配药首页的药品列表；加载更多时末尾多一行“正在加载...”
 */
public class DrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GetDrugsRes.DrugsObj> drugs;
    private Context context;
    /**
     * When true, one footer row follows the last drug.
     */
    private boolean loadingMore;
    private OnDrugClickListener listener;

    public DrugAdapter(ArrayList<GetDrugsRes.DrugsObj> drugs, Resources resources, Context context) {
        this.drugs = drugs;
        this.context = context;
    }

    public void setOnDrugClickListener(OnDrugClickListener listener) {
        this.listener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        // A full refresh, so the footer row appears or disappears right away.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 drugs and loadingMore set, positions 0–9 get 111 and position 10 gets 112.
        return position < drugs.size() ? 111 : 112;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 112) {
            // Anonymous subclass because RecyclerView.ViewHolder is abstract; the footer needs no
            // fields.
            return new RecyclerView.ViewHolder(View.inflate(context, R.layout.item_load_more_bottom, null)) {
            };
        }
        return new DrugHolder(View.inflate(context, R.layout.mbjpy_item_drug, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // The footer row has no data to bind.
        if (!(h instanceof DrugHolder)) {
            return;
        }
        DrugHolder holder = (DrugHolder) h;
        GetDrugsRes.DrugsObj drug = drugs.get(position);
        holder.nameView.setText(drug.name);
        holder.priceView.setText("\uffe5" + drug.price);
        // Setting blank text for drugs in stock clears a stale label left on a recycled row.
        holder.stockView.setText(drug.outOfStock ? "缺货" : "");
        ImageLoader.loadImage(context, drug.iconUrl, R.mipmap.ic_launcher, holder.iconView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drugs.size() + (loadingMore ? 1 : 0);
    }

    public interface OnDrugClickListener {
        void onItemClick(int position);
    }

    static class DrugHolder extends RecyclerView.ViewHolder {
        TextView nameView, priceView, stockView;
        ImageView iconView;

        DrugHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            stockView = (TextView) itemView.findViewById(R.id.tv_stock);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
        }
    }
}
