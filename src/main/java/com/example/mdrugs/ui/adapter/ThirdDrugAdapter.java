/*
 * Lists third-level drug categories from DrugTypeListRes, each row showing a name and an icon. A
 * tap on a row reports its position and its category object through OnThirdDrugClickListener. The
 * data list comes from the caller, the listener is set separately, and one view type covers every
 * row.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugTypeListRes;

import modulebase.util.image.ImageLoader;

import java.util.ArrayList;

public class ThirdDrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list; rows and clicks read from it by position.
     */
    private ArrayList<DrugTypeListRes.FirstDrug.SecondDrug.ThirdDrug> drugs=new ArrayList<>();
    private int selectedIndex=-1;
    private Context context;
    Resources resources;
    private OnThirdDrugClickListener listener;
    public ThirdDrugAdapter(ArrayList<DrugTypeListRes.FirstDrug.SecondDrug.ThirdDrug> drugs, Resources resources, Context context) {
        this.drugs = drugs;
        this.context=context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 111:
                // The only case, since getItemViewType returns 111 for every row; the layout is
                // inflated with no parent.
                View view1 = View.inflate(context, R.layout.item_drug_third, null);
                return new ThirdDrugViewHolder(view1);
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ThirdDrugViewHolder) {
            DrugTypeListRes.FirstDrug.SecondDrug.ThirdDrug drug = drugs.get(position);
            String name = drug.getName();
            // A null or empty name is set to "" explicitly, so a recycled row never keeps an
            // earlier category's name.
            if (TextUtils.isEmpty(name)){
                ((ThirdDrugViewHolder) holder).nameView.setText("");
            } else {
                ((ThirdDrugViewHolder) holder).nameView.setText(name);
            }
            String picUrl = drug.getIconUrl();
            // The icon URL goes to the loader together with the launcher icon and the target view.
            ImageLoader.loadImage(context, picUrl, R.mipmap.ic_launcher, ((ThirdDrugViewHolder) holder).picView);

            ((ThirdDrugViewHolder) holder).rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        // The item is read from the list when the tap happens, using the captured
                        // bind position.
                        listener.onItemClick(position,drugs.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per category in the list.
        return drugs.size();
    }
    /*************************interface for item command***************************/
    public void setOnThirdDrugClickListener(OnThirdDrugClickListener listener) {
        // Read at click time, so setting it after binding still works for rows already shown.
        this.listener=listener;
    }
    public interface OnThirdDrugClickListener {
        /**
         * The item arrives typed as Object, so a receiver must cast it back to ThirdDrug to use
         * it.
         */
        void onItemClick(int position, Object object);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for all rows.
        return 111;
    }

    public static class ThirdDrugViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView picView;
        private RelativeLayout rowView;
        public ThirdDrugViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView=itemView.findViewById(R.id.tv_name)  ;
            picView = itemView.findViewById(R.id.im_pic);
            // The row container is taken as a RelativeLayout, and the layout must match that type
            // for the assignment to work.
            rowView = itemView.findViewById(R.id.rv_item);
        }
    }
}
