/*
 * Assigns StarDetailsActivity's two RecyclerViews and its BarChart from their ids under the given
 * root, each lookup throwing if the view is missing or has the wrong type. unbind nulls all three
 * fields. Because it clears target first, a second unbind throws IllegalStateException instead of
 * acting on an activity that is already released.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import com.galratec.mstarcity.R;

public class StarDetailsActivity_ViewBinding implements Unbinder {
    private StarDetailsActivity target;

    public StarDetailsActivity_ViewBinding(StarDetailsActivity target, View source) {
        this.target = target;

        target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
        target.maBarChart = Utils.findRequiredViewAsType(source, R.id.ma_barChart, "field 'maBarChart'", BarChart.class);
        target.rcHh = Utils.findRequiredViewAsType(source, R.id.rc_hh, "field 'rcHh'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        StarDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcData = null;
        target.maBarChart = null;
        target.rcHh = null;
    }
}
