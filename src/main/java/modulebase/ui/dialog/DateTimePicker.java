/*
 * Holds a date dialog and a time dialog that are created on request and shown on demand.
 * initDatePicker and initTimePicker build the dialogs, preset to the current date or time, and
 * display methods show them only if they exist. Picks go to one shared DateTimeListener, with the
 * month made 1-based.
 */
package modulebase.ui.dialog;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 日期选择对话框管理器
 */
public class DateTimePicker {

    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;
    private DateTimeListener listener;

    /**
     * The context is not kept; each init method takes its own context.
     */
    public DateTimePicker(Context context) {
    }

    public void initDatePicker(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, as DatePickerDialog expects, so it is passed through
        // unchanged.
        createDatePicker(context, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 展示日期选择器dialog
     */
    public void displayDatePicker() {
        // This does nothing until initDatePicker has created the dialog.
        if (datePickerDialog == null) {
            return;
        }
        datePickerDialog.show();
    }

    /**
     * 创建一个日期选择dialog
     */
    private void createDatePicker(Context context, int year, int monthOfYear, int dayOfMonth) {
        // Each call replaces any earlier date dialog with a new one.
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The listener is read at pick time, so it may be set after the dialog is built;
                // with none set the pick is dropped.
                if (listener == null) {
                    return;
                }
                // The dialog reports 0-based months, so 1 is added: picking March gives
                // monthOfYear 2, and the listener receives 3.
                listener.onDatePicked(year, monthOfYear + 1, dayOfMonth);
            }
        }, year, monthOfYear, dayOfMonth);
    }

    public void displayTimePicker() {
        // Does nothing until initTimePicker or createTimePicker has built the dialog.
        if (timePickerDialog == null) {
            return;
        }
        timePickerDialog.show();
    }

    /**
     * Like initDatePicker, this only creates the dialog, preset to the current hour and minute.
     */
    public void initTimePicker(Context context) {
        Calendar calendar = Calendar.getInstance();
        createTimePicker(context, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Public, so callers can preset another hour and minute; it replaces any existing time dialog.
     */
    public void createTimePicker(Context context, int hour, int minute) {
        timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                if (listener == null) {
                    return;
                }
                // hour comes in the 0–23 range because the dialog uses 24-hour mode.
                listener.onTimePicked(hour, minute);
            }
        }, hour, minute, true);//24 hour time
    }

    public void setListener(DateTimeListener listener) {
        this.listener = listener;
    }

    public interface DateTimeListener {

        void onTimePicked(int hour, int minute);

        void onDatePicked(int year, int month, int dayOfMonth);
    }

}
