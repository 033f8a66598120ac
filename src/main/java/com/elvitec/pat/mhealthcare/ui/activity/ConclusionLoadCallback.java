/*
 * Receives the reply to the conclusion-list request started in AddMarkActivity.onCreate, copies
 * the returned options into the activity's list and installs a SugarConclusionAdapter on its
 * RecyclerView. It keeps that adapter so ConclusionSelectListener can update the selected code
 * after a tap.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import com.elvitec.pat.mhealthcare.net.res.BloodSugarMarkRes;
import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;

import modules.health.app.core.net.manager.SugarConclusionListManager;
import modules.health.app.core.ui.adapter.SugarConclusionAdapter;

import java.util.ArrayList;

import modulebase.common.util.ToastUtil2;

class ConclusionLoadCallback implements SugarConclusionListManager.OnResultListener {

    /**
     * Read directly by ConclusionSelectListener to reach selectedStdCode.
     */
    final AddMarkActivity activity;
    /**
     * Stays null until a successful, non-empty reply; the select listener is registered only on
     * this adapter, so no selection can arrive before it is set.
     */
    SugarConclusionAdapter adapter;

    ConclusionLoadCallback(AddMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        activity.dismissLoadingDialog();
        // The reply is cast to BloodSugarMarkRes, whose list field carries the conclusion options.
        BloodSugarMarkRes bloodSugarConclution = (BloodSugarMarkRes) obj;
        if (bloodSugarConclution.code == 0) {
            ArrayList<BloodSugarRes.SugarConclution> list = bloodSugarConclution.list;
            // A null or empty list leaves the previous options and adapter untouched and shows no
            // message.
            if (list != null && list.size() > 0) {
                activity.conclusions.clear();
                activity.conclusions.addAll(list);
                // A new adapter is built on each successful load and given the current
                // selectedStdCode, so an existing choice shows as selected.
                adapter = new SugarConclusionAdapter(activity.conclusions, activity.getResources(), activity, activity.selectedStdCode);
                adapter.setOnConclusionSelectListener(new ConclusionSelectListener(this));
                activity.recyclerView.setAdapter(adapter);
            }
        } else {
            ToastUtil2.showToast(bloodSugarConclution.msg);
        }
    }

    @Override
    public void onFailed(String message) {
        activity.dismissLoadingDialog();
        ToastUtil2.showToast(message);
    }
}
