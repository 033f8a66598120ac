package hos.ui.pages.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.mbjpy.net.manager.MDrugRequest;

import java.util.List;
import java.util.function.Function;

import hos.ui.adapter.register.DocRowAdapter;
import mhos.R;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.UserSession;
import modulebase.net.req.MBaseReq;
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

    /**
     * 发出本页的请求：body 设好 service，返回按 resClass 解析后交给 callback
     */
    protected <Q extends MBaseReq> void send(final Q body, final String service, Class<?> resClass,
                                             MDrugRequest.Callback callback) {
        MDrugRequest<Q> request = new MDrugRequest<Q>(this, resClass) {
            @Override
            protected Q createReq() {
                body.service = service;
                return body;
            }
        };
        request.setCallback(callback);
        request.doRequest();
    }

    /**
     * 号源中第一个空号（numState 为 "0"），没有时为 null
     */
    protected static <N> N firstFree(List<N> nums, Function<N, String> numState) {
        if (nums != null) {
            for (N num : nums) {
                if ("0".equals(numState.apply(num))) {
                    return num;
                }
            }
        }
        return null;
    }

    /**
     * 排班请求的回调：失败时显示 msg
     */
    protected abstract class WorksCallback implements MDrugRequest.Callback {
        @Override
        public void onFailure(String msg) {
            showWorks(null, msg);
        }
    }

    /**
     * 取号、下单请求的回调（发出时显示加载）：失败时收起加载，提示 msg
     */
    protected abstract class LoadingCallback implements MDrugRequest.Callback {
        @Override
        public void onFailure(String msg) {
            hideLoading2();
            ToastUtil2.showToast(msg);
        }
    }
}
