/*
 * Shows the current user's feedback history in a vertical list, and the right title-bar button
 * opens the feedback form. loadAdviceList fetches the entries into `data`, the list the adapter
 * displays. It runs once in onCreate and again whenever BJPYAddAdviceEvent arrives. The activity
 * registers on EventBus in onCreate and unregisters in onDestroy, so a new submission refreshes
 * this screen while it exists.
 */
package com.example.mbjpy.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.net.res.GetBJPYAdviceListRes;
import com.example.mbjpy.ui.event.BJPYAddAdviceEvent;

import com.example.mbjpy.R;
import module.bjpy.app.net.task.AdviceListTask;
import module.bjpy.app.ui.adapter.AdviceListAdapter;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BJPYAdviceListActivity extends TitleBarActivity {
    RecyclerView rc_data;
    private AdviceListAdapter adviceAdapter;
    /**
     * Serves as adviceAdapter's data source and is changed only by loadAdviceList.
     */
    ArrayList<GetBJPYAdviceListRes.GetBJPYAdviceListObj> data = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bjpy_advice_list);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "意见反馈历史");
        setBarTextOnly(2, "反馈");
        // Registration has to be in place before the form can post BJPYAddAdviceEvent, and it is
        // paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        {
            rc_data = (RecyclerView) findViewById(R.id.rc_data);
        }
        rc_data.setLayoutManager(new LinearLayoutManager(this));
        adviceAdapter = new AdviceListAdapter(data, getResources(), this);
        rc_data.setAdapter(adviceAdapter);

        loadAdviceList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadAdviceList(){
        AdviceListTask listTask = new AdviceListTask(this);
        listTask.getRequest().loginUserId = UserSession.getUser().id;
        listTask.setCallback(new AdviceListTask.Callback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoadingDialog();
                GetBJPYAdviceListRes rep = (GetBJPYAdviceListRes) o;
                if (rep.succ){
                    ArrayList<GetBJPYAdviceListRes.GetBJPYAdviceListObj> list = rep.list;
                    // A null list keeps the previous entries instead of clearing them, but the
                    // adapter is still notified.
                    if (list != null){
                        data.clear();
                        data.addAll(list);
                    }

                    adviceAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(rep.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        listTask.doRequest();
        // Every call, including reloads triggered by events, shows the dialog, and both callbacks
        // dismiss it.
        showLoadingDialog();
    }

    /**
     * MAIN thread mode runs the reload and adapter update on the UI thread even if the event is
     * posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BJPYAddAdviceEvent event) {
        loadAdviceList();
    }

    // Right-hand title bar button opens the feedback form.
    @Override
    protected void onRightClick() {
        ActivityNavigator.startActivity(BJPYAdviceActivity.class);
    }
}
