/*
 * Shows two wheels for picking a sex and an age, and returns the chosen labels. The item lists are
 * built once in the constructor and given to the wheels. Confirm reads each wheel's position and
 * maps it back through the same list.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;

import dranodor.R;
import dranodor.ui.event.CouponSelectEvent;
import modulebase.ui.popup.base.ItemSelectDialog;

public class SexAgePopup extends ItemSelectDialog implements View.OnClickListener {

    private WheelPicker agePicker;
    private WheelPicker sexPicker;
    private ArrayList<String> sexItems = new ArrayList<>();
    private ArrayList<String> ageItems = new ArrayList<>();
    private Context context;

    public SexAgePopup(Activity context) {
        super(context);

        // context is set before setupPicker reads resources through it. The pickers must already
        // be assigned by initViews.
        this.context = context;
        setupPicker(agePicker);
        setupPicker(sexPicker);
        sexItems.add("男");
        sexItems.add("女");
        // The list starts with two entries for age 0, so from index 2 onward index k holds age k -
        // 1. There are 122 entries in all, up to age 120.
        ageItems.add("0岁（28天内）");
        ageItems.add("0岁（1岁内）");
        for (int i = 1; i <= 120; i++) {
            ageItems.add(i + "岁");
        }
        agePicker.setData(ageItems);
        sexPicker.setData(sexItems);
        // Index 19 holds age 18, which is the default shown.
        agePicker.setSelectedItemPosition(19);

    }


    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_choose_sex_age);
        findView(R.id.bt_cancel).setOnClickListener(this);
        findView(R.id.bt_confirm).setOnClickListener(this);
        agePicker = (WheelPicker) findView(R.id.wl_age);
        sexPicker = (WheelPicker) findView(R.id.wl_sex);
    }


    private void setupPicker(WheelPicker wheelPicker) {
        // Uses the same wheel styling as the address picker: five visible rows, no wraparound, and
        // one colour for all rows.
        wheelPicker.setVisibleItemCount(5);
        wheelPicker.setCyclic(false);
        wheelPicker.setSelectedItemTextColor(context.getResources().getColor(R.color.black33));
        wheelPicker.setItemTextSize((int) context.getResources().getDimension(R.dimen.text_size_14));
        wheelPicker.setItemTextColor(context.getResources().getColor(R.color.black33));
        wheelPicker.setAtmospheric(true);
        wheelPicker.setCurved(true);
    }


    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.bt_confirm) {
            String sex = sexItems.get(sexPicker.getCurrentItemPosition());
            String age = ageItems.get(agePicker.getCurrentItemPosition());
            // The labels themselves, not their positions, go into the event, which is reported
            // with result code 1111.
            popupBackListener.onResult(1111, 0, new CouponSelectEvent(sex, age));
        }
    }


}
