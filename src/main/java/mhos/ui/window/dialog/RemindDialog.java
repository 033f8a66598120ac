/*
 * Lets the user choose how many people still ahead in the queue should trigger a reminder.
 * setBeforeNum fills one row per count from 1 to num and needs the list view that initViews
 * creates. Picking a row dismisses the dialog and reports true with the count; the cancel view
 * dismisses it and reports false with 0.
 */
package mhos.ui.window.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import mhos.R;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 叫号提醒：选择在前面还剩几人时提醒（1 到 beforeNum）
 */
public class RemindDialog extends ItemSelectDialog implements AdapterView.OnItemClickListener {
    private ListView listView;
    private ArrayList<String> items = new ArrayList<>();
    private OnSelectListener listener;

    public RemindDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.hos_dialog_remind);
        listView = (ListView) findView(R.id.remind_lv);
        listView.setOnItemClickListener(this);
        findView(R.id.remind_cancel_tv).setOnClickListener(this);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public void setBeforeNum(int num) {
        // Clearing first lets the dialog be refilled with a new count; a num of 0 or less leaves
        // the list empty.
        items.clear();
        for (int i = 1; i <= num; i++) {
            items.add("前面还剩" + i + "人时提醒");
        }
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.remind_cancel_tv) {
            dismiss();
            if (listener != null) {
                listener.onSelect(false, 0);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener != null) {
            // Row 0 stands for one person, so the position is shifted by one; for example,
            // position 2 reports 3.
            listener.onSelect(true, position + 1);
        }
    }

    public interface OnSelectListener {
        /**
         * @param isClickRemind false 取消
         * @param minite        提前人数
         */
        void onSelect(boolean isClickRemind, int minite);
    }
}
