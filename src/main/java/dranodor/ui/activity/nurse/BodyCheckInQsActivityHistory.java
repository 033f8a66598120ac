/*
 * Lists the user's past questionnaire submissions. onCreate registers on the default EventBus and
 * calls loadHistory, which fetches the list for the logged-in user and either installs a new
 * adapter or shows the tips view. Each OrderChangedEvent, posted after an edited questionnaire is
 * saved, triggers another loadHistory. onDestroy unregisters from the bus.
 */
package dranodor.ui.activity.nurse;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.BodyCheckHistoryRequest;
import dranodor.net.res.nurse.BodyCheckHisRes;
import dranodor.ui.adapter2.CheckInHistoryAdapter;
import dranodor.ui.event.OrderChangedEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 问卷调查历史列表
 */
public class BodyCheckInQsActivityHistory extends TitleBarActivity {
    private TextView tipsView;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_qs_history);
        setBarTextOnly(1, "肺炎问卷调查历史列表");
        showBackIcon();
        applyDarkStyle();
        recyclerView = findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        tipsView = findViewById(R.id.tv_tips);
        tipsView.setVisibility(View.GONE);
        findViewById(R.id.rv_bottom).setOnClickListener(this);
        // Pairs with unregister in onDestroy; onBack receives events only between the two calls.
        EventBus.getDefault().register(this);
        loadHistory();
    }

    private void loadHistory() {
        BodyCheckHistoryRequest request = new BodyCheckHistoryRequest(this);
        // With no logged-in user the method returns before sending, so no loading dialog appears
        // and the list stays as it was.
        if (app.getUserPat() == null) {
            return;
        }
        request.getRequest().loginUserId = app.getUserPat().id;
        request.setListener(new BodyCheckHistoryRequest.ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                BodyCheckHisRes response = (BodyCheckHisRes) data;
                // A non-zero code only shows the server message; the adapter and tips view keep
                // their previous state.
                if (response.code == 0) {
                    ArrayList<BodyCheckHisRes.SuccessObj> list = response.list;
                    // A null or empty list clears the current adapter and shows the tips view. A non-empty list
                    // replaces it with a new adapter.
                    if (list != null && list.size() > 0) {
                        CheckInHistoryAdapter adapter = new CheckInHistoryAdapter(list, getResources(), BodyCheckInQsActivityHistory.this);
                        recyclerView.setAdapter(adapter);
                        tipsView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setAdapter(null);
                        tipsView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil2.showToast(response.msg);

                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        request.doRequest();
        // The dialog opens after doRequest and is closed in either callback.
        showLoadingDialog();
    }

    /**
     * MAIN thread mode is needed because loadHistory touches views and dialogs; an event posted
     * from a background thread is still delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangedEvent event) {
        loadHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
