/*
 * Wraps a DatePickerDialog so callers receive a picked date with the month as 1 to 12.
 * initDatePicker must run first: it builds the dialog at today's date, and only after that can
 * show and setMaxDate act on it. The listener is read when a date is set, not when the dialog is
 * built, so setOnDateSelectedListener may be called before or after initDatePicker.
 */
package mmine.ui.dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerHelper {

    private DatePickerDialog dialog;
    private OnDateSelectedListener listener;

    /**
     * The context argument is not stored; initDatePicker takes its own context.
     */
    public DatePickerHelper(Context context) {

    }

    /**
     * 设置当前日期
     */
    public void initDatePicker(Context context) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so month runs 0 to 11, the same range DatePickerDialog
        // expects.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        initDialog(context, year, month, day);
    }

    public void show() {
        // Does nothing when initDatePicker has not built the dialog yet.
        if (dialog == null) return;
        dialog.show();
    }

    /**
     * 初始化dialog
     */
    private void initDialog(Context context, int year, int month, int day) {
        dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // With no listener the picked date is dropped without any effect.
                if (listener == null)
                    return;
                // Adds one to turn the dialog's zero-based month into 1 to 12; a date picked in
                // March arrives as 2 and is passed on as 3.
                listener.onDateSelected(year, month + 1, day);
            }
        }, year, month, day);
    }

    @SuppressLint("NewApi")
    public void setMaxDate(long maxDate) {
        // The dialog must already be built by initDatePicker before this is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // maxDate is in milliseconds since the epoch, the unit DatePicker.setMaxDate takes;
            // below Honeycomb the limit is not applied.
            dialog.getDatePicker().setMaxDate(maxDate);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {

        void onDateSelected(int year, int month, int day);
    }
}
