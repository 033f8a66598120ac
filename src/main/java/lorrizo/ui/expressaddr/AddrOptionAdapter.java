/*
 * Lists delivery addresses with name, phone and area plus street, and marks one row as selected
 * with a filled icon. The selection is a single index, with -1 meaning none. setSelected sets it
 * directly, and selectDefault moves it to the first address flagged isDefault; each ends in a full
 * redraw. buildView reads that index on every bind, so changing it only needs a notify.
 */
package lorrizo.ui.expressaddr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import app.patcard.R;
import lorrizo.net.res.express.ExpressAddrRes;

/**
 * 地址选择
 */
public class AddrOptionAdapter extends BaseListAdapter<ExpressAddrRes> {

    private int selectedIndex = -1;

    public void addItem(ExpressAddrRes res) {
        items.add(res);
        notifyDataSetChanged();
    }

    public void setSelected(int index){
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public int getSelected(){
        return selectedIndex;
    }

    public void selectDefault() {
        // Scans from the start and stops at the first default, so with defaults at indices 1 and 3
        // the index becomes 1. With no default, the earlier selection stays.
        for (int i = 0; i < items.size(); i++) {
            ExpressAddrRes res2 = items.get(i);
            if (res2.isDefault) {
                selectedIndex = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        AddrOptionHolder holder = null;
        // A fresh row is inflated and tagged with its holder once; recycled rows fetch the holder
        // back from the tag instead of repeating findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_express_addr_option, null);
            holder = new AddrOptionHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AddrOptionHolder) convertView.getTag();
        }

        ExpressAddrRes res = items.get(position);
        holder.nameTv.setText(res.name);
        holder.phoneTv.setText(res.mobile);
        holder.addrTv.setText(res.areaName+" "+res.address);
        // Both icons are set explicitly because a recycled row may still show the previous item's
        // icon.
        if (selectedIndex == position) {
            holder.iconIv.setImageResource(R.drawable.icon_select_true);
        } else {
            holder.iconIv.setImageResource(R.drawable.icon_select_false);
        }
        return convertView;
    }

    class AddrOptionHolder {
        ImageView iconIv;
        TextView nameTv, phoneTv, addrTv;

        AddrOptionHolder(View v) {
            iconIv = (ImageView) v.findViewById(R.id.addr_option_iv);
            nameTv = (TextView) v.findViewById(R.id.user_name_tv);
            phoneTv = (TextView) v.findViewById(R.id.user_phone_tv);
            addrTv = (TextView) v.findViewById(R.id.user_addr_tv);
        }
    }



}
