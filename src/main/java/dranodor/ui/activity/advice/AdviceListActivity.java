/*
 * Loads the logged-in user's feedback items and shows them in a list, or shows an empty view when
 * there are none. Tapping an item opens AdviceDetailsActivity with that item. The title-bar right
 * button opens SubmitAdviceActivity, which posts a BackEvent after a successful submit. This
 * activity receives that event through EventBus (registered in onCreate, unregistered in
 * onDestroy), clears its list and loads it again.
 */
package dranodor.ui.activity.advice;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.advice.AnswerListRequest;
import dranodor.net.res.advice.AdviceListRes;
import dranodor.ui.doctor.advice.AdviceAdapter;
import dranodor.ui.event.BackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 投诉与建议
 */
public class AdviceListActivity extends TitleBarActivity {

    private AdviceAdapter adapter;
    private RecyclerView listView;
    private View emptyView;
    private AnswerListRequest adviceApi;
    /**
     * The same list instance is handed to the adapter, so changes made here show after
     * notifyDataSetChanged. Results are only ever appended to it, which is why onBack clears it
     * before reloading.
     */
    private ArrayList<AdviceListRes.AdviceDetails> adviceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_list);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "投诉与建议");
        setBarTextOnly(2, "反馈");
        listView = findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_nurse_none);
        loadAdviceList();
        EventBus.getDefault().register(this);
    }

    /**
     * Each call reuses the single request object, sets the current user's id on it and replaces
     * its listener before sending.
     */
    private void loadAdviceList() {
        if (adviceApi == null) {
            adviceApi = new AnswerListRequest(AdviceListActivity.this);
        }
        adviceApi.getRequest().setLoginUserId(app.getUserPat().id);
        adviceApi.setListener(new AnswerListRequest.AnswerListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                AdviceListRes listRes = (AdviceListRes) data;
                if (listRes.getCode() == 0) {
                    ArrayList<AdviceListRes.AdviceDetails> responseList = listRes.getList();
                    if (responseList != null) {
                        // Appends rather than replaces. Two loads without a clear in between would
                        // list every item twice.
                        adviceList.addAll(responseList);
                    }
                    if (adviceList.size() > 0) {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The adapter and layout manager are set up only on the first non-empty
                        // result. Later loads just refresh the existing adapter over the shared
                        // list.
                        if (adapter == null) {
                            adapter = new AdviceAdapter(adviceList, getResources(), AdviceListActivity.this);
                            adapter.setListener(new AdviceAdapter.OnAdviceActionListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Passes the tapped item itself, which AdviceDetailsActivity
                                    // reads back as its serialized extra.
                                    ActivityNavigator.startActivity(AdviceDetailsActivity.class, (Serializable) adviceList.get(position));
                                }
                                @Override
                                public void onLoadMore() {
                                }
                            });
                            listView.setLayoutManager(new LinearLayoutManager(AdviceListActivity.this));
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero code only shows the server message; the list and both views stay
                    // as they were.
                    ToastUtil2.showToast(listRes.getMsg());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // The dialog is dismissed in both the success and error callbacks.
        showLoadingDialog();
        adviceApi.doRequest();
    }

    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(SubmitAdviceActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        // Clearing first keeps old rows from showing during the reload and stops the fresh results
        // being added after the stale ones.
        adviceList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadAdviceList();
    }
}
