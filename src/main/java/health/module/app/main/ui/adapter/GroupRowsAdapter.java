/*
 * Generic two-level list: each group becomes one item_device_detail row, and onBindViewHolder
 * rebuilds its child rows from children on every bind, handing each child's text view to
 * bindChild. Subclasses supply the three abstract parts; the adapter does inflation and clearing.
 */
package health.module.app.main.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表（item_device_detail）：每组一行名字，下面每个子项一行文字（item_health_tab）；子类给出组名、子项和子项那行
 */
public abstract class GroupRowsAdapter<G, C> extends RecyclerView.Adapter<GroupRowsAdapter.Holder> {
    /**
     * Held by reference; changes made by the owner show after a notify.
     */
    private final ArrayList<G> list;
    protected final Resources res;
    private final Context context;

    protected GroupRowsAdapter(ArrayList<G> list, Resources res, Context context) {
        this.list = list;
        this.res = res;
        this.context = context;
    }

    protected abstract String groupName(G group);

    protected abstract List<C> children(G group);

    /**
     * 填子项那行的文字并设点击
     */
    protected abstract void bindChild(TextView text, int position, int child, C item);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_device_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        G data = list.get(position);
        holder.nameText.setText(groupName(data));
        // Recycled holders keep the previous group's child rows, so they are removed before adding
        // this group's.
        holder.itemLayout.removeAllViews();
        List<C> children = children(data);
        // A null child list leaves just the group name, the same as an empty one.
        if (children == null) {
            return;
        }
        for (int i = 0; i < children.size(); i++) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_health_tab, holder.itemLayout, false);
            // Passes the group position and child index; e.g. the third child of group 1 gets 1
            // and 2.
            bindChild((TextView) row.findViewById(R.id.tv_name), position, i, children.get(i));
            holder.itemLayout.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final LinearLayout itemLayout;

        Holder(View v) {
            super(v);
            nameText = v.findViewById(R.id.tv_name);
            itemLayout = v.findViewById(R.id.ll_specs);
        }
    }
}
