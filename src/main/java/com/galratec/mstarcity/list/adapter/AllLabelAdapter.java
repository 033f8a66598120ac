/*
 * Binds each label's name in a row and, in edit mode, an action symbol chosen by action(), here
 * "+" for labels not yet selected. Each row tap reports its position to the listener; subclasses
 * change only the symbol rule.
 */
package com.galratec.mstarcity.list.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.net.res.AllEditLabelsRes;

import java.util.List;

/**
 * 全部标签（编辑时可加）
 */
public class AllLabelAdapter extends StarListAdapter<AllEditLabelsRes.LabelsObj> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public AllLabelAdapter(List<AllEditLabelsRes.LabelsObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    /**
     * 编辑时标签上的操作符，null 为不显示：未选的可加
     */
    protected String action(AllEditLabelsRes.LabelsObj item) {
        return item.select ? null : "+";
    }

    @Override
    protected void onBind(Holder holder, final AllEditLabelsRes.LabelsObj item, final int position) {
        holder.text(R.id.tv_title, item.subjectName);
        String action = action(item);
        // Outside edit mode, or when action returns null, tv_action stays hidden, as
        // StarListAdapter.onBindViewHolder left it.
        if (editMode && action != null) {
            holder.text(R.id.tv_action, action);
        }
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position);
            }
        });
    }
}
