/*
 * Lists the current user's question records, fetched once when the screen is created. onCreate
 * attaches a RecordAdapter to the shared records list, then builds a RecordLoader request with the
 * logged-in user's id, starts it and shows a loading dialog. Both callbacks close the dialog. On
 * success the list contents are replaced, the adapter is refreshed and an empty-state view is
 * toggled; on a failed result or error a toast shows the message.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galratec.mstarcity.net.res.GetQuesRecordRes;

import com.galratec.mstarcity.R;
import shared.app.base.net.api.question.RecordLoader;
import shared.app.base.ui.adapter.RecordAdapter;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

public class QuesRecordListActivity extends TitleBarActivity {
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    @BindView(R.id.tv_none)
    TextView tvNone;

    private RecordAdapter adapter;
    /**
     * The callback refills this same instance, the one handed to the adapter, instead of assigning
     * a new list.
     */
    ArrayList<GetQuesRecordRes.QuesRecordMonthObj> records = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ques_records_list);
        initTitleBar();

        initTitleBar();
        setBarTextOnly(1, "答题记录");
        ButterKnife.bind(this);

        rcData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter(records, getResources(), this);
        rcData.setAdapter(adapter);

        RecordLoader loader = new RecordLoader(this);
        // The request is keyed by the current user's id, read from UserSession at creation time.
        loader.getReq().loginUserId = UserSession.getUser().id;
        loader.setCallback(new RecordLoader.RecordCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();

                GetQuesRecordRes res = (GetQuesRecordRes) data;
                if (res.succ) {
                    ArrayList<GetQuesRecordRes.QuesRecordMonthObj>  list = res.obj.list;

                    // A null list keeps whatever records were already shown, while an empty list
                    // clears them.
                    if (list != null) {
                        records.clear();
                        records.addAll(list);
                    }
                    adapter.notifyDataSetChanged();

                    // Checked after the update, so a response with 0 records shows tvNone and any
                    // nonempty one hides it.
                    if (records.size() == 0) {
                        tvNone.setVisibility(View.VISIBLE);
                    } else {
                        tvNone.setVisibility(View.GONE);
                    }

                } else {
                    // When succ is false only the server message is shown; the list and empty view
                    // stay as they were.
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(final String err) {
                dismissLoadingDialog();

                ToastUtil2.showToast(err);
            }
        });

        loader.doRequest();
        showLoadingDialog();
    }

}
