/*
 * Binds hospital records to rows built from hos_item_option, showing each one's name, level,
 * address and a rounded logo loaded through ImageLoader with hos_pic as the placeholder. The
 * looked-up views are kept in a holder stored as the row's tag, so a recycled row skips
 * findViewById.
 */
package mroom.ui.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import modulebase.util.image.ImageLoader;

import mroom.R;
import mhos.net.res.registered.YyghYyxx;

import com.list.library.adapter.BaseListAdapter;

public class HospitalAdapter extends BaseListAdapter<YyghYyxx> {

    private Context context;

    public HospitalAdapter(Context context){
        this.context=context;
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {

        HospitalViewHolder holder=null;
        // A null convertView means no row is being recycled, so a new row is inflated and its
        // views are looked up once. Otherwise the holder saved by setTag on an earlier pass is
        // reused.
        if (convertView == null){
            holder=new HospitalViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.hos_item_option,null);
            holder.logoView=(ImageView) convertView.findViewById(R.id.hos_iv);
            holder.addressView=(TextView) convertView.findViewById(R.id.hospital_adr_tv);
            holder.nameView=(TextView) convertView.findViewById(R.id.hospital_name_tv);
            holder.levelView=(TextView) convertView.findViewById(R.id.hospital_level_tv);
            holder.lineView=(View) convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);

        }else {
            holder=(HospitalViewHolder)convertView.getTag();
        }

        YyghYyxx item=items.get(position);
        holder.nameView.setText(item.yymc);
        // The level text comes from getHosLevel rather than a raw field, while name and address
        // are set directly from yymc and yydz.
        holder.levelView.setText(item.getHosLevel());
        holder.addressView.setText(item.yydz);
        ImageLoader.loadRounded(context,item.yytp,R.drawable.hos_pic,5,holder.logoView);

        // The divider is hidden only on the first row, so the list does not open with a line above
        // its first hospital; every later row shows it as a separator from the row above.
        holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    class HospitalViewHolder{
        ImageView logoView;
        TextView nameView;
        TextView levelView;
        TextView addressView;
        View lineView;
    }
}
