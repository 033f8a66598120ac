/*
 * Shows high-risk areas as one row per HighRiskProvinceObj. Each row has a "· province · city"
 * line, a header that only the first row shows, and the object's regionList in a nested
 * HighRiskCityAdapter. The header text is held in headerText and changed through setHeaderText,
 * which refreshes the list so the first row picks up the new value.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.CheckInQueRes;

public class ProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<CheckInQueRes.HighRiskProvinceObj> provinces = new ArrayList<>();
    private Activity activity;
    private int selectedPosition = -1;
    private boolean flag = false;
    Resources resources;
    /**
     * Public and empty at first. Assigning it directly does not redraw the list; setHeaderText
     * does.
     */
    public String headerText = "";


    public ProvinceAdapter(ArrayList<CheckInQueRes.HighRiskProvinceObj> data, Resources resources, Activity activity) {
        this.provinces = data;
        this.activity = activity;
        this.resources = resources;
    }


    public void setHeaderText(String headStr) {
        this.headerText = headStr;
        // Rebinds every row, since only position 0 displays the header.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new ProvinceHolder(View.inflate(activity, R.layout.item_check_in_high_risk, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Not recyclable, so each row keeps its own nested region list.
        holder.setIsRecyclable(false);
        if (holder instanceof ProvinceHolder) {
            final CheckInQueRes.HighRiskProvinceObj data = provinces.get(position);
            // 表头只在第一项显示
            if (position == 0) {
                ProvinceHolder provinceHolder = (ProvinceHolder) holder;
                // For example, with three provinces and a header set, row 0 shows the header and
                // rows 1 and 2 hide the createTimeText view.
                provinceHolder.createTimeText.setVisibility(View.VISIBLE);
                provinceHolder.createTimeText.setText(headerText + "");
            } else {
                ((ProvinceHolder) holder).createTimeText.setVisibility(View.GONE);
            }
            final ArrayList<CheckInQueRes.HighRiskCityObj> list = data.regionList;
            ProvinceHolder holder1 = (ProvinceHolder) holder;
            // For example, privince "A" and city "B" give "· A · B".
            holder1.cityText.setText("· " + data.privince + " · " + data.city);

            // A null regionList leaves the nested list without an adapter, so it shows nothing; an
            // empty list still gets an adapter.
            if (list != null) {
                HighRiskCityAdapter adapter = new HighRiskCityAdapter(list, resources, activity);
                // The nested list does not scroll on its own, so scrolling is left to the outer
                // list.
                holder1.regionList.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                holder1.regionList.setAdapter(adapter);
            }

        }
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    public static class ProvinceHolder extends RecyclerView.ViewHolder {
        private RecyclerView regionList;
        private TextView createTimeText;
        private TextView cityText;

        // 构造函数
        public ProvinceHolder(View view) {
            super(view);
            createTimeText = (TextView) view.findViewById(R.id.tv_create_time);
            cityText = (TextView) view.findViewById(R.id.tv_city);
            regionList = (RecyclerView) view.findViewById(R.id.rc_sun22);
        }
    }



}
