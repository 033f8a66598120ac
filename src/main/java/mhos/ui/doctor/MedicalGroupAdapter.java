/*
 * Shows the outer list of MedicalGroup cards, each with a title, a collapse/view state label, and
 * a nested MedicalChildAdapter that gets the group's children only while the group is expanded.
 * Tapping a card header flips its expanded flag and rebinds everything. applySearch, called from a
 * nested adapter, replaces each group's children with a filtered list, notes which group produced
 * a match, and posts a delayed message; MedicalScrollHandler then scrolls the outer list to that
 * group and dismisses the loading dialog. The context must be a UserBaseActivity, because both
 * applySearch and the handler cast it to show and dismiss that dialog.
 */
package mhos.ui.doctor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.view.text.TextViewHelper;
import com.list.library.adapter.ListRecyclerAdapter;
import com.list.library.view.tag.TagRecyclerView;

import java.util.ArrayList;

import mhos.R;
import mhos.ui.bean.MedicalGroup;
import mhos.ui.bean.MedicalItem;
import modulebase.ui.activity.UserBaseActivity;

public class MedicalGroupAdapter extends ListRecyclerAdapter<MedicalGroup, ListRecyclerAdapter.BaseViewHolder> {
    private MedicalChildAdapter childAdapter;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Set inside filterItems as an index in the filtered list; applySearch only checks whether it
     * is still -1.
     */
    private int matchedGroupPos = -1;//搜索后匹配的组位置
    /**
     * Index of the outer group that MedicalScrollHandler scrolls to after a matching search.
     */
    private int scrollTargetPos = -1;//滑动到可视的组位置
    private MedicalScrollHandler scrollHandler;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createGroupHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        bindGroupHolder((MedicalGroupViewHolder) holder, position);
    }

    public MedicalGroupAdapter(Context context, RecyclerView recyclerView) {
        // Created with no Looper argument, so the Handler binds to the constructing thread's
        // Looper; the adapter must be built on a thread that has one, such as the main thread.
        scrollHandler = new MedicalScrollHandler();
        this.context = context;
        this.recyclerView = recyclerView;
    }

    protected MedicalGroupViewHolder createGroupHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_item_medical_all, parent, false);
        return new MedicalGroupViewHolder(itemView);
    }

    protected void bindGroupHolder(MedicalGroupViewHolder holder, int position) {
        MedicalGroup data = items.get(position);
        holder.groupNameView.setText(data.title);
        // The label and icon both follow the group's expanded flag, and they change after
        // onChildClick flips it and rebinds.
        String str=data.expanded?"收起":"查看";
        int drawableRes=data.expanded?R.drawable.medical_expansion:R.drawable.medical_close;
        holder.groupLayout.setOnClickListener(new ItemClickListener(position));
        TextViewHelper.setIconText(context, holder.groupStateView, drawableRes, str, 2);
        // Hands the group to the holder's nested adapter, which shows children only when the group
        // is expanded.
        holder.bindGroup(data);
        // The hint appears only above the first card.
        holder.hintView.setVisibility(position==0? View.VISIBLE:View.GONE);
    }

    @Override
    public void onChildClick(View view, int position, int childPosition) {
        MedicalGroup group = items.get(position);
        if (view.getId() == R.id.group_rl) {
            // Flipping the flag and rebinding every row makes bindGroup push either the children
            // or an empty list into the nested adapter.
            group.expanded = !group.expanded;
            notifyDataSetChanged();
        }
    }

    /**
     * Filters every group's children for a header named searchText, then scrolls to the first
     * group that matched. The loading dialog is dismissed by MedicalScrollHandler after the
     * delayed scroll, or at once when no group matched. Each call filters the current children, not an untouched copy.
     */
    public void applySearch(MedicalChildAdapter childAdapter, String searchText) {
        ((UserBaseActivity)context).showLoadingDialog();
        matchedGroupPos = -1;//重置匹配组位置
        scrollTargetPos = -1;//重置需要滑动到的位置
        this.childAdapter = childAdapter;
        for (int i = 0; i < items.size(); i++) {
            MedicalGroup data = items.get(i);
            data.children = filterItems(searchText, data.children);//匹配组内元素
            // scrollTargetPos takes the first group index after whose filtering a match exists.
            // With groups 0, 1 and 2 and a match in group 1: after i=0 both are still -1; after
            // i=1 scrollTargetPos becomes 1; group 2 leaves it unchanged.
            if (matchedGroupPos != -1 && scrollTargetPos == -1) {
                scrollTargetPos = i;
            }
        }
        // Refreshes before the delayed scroll, so the filtered rows are bound by the time the
        // handler runs.
        notifyDataSetChanged();
        if (matchedGroupPos == -1) {//没有匹配组
            ((UserBaseActivity)context).dismissLoadingDialog();
            return;
        }
        // Message 1 is the only one MedicalScrollHandler acts on; the 500 ms delay runs before the
        // scroll and the dialog dismissal.
        scrollHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * 匹配组内元素
     */
    private ArrayList<MedicalItem> filterItems(String searchText, ArrayList<MedicalItem> list) {
        // Keeps a header whose name equals searchText together with the rows of its group that
        // follow it, keeps every other header as a collapsed copy, and drops the rows of
        // non-matching groups. For example, [A, a1, B, b1, b2] searched for "B" gives [collapsed
        // copy of A, B, b1, b2], and matchedGroupPos becomes 1. searchText must not be null, since
        // equals is called on it.
        ArrayList<MedicalItem> filterList = new ArrayList<>();//过滤好的数据集
        boolean matchFlag = false;//是否已经匹配
        int childPosBase = 0;//已经匹配组元素的位置
        for (int i = 0; i < list.size(); i++) {
            MedicalItem item = list.get(i);
            // Once a header has matched, the following non-header rows with its groupIndex are
            // kept as they are and skip the checks below.
            if (matchFlag && childPosBase == item.groupIndex && !item.isGroup) {//已经匹配，检索相同组元素
                filterList.add(item);
                continue;
            }
            if (item.isGroup) {
                // matchFlag is recomputed only at header rows, so it stays set until the next
                // header.
                matchFlag = searchText.equals(item.name);
            }
            if (matchFlag) {
                childPosBase = item.groupIndex;//匹配组中元素
                filterList.add(item);//添加到显示数据
                // Records the index of the matching row in the filtered list, which also tells
                // applySearch that a match exists.
                matchedGroupPos = filterList.size() - 1;//记录匹配组位置
            } else if (item.isGroup) {//显示非匹配组
                // A non-matching header is copied rather than changed, so the original item keeps
                // its expanded flag while the displayed copy starts collapsed and still shares the
                // original children list.
                MedicalItem tmp = new MedicalItem();
                tmp.name = item.name;
                tmp.groupIndex = item.groupIndex;
                tmp.isGroup = item.isGroup;
                tmp.groupName = item.groupName;
                tmp.type = item.type;
                tmp.children = item.children;
                tmp.expanded = false;
                filterList.add(tmp);
            }
        }
        return filterList;
    }

    class MedicalScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what value get only the base Handler handling.
            if (msg.what == 1) {
                // The cast requires the outer list to use a LinearLayoutManager.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Offset 0 puts the matched group at the top of the visible area.
                manager.scrollToPositionWithOffset(scrollTargetPos, 0);//滑动到组位置
                ((UserBaseActivity)context).dismissLoadingDialog();
            }
        }
    }
    class MedicalGroupViewHolder extends BaseViewHolder {
        private RelativeLayout groupLayout;
        private TextView groupNameView,groupStateView,hintView;
        private TagRecyclerView childList;
        /**
         * One nested adapter per holder, created on first bind and reused each time the holder is
         * rebound to another group.
         */
        private MedicalChildAdapter childAdapter;

        public MedicalGroupViewHolder(View itemView) {
            super(itemView);
            groupLayout = itemView.findViewById(R.id.group_rl);
            hintView = itemView.findViewById(R.id.hint_tv);
            groupNameView = itemView.findViewById(R.id.group_name_tv);
            groupStateView = itemView.findViewById(R.id.group_sate_tv);
            childList = itemView.findViewById(R.id.chlid_view);
        }

        public void bindGroup(MedicalGroup data) {
            boolean expanded=data.expanded;
            // Created lazily so a recycled holder keeps its nested list, layout manager and
            // adapter instead of building new ones.
            if(childAdapter==null){
                childAdapter=new MedicalChildAdapter(context,childList);
                childList.setLayoutManager(new LinearLayoutManager(context));
                childList.setAdapter(childAdapter);
                childAdapter.setGroupAdapter(MedicalGroupAdapter.this);
            }
            if(expanded){
                // An expanded group gets its current children list, which applySearch may already
                // have replaced with a filtered one.
                childAdapter.setItems(data.children);
            }else {
                // A collapsed group gets an empty list, so its nested list shows no rows.
                childAdapter.setItems(new ArrayList());
            }

        }
    }
}
