/*
 * Fills a list with one row per hospital block, showing only the block's name. A row is inflated
 * once and its holder is kept in the row's tag, so a recycled row reuses that holder and its text
 * view is looked up only once.
 */
package dranodor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import dranodor.R;
import dranodor.net.res.hos.HospitalBlockRes;

public class HospitalBlockAdapter extends BaseListAdapter<HospitalBlockRes> {


    private Context context;

    public HospitalBlockAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View buildView(int i, View convertView, ViewGroup viewGroup) {
        HospitalBlockHolder blockHolder=null;
        // The tag is set only when a row is inflated here, so a recycled convertView always
        // carries a HospitalBlockHolder.
        if (convertView==null){
            convertView= LayoutInflater.from(context).inflate(R.layout.mdoc_item_hos_block,null);
            blockHolder=new HospitalBlockHolder(convertView);
            convertView.setTag(blockHolder);
        }else {
            blockHolder= (HospitalBlockHolder) convertView.getTag();
        }
        HospitalBlockRes blockRes = items.get(i);
        blockHolder.nameText.setText(blockRes.name);
        return convertView;
    }

    class HospitalBlockHolder{
        TextView nameText;
        public HospitalBlockHolder(View view){
            nameText=view.findViewById(R.id.block_name_tv);
        }
    }
}
