/*
 * Dialog for changing a service period. A row opens a date-and-time picker that writes the chosen
 * start into oldTimeView, and a text field takes a day count. Confirm checks that both are filled
 * and reports them to popupBackListener under requestCode, packed into a SexAndAgeHeightEvent.
 */
package com.elvitec.pat.msupportworker.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.ui.event.SexAndAgeHeightEvent;
import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.popup.base.ItemSelectDialog;
import modulebase.ui.time.TimePickerPopup;

public class ChangeTimePopup extends ItemSelectDialog implements View.OnClickListener {

    /**
     * Result code passed with the confirmed values; it is a public static, non-final field, so any
     * code can change it for every instance.
     */
    public static int requestCode = 0x0085;

    private Context context;
    private EditText dayCountInput;
    private TextView oldTimeView;

    private ArrayList<String> itemList = new ArrayList<>();

    public ChangeTimePopup(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_change_time);

        findView(R.id.bt_cancel).setOnClickListener(this);
        findView(R.id.bt_confirm).setOnClickListener(this);
        findView(R.id.rl_time).setOnClickListener(this);
        oldTimeView = (TextView) findView(R.id.tv_old);
        dayCountInput = (EditText) findView(R.id.et_content);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_time) {
            // picker range: from one year back to one year ahead of today
            String today = DateUtil.getCurrentDate();
            // Expects the current date string to start with a four-digit year; the picker bounds
            // are today's date with that year lowered or raised by one, at midnight.
            String yearStr = today.substring(0, 4);
            String nextYear = (Integer.parseInt(yearStr) + 1) + "";
            String lastYear = (Integer.parseInt(yearStr) - 1) + "";

            String end = today.replace(yearStr, nextYear) + " 00:00";
            String start = today.replace(yearStr, lastYear) + " 00:00";

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            String now = format.format(new Date());

            TimePickerPopup timePopup = new TimePickerPopup(activity,
                    new TimePickerPopup.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelected(String time) {
                            oldTimeView.setText(time);
                        }
                    }, start, end);

            timePopup.setDateEnabled(true);
            timePopup.setTimeEnabled(true);
            // The selection starts from DateUtil's current date, not from any time already shown
            // in oldTimeView.
            timePopup.setSelectedTime(DateUtil.getCurrentDate());

        } else if (id == R.id.bt_confirm) {
            String dayCount = dayCountInput.getText().toString().trim();
            String startTime = oldTimeView.getText().toString().trim();
            // Day count is checked before start time, so with both empty only the day-count toast
            // appears.
            if (TextUtils.isEmpty(dayCount)) {
                ToastUtil2.showToast("请输入服务天数");
                return;
            }
            if (TextUtils.isEmpty(startTime)) {
                ToastUtil2.showToast("请输入服务开始时间");
                return;
            }
            SexAndAgeHeightEvent event = new SexAndAgeHeightEvent();
            // The fields are reused: itemName carries the day count and itemId the start time, and
            // position is sent as 0.
            event.itemName = dayCount;
            event.itemId = startTime;
            popupBackListener.onResult(requestCode, 0, event);
        } else {
            // Only cancel reaches this branch, and it just closes the dialog.
            dismiss();
        }
    }

}
