/*
 * Lists second-level drug categories. Each row shows a name above a nested three-column staggered
 * grid of that category's third-level entries. A tap in the grid reaches ThirdDrugClickListener
 * through the nested ThirdDrugAdapter with the index inside that grid and the tapped object, not
 * the outer row's position.
 */
package com.example.mdrugs.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.example.mdrugs.R;
import com.example.mdrugs.net.res.DrugTypeListRes;

import java.util.ArrayList;

public class SecondDrugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list reference.
     */
    private ArrayList<DrugTypeListRes.FirstDrug.SecondDrug> secondDrugs = new ArrayList();
    private int position = -1;
    private Context context;
    private ThirdDrugClickListener listener;
    Resources resources;

    public SecondDrugAdapter(ArrayList<DrugTypeListRes.FirstDrug.SecondDrug> secondDrugs, Resources resources,Context context) {
        this.secondDrugs = secondDrugs;
        this.context = context;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new SecondDrugViewHolder(View.inflate(context, R.layout.item_drug_second, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        if (h instanceof SecondDrugViewHolder) {

            DrugTypeListRes.FirstDrug.SecondDrug secondDrug = secondDrugs.get(position);

            String title = secondDrug.getName();
            // A null or empty name is written as empty text, so a recycled row never keeps the
            // previous category's name.
            if (!TextUtils.isEmpty(title)) {
                ((SecondDrugViewHolder) h).nameView.setText(title);
            } else {
                ((SecondDrugViewHolder) h).nameView.setText("");
            }

            // A fresh three-span vertical layout manager is set on every bind, before the nested
            // adapter is decided.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            ((SecondDrugViewHolder) h).thirdDrugsView.setLayoutManager(layoutManager);

            ArrayList<DrugTypeListRes.FirstDrug.SecondDrug.ThirdDrug> details = secondDrug.getThreeDrugsClassificationList();
            // A missing or empty third-level list hides the grid instead of showing an empty one.
            if (null != details && details.size() > 0) {
                ((SecondDrugViewHolder) h).thirdDrugsView.setVisibility(View.VISIBLE);
                ThirdDrugAdapter thirdDrugAdapter = new ThirdDrugAdapter(details, resources,context);
                ((SecondDrugViewHolder) h).thirdDrugsView.setAdapter(thirdDrugAdapter);

                thirdDrugAdapter.setOnThirdDrugClickListener(new ThirdDrugAdapter.OnThirdDrugClickListener() {
                    @Override
                    public void onItemClick(int i, Object o) {
                        if(null != listener){
                            // Passes along the inner grid index and item unchanged; the outer
                            // category position is not included.
                            listener.onThirdDrugClick(i,o);
                        }
                    }
                });
            } else {
                ((SecondDrugViewHolder) h).thirdDrugsView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return secondDrugs.size();
    }

    /**
     * While this is unset, taps in the nested grids are dropped.
     */
    public void setListener(ThirdDrugClickListener listener) {
        this.listener = listener;
    }

    public interface ThirdDrugClickListener{
        void onThirdDrugClick(int position, Object obj);
    }

    public static class SecondDrugViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private RecyclerView thirdDrugsView;

        public SecondDrugViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_title);
            thirdDrugsView = view.findViewById(R.id.rc_details);
        }
    }
}
