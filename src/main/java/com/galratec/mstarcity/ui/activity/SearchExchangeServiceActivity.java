/*
 * Searches services by name, lists the results and opens StarExchangeDeActivity for a tapped
 * result. The keyboard's editor action trims the text, rejects an empty query, stores it in
 * keyword, resets pageNum to 1 and calls loadServices. loadServices sends keyword and pageNum and
 * fills the services list that it shares with ServiceAdapter. A text watcher also copies the
 * trimmed text into keyword on every edit, so keyword follows the field between searches.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galratec.mstarcity.net.req.SearchExchangeServiceReq;
import com.galratec.mstarcity.net.res.SearchExchangeServiceListRes;
import com.galratec.mstarcity.net.res.StartDepServiceRes;

import com.galratec.mstarcity.R;
import app.city.main.net.manager.SearchServiceTask;
import app.star.base.ui.adapter.ServiceAdapter;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.common.util.KeyboardUtil;

public class SearchExchangeServiceActivity extends TitleBarActivity {


    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    /**
     * Each new search sets this to 1. A response for page 1 replaces the listed results instead of
     * appending to them.
     */
    public int pageNum = 1;
    private ServiceAdapter serviceAdapter;
    /**
     * Last trimmed search text. The editor action and the text watcher both write it, and
     * loadServices reads it.
     */
    String keyword;
    /**
     * The same list instance backs ServiceAdapter, so changing it and then notifying the adapter
     * is what updates the results.
     */
    ArrayList<StartDepServiceRes.DepServiceRObj> services = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_service);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1, "搜索服务");
        setBarTextOnly(2, "");
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcData.setLayoutManager(layoutManager);
        serviceAdapter = new ServiceAdapter(services, this.getResources(), this);
        serviceAdapter.setOnItemClickListener(new ServiceAdapter.ServiceClickListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                // The position indexes services, the same list the adapter shows, and the chosen
                // item is passed to the detail screen.
                ActivityNavigator.startActivity(StarExchangeDeActivity.class, services.get(position));
            }
        });
        rcData.setAdapter(serviceAdapter);
        //搜索软键盘的监听事件
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Single-line text input with at most one visible line. Search key presses arrive through
        // the editor action listener below.
        etSearch.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        etSearch.setSingleLine(true);
        etSearch.setMaxLines(1);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Every editor action is handled the same way, without checking actionId. The method
            // returns true, so the action counts as consumed even when the query is empty.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil2.showToast("请输入搜索内容");
                    return true;
                }
                SearchExchangeServiceActivity.this.keyword = keyword;
                // Starting again from page 1 lets the success callback clear the previous results.
                pageNum = 1;
                loadServices();
                KeyboardUtil.hideSoftInput(SearchExchangeServiceActivity.this, etSearch);
                return true;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = etSearch.getText().toString().trim();
                SearchExchangeServiceActivity.this.keyword = keyword;

            }
        });
    }


    private void loadServices() {
        SearchServiceTask task = new SearchServiceTask(this);
        SearchExchangeServiceReq req = task.getReq();
        req.loginUserId = UserSession.getUser().id;
        req.serviceName = keyword;
        req.pageNum = pageNum + "";
        task.setCallback(new SearchServiceTask.SearchServiceCallback() {
            @Override
            public void onSuccess(Object data) {
                SearchExchangeServiceListRes res = (SearchExchangeServiceListRes) data;
                if (res.succ) {
                    ArrayList<StartDepServiceRes.DepServiceRObj> obj = res.obj.dataList;
                    // With a null list nothing changes: the old results stay and the adapter is
                    // not notified.
                    if (obj != null) {
                        if (pageNum == 1) {
                            services.clear();
                        }
                        services.addAll(obj);
                        serviceAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String data) {
                dismissLoadingDialog();
                ToastUtil2.showToast(data);
            }
        });
        task.doRequest();
    }

    @Override
    protected void onBackClick() {
        finish();
    }

}
