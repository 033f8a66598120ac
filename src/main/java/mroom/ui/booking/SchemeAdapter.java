/*
 * Renders schedule slots in a list, each showing the time and a state tag whose text, colour and
 * background come from the numeric schstate. Bookable slots show the booking fee on a blue tag.
 * Full or stopped slots get grey text on the unavailable background.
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
 *      号源
 * */

public class SchemeAdapter extends BaseListAdapter<WsScheme> {
    @Override
    protected View buildView(int i, View view, ViewGroup viewGroup) {
        SchemeHolder holder;
        if(view==null){
            // Inflated without a parent and cached in the view tag, so recycled views skip the
            // findViewById lookups.
            view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_doc_number,null);
            holder=new SchemeHolder(view);
            view.setTag(holder);
        }else{
            holder= (SchemeHolder) view.getTag();
        }
        WsScheme scheme=items.get(i);
        holder.timeText.setText(scheme.getTime());

        // The defaults are reset on each bind because views are recycled. A code with no case,
        // such as 4, keeps them and shows a plain 预约 tag with no fee.
        int bgId= R.drawable.dept_number_true_bg;
        String state="预约";
        int stateColor= 0xFF4A90E2;

        // Codes 1 and 3 both show 已满, and 2, 5 and 6 all show 停诊. Only 0 shows the fee, so a fee
        // of 20 gives "预约 20元".
        switch (NumberUtil.parseInt(scheme.getSchstate())){
            case 0://预约中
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
            case 3://已满
                state="已满";
                bgId= R.drawable.dept_number_false_bg;
                stateColor= 0xFFAAAAAA;
                break;
            case 5://停诊
                state="停诊";
                bgId= R.drawable.dept_number_false_bg;
                stateColor= 0xFFAAAAAA;
                break;
            case 6://停诊
                state="停诊";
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

    class SchemeHolder{
        TextView timeText,tagText;

        SchemeHolder(View v){
            timeText=v.findViewById(R.id.time_tv);
            tagText=v.findViewById(R.id.tag_tv);
        }
    }
}
