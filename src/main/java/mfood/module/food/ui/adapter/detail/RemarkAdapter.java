/*
 * Binds each dish attribute to a row by writing its name and description into two text views
 * through the holder; everything else is left to FoodBaseAdapter.
 */
package mfood.module.food.ui.adapter.detail;

import android.app.Activity;
import android.content.res.Resources;

import com.lorleren.mfood.ui.event.FoodRemarkBean;

import java.util.List;

import food.module.app.R;
import food.module.app.ui.adapter.FoodBaseAdapter;

/**
 * 菜品详情的属性（主料、口味、规格…）
 */
public class RemarkAdapter extends FoodBaseAdapter<FoodRemarkBean> {

    public RemarkAdapter(List<FoodRemarkBean> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    @Override
    protected void onBind(Holder holder, FoodRemarkBean item, int position) {
        holder.text(R.id.tv_name, item.name);
        holder.text(R.id.tv_des, item.des);
    }
}
