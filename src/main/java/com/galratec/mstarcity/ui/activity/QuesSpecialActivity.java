/*
 * Shows the special question sets for the current user, fetched once at creation. onCreate
 * attaches a SpecialAdapter to the specials list, sends a SpecialLoader request with the logged-in
 * user's id and shows a loading dialog. The success callback refills the list and refreshes the
 * adapter; a failed result or error shows a toast. Unlike the record list there is no empty-state
 * view.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galratec.mstarcity.net.res.GetSpecialQuesRes;

import com.galratec.mstarcity.R;
import shared.app.base.net.api.question.SpecialLoader;
import shared.app.base.ui.adapter.SpecialAdapter;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

public class QuesSpecialActivity extends TitleBarActivity {
    @BindView(R.id.rc_data)
    RecyclerView rcData;

    private SpecialAdapter adapter;
    /**
     * Filled in place by the callback, as this is the instance given to the adapter.
     */
    ArrayList<GetSpecialQuesRes.GetSpecialQuesObj> specials = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ques_special);
        initTitleBar();

        initTitleBar();
        setBarTextOnly(1, "专项答题");
        ButterKnife.bind(this);

        rcData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpecialAdapter(specials, getResources(), this);
        rcData.setAdapter(adapter);

        SpecialLoader loader = new SpecialLoader(this);
        loader.getReq().loginUserId = UserSession.getUser().id;
        loader.setCallback(new SpecialLoader.SpecialCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();

                GetSpecialQuesRes res = (GetSpecialQuesRes) data;
                if (res.succ) {
                    ArrayList<GetSpecialQuesRes.GetSpecialQuesObj>  list = res.list;

                    // A null list leaves earlier entries in place; an empty one clears them, which
                    // simply leaves the list blank.
                    if (list != null) {
                        specials.clear();
                        specials.addAll(list);
                    }
                    // Called on every successful result, even when the list was null and nothing
                    // changed.
                    adapter.notifyDataSetChanged();

                } else {
                    // A failed result leaves the current list untouched and only shows the server
                    // message.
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
