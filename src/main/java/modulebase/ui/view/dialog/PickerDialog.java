/*
 * Bottom single-choice list: setData fills a ListView with the items' toString text. A tap
 * dismisses the dialog and returns onResult(RESULT_TYPE, resultId, item), so one listener can tell
 * several pickers apart by resultId. Cancel only dismisses.
 */
package modulebase.ui.view.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import modulebase.R;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 底部单选列表：选中后回调 onResult(1116, setData 给的 id, 选中项)
 */
public class PickerDialog extends ItemSelectDialog implements AdapterView.OnItemClickListener {

    /** 回调的 type */
    public static final int RESULT_TYPE = 1116;
    private ListView listView;
    private List<?> items = new ArrayList<>();
    private int resultId;

    public PickerDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mbase_dialog_picker);
        listView = (ListView) findView(R.id.lv);
        listView.setOnItemClickListener(this);
        findView(R.id.picker_cancel_tv).setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * @param resultId 回调时的 position，区分是哪个选择
     * @param items    选项，显示 toString()
     */
    public void setData(int resultId, List<?> items) {
        this.resultId = resultId;
        // setData needs initViews to have run, since it uses listView; the adapter gets a copy,
        // while items keeps the caller's list for lookup on click.
        this.items = items == null ? new ArrayList<>() : items;
        listView.setAdapter(new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<Object>(this.items)));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (popupBackListener != null) {
            // position follows the same order as items, so the tapped row maps back to its
            // original object.
            popupBackListener.onResult(RESULT_TYPE, resultId, items.get(position));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
