/*
 * Lists patients in a popup titled with a choose-patient prompt and reports the tapped row. The
 * adapter is built in initViews and exposed through getAdapter so callers can fill it; a tap
 * passes the row's IllPatRes and index to the listener and closes the popup, while the cancel view
 * only closes it.
 */
package mmine.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import mmine.R;
import mmine.ui.illpat.IllPatTimeAdapter;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * Describe:选择就诊人对话框
 */
public class PatientSelectPopup extends ItemSelectDialog implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView listView;
    private IllPatTimeAdapter adapter;

    public PatientSelectPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mcard_popup_option_card);
        listView = (ListView) findView(R.id.lv);
        listView.setOnItemClickListener(this);

        findView(R.id.time_cancel_tv).setOnClickListener(this);

        TextView timeTitleTv = (TextView) findView(R.id.time_title_tv);
        timeTitleTv.setText("选择就诊人");
        adapter = new IllPatTimeAdapter();
        listView.setAdapter(adapter);
    }


    public IllPatTimeAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view registers this listener, so any click here closes the popup.
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // With no listener set, a tap neither reports nor closes the popup.
        if (listener == null) return;
        IllPatRes patRes = adapter.getItem(position);
        // isAdd is true only for the last row: with 3 rows, position 2 gives 2 + 1 == 3.
        listener.onPatientSelected(position + 1 == adapter.getCount(), patRes, position);
        dismiss();
    }

    public void setOnPatientSelectedListener(OnPatientSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnPatientSelectedListener {
        void onPatientSelected(boolean isAdd, IllPatRes patRes, int position);
    }

    private OnPatientSelectedListener listener;//监听
}
