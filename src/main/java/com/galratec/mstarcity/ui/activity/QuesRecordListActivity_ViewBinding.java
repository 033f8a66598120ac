/*
 * ButterKnife binding for QuesRecordListActivity: the constructor assigns rcData and tvNone from
 * the source view, failing if either id is missing, and unbind nulls both and throws if called
 * twice. It registers no click listeners, so there is nothing else to release.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class QuesRecordListActivity_ViewBinding implements Unbinder {
    private QuesRecordListActivity target;

    public QuesRecordListActivity_ViewBinding(QuesRecordListActivity target, View source) {
        this.target = target;

        target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    }

    @Override
    public void unbind() {
        QuesRecordListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcData = null;
        target.tvNone = null;
    }
}
