/*
 * RecyclerView adapter over a list the caller owns. Each row inflates the item layout and fills
 * four text views from one advice entry. The list is kept by reference, so the caller must call
 * the notify methods after changing it.
 */
package module.bjpy.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.res.GetBJPYAdviceListRes;

import java.util.ArrayList;

/**
 * 已提交的意见反馈：问题类型、业务场景、内容、处理状态和回复
 */
public class AdviceListAdapter extends RecyclerView.Adapter<AdviceListAdapter.AdviceHolder> {
    private ArrayList<GetBJPYAdviceListRes.GetBJPYAdviceListObj> list;
    private Context context;

    public AdviceListAdapter(ArrayList<GetBJPYAdviceListRes.GetBJPYAdviceListObj> list, Resources resources, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public AdviceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item root's layout params are not resolved against the
        // RecyclerView.
        return new AdviceHolder(View.inflate(context, R.layout.mbjpy_item_advice, null));
    }

    @Override
    public void onBindViewHolder(AdviceHolder holder, int position) {
        GetBJPYAdviceListRes.GetBJPYAdviceListObj advice = list.get(position);
        // The type and scene texts are joined with two spaces; a null text prints as null,
        // following Java string concatenation.
        holder.typeView.setText(advice.questionTypeText + "  " + advice.businessTypeText);
        holder.contentView.setText(advice.feedbackContent);
        holder.statusView.setText(advice.feedbackStatusText);
        // A missing reply clears the view, so a recycled row never keeps an earlier row's reply.
        holder.replyView.setText(advice.handlerContent == null ? "" : advice.handlerContent);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class AdviceHolder extends RecyclerView.ViewHolder {
        TextView typeView, contentView, statusView, replyView;

        AdviceHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            replyView = (TextView) itemView.findViewById(R.id.tv_reply);
        }
    }
}
