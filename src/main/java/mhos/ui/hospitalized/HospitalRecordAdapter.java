/*
 * Shows one row per hospital stay (Hzzyxx) with admission and discharge times, stay type,
 * department and bed, and colors each row's tag view according to whether the stay is the selected
 * one. The selection key is inhospitalrecordnumber joined directly with getInTime(), and
 * setSelectedKey only stores it, so the caller has to refresh the list for the colors to change.
 */
package mhos.ui.hospitalized;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;
import mhos.R;
import mhos.net.res.hospitalized.Hzzyxx;

public class HospitalRecordAdapter extends BaseListAdapter<Hzzyxx> {
    /**
     * Compared with inhospitalrecordnumber + getInTime(); while it is null, no row matches and
     * every tag gets the unselected color.
     */
    private String selectedKey;
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    @Override
    protected View buildView(int position, View view, ViewGroup parent) {
        HospitalRecordViewHolder viewHolder;
        if (view == null) {
            // Recycled views must come from this method, because the else branch casts the tag to
            // this holder type.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hos_record_item, null);
            viewHolder = new HospitalRecordViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (HospitalRecordViewHolder) view.getTag();
        }
        Hzzyxx data = items.get(position);
        viewHolder.inTimeView.setText(data.getInTime());
        viewHolder.outTimeView.setText(data.getOutTime());
        viewHolder.hosTypeView.setText(data.getHosTypeString());
        // The department is followed by a full-width colon and the bed id by the bed character,
        // both added here rather than stored in the data.
        viewHolder.deptView.setText(data.deptname+"：");
        viewHolder.bedView.setText(data.getBedid()+"床");
        // Record number "A1" with in-time "T" builds the key "A1T"; only an exact equal
        // selectedKey gives 0xFFF39818, and any other row gets 0xFF0893FF.
        int color=(data.inhospitalrecordnumber+data.getInTime()).equals(selectedKey)? 0xFFF39818:0xFF0893FF;
        viewHolder.tagView.setBackgroundColor(color);
        return view;
    }
    /**
     * Package-private fields, read directly by buildView.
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
