/*
 * Fills the shared tab list with glucose mark types. It reads each tab's label from stdName and
 * its selection key from stdCode, and reports taps to its listener.
 */
package modules.health.app.core.ui.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;

import java.util.ArrayList;

/**
 * 血糖标记类型，单选
 */
public class SugarConclusionAdapter extends SugarTabAdapter<BloodSugarRes.SugarConclution> {
    /**
     * With no listener set, taps do nothing.
     */
    private OnConclusionSelectListener listener;

    public SugarConclusionAdapter(ArrayList<BloodSugarRes.SugarConclution> list, Resources res, Context context, String selectedCode) {
        super(list, res, context, selectedCode);
    }

    public void setOnConclusionSelectListener(OnConclusionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected String stdName(BloodSugarRes.SugarConclution data) {
        return data.stdName;
    }

    @Override
    protected String stdCode(BloodSugarRes.SugarConclution data) {
        return data.stdCode;
    }

    /**
     * A tap only notifies the listener; the highlight moves when the caller passes the chosen code
     * to setSelectedCode.
     */
    @Override
    protected void onSelected(BloodSugarRes.SugarConclution data) {
        if (listener != null) listener.onConclusionSelected(data);
    }

    public interface OnConclusionSelectListener {
        void onConclusionSelected(BloodSugarRes.SugarConclution sugarConclution);
    }
}
