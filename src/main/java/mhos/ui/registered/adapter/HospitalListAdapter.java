/*
 * Builds each row of the hospital list from a YyghYyxx: name, level, address and an icon, with a
 * divider between rows. Views are inflated once and kept in a holder in the view tag for
 * recycling. The icon depends on an exact match of the hospital name. Two known names load the
 * hospital picture with their own placeholder and a radius of 5. Any other name clears the image.
 * The first row hides its divider, so lines appear only between rows.
 */
package mhos.ui.registered.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mhos.R;
import mhos.net.res.registered.YyghYyxx;

import modulebase.util.image.ImageLoader;

import com.list.library.adapter.BaseListAdapter;

public class HospitalListAdapter extends BaseListAdapter<YyghYyxx> {

    /**
     * Kept for inflating rows and for loading images in ImageLoader.
     */
    private Context context;

    public HospitalListAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        HospitalViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HospitalViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hos_item_option, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.hos_iv);  //医院图标
            viewHolder.address = (TextView) convertView.findViewById(R.id.hospital_adr_tv); //医院地址
            viewHolder.name = (TextView) convertView.findViewById(R.id.hospital_name_tv);  //医院名称
            viewHolder.level = (TextView) convertView.findViewById(R.id.hospital_level_tv); //医院等级
            viewHolder.lineView = convertView.findViewById(R.id.line_view);   //分割线
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HospitalViewHolder) convertView.getTag();
        }
        // Every holder field is set again for each position, so a recycled view shows none of its
        // previous hospital.
        YyghYyxx entity = items.get(position);
        //医院名称
        viewHolder.name.setText(entity.yymc);
        //医院等级
        viewHolder.level.setText(entity.getHosLevel());
        //医院地址
        viewHolder.address.setText(entity.yydz);
        //医院图标
        if(TextUtils.equals("示范诊疗中心",entity.yymc)){
            ImageLoader.loadRounded(context,entity.yytp,R.mipmap.hos_pic,5,viewHolder.icon);
        }else if(TextUtils.equals("示范诊疗中心(南区分部)",entity.yymc)){
            ImageLoader.loadRounded(context,entity.yytp,R.drawable.icon_xc,5,viewHolder.icon);
        }else{
            // A null address also drops a picture still loading for the hospital bound before.
            ImageLoader.loadRounded(context,null,0,5,viewHolder.icon);
            viewHolder.icon.setImageDrawable(null);
        }
        //分割线
        viewHolder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    class HospitalViewHolder {
        ImageView icon; //医院图标
        TextView address;//医院地址
        TextView name; //医院名称
        TextView level;//医院等级
        View lineView; //分割线
    }
}
