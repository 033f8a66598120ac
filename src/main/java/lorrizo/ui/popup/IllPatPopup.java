package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import mcard.res.AppResources;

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
    protected void onInitView() {
        setContentLayout(AppResources.LayoutRes.mcard_popup_option_card);
        illPatList = (ListView) findView(AppResources.IdRes.lv);
        illPatList.setOnItemClickListener(this);
        findView(AppResources.IdRes.time_cancel_tv).setOnClickListener(this);
        TextView titleTv = (TextView) findView(AppResources.IdRes.time_title_tv);
        titleTv.setText("");
        illPatAdapter = new PatNameAdapter();
        illPatList.setAdapter(illPatAdapter);
    }

    public PatNameAdapter getIllPatAdapter(){
        return illPatAdapter;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener == null) return;

        IllPatRes record = illPatAdapter.getItem(position);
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
