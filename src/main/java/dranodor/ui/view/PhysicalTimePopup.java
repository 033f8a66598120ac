/*
 * Offers exam dates in one list and the time slots of the selected date in another, and returns
 * the chosen slot labelled with its date. setDates fills the date list and builds its adapter
 * once. Selecting a date calls updateTimes, which swaps the slot list's contents for that date's
 * slots and clears the slot pick. The dates and times lists are handed to the adapters once, then
 * changed in place with the adapters notified. On confirm the date's display text is joined with
 * the slot's time, and the slot object is reported.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalTimeListRes;
import dranodor.ui.physical.TimeAdapter;
import dranodor.ui.physical.TimeDetailAdapter;
import modulebase.ui.popup.base.ItemSelectDialog;

public class PhysicalTimePopup extends ItemSelectDialog implements View.OnClickListener {

    private Context context;
    private RecyclerView dateList;
    private RecyclerView timeList;
    private TimeAdapter dateAdapter;
    private TimeDetailAdapter timeAdapter;
    ArrayList<PhysicalTimeListRes.PhysicalTime> dates = new ArrayList<>();
    ArrayList<PhysicalTimeListRes.PhysicalTimeDetails> times = new ArrayList<>();

    public PhysicalTimePopup(Activity context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_choose_physical_time);
        findView(R.id.bt_cancel).setOnClickListener(this);
        findView(R.id.bt_confirm).setOnClickListener(this);
        dateList = (RecyclerView) findView(R.id.rc_date);
        timeList = (RecyclerView) findView(R.id.rc_time);
        dateList.setLayoutManager(new LinearLayoutManager(context));
        timeList.setLayoutManager(new LinearLayoutManager(context));
    }


    public void setDates(ArrayList<PhysicalTimeListRes.PhysicalTime> list) {
        // New dates are appended to those from earlier calls, and a null list adds nothing.
        if (list != null) {
            dates.addAll(list);
        }
        if (dateAdapter == null) {
            dateAdapter = new TimeAdapter(dates, context.getResources(), context);
            dateAdapter.setListener(new TimeAdapter.OnTimeSelectListener() {
                @Override
                public void onItemClick(int position) {
                    dateAdapter.setSelectedIndex(position);
                    updateTimes();
                }
            });
            dateList.setAdapter(dateAdapter);
        } else {
            dateAdapter.notifyDataSetChanged();
        }
        // At least one date and a valid selected index in dateAdapter are required, because
        // updateTimes reads dates at that index.
        updateTimes();
    }

    /**
     * A null time list for the selected date shows no slots. The slot selection is
     * cleared on every call, so a slot must be picked again after each date change.
     */
    private void updateTimes() {
        int dateIndex = dateAdapter.getSelectedIndex();
        ArrayList<PhysicalTimeListRes.PhysicalTimeDetails> tmp = dates.get(dateIndex).getTimeList();
        times.clear();
        if (tmp != null){
            times.addAll(tmp);
        }
        if (timeAdapter == null) {
            timeAdapter = new TimeDetailAdapter(times, context.getResources(), context);
            timeAdapter.setListener(new TimeDetailAdapter.OnTimeDetailClickListener() {
                @Override
                public void onItemClick(int position) {
                    timeAdapter.setSelectedIndex(position);
                }
            });
            timeList.setAdapter(timeAdapter);
        } else {
            timeAdapter.notifyDataSetChanged();
        }
        timeAdapter.clearSelection();
    }


    public void resetSelection() {
        // Clears the date and slot highlights without touching the lists. Both adapters exist only
        // after setDates has run.
        dateAdapter.clearSelection();
        timeAdapter.clearSelection();
    }

    @Override
    public void onClick(View v) {
        // The popup closes for either button. Confirm reports nothing when the selected date has
        // no slots.
        dismiss();
        if (v.getId() == R.id.bt_confirm && times.size() > 0) {
            PhysicalTimeListRes.PhysicalTime time = dates.get(dateAdapter.getSelectedIndex());
            // The slot is taken from the list of slots currently shown for the selected date.
            PhysicalTimeListRes.PhysicalTimeDetails detail = times.get(timeAdapter.getSelectedIndex());
            String t = detail.getShowTime();
            // The date and time are joined with a space into showTimeStr on the slot object
            // itself. That object is then reported with result code 1111.
            detail.setShowTimeStr(time.getShowDate() + " " + t);
            popupBackListener.onResult(1111, 0, detail);
        }
    }
}
