/*
 * Renders schedule slots with the same layout and tag styling as SchemeAdapter, but gives each
 * code its own label: 0 预约 with fee, 1 已满, 2 停诊, 3 不挂号, 5 未发布 and 6 删除. Every non-bookable code
 * uses grey text on the unavailable background.
 */
package mroom.ui.booking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.baseui.util.number.NumberUtil;
import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mhos.net.res.registered.WsScheme;

/**
 *      号源状态
 * */

public class SchemeStateAdapter extends BaseListAdapter<WsScheme> {
    @Override
    protected View buildView(int i, View view, ViewGroup viewGroup) {
        SchemeStateHolder holder;
        if(view==null){
            view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_doc_number,null);
            holder=new SchemeStateHolder(view);
            view.setTag(holder);
        }else{
            holder= (SchemeStateHolder) view.getTag();
        }
        WsScheme scheme=items.get(i);
        holder.timeText.setText(scheme.getTime());

        // The defaults are reset on each bind because views are recycled. 4, or any other code
        // without a case, keeps them and shows 预约 with no fee on the blue background.
        int bgId= R.drawable.dept_number_true_bg;
        String state="预约";
        int stateColor= 0xFF4A90E2;

        switch (NumberUtil.parseInt(scheme.getSchstate())){
            case 0://预约中
                // For example, a fee of 20 gives "预约 20元".
                state="预约 "+scheme.getBookFee()+"元";
                bgId= R.drawable.dept_number_true_bg;
                stateColor= 0xFF4A90E2;
                break;
            case 1://已满
                state="已满";
                bgId= R.drawable.dept_number_false_bg;
                stateColor= 0xFFAAAAAA;
                break;
            case 2://停诊
                state="停诊";
                bgId= R.drawable.dept_number_false_bg;
                stateColor= 0xFFAAAAAA;
                break;
            case 3://不挂号
                state="不挂号";
                bgId= R.drawable.dept_number_false_bg;
                stateColor= 0xFFAAAAAA;
                break;
            case 5://未发布
                state="未发布";
                bgId= R.drawable.dept_number_false_bg;
                stateColor= 0xFFAAAAAA;
                break;
            case 6://删除
                state="删除";
                bgId= R.drawable.dept_number_false_bg;
                stateColor= 0xFFAAAAAA;
                break;
        }

        // All three tag attributes are applied on every bind so a recycled view cannot keep a
        // previous slot's style.
        holder.tagText.setText(state);
        holder.tagText.setTextColor(stateColor);
        holder.tagText.setBackgroundResource(bgId);

        return view;
    }

    class SchemeStateHolder{
        TextView timeText,tagText;

        SchemeStateHolder(View v){
            timeText=v.findViewById(R.id.time_tv);
            tagText=v.findViewById(R.id.tag_tv);
        }
    }
}
