/*
 * Binds activity rows through the FoodBaseAdapter holder: name, time, and an action button
 * labelled with the status text. Action-button clicks go to onStatusClick and row clicks go to
 * onDetailClick.
 */
package doc.ui.adapter.fat;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.fat.GetFatRes;
import food.module.app.ui.adapter.FoodBaseAdapter;

/**
 * 减重活动的行：活动名、活动时间；状态按钮（报名、签到、评论）交给 onStatusClick，点行交给 onDetailClick
 */
public class FatAdapter extends FoodBaseAdapter<GetFatRes.FatObj> {

    /**
     * While this is null, both kinds of click are ignored.
     */
    private OnItemListener listener;

    public FatAdapter(ArrayList<GetFatRes.FatObj> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBind(Holder holder, GetFatRes.FatObj item, final int position) {
        holder.text(R.id.tv_name, item.activityName);
        holder.text(R.id.tv_des, item.activityTime);
        // The button's label comes from statusDesc, so one button serves every status.
        holder.action(R.id.tv_action1, item.statusDesc, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onStatusClick(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDetailClick(position);
            }
        });
    }

    public interface OnItemListener {
        void onStatusClick(int position);

        void onDetailClick(int position);
    }
}
