package hos.ui.pages.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import hos.ui.adapter.register.DocRowAdapter;
import mhos.R;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 排班列表页（挂号、工伤挂号共用）：切到本页时加载一次，列出排班；点一行取号（takeNumber 由子类定）
 */
public abstract class SchedulePage<T> extends BaseLoadingPage implements AdapterView.OnItemClickListener {

    protected DocRowAdapter<T> adapter;
    private boolean loaded;

    protected SchedulePage(Context context) {
        super(context, true);
    }

    /**
     * 排班行的各栏
     */
    protected abstract DocRowAdapter<T> newAdapter();

    protected abstract void takeNumber(T item);

    /**
     * 切到本页时加载（只加载一次）
     */
    @Override
    public void onPageShow() {
        if (!loaded) {
            loaded = true;
            getContentView();
            onLoadingRetry();
        }
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.hos_page_docs);
        ListView listView = (ListView) findViewById(R.id.lv);
        adapter = newAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    protected void showWorks(List<T> works, String msg) {
        if (works == null) {
            showEmpty(true, TextUtils.isEmpty(msg) ? "加载失败，点击重试" : msg, true);
            return;
        }
        adapter.setItems(works);
        if (works.size() == 0) {
            showEmpty(true, "暂无排班信息", false);
        } else {
            hideLoading();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        takeNumber(adapter.getItem(position));
    }

    protected String userId() {
        UserPat user = UserSession.getUser();
        return user == null ? null : user.id;
    }
}
