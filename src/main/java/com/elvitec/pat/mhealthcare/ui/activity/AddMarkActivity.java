/*
 * Shows a list of blood-sugar conclusion options fetched from the server and, when the right bar
 * action is pressed, sends the chosen option's code with the glucose record id and the current
 * user id. onCreate reads the SugarData record passed as the "bean" extra and starts a
 * SugarConclusionListManager request that ConclusionLoadCallback handles. That callback fills
 * conclusions and installs the adapter, and ConclusionSelectListener writes each tapped code into
 * selectedStdCode. Saving needs a non-empty selectedStdCode; a reply with code 0 closes the screen
 * and posts MyRefreshBean on EventBus.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.mhealthcare.net.req.BloodSugarMarkReq;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarMarkRes;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;
import com.elvitec.pat.mhealthcare.ui.bean.MyRefreshBean;

import com.elvitec.pat.mhealthcare.R;
import modules.health.app.core.net.manager.BloodSugarMarkManager;
import modules.health.app.core.net.manager.SugarConclusionListManager;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

public class AddMarkActivity extends TitleBarActivity {

    /**
     * Only ConclusionLoadCallback fills this list; the adapter receives this same instance, so the
     * callback clears and refills it instead of replacing it.
     */
    ArrayList<BloodSugarRes.SugarConclution> conclusions = new ArrayList<>();

    /**
     * Assigned in onCreate before the request starts, because ConclusionLoadCallback sets its
     * adapter once the options arrive.
     */
    RecyclerView recyclerView;
    /**
     * onRightClick reads sugarData.id, so the activity expects to be started with a SugarData
     * under the "bean" key.
     */
    private BloodSugarRes.SugarData sugarData;
    /**
     * Written by ConclusionSelectListener; null or empty means nothing is chosen, which blocks
     * saving. Its value when the adapter is built is passed in as the initially selected code.
     */
    public String selectedStdCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mark);
        initTitleBar();
        initTitleBar();
        setBarTextOnly(1, "血糖");
        setBarTextOnly(2, "保存");
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The record whose id is sent as glucoseId when saving.
        sugarData = (BloodSugarRes.SugarData) getIntent().getSerializableExtra("bean");
        SugarConclusionListManager manager = new SugarConclusionListManager(this);
        manager.setOnResultListener(new ConclusionLoadCallback(this));
        // The dialog is dismissed by ConclusionLoadCallback in both its success and failure paths.
        showLoadingDialog();
        manager.doRequest();
    }

    @Override
    protected void onRightClick() {
        //保存
        if (TextUtils.isEmpty(selectedStdCode)) {
            ToastUtil2.showToast("请选择类型");
            return;
        }
        // The request object from getReq is filled in place, so every field must be set before
        // doRequest sends it.
        BloodSugarMarkManager markManager = new BloodSugarMarkManager(this);
        BloodSugarMarkReq req = markManager.getReq();
        req.glucoseId = sugarData.id;
        req.loginUserId = UserSession.getUser().id;
        req.stdCode = selectedStdCode;
        markManager.setOnResultListener(new BloodSugarMarkManager.OnResultListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                BloodSugarMarkRes result = (BloodSugarMarkRes) obj;
                // Only code 0 counts as success: the activity finishes and MyRefreshBean is posted
                // for any EventBus subscribers; other codes show the server's msg and keep the
                // screen open.
                if (result.code == 0) {
                    finish();
                    EventBus.getDefault().post(new MyRefreshBean());
                } else {
                    ToastUtil2.showToast(result.msg);
                }
            }

            @Override
            public void onFailed(String message) {
                dismissLoadingDialog();
                ToastUtil2.showToast(message);
            }
        });
        // Shown after the listener is attached; each of the two callbacks dismisses it.
        showLoadingDialog();
        markManager.doRequest();
    }

}
