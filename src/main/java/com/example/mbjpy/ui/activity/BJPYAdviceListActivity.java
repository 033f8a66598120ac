package com.example.mbjpy.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.net.res.GetBJPYAdviceListRes;
import com.example.mbjpy.ui.event.BJPYAddAdviceEvent;

import module.bjpy.app.IdRes;
import module.bjpy.app.LayoutRes;
import module.bjpy.app.net.task.AdviceListTask;
import module.bjpy.app.ui.adapter.AdviceListAdapter;

import java.util.ArrayList;

import lib.util.common.ActivityNavigator;
import lib.util.common.ToastUtil2;
import lib.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows past feedback entries. It reloads when a BJPYAddAdviceEvent arrives after a new entry is
 * saved.
 */
public class BJPYAdviceListActivity extends BaseActivity {
    RecyclerView rc_data;
    private AdviceListAdapter las;
    ArrayList<GetBJPYAdviceListRes.GetBJPYAdviceListObj> data = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_bjpy_advice_list);
        setBarColor();
        setBarBack();
        setBarTvText(1, "意见反馈历史");
        setBarTvText(2, "反馈");
        EventBus.b().b(this);
        {
            rc_data = (RecyclerView) findViewById(IdRes.rc_data);
        }
        rc_data.setLayoutManager(new LinearLayoutManager(this));
        las = new AdviceListAdapter(data, getResources(), this);
        rc_data.setAdapter(las);

        loadAdviceList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.b().c(this);
    }

    private void loadAdviceList(){
        AdviceListTask d = new AdviceListTask(this);
        d.getReq().loginUserId = SessionManager.getUser().id;
        d.setCallback(new AdviceListTask.AdviceListCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                GetBJPYAdviceListRes rep = (GetBJPYAdviceListRes) o;
                if (rep.succ){
                    ArrayList<GetBJPYAdviceListRes.GetBJPYAdviceListObj> list = rep.list;
                    // A null list keeps the rows already shown, but the adapter is still
                    // refreshed.
                    if (list != null){
                        data.clear();
                        data.addAll(list);
                    }

                    las.notifyDataSetChanged();
                } else {
                    ToastUtil2.show(rep.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                ToastUtil2.show(msg);
            }
        });
        d.request();
        showLoading();
    }

    /**
     * Runs on the main thread, so the list and adapter are only touched on the UI thread. Each
     * event reloads the whole list rather than appending the new entry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BJPYAddAdviceEvent event) {
        loadAdviceList();
    }

    // Right-hand title bar button opens the feedback form.
    @Override
    protected void startAdviceEditor() {
        ActivityNavigator.startActivity(BJPYAdviceActivity.class);
    }
}
