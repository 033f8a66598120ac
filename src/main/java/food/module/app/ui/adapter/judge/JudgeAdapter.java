/*
 * Fills one row per review: user name as title, review text as description, and score plus time in
 * the price slot; e.g. score 5 with no time gives "5分 ".
 */
package food.module.app.ui.adapter.judge;

import android.app.Activity;
import android.content.res.Resources;

import com.lorleren.mfood.net.res.FoodJudgeRes;

import java.util.List;

import food.module.app.R;
import food.module.app.ui.adapter.FoodBaseAdapter;

/**
 * 菜品评价：用户、评分、内容、时间
 */
public class JudgeAdapter extends FoodBaseAdapter<FoodJudgeRes.FoodJudgeObjDe> {

    public JudgeAdapter(List<FoodJudgeRes.FoodJudgeObjDe> list, Resources res, Activity activity) {
        super(list, res, activity);
    }

    @Override
    protected void onBind(Holder holder, FoodJudgeRes.FoodJudgeObjDe item, int position) {
        holder.text(R.id.tv_name, item.userName);
        holder.text(R.id.tv_des, item.content);
        holder.text(R.id.tv_price, item.score + "分 " + (item.createTime == null ? "" : item.createTime));
    }
}
