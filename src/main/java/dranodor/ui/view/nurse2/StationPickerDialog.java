/*
 * A dialog with a wheel picker that shows a list of station names and, on confirm, reports the
 * picked position to the listener with request code 1241. The names come from either
 * setInstitutions or setPatientStations, which both refill the same items list. The last of those
 * calls decides what the wheel shows and what a returned position refers to.
 */
package dranodor.ui.view.nurse2;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import modulebase.ui.popup.base.ItemSelectDialog;
import dranodor.R;
import dranodor.net.res.nurse2.GetAllPatientListRes;
import dranodor.net.res.nurse2.GetInstitutionRes;
import dranodor.ui.event.CouponSelectEvent;

public class StationPickerDialog extends ItemSelectDialog implements View.OnClickListener{
    public static String KEY_SEX = "SEX";
    public static String KEY_SELF = "SELF";
    private WheelPicker wheelPicker;
    /**
     * Holds the names shown in the wheel; a position returned on confirm indexes both this list
     * and the source list it was built from, since both are filled in the same order.
     */
    private ArrayList<String> items=new ArrayList<>();
    private String currentValue="";
    private Context context;

    public StationPickerDialog(Activity context) {
        super(context);
        this.context = context;
        styleWheelPicker(wheelPicker);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_choose_institution);

        findView(R.id.bt_cancel).setOnClickListener(this);
        findView(R.id.bt_confirm).setOnClickListener(this);
        wheelPicker = (WheelPicker) findView(R.id.wl_sex);
    }
    private void styleWheelPicker(WheelPicker wheelPicker)
    {

        // Five rows visible, no wrap-around from last to first, and the same text color for
        // selected and unselected rows.
        wheelPicker.setVisibleItemCount(5);
        wheelPicker.setCyclic(false);
        wheelPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.black33));
        wheelPicker.setItemTextSize((int)context.getResources().getDimension(R.dimen.text_size_14));
        wheelPicker.setItemTextColor(context.getResources().getColor(R.color.black33));
        wheelPicker.setAtmospheric(true);
        wheelPicker.setCurved(true);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes on any click; only the confirm button then sends the position, carried
        // both as the tag string and as select.
        dismiss();
        if (v.getId() == R.id.bt_confirm) {
            int selectedItemPosition = wheelPicker.getCurrentItemPosition();
            CouponSelectEvent couponSelectEvent = new CouponSelectEvent();
            couponSelectEvent.setTag(selectedItemPosition+"");
            couponSelectEvent.select = selectedItemPosition;
            popupBackListener.onResult(1241, 0, couponSelectEvent);
        }

    }

    public void setInstitutions(ArrayList<GetInstitutionRes.GetInstitutionObj> institutionObjs)
    {
        // A null list leaves the previous names in place, while an empty list clears the wheel.
        if (institutionObjs!=null){
            items.clear();
            for (int i=0;i<institutionObjs.size();i++){
                items.add(institutionObjs.get(i).stationName);
            }
            wheelPicker.setData(items);
        }
    }

    public void setPatientStations(ArrayList<GetAllPatientListRes.GetAllPatientListObj> institutionObjs)
    {
        if (institutionObjs!=null){
            items.clear();
            for (int i=0;i<institutionObjs.size();i++){
                items.add(institutionObjs.get(i).postStationName);
            }
            wheelPicker.setData(items);
        }
    }
}
