/*
 * Fills list rows for SysHosRes hospital entries with a rounded picture, name, a phone number
 * behind a fixed label, and address. buildView reuses recycled rows through an OrganizationHolder
 * stored in the view tag and attaches a PositionClickListener for each row's position.
 * notifyItemMoved opens MServiceOrganizationDetailsActivity with the getId value of the item at
 * the given position.
 */
package lorletor.ui.organization;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;
import com.list.library.adapter.BaseListAdapter.PositionClickListener;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.ui.activity.MainApplication;

import lorletor.R;
import lorletor.net.res.organiztion.SysHosRes;
import lorletor.ui.activity.organization.MServiceOrganizationDetailsActivity;

public class OrganizationListAdapter extends BaseListAdapter<SysHosRes> {
    private MainApplication app;

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        OrganizationHolder holder;
        // Inflate only when no recycled view is handed in; otherwise the holder saved in the tag
        // is reused, which skips the four findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mservice_item_organization_list, parent, false);
            holder = new OrganizationHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrganizationHolder) convertView.getTag();
        }
        SysHosRes res = items.get(position);
        // Loads getHosPic into hosImage with 5 as the rounding argument and R.mipmap.default_image
        // as the fallback resource.
        ImageLoader.loadRounded(parent.getContext(), res.getHosPic(), R.mipmap.default_image, 5, holder.hosImage);
        holder.name.setText(res.getHosName());
        holder.phone.setText("电话: " + res.getHosPhone());
        holder.address.setText(res.getHosAddress());
        // Set again on each bind so a recycled row carries its current position rather than the
        // one it was first built for.
        convertView.setOnClickListener(new PositionClickListener(position));
        return convertView;
    }

    @Override
    protected void notifyItemMoved(int position, int viewId) {
        super.notifyItemMoved(position, viewId);
        // The getId value of the item at the given position is the single argument passed to the
        // details screen.
        ActivityNavigator.startActivity(MServiceOrganizationDetailsActivity.class, new String[]{items.get(position).getId()});
    }

    class OrganizationHolder {
        ImageView hosImage;
        TextView name;
        TextView phone;
        TextView address;

        public OrganizationHolder(View view) {
            // Run once per inflated row; the references are then reached through the view tag on
            // every later bind.
            hosImage = (ImageView) view.findViewById(R.id.hos_iv);
            name = (TextView) view.findViewById(R.id.name_tv);
            phone = (TextView) view.findViewById(R.id.phone_tv);
            address = (TextView) view.findViewById(R.id.address_tv);
        }
    }


    public void setApp(MainApplication app) {
        this.app = app;
    }
}
