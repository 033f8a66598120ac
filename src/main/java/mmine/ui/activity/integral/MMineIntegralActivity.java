/*
 * Shows the point total and the point history. Both are requested in onCreate and both arrive in
 * handleServerMessage, which tells them apart by the type of the result. The activity registers on
 * the default EventBus in onCreate and unregisters in onDestroy. When a StepEvent aimed at this
 * class arrives, it requests only the total again.
 */
package mmine.ui.activity.integral;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mmine.R;
import mmine.net.illpat.integral.IntegralNumRequest;
import mmine.net.illpat.integral.IntegralRecordRequest;
import mmine.net.res.integral.IntegralRes;
import mmine.ui.integral.IntegralDetailsAdapter;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.StepEvent;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的积分：可用积分和积分明细。步数变化（StepEvent type 1）后重新取积分
 */
public class MMineIntegralActivity extends TitleBarActivity {

    private TextView integralText;
    private TextView emptyText;
    private IntegralDetailsAdapter adapter;
    private IntegralNumRequest numRequest;
    private IntegralRecordRequest recordRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_integral);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "我的积分");
        integralText = (TextView) findViewById(R.id.integral_num_tv);
        emptyText = (TextView) findViewById(R.id.integral_empty_tv);
        ListView listView = (ListView) findViewById(R.id.integral_lv);
        adapter = new IntegralDetailsAdapter(this);
        listView.setAdapter(adapter);
        numRequest = new IntegralNumRequest(this);
        recordRequest = new IntegralRecordRequest(this);
        // Paired with unregister in onDestroy; without it, the bus would keep holding this
        // activity after it closes.
        EventBus.getDefault().register(this);
        numRequest.doRequest();
        recordRequest.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object result, String message, String tag) {
        // IntegralRes carries the total, and any List result is taken as the history, so another
        // request that returned a List would also land in the adapter.
        if (what == ApiCallback.WHAT_SUCCEED && result instanceof IntegralRes) {
            integralText.setText(String.valueOf(((IntegralRes) result).getIntegral()));
        } else if (what == ApiCallback.WHAT_SUCCEED && result instanceof List) {
            adapter.setItems((List) result);
            // The empty text shows only when the adapter ends up with zero rows.
            emptyText.setVisibility(adapter.getCount() == 0 ? android.view.View.VISIBLE : android.view.View.GONE);
        }
        // The base handler still runs for every message, including failures this method ignores.
        super.handleServerMessage(what, result, message, tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStep(StepEvent event) {
        // Events aimed at another class name are dropped.
        if (!event.isTarget(getClass().getName())) return;
        if (event.type == 1) {
            // Only the total is refreshed; the history list stays as it was loaded.
            numRequest.doRequest();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
