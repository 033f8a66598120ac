/*
 * Binds redeemable service rows from DepServiceRObj, showing the thumbnail, name, brief and star
 * cost. Taps are reported with the position and the item to a listener set by
 * setOnItemClickListener.
 */
package app.star.base.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.net.res.StartDepServiceRes;

import java.util.List;

/**
 * 可兑换的服务
 */
public class ServiceAdapter extends StarListAdapter<StartDepServiceRes.DepServiceRObj> {

    public interface ServiceClickListener {
        void onItemClick(int position, Object item);
    }

    private ServiceClickListener listener;

    public void setOnItemClickListener(ServiceClickListener listener) {
        this.listener = listener;
    }

    public ServiceAdapter(List<StartDepServiceRes.DepServiceRObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, final StartDepServiceRes.DepServiceRObj item, final int position) {
        holder.image(item.thumbnailUrl);
        holder.text(R.id.tv_title, item.serviceName);
        holder.text(R.id.tv_des, item.brief);
        // Shows the cost with the 星 suffix; for example, exchangeStar 30 shows "30星".
        holder.text(R.id.tv_num, item.exchangeStar + "星");
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position, item);
            }
        });
    }
}
