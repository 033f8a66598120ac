/*
 * Draws the category column of the nursing service screen: one title per category. The selected
 * title has a white background, bold text and a visible indicator, and the others are gray.
 * selectedPosition is the only state the rows share. A tap writes it, rebinds every row, then
 * tells ServiceTitleClickListener. The rows next to the selected one get rounded corners facing
 * it, and row 0 has a rounded top.
 */
package dranodor.ui.adapter3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.NurseServiceTypeRes;

/**
 * 功能:护理服务分类列表适配器
 */
public class ServiceTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<NurseServiceTypeRes.AllService> items = new ArrayList<>();
    private ServiceTitleClickListener clickListener;
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private int selectedPosition=0;//当前选中的分类位置
    Resources resources;//资源

    public ServiceTitleAdapter(ArrayList<NurseServiceTypeRes.AllService> items, Resources resources, Context context) {
        this.items = items;
        this.context=context;
        this.resources=resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 111:
                view = View.inflate(context, R.layout.item_nurse_service_title, null);
                return new ServiceTitleHolder(view);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ServiceTitleHolder) {
            String title = items.get(position).getClassificationName();

            // A null or empty name clears the text, so a recycled holder does not keep the
            // previous title.
            if (!TextUtils.isEmpty(title)){
                ((ServiceTitleHolder) holder).titleView.setText(title);
            }else {
                ((ServiceTitleHolder) holder).titleView.setText("");
            }
            if (selectedPosition==position){
                ((ServiceTitleHolder) holder).contentLayout.setBackgroundResource(R.color.white);
                ((ServiceTitleHolder) holder).titleView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                ((ServiceTitleHolder) holder).indicatorView.setVisibility(View.VISIBLE);
            }else {
                // A row that is not selected first gets a base background: gray_f0 for most rows,
                // shape_coner_10_gray_right_up for row 0. The checks below may replace it for the
                // neighbours of the selection. With selectedPosition 2, row 1 gets
                // shape_coner_10_gray_right_down, row 3 gets shape_coner_10_gray_right_up, row 0
                // keeps its base and the rest stay gray. With selectedPosition 1, row 0 gets
                // shape_coner_10_gray_right_down_up instead.
                if (position==0){
                    ((ServiceTitleHolder) holder).contentLayout.setBackgroundResource(R.drawable.shape_coner_10_gray_right_up);
                }else {
                    ((ServiceTitleHolder) holder).contentLayout.setBackgroundResource(R.color.gray_f0);
                }
                ((ServiceTitleHolder) holder).indicatorView.setVisibility(View.GONE);
                ((ServiceTitleHolder) holder).titleView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

                //选中项上方一项的圆角背景
                if (position!=0&&position==selectedPosition-1){
                    ((ServiceTitleHolder) holder).contentLayout.setBackgroundResource(R.drawable.shape_coner_10_gray_right_down);
                }else if (position==0&&position==selectedPosition-1){
                    ((ServiceTitleHolder) holder).contentLayout.setBackgroundResource(R.drawable.shape_coner_10_gray_right_down_up);
                }

                //选中项下方一项的圆角背景
                if (position<items.size()&&position==selectedPosition+1){
                    ((ServiceTitleHolder) holder).contentLayout.setBackgroundResource(R.drawable.shape_coner_10_gray_right_up);
                }
            }

            ((ServiceTitleHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new selection is stored before notifyDataSetChanged, so every row,
                    // including the old and new neighbours, rebinds against it. The listener is
                    // called after the redraw is requested.
                    selectedPosition=position;
                    ServiceTitleAdapter.this.notifyDataSetChanged();
                    if (clickListener!=null){
                        clickListener.onItemClick(position,items.get(position));
                    }
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(ServiceTitleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class ServiceTitleHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private View indicatorView;
        private RelativeLayout contentLayout;

        public ServiceTitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            indicatorView = itemView.findViewById(R.id.view1);
            contentLayout = itemView.findViewById(R.id.rl_content);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * bean is typed Object; this adapter passes the tapped NurseServiceTypeRes.AllService.
     */
    public interface ServiceTitleClickListener {
        void onItemClick(int position, Object bean);
    }
}
