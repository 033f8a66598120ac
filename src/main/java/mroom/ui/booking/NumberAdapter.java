/*
 * Lists the registration numbers of a schedule for the NumberPopup that owns the adapter. Each row
 * shows the number, plus the estimated time when there is one, and a tap hands that WsResNum back
 * through selectNumber.
 */
package mroom.ui.booking;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import mroom.R;
import mhos.net.res.registered.WsResNum;
import mroom.ui.popup.NumberPopup;

/**
 *      挂号 号码
 * */

public class NumberAdapter extends ListRecyclerAdapter<WsResNum, ListRecyclerAdapter.BaseViewHolder> {
    private NumberPopup callback;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        bindNumber((NumberHolder) holder,position);
    }

    public NumberAdapter(NumberPopup callback){
        this.callback=callback;
    }

    public NumberHolder createHolder(ViewGroup viewGroup, int i){
        // Inflated with no parent, so layout parameters on the root of the item layout are
        // dropped.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dept_number,null);
        return new NumberHolder(view);
    }

    protected void bindNumber(NumberHolder holder,int position){
        WsResNum itemVo = items.get(position);

        // For example, numno 12 shows "12号", or "12号 09:30" when estimatedTime is "09:30".
        if(TextUtils.isEmpty(itemVo.estimatedTime)){
            holder.timeText.setText(itemVo.numno+"号");
        }else{
            holder.timeText.setText(itemVo.numno+"号 "+itemVo.estimatedTime);
        }
    }

    class NumberHolder extends BaseViewHolder {
        TextView timeText;

        NumberHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.time_tv);
        }
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        // Hands the tapped number object itself to the popup.
        callback.selectNumber(items.get(position));
    }
}
