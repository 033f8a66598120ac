/*
 * Lists the fee lines of one invoice from item_prescription_details, each showing its category
 * description and its fee formatted by ColorTextUtils.formatPrice. Views are cached in a holder
 * stored as the row's tag.
 */
package mroom.ui.invoice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mroom.R;
import mroom.net.res.prescription.InvoiceDetailInfo;

import com.library.baseui.util.text.ColorTextUtils;
import com.list.library.adapter.BaseListAdapter;

public class InvoiceDetailAdapter extends BaseListAdapter<InvoiceDetailInfo> {

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder=null;
        if (convertView == null){
            convertView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prescription_details,null);
            holder=new DetailViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(DetailViewHolder)convertView.getTag();
        }
        InvoiceDetailInfo item=items.get(position);

        // The more icon is hidden on the last row only, for example with 3 items it is hidden at
        // position 2. INVISIBLE rather than GONE keeps the icon's layout space, so the last row is
        // laid out like the others.
        int lastIndex=getCount() - 1;
        holder.moreIcon.setVisibility(position == lastIndex ? View.INVISIBLE : View.VISIBLE);
        holder.nameView.setText(item.itemCateDesc);
        holder.priceView.setText(ColorTextUtils.formatPrice(item.fee));

        return convertView;
    }

    class DetailViewHolder{
        ImageView moreIcon;
        TextView nameView;
        TextView priceView;

        DetailViewHolder(View convertView){
            moreIcon=(ImageView) convertView.findViewById(R.id.item_more_iv);
            priceView=(TextView)convertView.findViewById(R.id.item_price_tv);
            nameView=(TextView)convertView.findViewById(R.id.item_name_tv);
        }
    }
}
