/*
 * Popup that lists the number sources of one shift. setShiftName and setData work on views created
 * in initViews, so they need initViews to have run first. Tapping a row closes the popup and then
 * passes that WsResNum to the listener. Cancel only closes.
 */
package mhos.ui.popup.registered;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import mhos.net.res.registered.WsResNum;
import mhos.ui.registered.adapter.DeptNumberAdapter;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 号源选择：标题为班次（日期），选中一个号源后回调并关闭
 */
public class NumberSelectPopup extends ItemSelectDialog implements AdapterView.OnItemClickListener {
    private TextView titleTv;
    private DeptNumberAdapter adapter;
    /**
     * Optional; without it a selection only closes the popup.
     */
    private NumberSelectListener listener;

    public NumberSelectPopup(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.hos_popup_number_select);
        titleTv = (TextView) findView(R.id.number_title_tv);
        ListView listView = (ListView) findView(R.id.number_lv);
        adapter = new DeptNumberAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        findView(R.id.number_cancel_tv).setOnClickListener(this);
    }

    public void setOnNumberSelectListener(NumberSelectListener listener) {
        this.listener = listener;
    }

    /**
     * @param shiftName 班次（日期）
     */
    public void setShiftName(String shiftName) {
        titleTv.setText(shiftName == null ? "" : shiftName);
    }

    public void setData(List<WsResNum> nums) {
        // A null list becomes an empty one, so the adapter never holds null.
        adapter.setItems(nums == null ? new ArrayList<WsResNum>() : nums);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only cancel is handled here; rows go through onItemClick.
        if (v.getId() == R.id.number_cancel_tv) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read before dismiss, and the listener receives the tapped row.
        WsResNum num = adapter.getItem(position);
        dismiss();
        if (listener != null) {
            listener.onNumberSelected(num);
        }
    }

    /**
     * The caller implements this to receive the chosen WsResNum.
     */
    public interface NumberSelectListener {
        void onNumberSelected(WsResNum num);
    }
}
