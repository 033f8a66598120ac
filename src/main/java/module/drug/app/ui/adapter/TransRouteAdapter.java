/*
 * Adapter over a route list the caller owns. Each row shows one entry's acceptTime, acceptAddress
 * and remark in three text views.
 */
package module.drug.app.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.R;
import com.example.mbjpy.net.res.GetTransRes;

import java.util.ArrayList;

/**
 * 物流轨迹：时间、地点和说明
 */
public class TransRouteAdapter extends RecyclerView.Adapter<TransRouteAdapter.RouteHolder> {
    private ArrayList<GetTransRes.GetTransObj2> routes;
    private Context context;

    public TransRouteAdapter(ArrayList<GetTransRes.GetTransObj2> routes, Resources resources, Context context) {
        // Kept by reference and must be non-null, since getItemCount calls size on it; the caller
        // must notify the adapter after changing the list.
        this.routes = routes;
        this.context = context;
    }

    @Override
    public RouteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the item root's layout params are not resolved against the
        // RecyclerView.
        return new RouteHolder(View.inflate(context, R.layout.mbjpy_item_trans_route, null));
    }

    @Override
    public void onBindViewHolder(RouteHolder holder, int position) {
        GetTransRes.GetTransObj2 route = routes.get(position);
        holder.timeView.setText(route.acceptTime);
        holder.addressView.setText(route.acceptAddress);
        // All three fields are set on every bind, so a recycled row shows only the current entry.
        holder.remarkView.setText(route.remark);
    }

    @Override
    public int getItemCount() {
        return routes.size();
    }

    /**
     * Looks up the three text views once per inflated row.
     */
    static class RouteHolder extends RecyclerView.ViewHolder {
        TextView timeView, addressView, remarkView;

        RouteHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            remarkView = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }
}
