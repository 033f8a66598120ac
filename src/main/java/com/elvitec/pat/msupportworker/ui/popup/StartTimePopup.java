/*
 * Dialog for choosing a start slot from a list of dates and the time slots of the selected date.
 * setDates builds the date list and preselects the current date when it is present. refreshTimes
 * then copies the selected date's slots into times for the second list. Only slots whose flag is
 * true can be selected or confirmed, and a confirmed slot goes to popupBackListener under code
 * 1111.
 */
package com.elvitec.pat.msupportworker.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.StartTimeRes;
import com.elvitec.pat.msupportworker.ui.adapter.DateAdapter;
import com.elvitec.pat.msupportworker.ui.adapter.TimeAdapter;

import java.util.ArrayList;

import com.library.baseui.util.date.DateUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.popup.base.ItemSelectDialog;

public class StartTimePopup extends ItemSelectDialog implements View.OnClickListener {

    private Context context;
    private RecyclerView dateRecycler, timeRecycler;
    private DateAdapter dateAdapter;
    private TimeAdapter timeAdapter;

    ArrayList<StartTimeRes.DateObj> dates = new ArrayList<>();

    ArrayList<StartTimeRes.TimeObj> times = new ArrayList<>();

    public StartTimePopup(Activity context) {
        super(context);
        this.context = context;

    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_choose_start_time);

        findView(R.id.bt_cancel).setOnClickListener(this);
        findView(R.id.bt_confirm).setOnClickListener(this);

        dateRecycler = (RecyclerView) findView(R.id.rc_date);
        timeRecycler = (RecyclerView) findView(R.id.rc_time);

        dateRecycler.setLayoutManager(new LinearLayoutManager(context));
        timeRecycler.setLayoutManager(new LinearLayoutManager(context));

    }

    /**
     * Adds to dates without clearing, so entries from earlier calls stay; the adapter and its
     * listener are created on the first call only, and later calls just notify it.
     */
    public void setDates(ArrayList<StartTimeRes.DateObj> dateList) {
        if (dateList != null) {
            dates.addAll(dateList);
        }
        if (dateAdapter == null) {
            dateAdapter = new DateAdapter(dates, context.getResources(), context);
            dateAdapter.setDateSelectListener(new DateAdapter.DateSelectListener() {
                @Override
                public void onDateSelected(int position) {
                    dateAdapter.setSelectedPosition(position);
                    refreshTimes();
                }
            });
            dateRecycler.setAdapter(dateAdapter);

            // preselect today if it is in the list
            for (int i = 0;i < dates.size();i++){
                // Compares each date string to DateUtil's current date and stops at the first
                // match; with no match the adapter keeps its own default selection.
                if (TextUtils.equals(dates.get(i).date,DateUtil.getCurrentDate())) {
                    dateAdapter.setSelectedPosition(i);
                    dateRecycler.scrollToPosition(i);
                    break;
                }
            }

        } else {
            dateAdapter.notifyDataSetChanged();
        }

        refreshTimes();
    }


    /**
     * Needs the date adapter's selected position to index into dates. A date whose timeList is
     * null leaves the previous slots in times, so the last shown slots remain.
     */
    private void refreshTimes() {
        int selectedPosition = dateAdapter.getSelectedPosition();
        ArrayList<StartTimeRes.TimeObj> timeList = dates.get(selectedPosition).timeList;
        if (timeList != null) {
            times.clear();
            times.addAll(timeList);
        }

        if (timeAdapter == null) {
            timeAdapter = new TimeAdapter(times, context.getResources(), context);
            timeAdapter.setTimeSelectListener(new TimeAdapter.TimeSelectListener() {
                @Override
                public void onTimeSelected(int position) {
                    // Taps on slots whose flag is false are ignored, so the selection stays on the
                    // last allowed slot.
                    if (times.get(position).flag) {
                        timeAdapter.setSelectedPosition(position);
                    }
                }
            });
            timeRecycler.setAdapter(timeAdapter);
        } else {
            timeAdapter.notifyDataSetChanged();
        }
        timeAdapter.refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_confirm) {
            // Reads from the times copy shown on screen; a selected position outside it counts
            // as no valid slot.
            int timePosition = timeAdapter.getSelectedPosition();
            StartTimeRes.TimeObj timeObj = timePosition >= 0 && timePosition < times.size() ? times.get(timePosition) : null;
            if (timeObj != null && timeObj.flag) {
                // An allowed slot is reported under code 1111 with position 0; otherwise a toast
                // asks for a valid time, and the dialog closes in both cases.
                popupBackListener.onResult(1111, 0, timeObj);
            } else {
                ToastUtil2.showToast("请选择有效时间");
            }
            dismiss();
        } else {
            dismiss();
        }
    }
}
