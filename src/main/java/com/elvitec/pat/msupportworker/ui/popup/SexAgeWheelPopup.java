/*
 * Single-wheel dialog whose entries depend on a numeric type: a fixed sex pair, one display field
 * from a list of option objects, custom strings, departments or hospitals. Each setter records the
 * type in both the static pickerType and the instance field ownType, then refills items and hands
 * them to the wheel. Confirm reports the chosen text and position through popupBackListener under
 * ownType, so the receiver tells the pickers apart by that code.
 */
package com.elvitec.pat.msupportworker.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.GetDepRes;
import com.elvitec.pat.msupportworker.net.res.GetPatientDetailsRes;
import com.elvitec.pat.msupportworker.ui.event.SexAndAgeHeightEvent;

import java.util.ArrayList;

import modulebase.ui.popup.base.ItemSelectDialog;

public class SexAgeWheelPopup extends ItemSelectDialog implements View.OnClickListener {

    /**
     * Static, so it holds the type last set by any instance.
     */
    public static int pickerType;

    /**
     * Per-instance copy of the type, used as the result code, so this instance is not affected
     * when another one changes pickerType.
     */
    private int ownType;

    private Context context;
    private WheelPicker wheelPicker;

    private ArrayList<String> items = new ArrayList<>();

    public SexAgeWheelPopup(Activity context) {
        super(context);
        this.context = context;

        // Needs wheelPicker to be set by initViews already at this point, since styling reads it.
        styleWheel(wheelPicker);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_choose_sex_age_self);

        findView(R.id.bt_cancel).setOnClickListener(this);
        findView(R.id.bt_confirm).setOnClickListener(this);
        wheelPicker = (WheelPicker) findView(R.id.wl_sex);
    }

    private void styleWheel(WheelPicker picker) {
        picker.setVisibleItemCount(5);
        picker.setCyclic(false);
        picker.setSelectedItemTextColor(context.getResources().getColor(R.color.black33));
        picker.setItemTextSize((int) context.getResources().getDimension(R.dimen.text_size_14));
        picker.setItemTextColor(context.getResources().getColor(R.color.black33));
        picker.setAtmospheric(true);
        picker.setCurved(true);
    }

    @Override
    public void onClick(View v) {
        // Both buttons close the dialog; confirm with no entries reports nothing.
        dismiss();
        if (v.getId() == R.id.bt_confirm) {

            if (items.isEmpty()) {
                return;
            }
            String name = items.get(wheelPicker.getCurrentItemPosition());

            SexAndAgeHeightEvent event = new SexAndAgeHeightEvent();
            event.itemName = name;
            // The position is the wheel index into items, so for type 1120 an index equal to the
            // list size means the appended "全部" entry.
            event.position = wheelPicker.getCurrentItemPosition();
            popupBackListener.onResult(ownType, 0, event);
        }
    }

    public void setDataByType(int type, ArrayList<GetPatientDetailsRes.AddressType> list) {
        items.clear();
        pickerType = type;
        ownType = type;
        // Type 1111 ignores list, so list may be null for that type; types 1112 to 1117 and 1120
        // each take a different field from every element; any other type leaves the wheel empty.
        if (type == 1111) {
            items.add("男");
            items.add("女");
        } else if (type == 1112) {
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i).ageShow);
            }
        } else if (type == 1113) {
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i).heightShow);
            }
        } else if (type == 1114) {
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i).weightShow);
            }
        } else if (type == 1115) {
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i).selfCareName);
            }
        } else if (type == 1116) {
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i).dictVal);
            }
        } else if (type == 1117) {
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i).serviceAddressTypeName);
            }
        } else if (type == 1120) {
            for (int i = 0; i < list.size(); i++) {
                items.add(list.get(i).dicValue);
            }
            // The extra entry follows the list, so with three elements it sits at position 3.
            items.add("全部");
        }
        wheelPicker.setData(items);
    }

    /*
    自定义条目
     */
    public void setCustomItems(ArrayList<String> customItems) {
        // addAll copies the elements, so later changes to customItems do not reach the wheel.
        pickerType = 1119;
        ownType = 1119;
        items.clear();
        items.addAll(customItems);
        wheelPicker.setData(items);
    }

    /*
    科室列表
     */
    public void setDepartments(ArrayList<GetDepRes.DepObjDes> list) {
        // Departments report as 1121 and hospitals as 1118; an empty list gives an empty wheel.
        pickerType = 1121;
        ownType = 1121;
        items.clear();
        for (int i = 0; i < list.size(); i++) {
            items.add(list.get(i).deptName);
        }
        wheelPicker.setData(items);
    }

    /*
    医院列表
     */
    public void setHospitals(ArrayList<GetPatientDetailsRes.SysHosObj> list) {
        pickerType = 1118;
        ownType = 1118;
        items.clear();
        for (int i = 0; i < list.size(); i++) {
            items.add(list.get(i).hospitalName);
        }
        wheelPicker.setData(items);
    }

}
