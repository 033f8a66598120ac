/*
 * Shows the logged-in user's feedback history in a vertical list and opens the feedback form from
 * the title bar's right action. loadAdviceList fetches the history and refills adviceList in
 * place, and the adapter reads that same list. The activity registers on the default EventBus in
 * onCreate and unregisters in onDestroy. In between, each AddAdviceEvent, posted by
 * StarAdviceActivity after a successful submit, triggers a reload on the main thread.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galratec.mstarcity.net.res.GetAdviceListRes;
import com.galratec.mstarcity.ui.event.AddAdviceEvent;

import com.galratec.mstarcity.R;
import star.city.app.net.task.advice.GetAdviceListTask;
import star.city.app.ui.adapter.AdviceListAdapter;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.activity.StatusBarHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import modulebase.common.util.ActivityNavigator;

public class StarAdviceListActivity extends TitleBarActivity {

    /**
     * Shared with the adapter, so it is cleared and refilled rather than replaced.
     */
    ArrayList<GetAdviceListRes.GetAdviceListObj> adviceList = new ArrayList<>();
    @BindView(R.id.rc_data)
    RecyclerView rcData;

    private AdviceListAdapter adapter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_star_advice_list);
        this.initStatusBar();
        this.initTitleBar();
        this.setBarTextOnly(1, "意见反馈历史");
        this.setBarTextOnly(2, "反馈");

        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        rcData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdviceListAdapter(adviceList, getResources(), this);
        rcData.setAdapter(adapter);
        //加载列表
        loadAdviceList();
    }

    private void loadAdviceList() {
        GetAdviceListTask task = new GetAdviceListTask(this);

        task.getReq().loginUserId = UserSession.getUser().id;

        task.setCallback(new GetAdviceListTask.GetAdviceListCallback() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                GetAdviceListRes res1 = (GetAdviceListRes) res;
                if (res1.succ) {
                    ArrayList<GetAdviceListRes.GetAdviceListObj> list = res1.list;
                    // A null list keeps the previous entries, but the adapter is still notified.
                    if (list != null) {
                        adviceList.clear();
                        adviceList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(res1.msg);
                }
            }

            @Override
            public void onFailed(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });

        task.doRequest();
        showLoadingDialog();
    }

    /**
     * Main-thread delivery lets the reload touch the adapter and dialogs safely even when the
     * event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AddAdviceEvent event) {
        loadAdviceList();
    }

    @Override
    protected void onRightClick() {
        // This opens the form screen, and that form's successful save leads back into onBack here.
        ActivityNavigator.startActivity(StarAdviceActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity and drops the bus's
        // reference to it.
        EventBus.getDefault().unregister(this);
    }
}
