/*
 * Full-screen popup showing a list of text options for a given sort or filter type; it reports the
 * tapped option together with that type and its index. setSortType picks the option list: fixed
 * texts for types 1, 2 and 4, or, for type 3, the list passed earlier to setItems. Tapping a row
 * closes the popup before the listener is called, while tapping the root view only closes it.
 */
package dranodor.ui.popup;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.ui.adapter.list.TextListAdapter;
import modulebase.ui.popup.base.ItemSelectDialog;

public class SortPopup extends ItemSelectDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private ItemSelectListener listener;
    private TextListAdapter adapter;
    /**
     * Used only for sort type 3. setItems must run before setSortType(3) for these options to be
     * shown.
     */
    private ArrayList<String> items = new ArrayList<>();
    private int sortType;

    public SortPopup(Activity context) {
        super(context, false);
    }

    @Override
    protected void adjustSize() {
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_view_list);
        listView = (ListView) findView(R.id.lv);
        adapter = new TextListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        rootView.setOnClickListener(this);
    }

    public interface ItemSelectListener {
        public void onItemSelected(int sortType, String item, int index);
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<String> items) {
        // Null is ignored. Otherwise the list is stored by reference, not copied.
        if (items == null) {
            return;
        }
        this.items = items;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        ArrayList<String> items = new ArrayList<>();
        // A type other than 1 to 4 leaves items empty, so the adapter gets a list with no rows.
        switch (sortType) {
            case 1:
                items.add("全部咨询形式");
                items.add("图文咨询");
                items.add("视频咨询");
                items.add("电话咨询");
                break;
            case 3:
                items = this.items;
                break;
            case 4:
                items.add("默认排序");
                items.add("按点赞排序");
                items.add("按浏览次数排序");
                break;
            case 2:
                items.add("默认排序");
                items.add("按好评排序");
                items.add("按服务次数排序");
                items.add("按职称排序");
                break;
        }
        adapter.setItems(items);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        if (listener == null) {
            return;
        }
        // The reported text is read back from the adapter at the tapped position and sent with the
        // sortType last set.
        listener.onItemSelected(sortType, (String) parent.getItemAtPosition(position), position);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    protected void release() {

    }
}
