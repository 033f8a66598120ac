/*
 * Shows one row per hospital stay (Hzzyxx) in the hos_record_item_show layout, with admission and
 * discharge times, stay type, department and bed. It marks the selected stay by coloring the row's
 * tag view. The selection key is inhospitalrecordnumber joined with getInTime(); setSelectedKey
 * stores it without refreshing, so the caller must refresh the list for the colors to update.
 */
package mhos.ui.hospitalized;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;
import mhos.R;
import mhos.net.res.hospitalized.Hzzyxx;

public class HospitalRecordShowAdapter extends BaseListAdapter<Hzzyxx> {
    /**
     * null matches no row, so every tag then gets the unselected color.
     */
    private String selectedKey;
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        HospitalRecordViewHolder viewHolder;
        if (view == null) {
            // Row views from this method are the only ones whose tag holds this holder, which the
            // cast in the else branch relies on.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_record_item_show, null);
            viewHolder = new HospitalRecordViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HospitalRecordViewHolder) view.getTag();
        }
        Hzzyxx data = items.get(position);
        viewHolder.inTimeView.setText(data.getInTime());
        viewHolder.outTimeView.setText(data.getOutTime());
        viewHolder.hosTypeView.setText(data.getHosTypeString());
        // The colon and the bed character are added during binding, not taken from the data.
        viewHolder.deptView.setText(data.deptname+"：");
        viewHolder.bedView.setText(data.getBedid()+"床");
        // The key is the record number followed directly by the in-time string, with no separator;
        // an exact match with selectedKey gets 0xFFF39818, and every other row gets 0xFF0893FF.
        int color=(data.inhospitalrecordnumber+data.getInTime()).equals(selectedKey)? 0xFFF39818:0xFF0893FF;
        viewHolder.tagView.setBackgroundColor(color);
        return view;
    }
    /**
     * Looked up once per inflated view and reused on each rebind through the view's tag.
     */
    class HospitalRecordViewHolder{
        TextView inTimeView,outTimeView,
                hosTypeView,deptView,
                bedView;
        View tagView;
        HospitalRecordViewHolder(View view){
            inTimeView=view.findViewById(R.id.in_hostime_tv);
            outTimeView=view.findViewById(R.id.out_hostime_tv);
            hosTypeView=view.findViewById(R.id.hos_type_tv);
            deptView=view.findViewById(R.id.pat_dept_tv);
            bedView=view.findViewById(R.id.bed_number_tv);
            tagView=view.findViewById(R.id.tag_view);
        }
    }
}
