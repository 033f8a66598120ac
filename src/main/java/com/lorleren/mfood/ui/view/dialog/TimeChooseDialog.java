/*
 * Shows each meal group's times as radio buttons. On confirm it collects every checked time across
 * all groups into a list reported with code 1111 and position 0. The selection lives in the
 * checked flags of the passed data objects, so the caller's list shows the choices as well.
 */
package com.lorleren.mfood.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorleren.mfood.net.res.FoodOrderTimeListRes;

import java.util.ArrayList;

/**
 * 选送达/自取时间：每个餐别选一个时间，确定后 onResult(1111, 0, 选中的时间列表)
 */
public class TimeChooseDialog extends FoodBaseDialog {

    public static final int DIALOG_CODE = 1111;

    /**
     * The same list given to setData. The dialog changes its items' flags and fields in place.
     */
    private ArrayList<FoodOrderTimeListRes.FoodOrderTimeChoose> data;

    public TimeChooseDialog(Context context) {
        super(context);
        // Built once in the constructor into root, so setData rebuilds only the content rows above
        // it.
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<FoodOrderTimeListRes.FoodOrderTimeChooseDe> chosen = new ArrayList<>();
                // Before any setData, confirm reports an empty list.
                if (data != null) {
                    for (FoodOrderTimeListRes.FoodOrderTimeChoose choose : data) {
                        for (FoodOrderTimeListRes.FoodOrderTimeChooseDe de : choose.time) {
                            if (de.checked) {
                                chosen.add(de);
                            }
                        }
                    }
                }
                dismiss();
                back(DIALOG_CODE, 0, chosen);
            }
        });
    }

    public void setData(ArrayList<FoodOrderTimeListRes.FoodOrderTimeChoose> data) {
        this.data = data;
        content.removeAllViews();
        addText(content, "选择时间", 17);
        // data must be non-null here; each group's time list must be too.
        for (final FoodOrderTimeListRes.FoodOrderTimeChoose choose : data) {
            addText(content, choose.typeName, 15);
            RadioGroup group = new RadioGroup(getContext());
            for (int i = 0; i < choose.time.size(); i++) {
                final FoodOrderTimeListRes.FoodOrderTimeChooseDe de = choose.time.get(i);
                // Writes the group name and index into each time, so the reported items carry
                // them.
                de.typeName = choose.typeName;
                de.position = i;
                RadioButton rb = new RadioButton(getContext());
                rb.setText(de.beforeTime + "之前");
                rb.setChecked(de.checked);
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a tap, only the tapped time in this group is flagged. Other groups
                        // keep their choices.
                        for (FoodOrderTimeListRes.FoodOrderTimeChooseDe other : choose.time) {
                            other.checked = other == de;
                        }
                    }
                });
                group.addView(rb);
            }
            content.addView(group);
        }
    }
}
