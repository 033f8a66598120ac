/*
 * Lets the user pick one station from a NumberPicker wheel in a popup: setData fills the wheel
 * with station names, and confirm reports the chosen index and station through popupBackListener
 * with code 1241 before dismissing; cancel only dismisses.
 */
package com.example.mdrugs.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.example.mdrugs.net.res.GetInstitutionRes;
import com.example.mdrugs.R;

import java.util.ArrayList;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 挂账时选驿站：确定后回调 onResult(1241, 选中的下标, 驿站)
 */
public class InstitutionPickerDialog extends ItemSelectDialog implements View.OnClickListener {
    private NumberPicker picker;
    private ArrayList<GetInstitutionRes.GetInstitutionObj> stations = new ArrayList<>();

    public InstitutionPickerDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.pop_drug_station);
        picker = (NumberPicker) findView(R.id.np_station);
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
    }

    public void setData(ArrayList<GetInstitutionRes.GetInstitutionObj> stations) {
        this.stations = stations;
        String[] names = new String[stations.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = stations.get(i).stationName;
        }
        // Old names are cleared first so the wheel never holds a names array shorter than the new
        // range while it is resized; with an empty list the range stays 0..0 and no names are set.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, names.length - 1));
        if (names.length > 0) {
            picker.setDisplayedValues(names);
        }
        picker.setValue(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirm with no stations or no listener sends nothing; both buttons then dismiss.
        if (id == R.id.tv_confirm && stations.size() > 0 && popupBackListener != null) {
            int index = picker.getValue();
            popupBackListener.onResult(1241, index, stations.get(index));
        }
        dismiss();
    }
}
