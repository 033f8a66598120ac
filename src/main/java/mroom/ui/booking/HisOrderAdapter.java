/*
 * Binds a list of HIS orders to rows that show the visit date, department and doctor, and turns a
 * tap on a row's register button into a jump to the doctor registration screen. The patient given
 * to the constructor and the four strings from setParams are shared by every row, and
 * notifyItemMoved passes them on together with params built from the tapped order.
 */
package mroom.ui.booking;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.pat.IllPatRes;

import mroom.R;
import mroom.net.res.registered.HisOrder;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.patient.RegisterConfirmParams;

import com.list.library.adapter.BaseListAdapter;

public class HisOrderAdapter extends BaseListAdapter<HisOrder> {

    private String argOne;
    private String argTwo;
    private String argThree;
    private String argFour;
    private IllPatRes patInfo;

    public HisOrderAdapter(IllPatRes patInfo) {
        this.patInfo = patInfo;
    }

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Recycled rows reuse the holder stored in the view's tag, so the findViewById lookups run
        // once per inflated row.
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mroom_item_registration_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HisOrder entity = items.get(position);
        holder.visitTimeView.setText(entity.visitdate);
        holder.deptNameView.setText(entity.deptname);
        holder.docNameView.setText(entity.docname);
        // A new listener is set on each bind so that a recycled row reports its current position,
        // not the one it was first built for.
        holder.regButton.setOnClickListener(new PositionClickListener(position));
        return convertView;
    }

    /**
     * Stores the strings forwarded as the last four extras, in the same order arg0 to arg3; until
     * this is called, null is forwarded for each.
     */
    public void setParams(String arg0, String arg1, String arg2, String arg3) {
        argOne = arg0;
        argThree = arg2;
        argFour = arg3;
        argTwo = arg1;
    }

    /**
     * This acts as the row click handler. It builds the confirm params from the order at
     * position, and viewId is not read.
     */
    @Override
    protected void notifyItemMoved(int position, int viewId) {

        HisOrder hisOrder = items.get(position);
        RegisterConfirmParams params = new RegisterConfirmParams();
        params.docId = hisOrder.ysid;
        // Every row uses the same hospital (orgid 01001).
        params.hosId = "01001";
        params.docName = hisOrder.docname;
        params.deptName = hisOrder.deptname;
        params.illPat = patInfo;
        // A missing ksid becomes an empty string, while the other order fields are passed on as
        // they are.
        params.deptId = hisOrder.ksid == null ? "" : hisOrder.ksid;
        ActivityNavigator.startActivity(MRoomRegisterDocActivity.class, params, "3", argOne, argTwo, argThree, argFour);
    }

    class ViewHolder {

        private TextView regButton;
        private TextView visitTimeView;
        private TextView deptNameView;
        private TextView docNameView;

        ViewHolder(View convertView) {
            regButton = (TextView) convertView.findViewById(R.id.reg_tv);
            visitTimeView = (TextView) convertView.findViewById(R.id.reg_time_tv);
            deptNameView = (TextView) convertView.findViewById(R.id.reg_dept_name_tv);
            docNameView = (TextView) convertView.findViewById(R.id.reg_doc_name_tv);

        }
    }
}
