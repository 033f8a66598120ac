/*
 * Shows one medical group's rows in a nested RecyclerView as a flat list of MedicalItem rows,
 * where each row's type picks one section of a shared layout: a collapsible header (type 1), a
 * numbered result line (type 2), or a footer naming the checking doctor and date (type 3).
 * Clicking a header toggles it: expanding splices the header's children into items right after it,
 * and collapsing removes them again and refreshes. After an expand, the owning
 * MedicalGroupAdapter's applySearch filters every group down to the header with that name, and
 * then this list scrolls to the header. onChildClick uses groupAdapter, so setGroupAdapter must be
 * called before a header can be clicked open.
 */
package mhos.ui.doctor;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.view.line.DashLineView;
import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.TreeRecyclerAdapter;
import com.list.library.node.ExpandableItem;

import mhos.R;
import mhos.ui.bean.MedicalItem;

public class MedicalChildAdapter extends TreeRecyclerAdapter<MedicalItem, BaseRecyclerAdapter.BaseViewHolder> {
    /**
     * Outer adapter whose applySearch runs after a header is expanded by a click; null until
     * setGroupAdapter is called.
     */
    private MedicalGroupAdapter groupAdapter;
    /**
     * The nested list this adapter fills, kept so scrollToGroup can smooth-scroll it.
     */
    private RecyclerView recyclerView;
    private Context context;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createChildHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        bindChildHolder((MedicalChildViewHolder) holder, position);
    }

    public MedicalChildAdapter(Context context, RecyclerView recyclerView) {
        // The same RecyclerView also goes to the tree base class, alongside the reference kept
        // here for scrolling.
        super(recyclerView);
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void setGroupAdapter(MedicalGroupAdapter groupAdapter) {
        this.groupAdapter = groupAdapter;
    }

    @Override
    protected int getDataCount() {
        // The count follows the live items list, which grows on expand and shrinks on collapse, so
        // it changes between binds.
        return items.size();
    }

    protected MedicalChildViewHolder createChildHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medical_child, parent, false);
        return new MedicalChildViewHolder(itemView);
    }

    protected void bindChildHolder(MedicalChildViewHolder holder, int position) {
        // All four sections are hidden first because holders are recycled across row types;
        // without this, a holder last used for a header would keep its header visible when rebound
        // as a result row.
        holder.groupLayout.setVisibility(View.GONE);
        holder.groupTagLayout.setVisibility(View.GONE);
        holder.itemLayout.setVisibility(View.GONE);
        holder.msgLayout.setVisibility(View.GONE);
        MedicalItem item = items.get(position);
        bindChildItem(holder, item, position);
    }

    private void bindChildItem(MedicalChildViewHolder holder, MedicalItem item, int position) {
        // Only types 1, 2 and 3 reveal a section; a row of any other type stays fully hidden after
        // the resets above.
        switch (item.type) {
            case 1:
                // The listener captures the adapter position at bind time, and onChildClick reads
                // items at that index.
                holder.groupLayout.setOnClickListener(new ItemClickListener(position));
                holder.groupLayout.setVisibility(View.VISIBLE);
                holder.groupLayout.setOnClickListener(new ItemClickListener(position));
                holder.groupNameView.setText(item.groupName);
                // The icon follows the header's expanded flag, so a rebind after toggleGroup shows
                // the new state.
                int drawableRes=item.expanded?R.drawable.medical_item_expansion:R.drawable.medical_item_close;
                holder.groupIconView.setImageResource(drawableRes);

                // The tag text is shown only for headers whose hasTag is set.
                holder.groupTagView.setVisibility(item.hasTag?View.VISIBLE:View.GONE);
                break;
            case 2:
                holder.itemLayout.setVisibility(View.VISIBLE);
                // Only the first child of a header (childIndex 0) shows the tag strip and hides
                // the dashed separator; later children show the separator instead. For childIndex
                // 2, the strip is hidden, the dash line is shown, and the number reads "3".
                holder.groupTagLayout.setVisibility(item.childIndex == 0 ? View.VISIBLE : View.GONE);
                holder.dashLineView.setVisibility(item.childIndex == 0 ? View.GONE : View.VISIBLE);
                // The number column is one-based: childIndex 0 prints "1".
                holder.item1View.setText((item.childIndex + 1) + "");
                holder.item2View.setText(item.name2);
                holder.item3View.setText(item.name3);
                holder.value2View.setText(item.value2);
                String value3=item.value3;
                int trend=item.trend;
                // This default color stays for trends 3 and 4, trends 1 and 2 replace it, and any
                // other trend value takes the grey in the default branch with no arrow added.
                int color = 0xFF2AB6B3;//结果色
                // The trend adds a marker to the value: 1 adds ↑, 2 adds ▲, 3 adds ↓, 4 adds ▼.
                // For example, value3 "5.2" with trend 1 shows "5.2↑" in 0xFFF15A4A.
                switch (trend){
                    case 1:
                        value3+="↑";
                        color=0xFFF15A4A;
                        break;
                    case 2:
                        value3+="▲";
                        color=0xFFF15A4A;
                        break;
                    case 3:
                        value3+="↓";
                        break;
                    case 4:
                        value3+="▼";
                        break;
                    default:
                        color=0xFF999999;
                        break;
                }
                holder.value3View.setTextColor(color);
                holder.value3View.setText(value3);

                break;
            case 3:
                holder.msgLayout.setVisibility(View.VISIBLE);
                // A null doctor or date becomes an empty string, so only the label shows instead
                // of the text "null".
                String checkDoctor = item.checkDoctor == null ? "" : item.checkDoctor;
                String tjDate = item.tjDate==null ? "" : item.tjDate;

                // Two parallel arrays go to ColorTextUtils, the label and the value, each with its
                // own color string at the same index.
                Spanned spanned1 = ColorTextUtils.getColorText(new String[]{"#999999", "#333333"},
                        new String[]{"检验医生 ", checkDoctor});
                holder.tjDoctorView.setText(spanned1);
                Spanned spanned2 = ColorTextUtils.getColorText(new String[]{"#999999", "#333333"},
                        new String[]{"检验日期 ", tjDate});
                holder.tjDateView.setText(spanned2);
                // Rows of this type always hide the other doctor and date views; only the checking
                // doctor and date are shown.
                holder.shDoctorView.setVisibility(View.GONE);
                holder.bgDateView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * item点击事件
     */
    @Override
    public void onChildClick(View view, int position, int childPosition) {
        // Only clicks on the header layout act here; clicks from any other view in the row are
        // ignored.
        if (view.getId() == R.id.item_group_rl) {
            MedicalItem item = items.get(position);//子项
            // callback false means a collapse started by a click does not scroll back to the
            // header.
            toggleGroup(position, false);
            // The flag is read after the toggle, so true means the header was just expanded.
            if (item.expanded) {
                // expand does not notify. The refresh comes from applySearch, whose
                // notifyDataSetChanged rebinds the group rows.
                groupAdapter.applySearch(this, item.name);//搜索匹配
                // The scroll comes after applySearch, so it targets the header position in the
                // list as it stands after the search.
                scrollToGroup(position);
            }
        }
    }

    /**
     * 展开、收起
     */
    @Override
    public void toggleGroup(int position, boolean callback) {
        // The current state decides the direction: an expanded header collapses, and a collapsed
        // one expands.
        boolean alreadyExpand = isExpanded(position);
        ExpandableItem<MedicalItem> topItem = items.get(position);
        if (alreadyExpand) {
            collapse(position, callback);
        } else {
            // A header with no children is left collapsed and unchanged; its expanded flag is not
            // set.
            if (topItem.children.size() == 0) return;
            expand(position);
        }
    }

    /**
     * 收起
     */
    private void collapse(int position, boolean scrollBack) {
        MedicalItem topItem = items.get(position);
        // The last row that can belong to this header: with the header at 3 and 2 children, tarPos
        // is 5. This needs at least children.size() rows after position.
        int tarPos = position + topItem.children.size();
        // The loop walks backward so that each removal does not shift the indices still to be
        // checked; in the example, index 5 is checked, then 4.
        for (int i = tarPos; i > position; i--) {
            // Only rows with the header's groupIndex are removed; any other row inside the range
            // is kept.
            if (items.get(i).groupIndex == topItem.groupIndex) {
                items.remove(i);
            }
        }
        topItem.expanded = false;
        // Unlike expand, collapse refreshes the list itself.
        notifyDataSetChanged();
        if (scrollBack) scrollToGroup(position);
    }

    /**
     * 展开
     */
    private void expand(int position) {
        ExpandableItem<MedicalItem> topItem = items.get(position);
        // Children are inserted directly after their header, which is the layout collapse relies
        // on when it scans the rows that follow.
        items.addAll(position + 1, topItem.children);
        topItem.expanded = true;
    }

    public void scrollToGroup(int position) {
        // Smooth scroll within the nested list only; the outer group list does not move.
        recyclerView.smoothScrollToPosition(position);
    }


    /**
     * 置顶栏
     */
    @Override
    public void onBindItemView(int position, View headerView) {
        // A position past the last row leaves the pinned header unchanged.
        if (items.size() <= position) return;
        MedicalItem item = items.get(position);
        ImageView imageView = headerView.findViewById(R.id.item_group_name_iv);
        TextView textView = headerView.findViewById(R.id.item_group_name_tv);
        // The pinned header shows the row's title, whether or not the row is a group.
        textView.setText(item.title);
        if (!item.isGroup) return;
        boolean expanded = item.expanded;
    }

    @Override
    public View createHeaderView(Context context) {
        // Inflated with no parent because the header view is created from a context rather than
        // inside a list row.
        return LayoutInflater.from(context).inflate(R.layout.hos_item_medical_tag, null);
    }

    /**
     * Caches the views of all three row sections, since bindChildItem switches between them on the
     * same holder.
     */
    class MedicalChildViewHolder extends BaseViewHolder {
        private RelativeLayout groupLayout;
        private RelativeLayout groupTagLayout;
        private ImageView groupIconView;
        private TextView groupTagView;
        private TextView groupNameView;

        private LinearLayout itemLayout;
        private TextView item1View;
        private TextView item2View;
        private TextView item3View;
        private TextView value2View;
        private TextView value3View;
        private DashLineView dashLineView;

        private LinearLayout msgLayout;
        private TextView tjDoctorView;
        private TextView tjDateView;
        private TextView shDoctorView;
        private TextView bgDateView;


        public MedicalChildViewHolder(View itemView) {
            super(itemView);
            groupLayout = itemView.findViewById(R.id.item_group_rl);
            groupIconView = itemView.findViewById(R.id.item_group_name_iv);
            groupNameView = itemView.findViewById(R.id.item_group_name_tv);
            groupTagView = itemView.findViewById(R.id.item_group_name_tag_tv);
            groupTagLayout = itemView.findViewById(R.id.group_tag_rl);

            itemLayout = itemView.findViewById(R.id.item_ll);
            dashLineView = itemView.findViewById(R.id.dash_line_view);
            item1View = itemView.findViewById(R.id.item_name_1_tv);
            item2View = itemView.findViewById(R.id.item_name_2_tv);
            item3View = itemView.findViewById(R.id.item_name_3_tv);
            value2View = itemView.findViewById(R.id.item_value_2_tv);
            value3View = itemView.findViewById(R.id.item_value_3_tv);

            msgLayout = itemView.findViewById(R.id.item_msg_ll);
            tjDoctorView = itemView.findViewById(R.id.item_tj_doc_tv);
            tjDateView = itemView.findViewById(R.id.item_tj_date_tv);
            shDoctorView = itemView.findViewById(R.id.item_sh_doc_tv);
            bgDateView = itemView.findViewById(R.id.item_bg_date_tv);

        }
    }
}
