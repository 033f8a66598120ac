/*
 * A quantity picker with a name and price line, a counter starting at 1 with plus and minus rows,
 * and a confirm button. Confirm closes the dialog and reports code 1242, the caller's type as
 * position, and a FoodBuyNowEvent holding the count.
 */
package com.lorleren.mfood.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorleren.mfood.net.res.FoodTypeRes;
import com.lorleren.mfood.ui.event.FoodBuyNowEvent;

/**
 * 选份数：加入购物车（type 1）或立即购买（type 2），确定后 onResult(1242, type, FoodBuyNowEvent)
 */
public class FoodNumDialog extends FoodBaseDialog {

    public static final int DIALOG_CODE = 1242;

    private int type;
    /**
     * setData doesn't reset this, so reopening the same dialog shows the previous count.
     */
    private int num = 1;
    private final TextView tvNum;
    private final TextView tvName;

    public FoodNumDialog(Context context) {
        super(context);
        tvName = addText(content, "", 17);
        tvNum = addText(content, "1", 17);
        addText(content, "+", 20).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter has no upper limit.
                num++;
                tvNum.setText(String.valueOf(num));
            }
        });
        addText(content, "-", 20).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter floors at 1; tapping minus at 1 just redraws "1".
                if (num > 1) {
                    num--;
                }
                tvNum.setText(String.valueOf(num));
            }
        });
        addButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodBuyNowEvent event = new FoodBuyNowEvent();
                event.num = num;
                dismiss();
                back(DIALOG_CODE, type, event);
            }
        });
    }

    public void setData(FoodTypeRes.FoodTypeDe food, int type) {
        this.type = type;
        // Shows price divided by 100 as a double: 1250 gives "￥12.5" and 1200 gives "￥12.0".
        tvName.setText(food == null ? "" : food.name + "  ￥" + food.price / 100.0);
    }
}
