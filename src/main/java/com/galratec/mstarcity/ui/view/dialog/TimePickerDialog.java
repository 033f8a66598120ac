package com.galratec.mstarcity.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galratec.mstarcity.net.res.GetExchangeTimeRes;

import java.util.ArrayList;

/**
 * 改约时间：列出可约时段，点一个回 onResult(1242, 位置, 时段)；约满的不能点
 */
public class TimePickerDialog extends StarDialog {

    public static final int CODE_TIME = 1242;

    public TimePickerDialog(Context context) {
        super(context);
        addButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setData(ArrayList<GetExchangeTimeRes.GetExchangeTimeObj> times) {
        content.removeAllViews();
        addText(content, "选择预约时间", 17);
        for (int i = 0; i < times.size(); i++) {
            final GetExchangeTimeRes.GetExchangeTimeObj time = times.get(i);
            final int position = i;
            TextView tv = addText(content, time.dayName + " " + time.slotName
                    + (time.appointmentFlag ? "  余" + time.balanceNum : "  " + (time.appointmentMsg == null ? "已约满" : time.appointmentMsg)), 15);
            if (time.appointmentFlag) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back(CODE_TIME, position, time);
                    }
                });
            } else {
                tv.setTextColor(0xFFBBBBBB);
            }
        }
    }
}
