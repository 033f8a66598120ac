/*
 * Shows each goods entry's dicValue as a tappable text row. It passes the tapped row's position to
 * a GoodsListener set through setListener; with no listener set, taps do nothing.
 */
package dranodor.ui.adapter2;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.res.consult1.GetNurseGoodsRes;

public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<GetNurseGoodsRes> goods=new ArrayList<>();
    private int selectedPosition = -1;
    private GoodsListener listener;
    Resources resources;
    private RecyclerView recyclerView;

    public GoodsAdapter(List<GetNurseGoodsRes> goods, Resources resources, Context context, RecyclerView recyclerView) {
        this.goods=goods;
        this.context = context;
        this.resources=resources;
        this.recyclerView=recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so onCreateViewHolder handles only 111.
        return 111;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        switch (i) {
            case 111:
                holder = new GoodsHolder(View.inflate(context, R.layout.item_nurse_goods, null));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof GoodsHolder) {
            // dicValue is shown as it is; a null value leaves the TextView empty.
            String name=goods.get(i).dicValue;
            ((GoodsHolder) viewHolder).goodsName.setText(name);
            ((GoodsHolder) viewHolder).goodsName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        // i is the position at bind time, captured by the click listener.
                        listener.onItemClick(i);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public void setListener(GoodsListener listener) {
        this.listener = listener;
    }

    public static class GoodsHolder extends RecyclerView.ViewHolder {
        TextView goodsName;
        public GoodsHolder(View itemView) {
            super(itemView);
            // Reads the item layout's tv_disease view, the same id DiseaseAdapter uses for its
            // name text.
            goodsName=itemView.findViewById(R.id.tv_disease);
        }
    }


    public interface GoodsListener {
        void onItemClick(int position);
    }
}
