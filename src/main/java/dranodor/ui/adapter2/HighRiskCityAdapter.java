/*
 * Lists regions, each with a colored risk tag: high risk when regionLevel is "high" and medium
 * risk for anything else. The region name sits beside the tag. It has no click handling, and its
 * rows come only from the list passed to the constructor, which it keeps by reference.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.CheckInQueRes;

public class HighRiskCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<CheckInQueRes.HighRiskCityObj> highRiskCities=new ArrayList<>();
    private int selectedPosition = -1;
    private boolean flag=false;
    Resources resources;
    public String placeholder="";
    public HighRiskCityAdapter(ArrayList<CheckInQueRes.HighRiskCityObj> highRiskCities,Resources resources, Activity activity) {
        this.highRiskCities=highRiskCities;
        this.activity = activity;
        this.resources=resources;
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
                holder = new HighRiskCityHolder(View.inflate(activity, R.layout.item_check_in_high_risk_de, null));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // Marks every holder non-recyclable, so RecyclerView creates fresh views instead of
        // reusing them; each bind still sets both texts and the tag color.
        viewHolder.setIsRecyclable(false);
        if (viewHolder instanceof HighRiskCityHolder) {
            CheckInQueRes.HighRiskCityObj highRiskCity=highRiskCities.get(i);
            // TextUtils.equals accepts a null regionLevel, which falls to the medium-risk branch,
            // as does any value other than the exact lowercase "high".
            if (TextUtils.equals("high",highRiskCity.regionLevel)){
                ((HighRiskCityHolder) viewHolder).timeView.setTextColor(Color.parseColor("#DA4401"));
                ((HighRiskCityHolder) viewHolder).timeView.setText("（高风险）");
            }else {
                ((HighRiskCityHolder) viewHolder).timeView.setTextColor(Color.parseColor("#FFC32B"));
                ((HighRiskCityHolder) viewHolder).timeView.setText("（中风险）");
            }
            ((HighRiskCityHolder) viewHolder).cityView.setText(""+highRiskCity.regionName);
        }
    }


    @Override
    public int getItemCount() {
        return highRiskCities.size();
    }

    public static class HighRiskCityHolder extends RecyclerView.ViewHolder {
        /**
         * timeView, bound to tv_create_time, shows the risk tag; cityView shows the region name.
         */
        private TextView timeView,cityView;

        public HighRiskCityHolder(View itemView) {
            super(itemView);
            timeView=itemView.findViewById(R.id.tv_create_time);
            cityView=itemView.findViewById(R.id.tv_city);
        }
    }

}
