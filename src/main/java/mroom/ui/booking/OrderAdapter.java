/*
 * Lists waiting orders inside an OrderPopup as single text lines built from the department,
 * doctor, half-day and sequence number. Each row's text view gets an item click listener bound to
 * that row's position. onChildClick returns the order at the given position to the popup through
 * selectOrder.
 */
package mroom.ui.booking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import mroom.R;
import mroom.net.res.order.OrderWaitingVo;
import mroom.ui.popup.OrderPopup;

public class OrderAdapter extends ListRecyclerAdapter<OrderWaitingVo, ListRecyclerAdapter.BaseViewHolder> {
    private OrderPopup callback;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup,i);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder holder, int position) {
        bindOrder((OrderHolder) holder,position);
    }

    public OrderAdapter(OrderPopup callback){
        this.callback=callback;
    }

    public OrderHolder createHolder(ViewGroup viewGroup, int i){
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_order_item,viewGroup,false);
        return new OrderHolder(view);
    }

    protected void bindOrder(OrderHolder holder,int position){
        OrderWaitingVo itemVo = items.get(position);

        StringBuilder sb=new StringBuilder();
        // The parts are appended with no separators, and a null field is written as the text
        // "null" by StringBuilder. For ksmc A, ysxm B, getAmPm C and yyxh 5, the line reads
        // "AB医生C5号".
        sb.append(itemVo.ksmc);
        sb.append(itemVo.ysxm);
        sb.append("医生");
        sb.append(itemVo.getAmPm());
        sb.append(itemVo.yyxh);
        sb.append("号");
        holder.timeText.setText(sb.toString());
        // The listener captures the position at bind time, so a row moved without being rebound
        // reports its old position.
        holder.timeText.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener(position));
    }

    class OrderHolder extends BaseViewHolder {
        TextView timeText;

        OrderHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.time_tv);
        }
    }

    @Override
    public void onChildClick(View view, int position, int i) {
        // The child index i is ignored; the order is chosen by row position alone.
        callback.selectOrder(items.get(position));
    }
}
