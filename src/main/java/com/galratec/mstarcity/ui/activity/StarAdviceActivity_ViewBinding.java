/*
 * Connects StarAdviceActivity's annotated fields to views found under the given root and sends
 * taps on the confirm view to onViewClicked. Each required lookup throws if the id is missing or
 * the view has the wrong type. The confirm view is kept in viewConfirm so that unbind can detach
 * its listener. unbind clears target before nulling the fields, so a second call throws
 * IllegalStateException.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class StarAdviceActivity_ViewBinding implements Unbinder {
    private StarAdviceActivity target;

    private View viewConfirm;

    public StarAdviceActivity_ViewBinding(final StarAdviceActivity target, View source) {
        this.target = target;

        View view;
        target.rcData1 = Utils.findRequiredViewAsType(source, R.id.rc_data1, "field 'rcData1'", RecyclerView.class);
        target.rcData2 = Utils.findRequiredViewAsType(source, R.id.rc_data2, "field 'rcData2'", RecyclerView.class);
        target.etAdvice = Utils.findRequiredViewAsType(source, R.id.et_advice, "field 'etAdvice'", EditText.class);
        // A single lookup serves both the tvConfirm field and the click binding, so the id is
        // located only once.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewConfirm = view;
        // The debouncing listener ignores taps that follow an accepted one too quickly, so a fast
        // double tap does not start two save requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'tvView'", TextView.class);
    }

    @Override
    public void unbind() {
        StarAdviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcData1 = null;
        target.rcData2 = null;
        target.etAdvice = null;
        target.tvConfirm = null;
        target.tvType = null;
        target.tvView = null;

        // Removing the listener stops the view from holding the activity through the anonymous
        // click class.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
