/*
 * Lists department names under a title. Tapping a row closes the dialog and reports code 1243 with
 * that row's index as position.
 */
package com.lorleren.mfood.ui.view.dialog;

import android.content.Context;
import android.view.View;

import com.lorleren.mfood.net.res.FoodDepartmentListRes;

import java.util.List;

/**
 * 选科室（病区）：点一项后 onResult(1243, 位置, null)
 */
public class DepartmentDialog extends FoodBaseDialog {

    public static final int DIALOG_CODE = 1243;

    public DepartmentDialog(Context context) {
        super(context);
    }

    public void setData(List<FoodDepartmentListRes.FoodDepartmentObj> departments) {
        // Clears the old rows first, so calling setData again replaces the rows instead of
        // stacking them.
        content.removeAllViews();
        addText(content, "选择科室", 17);
        if (departments == null) {
            return;
        }
        for (int i = 0; i < departments.size(); i++) {
            // A final copy of the index for the listener, which runs after the loop has finished.
            final int position = i;
            addText(content, departments.get(i).name, 15).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog before reporting, so the listener sees it already
                    // dismissed.
                    dismiss();
                    back(DIALOG_CODE, position, null);
                }
            });
        }
    }
}
