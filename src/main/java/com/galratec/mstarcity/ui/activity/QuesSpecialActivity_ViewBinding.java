/*
 * ButterKnife binding for QuesSpecialActivity: the constructor assigns rcData from the source
 * view, throwing if the id is missing. unbind nulls it, and a second call throws because target is
 * already cleared.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class QuesSpecialActivity_ViewBinding implements Unbinder {
    private QuesSpecialActivity target;

    public QuesSpecialActivity_ViewBinding(QuesSpecialActivity target, View source) {
        this.target = target;

        target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        QuesSpecialActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcData = null;
    }
}
