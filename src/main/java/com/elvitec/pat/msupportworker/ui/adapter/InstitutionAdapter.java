/*
 * RecyclerView adapter that lists care institutions with their name, address and logo. A row tap
 * reports its position through ItemClickListener. The owner maps that position back into the list,
 * which it shares with this adapter by reference.
 */
package com.elvitec.pat.msupportworker.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.GetInstitutionListRes;

import java.util.ArrayList;

import modulebase.util.image.ImageLoader;

/**
 * 护工月嫂机构列表
 */
public class InstitutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<GetInstitutionListRes.InstitutionObj> institutions;
    private Context context;
    Resources resources;

    public InstitutionAdapter(ArrayList<GetInstitutionListRes.InstitutionObj> institutions, Resources resources, Context context) {
        this.institutions = institutions;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item XML's root are not
        // applied.
        return new InstitutionViewHolder(View.inflate(context, R.layout.item_support_institution, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, final int position) {
        InstitutionViewHolder holder = (InstitutionViewHolder) hd;
        GetInstitutionListRes.InstitutionObj obj = institutions.get(position);
        holder.nameView.setText(obj.companyName);
        holder.addressView.setText(obj.companyAddress);
        // ImageLoader loads companyLogo into picView, with R.mipmap.ic_launcher passed as its
        // default image.
        ImageLoader.loadImage(context, obj.companyLogo, R.mipmap.ic_launcher, holder.picView);
        // The listener is set again on every bind, so a recycled row always reports the position
        // it now shows.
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
        return institutions.size();
    }

    /**
     * While this is null, row taps do nothing.
     */
    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches the name, address and logo views for binding.
     */
    static class InstitutionViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, addressView;
        private ImageView picView;

        InstitutionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            addressView = itemView.findViewById(R.id.tv_address);
            picView = itemView.findViewById(R.id.im_pic);
        }
    }
}
