/*
 * Base page for department doctor or schedule lists. loaded is set only on success, so every
 * onPageShow retries until one load has succeeded. A result can arrive before initContent has
 * created the adapter. In that case the rows are kept and shown from onContentReady. Subclasses
 * supply the adapter, the request in onLoadingRetry, the conversion from data to rows and the tap
 * action.
 */
package mhos.ui.pager.registered;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.list.library.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.net.manager.ApiCallback;

/**
 * 科室的医生或排班列表页（按医生 / 按科室预约）：切到本页时加载，直到加载成功一次；
 * taskId 300 为成功，data 由 rows 转成列表行，点一行交给 onItemClick(T)；
 * 页面视图建好之前到的行先留着，建好时再显示
 */
public abstract class HosDocsPage<T> extends BaseLoadingPage implements AdapterView.OnItemClickListener {
    protected String hosId;
    protected String deptId;
    protected BaseListAdapter<T> adapter;
    private final String emptyMsg;
    /**
     * True after the first success. It stops onPageShow from loading again and lets onContentReady
     * show rows that arrived early.
     */
    private boolean loaded;
    /**
     * Rows from the latest success, kept so they can be shown once the adapter exists.
     */
    private List<T> rows;

    protected HosDocsPage(Context context, String hosId, String deptId, String emptyMsg) {
        super(context, true);
        this.hosId = hosId;
        this.deptId = deptId;
        this.emptyMsg = emptyMsg;
    }

    protected abstract BaseListAdapter<T> newAdapter();

    /**
     * 成功的返回里的列表行
     */
    protected abstract List<T> rows(Object data);

    protected abstract void onItemClick(T item);

    @Override
    protected void initContent() {
        setContentLayout(R.layout.hos_page_docs);
        ListView listView = (ListView) findViewById(R.id.lv);
        adapter = newAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onContentReady() {
        if (loaded) {
            showRows();
        }
    }

    @Override
    public void onPageShow() {
        // Once a load has succeeded, showing the page again does not refresh it.
        if (!loaded) {
            onLoadingRetry();
        }
    }

    @Override
    public void handleResult(int taskId, Object data, String errMsg, String errCode) {
        if (taskId == ApiCallback.WHAT_SUCCEED) {
            loaded = true;
            rows = rows(data);
            // adapter is null until initContent runs; in that case onContentReady calls showRows
            // later.
            if (adapter != null) {
                showRows();
            }
        } else {
            // A failure leaves loaded false, so the next onPageShow loads again.
            showEmpty(true, "加载失败，点击重试", true);
        }
        super.handleResult(taskId, data, errMsg, errCode);
    }

    private void showRows() {
        // Null rows are replaced by an empty list so the adapter never receives null.
        adapter.setItems(rows == null ? new ArrayList<T>() : rows);
        if (rows == null || rows.size() == 0) {
            showEmpty(true, emptyMsg, false);
        } else {
            hideLoading();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns the list click into the typed hook, passing the row at the tapped position.
        onItemClick(adapter.getItem(position));
    }
}
