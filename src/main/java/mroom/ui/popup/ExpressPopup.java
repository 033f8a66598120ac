/*
 * Lets the user pick a delivery method from a list. initViews reuses a card-selection layout,
 * retitles it and attaches an empty adapter. setExpressList fills that adapter later, so initViews
 * must have run first. Tapping a row reports the chosen ExpressDeliveryRes with arguments 0 and 0,
 * then closes the popup. The cancel view closes it without a result.
 */
package mroom.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mroom.R;
import mroom.net.res.express.ExpressDeliveryRes;
import mroom.ui.express.ExpressOptionAdapter;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 *
 * @类名 ExpressPopup
 * @描述 选择快递方式
 */
public class ExpressPopup extends ItemSelectDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView expressList;
    private ExpressOptionAdapter expressAdapter;

    public ExpressPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mcard_popup_option_card);
        expressList = (ListView) findView(R.id.lv);
        expressList.setOnItemClickListener(this);
        findView(R.id.time_cancel_tv).setOnClickListener(this);
        TextView titleView = (TextView) findView(R.id.time_title_tv);
        titleView.setText("选择快递方式");

        expressAdapter = new ExpressOptionAdapter();
        expressList.setAdapter(expressAdapter);
    }

    public void setExpressList(List<ExpressDeliveryRes> expressList){
        expressAdapter.setItems(expressList);
    }

    @Override
    public void onClick(View v) {
        // time_cancel_tv is the only view registered with this listener, so a click here dismisses
        // without a result.
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ExpressDeliveryRes express = expressAdapter.getItem(position);
        // The result is delivered before dismiss, while the popup is still showing.
        popupBackListener.onResult(0,0,express);
        dismiss();
    }
}
