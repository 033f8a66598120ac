/*
 * Lists IllPatRes rows from a PatNameAdapter, which callers fill through getIllPatAdapter, and
 * reports a tapped row to OnIllPatSelectedListener. It reuses the card-option layout with an empty
 * title.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.patcard.R;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.popup.base.ItemSelectDialog;

import lorrizo.ui.patcard.PatNameAdapter;

public class IllPatPopup extends ItemSelectDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView illPatList;
    private PatNameAdapter illPatAdapter;
    private OnIllPatSelectedListener listener;

    public IllPatPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mcard_popup_option_card);
        illPatList = (ListView) findView(R.id.lv);
        illPatList.setOnItemClickListener(this);
        findView(R.id.time_cancel_tv).setOnClickListener(this);
        TextView titleTv = (TextView) findView(R.id.time_title_tv);
        titleTv.setText("");
        illPatAdapter = new PatNameAdapter();
        illPatList.setAdapter(illPatAdapter);
    }

    public PatNameAdapter getIllPatAdapter(){
        return illPatAdapter;
    }

    @Override
    public void onClick(View v) {
        // The cancel button only dismisses and never calls the listener.
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener the tap is ignored and the dialog stays open.
        if (listener == null) return;

        IllPatRes record = illPatAdapter.getItem(position);
        // isLastPosition is true when position + 1 equals the count, for example position 3 of 4
        // rows; the dialog dismisses only after the callback returns.
        listener.onIllPatSelected(position + 1 == illPatAdapter.getCount(), record, position);
        dismiss();
    }

    public void setOnIllPatSelectedListener(OnIllPatSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnIllPatSelectedListener {
        void onIllPatSelected(boolean isLastPosition, IllPatRes record, int position);
    }
}
