/*
 * Lists hospital pharmacies by name, with the address line prefixed by a distance text whenever
 * getDistanceValue returns one. The adapter does no click handling. A recycled view reuses the
 * holder stored in its tag.
 */
package mroom.ui.recipeorder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import mroom.R;
import mroom.net.res.drugs.SysHos;

public class HospitalShopAdapter extends BaseListAdapter<SysHos> {


    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        ShopViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drug_shop, null);
            viewHolder = new ShopViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShopViewHolder) convertView.getTag();
        }
        SysHos shop = items.get(position);
        viewHolder.shopNameText.setText(shop.hosName);

        // A null or empty distance adds nothing. Otherwise a distance D becomes D followed by two
        // spaces and then the address.
        String distance = shop.getDistanceValue();
        distance = TextUtils.isEmpty(distance) ? "" : (distance + "  ");
        viewHolder.shopAddressText.setText(distance + shop.hosAddress);

        return convertView;
    }


    class ShopViewHolder {

        private TextView shopNameText;
        private TextView shopAddressText;

        ShopViewHolder(View convertView) {
            shopNameText = (TextView) convertView.findViewById(R.id.shop_name_tv);
            shopAddressText = (TextView) convertView.findViewById(R.id.shop_adr_tv);
        }
    }
}
