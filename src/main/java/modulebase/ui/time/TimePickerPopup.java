/*
 * Shows a date picker and a 24-hour time picker in a dialog. Both pickers are built once in the
 * constructor, and the start and end strings, when they parse, become the date bounds.
 * setSelectedTime sets the pickers and shows the dialog. The dialog is built on the first show and
 * reused afterwards. Confirming passes the pickers' current values to the listener as "yyyy-MM-dd
 * HH:mm". The visibility setters and setCancelable should be called before setSelectedTime.
 */
package modulebase.ui.time;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择：在 start 与 end（"yyyy-MM-dd HH:mm"）之间选一个时间，确定后以同样格式回调。
 * setSelectedTime 给出初始时间并弹出。
 */
public class TimePickerPopup {

    /**
     * Used both for parsing inputs and bounds and for the shape of the result.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Activity activity;
    private final OnTimeSelectListener listener;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private AlertDialog dialog;
    private boolean cancelable = true;

    public TimePickerPopup(Activity activity, OnTimeSelectListener listener, String start, String end) {
        this.activity = activity;
        this.listener = listener;
        datePicker = new DatePicker(activity);
        timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        Date startDate = parse(start);
        Date endDate = parse(end);
        // A bound that is null or cannot be parsed leaves that side of the date range open.
        if (startDate != null) {
            datePicker.setMinDate(startDate.getTime());
        }
        if (endDate != null) {
            datePicker.setMaxDate(endDate.getTime());
        }
    }

    /**
     * 是否可选日期
     */
    public void setDateEnabled(boolean enabled) {
        // Hiding the date picker does not change the date part of the result, which still comes
        // from the picker.
        datePicker.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 点框外或返回键能否关闭
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 是否可选时分
     */
    public void setTimeEnabled(boolean enabled) {
        timePicker.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始时间（"yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm"），并弹出选择框
     */
    public void setSelectedTime(String time) {
        Date date = parse(time);
        // A date-only value fails the full format, so " 00:00" is appended and it is parsed again.
        // If both attempts fail, the current time is used.
        if (date == null) {
            date = parse(time + " 00:00");
        }
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar months start at 0, which matches the DatePicker month argument.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        show();
    }

    private void show() {
        // The layout is fixed on the first show. Enabling the time picker after that does not add
        // it if it was left out.
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(datePicker);
            // 时钟自带的按钮栏会被对话框当作它的按钮，时分隐藏时不放进来，取消/确定才还在
            if (timePicker.getVisibility() == View.VISIBLE) {
                layout.addView(timePicker);
            }
            ScrollView scroll = new ScrollView(activity);
            scroll.addView(layout);
            dialog = new AlertDialog.Builder(activity)
                    .setView(scroll)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                // The pickers are read when confirm is tapped, so the listener
                                // gets what is on screen.
                                listener.onTimeSelected(getSelectedTime());
                            }
                        }
                    })
                    .create();
        }
        // The cancelable flag is applied again on every show, so changes between shows take
        // effect.
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * 当前选中的时间，"yyyy-MM-dd HH:mm"
     */
    public String getSelectedTime() {
        // The picker's month is 0-based, so 1 is added. For example, month index 0, hour 9 and
        // minute 5 give "…-01-… 09:05".
        return String.format(Locale.CHINA, "%04d-%02d-%02d %02d:%02d", datePicker.getYear(), datePicker.getMonth() + 1,
                datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            // A new formatter is created for each call. A parse failure gives null rather than an
            // exception.
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelected(String time);
    }
}
