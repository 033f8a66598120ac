/*
 * Shows the user's daily step records for a date range together with the average step count.
 * onCreate fills the start and end views with default dates, builds a FootTask request from those
 * texts and sends it once for the logged-in user. The reply's list replaces the contents of
 * footList, the list the FootAdapter was built on, and its statistics fill the average field.
 * Tapping either date opens a picker that writes the chosen date back into that view.
 */
package dranodor.ui.activity.health;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import dranodor.net.req.nurse.GetFootListReq;
import dranodor.net.res.health.GetFootRes;

import lib.utils.common.CommonUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import doc.net.manager.health.FootTask;
import doc.ui.adapter.health.FootAdapter;

import modulebase.ui.base.TitleBarActivity;
import com.library.baseui.util.date.DateUtil;

public class HealthModelFootActivity extends TitleBarActivity {


    private TextView startText;
    private TextView endText;
    private TextView footText;
    private RecyclerView recyclerView;
    private FootAdapter adapter;
    /**
     * Handed to FootAdapter in onCreate and refilled in place, so the adapter keeps seeing the
     * same object.
     */
    ArrayList<GetFootRes.FootObj> footList = new ArrayList<>();

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.tv_confirm) {


        } else if (id == R.id.tv_end) {
            // The picker opens at today's date, midnight, and writes its choice into endText; no
            // request is sent from here.
            DateUtil.getDatePicker(this, endText).show(DateUtil.getCurrentDate() + " 00:00");
        } else if (id == R.id.tv_start) {
            DateUtil.getDatePicker(this, startText).show(DateUtil.getCurrentDate() + " 00:00");
        } else {
            super.onBarClick(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_model_foot);
        setBarTextOnly(1, "我的步数");
        applyDarkStyle();
        showBackIcon();

        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        footText = (TextView) findViewById(R.id.tv_foot);
        startText = (TextView) findViewById(R.id.tv_start);
        endText = (TextView) findViewById(R.id.tv_end);
        startText.setOnClickListener(this);
        endText.setOnClickListener(this);
        String today = DateUtil.getCurrentDate().trim();
        // Start defaults to DateUtil.getDate(-5) and end to today; these are the values the
        // request below reads back.
        String startDay = DateUtil.getDate(-5);
        startText.setText(startDay);
        endText.setText(today);
        adapter = new FootAdapter(footList, getResources(), this, recyclerView);
        recyclerView.setAdapter(adapter);
        FootTask task = new FootTask(this);
        GetFootListReq req = task.getReq();
        // The range is read from the views just after they were set, so the request always carries
        // the defaults.
        String end = endText.getText().toString().trim();
        req.startTime = startText.getText().toString().trim();
        req.endTime = end;
        UserPat pat = UserSession.getUser();
        // Without a logged-in user the screen stays empty: no request and no loading dialog.
        if (pat == null) return;
        req.loginUserId = pat.id;
        task.setCallback(new FootTask.Callback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                GetFootRes result = (GetFootRes) data;
                if (result.code == 0) {
                    GetFootRes.FootObjDe ms = result.obj;
                    ArrayList<GetFootRes.FootObj> list = ms.list;
                    // A null list keeps the earlier rows; a missing statEntity leaves the average
                    // text as it was.
                    if (list != null) {
                        footList.clear();
                        footList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    GetFootRes.FootObjTotal st = ms.statEntity;
                    if (st != null) {
                        footText.setText("" + st.averageStep);
                    }
                } else {
                    ToastUtil2.showToast("" + result.msg);
                }
            }

            @Override
            public void onFailure(String data) {
                dismissLoadingDialog();
                ToastUtil2.showToast(data);
            }
        });
        showLoadingDialog();
        task.doRequest();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onLoadingRetry() {

    }
}
