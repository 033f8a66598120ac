/*
 * Shows a hospital's floor directory in a RecyclerView, where each entry is an ExtraInfoBean that
 * is either a floor title or an item under that floor. Every row uses one layout that holds both a
 * group part and a child part. Binding shows one part and hides the other, based on the bean's
 * header flag. createHeaderView inflates the same layout with the child part hidden, and
 * onBindItemView fills its title from an ExpandableItem.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.TreeRecyclerAdapter;
import com.list.library.node.ExpandableItem;

import dranodor.R;
import dranodor.ui.bean.ExtraInfoBean;

public class HospitalFloorAdapter extends TreeRecyclerAdapter {
    public HospitalFloorAdapter(RecyclerView recycler) {
        super(recycler);
    }

    @Override
    protected int getDataCount() {
        return items.size();
    }

    @Override
    protected BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored and every row gets a FloorHolder, which the cast in
        // bindItemViewHolder relies on.
        return onCreateGroupViewHolder(viewGroup, i);
    }

    @Override
    protected void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int i) {
        bindItem((FloorHolder) baseViewHolder, i);
    }

    protected FloorHolder onCreateGroupViewHolder(ViewGroup group, int viewType) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.mdoc_item_hos_floor, group, false);
        return new FloorHolder(view);
    }

    protected void bindItem(FloorHolder holder, int position) {
        // A header bean becomes a floor title row and any other bean becomes an entry row.
        ExtraInfoBean extraInfoBean = (ExtraInfoBean) items.get(position);
        if (extraInfoBean.header) {
            bindGroupRow(holder, extraInfoBean);
        } else {
            bindChildRow(holder, extraInfoBean);
        }
    }

    public void bindGroupRow(FloorHolder holder, ExtraInfoBean extraInfoBean) {
        // Both parts are set each time because a recycled holder may last have shown the other
        // kind of row.
        holder.childView.setVisibility(View.GONE);
        holder.groupView.setVisibility(View.VISIBLE);
        // The floor label is the group name with an F suffix, so a groupName of 3 shows as 3F.
        holder.groupMsgText.setText(extraInfoBean.groupName + "F");
    }

    public void bindChildRow(FloorHolder holder, ExtraInfoBean extraInfoBean) {
        // The separator is hidden for the first entry under a floor (childIndex 0), so lines
        // appear only between entries of the same floor.
        holder.lineView.setVisibility(extraInfoBean.childIndex==0? View.GONE:View.VISIBLE);
        holder.childView.setVisibility(View.VISIBLE);
        holder.groupView.setVisibility(View.GONE);
        holder.childMsgText.setText(extraInfoBean.extraText);
    }


    class FloorHolder extends BaseViewHolder {
        View groupView;
        View childView;
        TextView groupMsgText;
        TextView childMsgText;
        View lineView;

        public FloorHolder(View view) {
            super(view);
            groupView = view.findViewById(R.id.group_view);
            childView = view.findViewById(R.id.chiled_view);
            groupMsgText = view.findViewById(R.id.group_msg_tv);
            childMsgText = view.findViewById(R.id.chiled_msg_tv);
            lineView=view.findViewById(R.id.line_view);
        }
    }

    /**
     * Builds a header from the row layout with the child part hidden, leaving only the group title
     * that onBindItemView fills.
     */
    @Override
    public View createHeaderView(Context context) {
        View view=LayoutInflater.from(context).inflate(R.layout.mdoc_item_hos_floor,null);
        view.findViewById(R.id.chiled_view).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void toggleGroup(int groupPosition, boolean isExpand) {

    }

    @Override
    public void onBindItemView(int position, View view) {
        // Entries here are read as ExpandableItem, and the title gets the same F suffix as group
        // rows.
        ExpandableItem expandableItem = (ExpandableItem)items.get(position);
        TextView msgText=view.findViewById(R.id.group_msg_tv);
        msgText.setText(expandableItem.title+"F");
    }

}
