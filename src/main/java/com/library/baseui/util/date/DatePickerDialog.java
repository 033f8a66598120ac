package com.library.baseui.util.date;

import android.content.Context;
import android.widget.DatePicker;

/**
 * 日期选择框：打开时显示给定的日期（month 从 0 起，同 Calendar），选定后回调
 * OnDateSetListener（month 从 1 起）
 */
public class DatePickerDialog {

    private final android.app.DatePickerDialog dialog;
    private final int flag;
    private OnDateSetListener listener;

    public DatePickerDialog(Context context, int flag, int year, int month, int day) {
        this.flag = flag;
        dialog = new android.app.DatePickerDialog(context, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                if (listener != null) {
                    listener.onDateSet(DatePickerDialog.this.flag, y, m + 1, d);
                }
            }
        }, year, month, day);
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }
}
