/*
 * Assigns StarAdviceListActivity's rcData from R.id.rc_data under the given root, throwing if that
 * view is missing or is not a RecyclerView. unbind nulls the field.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class StarAdviceListActivity_ViewBinding implements Unbinder {
    private StarAdviceListActivity target;

    public StarAdviceListActivity_ViewBinding(StarAdviceListActivity target, View source) {
        this.target = target;

        target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StarAdviceListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the field, so a repeated unbind fails the null check above.
        this.target = null;

        target.rcData = null;
    }
}
