/*
 * Renders the second-level department list, highlighting the row at selectedPosition in a lighter
 * blue. Every setItems call clears the highlight and replaces null with an empty list, so a new
 * list never starts with a selected row.
 */
package mroom.ui.booking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mhos.net.res.registered.DeptsMinorRes;

/**
 *      科室二级 右边列表
 * */

public class DeptRightAdapter extends BaseListAdapter<DeptsMinorRes> {
    private int selectedPosition=-1;
    private Context context;

    public DeptRightAdapter(Context context){
        this.context=context;
    }

    @Override
    public void setItems(List<DeptsMinorRes> t) {
        // Cleared before the base class receives the list, so an old index cannot highlight a row
        // of the new list.
        selectedPosition=-1;
        if(t==null){
            t=new ArrayList<>();
        }
        super.setItems(t);
    }

    public void setSelectedPosition(int i) {
        selectedPosition=i;
        notifyDataSetChanged();
    }

    @Override
    protected View buildView(int i, View view, ViewGroup viewGroup) {
        DeptRightHolder holder;
        if(view==null){
            // Inflated without a parent, so layout parameters on the root of the item layout are
            // not applied.
            view=LayoutInflater.from(context).inflate(R.layout.item_dept_right,null);
            holder=new DeptRightHolder(view);
            view.setTag(holder);
        }else{
            holder=(DeptRightHolder)view.getTag();
        }

        DeptsMinorRes itemVo = items.get(i);

        holder.nameText.setText(itemVo.getDeptName());

        // Both colours are set on each bind because views are recycled; the value -1 matches no
        // row.
        if(selectedPosition==i){
            holder.nameText.setTextColor(0xFF80ACFF);
        }else{
            holder.nameText.setTextColor(0xFF333333);
        }

        return view;
    }

    class DeptRightHolder{
        TextView nameText;
        DeptRightHolder(View view){
            nameText=view.findViewById(R.id.name_tv);
        }
    }
}
