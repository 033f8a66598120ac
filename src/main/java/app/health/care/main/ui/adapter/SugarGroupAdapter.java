/*
 * Fills in the hooks of SugarTabAdapter for glucose groups. The tab label is the group's
 * standardReference stdName, the code is its stdCode, and a selection is forwarded to the optional
 * listener. The initially selected code is passed to the base unchanged.
 */
package app.health.care.main.ui.adapter;

import android.content.Context;
import android.content.res.Resources;

import com.elvitec.pat.mhealthcare.net.res.BloodSugarRes;

import java.util.ArrayList;

import modules.health.app.core.ui.adapter.SugarTabAdapter;

/**
 * 血糖分组（按标准参考）的横向标签，选中的一个高亮
 */
public class SugarGroupAdapter extends SugarTabAdapter<BloodSugarRes.SugarGroupListData> {
    private Listener listener;

    public SugarGroupAdapter(ArrayList<BloodSugarRes.SugarGroupListData> list, Resources res, Context context, String selectedCode) {
        super(list, res, context, selectedCode);
    }

    public void setOnItemListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected String stdName(BloodSugarRes.SugarGroupListData data) {
        BloodSugarRes.StandardReference ref = data.standardReference;
        // A group without a standardReference gets an empty label instead of throwing.
        return ref == null ? "" : ref.stdName;
    }

    @Override
    protected String stdCode(BloodSugarRes.SugarGroupListData data) {
        BloodSugarRes.StandardReference ref = data.standardReference;
        // Returns null rather than an empty string when there is no standardReference, so such a
        // group has no code.
        return ref == null ? null : ref.stdCode;
    }

    @Override
    protected void onSelected(BloodSugarRes.SugarGroupListData data) {
        // Called by the base when a group is selected; with no listener the selection is ignored
        // here.
        if (listener != null) listener.onGroupSelected(data);
    }

    public interface Listener {
        void onGroupSelected(BloodSugarRes.SugarGroupListData data);
    }
}
