package hosapp.ui.adapter.gs;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mhos.R;
import mhos.net.res.gs.GetGSHosRes;

/**
 * 工伤挂号的医院＋科室格子；点击回调 OnItemClickListener
 */
public class HosAdapter extends RecyclerView.Adapter<HosAdapter.DeptHolder> {

    private final ArrayList<GetGSHosRes.GetGSHosObjDe> list;
    private final Context context;
    private OnItemClickListener listener;

    public HosAdapter(ArrayList<GetGSHosRes.GetGSHosObjDe> list, Resources resources, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DeptHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeptHolder(LayoutInflater.from(context).inflate(R.layout.hos_item_text2, parent, false));
    }

    @Override
    public void onBindViewHolder(DeptHolder holder, final int position) {
        GetGSHosRes.GetGSHosObjDe item = list.get(position);
        holder.titleTv.setText(item.deptName);
        holder.subTv.setText(item.hosName);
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
        return list.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class DeptHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView subTv;

        DeptHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.item_title_tv);
            subTv = (TextView) view.findViewById(R.id.item_sub_tv);
        }
    }
}
