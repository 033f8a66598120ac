/*
 * RecyclerView adapter for a service's evaluations. Each row shows the reviewer's name run through
 * ColorTextUtils.maskName, the star rating, the formatted evaluation time after a fixed label, and
 * the text. It keeps the caller's list by reference, so after changing that list the caller must
 * call a notify method.
 */
package com.elvitec.pat.msupportworker.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.SupportServiceDetailsRes;
import com.library.baseui.util.date.DateUtil;
import com.library.baseui.util.text.ColorTextUtils;

import java.util.ArrayList;

/**
 * 服务评价列表：评价人（打码）、星级、时间、内容
 */
public class EvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<SupportServiceDetailsRes.EvaluateEntity> evaluations;
    private boolean noneData;
    private Context context;
    Resources resources;

    public EvaluateAdapter(ArrayList<SupportServiceDetailsRes.EvaluateEntity> evaluations, Resources resources, Context context) {
        this.evaluations = evaluations;
        this.context = context;
        this.resources = resources;
    }

    /**
     * 没有更多数据
     */
    public void setNoneData(boolean noneData) {
        this.noneData = noneData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item XML's root are not
        // applied.
        return new EvaluateViewHolder(View.inflate(context, R.layout.item_support_evaluate, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, int position) {
        EvaluateViewHolder holder = (EvaluateViewHolder) hd;
        SupportServiceDetailsRes.EvaluateEntity evaluate = evaluations.get(position);
        holder.nameView.setText(ColorTextUtils.maskName(evaluate.userName));
        holder.contentView.setText(evaluate.content);
        // DateUtil.formatDate formats evaluateTime, and the label before it is fixed text.
        holder.dateView.setText("评论时间:" + DateUtil.formatDate(evaluate.evaluateTime));
        // star arrives as text; a null or non-numeric value makes parseFloat throw, and the catch
        // then shows zero stars instead of failing the bind, e.g. "4" gives 4 stars and "abc"
        // gives 0.
        try {
            holder.gradeBar.setRating(Float.parseFloat(evaluate.star));
        } catch (Exception e) {
            holder.gradeBar.setRating(0);
        }
    }

    @Override
    public int getItemCount() {
        // There is no footer row, so the count is exactly the list size.
        return evaluations.size();
    }

    /**
     * Caches the four views that each bind fills in.
     */
    static class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, dateView, contentView;
        private RatingBar gradeBar;

        EvaluateViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            dateView = itemView.findViewById(R.id.tv_date);
            contentView = itemView.findViewById(R.id.tv_content);
            gradeBar = itemView.findViewById(R.id.grade_rb);
        }
    }
}
