/*
 * Lists drug person types as labels and forwards row taps to an OnTypeClickListener as a bare
 * position. Chosen types get white text on a green rounded background, and the others dark text on
 * gray. Selection lives in each item's isChoosed field, which the adapter reads on bind but never
 * writes. The listener must therefore toggle the item and notify the adapter for the look to
 * change. The list passed to the constructor is kept by reference.
 */
package lorrizo.ui.drugtype;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.patcard.R;
import modulebase.net.res.check.GetDrugPersonTypeListRes;

public class DrugTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GetDrugPersonTypeListRes.DrugPersonType> types = new ArrayList<>();
    private Context context;
    private int selectedIndex = -1;
    Resources resources;
    private OnTypeClickListener listener;
    public DrugTypeAdapter(ArrayList<GetDrugPersonTypeListRes.DrugPersonType> types, Resources resources,Context context) {
        this.types = types;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                return new TypeHolder(View.inflate(context, R.layout.item_dd_disease, null));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TypeHolder) {
            GetDrugPersonTypeListRes.DrugPersonType drugPersonType = types.get(position);
            TypeHolder nameHolder = (TypeHolder) holder;
            // Concatenating with an empty string hands setText a String, so a null name shows as
            // the text null.
            nameHolder.nameTv.setText("" + drugPersonType.name);
            // Both branches set both text color and background, so a recycled row never keeps the
            // styling of the item it showed before.
            if(drugPersonType.isChoosed){
                nameHolder.nameTv.setTextColor(ContextCompat.getColor(context,R.color.white));
                nameHolder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_coner_5_green));
            }else {
                nameHolder.nameTv.setTextColor(ContextCompat.getColor(context,R.color.black33));
                nameHolder.rootLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.shape_coner_5_gray_f0));
            }
            // The captured position is the one given to this bind; it indexes the list held since
            // construction.
            nameHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    public 	static class TypeHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final RelativeLayout rootLayout;

        public TypeHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rv_item);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Always 111, the only case onCreateViewHolder handles, so every row is a TypeHolder.
        return 111;
    }

    public void setListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    public interface OnTypeClickListener {
        void onItemClick(int position);
    }
}
