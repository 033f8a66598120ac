package hos.ui.adapter.register;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import hos.R;
import mhos.net.res.register_new.RegisterHosRes;

/**
 * 医院列表：名称、等级、地址；点击回调 ItemClickListener
 */
public class HospitalListAdapter extends RecyclerView.Adapter<HospitalListAdapter.HosHolder> {

    private final ArrayList<RegisterHosRes> hospitals;
    private final Context context;
    private ItemClickListener listener;

    public HospitalListAdapter(ArrayList<RegisterHosRes> hospitals, Resources resources, Context context) {
        this.hospitals = hospitals;
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HosHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HosHolder(LayoutInflater.from(context).inflate(R.layout.hos_item_text2, parent, false));
    }

    @Override
    public void onBindViewHolder(HosHolder holder, final int position) {
        RegisterHosRes hos = hospitals.get(position);
        String level = hos.hosLevelName == null ? "" : "  " + hos.hosLevelName;
        holder.titleTv.setText(hos.hosName + level);
        holder.subTv.setText(hos.hosAddress == null ? "" : hos.hosAddress);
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
        return hospitals.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    static class HosHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView subTv;

        HosHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.item_title_tv);
            subTv = (TextView) view.findViewById(R.id.item_sub_tv);
        }
    }
}
