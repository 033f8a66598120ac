/*
 * Base page that builds a list, loads it as soon as the content is ready, and switches between the
 * list, an empty hint and a failure view depending on the result. A subclass supplies the adapter
 * and sends its request in onLoadingRetry. A layout from an overridden getLayoutId must still
 * contain a list with id lv.
 */
package mhos.ui.page;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.list.library.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.net.manager.ApiCallback;

/**
 * 列表页：内容建好时加载，taskId 300 的 data 为列表（空时显示 emptyMsg），其余为加载失败；
 * 本页实现 AdapterView.OnItemClickListener 时点一行交给它
 */
public abstract class ListLoadPage<T> extends BaseLoadingPage {

    protected BaseListAdapter<T> adapter;
    private final String emptyMsg;

    protected ListLoadPage(Context context, String emptyMsg) {
        super(context, true);
        this.emptyMsg = emptyMsg;
    }

    protected abstract BaseListAdapter<T> newAdapter();

    protected int getLayoutId() {
        return R.layout.hos_page_list;
    }

    @Override
    protected void initContent() {
        setContentLayout(getLayoutId());
        AbsListView listView = (AbsListView) findViewById(R.id.lv);
        adapter = newAdapter();
        listView.setAdapter(adapter);
        // Item clicks are connected only when the subclass itself implements the click listener
        // interface.
        if (this instanceof AdapterView.OnItemClickListener) {
            listView.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        }
    }

    @Override
    public void onContentReady() {
        // The first load goes through the same method that the retry action uses.
        onLoadingRetry();
    }

    @Override
    public void handleResult(int taskId, Object data, String errMsg, String errCode) {
        if (taskId == ApiCallback.WHAT_SUCCEED) {
            // Null data is handled as an empty list, so the page shows the empty hint.
            List<T> list = data == null ? new ArrayList<T>() : (List<T>) data;
            adapter.setItems(list);
            if (list.size() == 0) {
                showEmpty(true, emptyMsg, true);
            } else {
                hideLoading();
            }
        } else {
            loadingFailed();
        }
        super.handleResult(taskId, data, errMsg, errCode);
    }
}
