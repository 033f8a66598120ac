/*
 * Applies a tapped conclusion: its stdCode is stored in the activity's selectedStdCode, which
 * onRightClick sends, and the same code goes to the adapter so that row is shown as selected.
 */
package com.elvitec.pat.mhealthcare.ui.activity;

import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;

import modules.health.app.core.ui.adapter.SugarConclusionAdapter;

class ConclusionSelectListener implements SugarConclusionAdapter.OnConclusionSelectListener {

    final ConclusionLoadCallback loadCallback;

    ConclusionSelectListener(ConclusionLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onConclusionSelected(BloodSugarRes.SugarConclution sugarConclution) {
        loadCallback.activity.selectedStdCode = sugarConclution.stdCode;
        loadCallback.adapter.setSelectedCode(loadCallback.activity.selectedStdCode);
    }
}
