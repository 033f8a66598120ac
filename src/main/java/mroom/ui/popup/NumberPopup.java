/*
 * Shows appointment slots (WsResNum) in a grid under a time label. NumberAdapter is given this
 * popup. selectNumber closes the popup and reports the chosen slot through popupBackListener with
 * arguments 1 and 0. setTime and setNumbers write to views created in initViews, so they need it
 * to have run.
 */
package mroom.ui.popup;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mroom.R;
import mhos.net.res.registered.WsResNum;
import mroom.ui.booking.NumberAdapter;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 *
 * @类名 NumberPopup
 * @描述 号源弹出窗
 */
public class NumberPopup extends ItemSelectDialog {

    private NumberAdapter numberAdapter;
    private TextView timeView;
    private RecyclerView numberList;

    public NumberPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_view_vumbers);
        timeView = (TextView) findView(R.id.time_tv);
        numberList = (RecyclerView) findView(R.id.rv);
        // Two columns, so slots are laid out in pairs per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        numberList.setLayoutManager(layoutManager);
        numberAdapter = new NumberAdapter(this);
        // Without this the adapter's rows would not respond to taps.
        numberAdapter.setItemClickEnabled(true);
        numberList.setAdapter(numberAdapter);
    }

    /**
     * 设置时间
     * @param timeFormat 格式化的时间
     */
    public void setTime(String timeFormat){
        timeView.setText(timeFormat);
    }

    /**
     * 设置号源
     * @param numbers
     */
    public void setNumbers(List<WsResNum> numbers){
        numberAdapter.setItems(numbers);
    }

    public void selectNumber(WsResNum number){
        // The popup is dismissed before the listener runs, so the listener sees it already
        // closing.
        dismiss();
        popupBackListener.onResult(1,0, number);
    }
}
