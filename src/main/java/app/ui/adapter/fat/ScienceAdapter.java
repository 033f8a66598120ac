/*
 * Binds weight-loss tip rows with their title and brief, and reports a tapped row's position to a
 * listener set with setOnItemClickListener.
 */
package app.ui.adapter.fat;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.fat.GetAllSienceRes;
import food.module.app.ui.adapter.FoodBaseAdapter;

/**
 * 减脂科普的行：标题、简介；点行交给 onItemClick
 */
public class ScienceAdapter extends FoodBaseAdapter<GetAllSienceRes.SianceObj> {

    private OnItemClickListener listener;

    public ScienceAdapter(ArrayList<GetAllSienceRes.SianceObj> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBind(Holder holder, GetAllSienceRes.SianceObj item, final int position) {
        holder.text(R.id.tv_name, item.title);
        holder.text(R.id.tv_des, item.brief);
        // Sets the click handler on itemView directly, which replaces any earlier handler on a
        // reused row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on the position captured at bind time; nothing happens when no listener
                // is set.
                if (listener != null) listener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
