/*
 * Binds each exchange order's thumbnail, service name, a line of patient, date and slot, and the
 * status text. A cancel action is wired only for orders flagged as cancellable. Both the action
 * and the whole row report the bound position to the optional ItemClickListener, which decides
 * what to do.
 */
package app.core.main.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.ExchangeOrderListRes;

import java.util.List;

/**
 * 兑换订单：服务、预约人、时间、状态，可取消时有按钮
 */
public class ExchangeOrderAdapter extends StarListAdapter<ExchangeOrderListRes.ExchangeOrderObj> {

    public interface ItemClickListener {
        void onActionClick(int position);

        void onItemClick(int position);
    }

    private ItemClickListener listener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ExchangeOrderAdapter(List<ExchangeOrderListRes.ExchangeOrderObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final ExchangeOrderListRes.ExchangeOrderObj item, final int position) {
        holder.image(item.thumbnailUrl);
        holder.text(R.id.tv_title, item.serviceName);
        // Null date or slot become empty strings but the separating spaces stay, e.g. patient "A"
        // with both null shows "A" followed by two spaces.
        holder.text(R.id.tv_des, item.patName + " " + (item.appointmentDate == null ? "" : item.appointmentDate) + " " + (item.slotName == null ? "" : item.slotName));
        holder.text(R.id.tv_num, item.statusDesc);
        // Only the exact string "1" shows the action; writing it as "1".equals lets a null
        // cancelFlag count as not cancellable instead of throwing.
        if ("1".equals(item.cancelFlag)) {
            holder.text(R.id.tv_action, "取消预约").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound.
                    if (listener != null) listener.onActionClick(position);
                }
            });
        }
        // The row click is bound for every order, whether or not it has the cancel action.
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position);
            }
        });
    }
}
