/*
 * Renders the first-level department list, highlighting the one row whose index is held in
 * selectedPosition. A new non-empty item list selects its first row, and setSelectedPosition moves
 * the highlight and then redraws every row.
 */
package mroom.ui.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mhos.net.res.registered.DeptRes;

/**
 *      科室 左边列表
 * */
public class DeptLeftAdapter extends BaseListAdapter<DeptRes> {
    /**
     * -1 means no row is highlighted; the value changes only through a non-empty setItems or
     * through setSelectedPosition.
     */
    private int selectedPosition=-1;
    private Context context;

    public DeptLeftAdapter(Context context){
        this.context=context;
    }

    public void setSelectedPosition(int i) {
        selectedPosition=i;
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<DeptRes> items) {
        // A null or empty list leaves the previous selection index unchanged.
        if(items!=null&&items.size()>0){
            selectedPosition=0;
        }
        super.setItems(items);
    }

    @Override
    protected View buildView(int i, View view, ViewGroup viewGroup) {
        DeptLeftHolder holder;
        if(view==null){
            // The holder is created once per inflated view and kept in the view's tag, so a
            // recycled view reuses its looked-up children. Inflating without a parent means layout
            // parameters on the item layout's root are not applied.
            view=LayoutInflater.from(context).inflate(R.layout.item_dept_left,null);
            holder=new DeptLeftHolder(view);
            view.setTag(holder);
        }else{
            holder=(DeptLeftHolder)view.getTag();
        }

        DeptRes itemVo = items.get(i);

        holder.nameText.setText(itemVo.deptName);

        // Both branches set all three attributes because a recycled view may still carry the other
        // state. The tag is made invisible rather than gone, so the row keeps its layout space.
        if(selectedPosition==i){
            holder.nameText.setTextColor(0xFF2772FF);
            holder.tagText.setVisibility(View.VISIBLE);
            holder.deptBg.setBackgroundColor(0xFFFFFFFF);
        }else{
            holder.nameText.setTextColor(0xFF666666);
            holder.tagText.setVisibility(View.INVISIBLE);
            holder.deptBg.setBackgroundColor(0xFFf0f0f0);
        }

        return view;
    }

    class DeptLeftHolder{
        RelativeLayout deptLayout;
        RelativeLayout deptBg;
        TextView tagText,nameText;

        DeptLeftHolder(View view){
            deptLayout=view.findViewById(R.id.select_depart_left);
            deptBg=view.findViewById(R.id.dept_rl);
            tagText=view.findViewById(R.id.tag_tv);
            nameText=view.findViewById(R.id.name_tv);
        }
    }
}
