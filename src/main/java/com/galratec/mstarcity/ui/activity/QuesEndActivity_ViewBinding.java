package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

/**
 * Binds QuesEndActivity's result labels. Back and again clicks both go to one onViewClicked, which
 * branches on view id.
 */
public class QuesEndActivity_ViewBinding implements Unbinder {
    private QuesEndActivity target;

    private View tvBackView;

    private View tvAgainView;

    public QuesEndActivity_ViewBinding(final QuesEndActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is absent or the view is
        // not a TextView, naming the field.
        target.tvCorrectNum = Utils.findRequiredViewAsType(source, R.id.tv_correct_num, "field 'tvCorrectNum'", TextView.class);
        target.tvCorrectPercent = Utils.findRequiredViewAsType(source, R.id.tv_correct_percent, "field 'tvCorrectPercent'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvWrongNum = Utils.findRequiredViewAsType(source, R.id.tv_wrong_num, "field 'tvWrongNum'", TextView.class);
        target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        // Held so unbind can clear this view's listener.
        tvBackView = view;
        // Debounced: a click arriving before the main thread re-enables clicks is dropped, for
        // every debounced view in the app.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_again, "field 'tvAgain' and method 'onViewClicked'");
        target.tvAgain = Utils.castView(view, R.id.tv_again, "field 'tvAgain'", TextView.class);
        tvAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    }

    @Override
    public void unbind() {
        QuesEndActivity target = this.target;
        // A second unbind throws, since the target is nulled before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCorrectNum = null;
        target.tvCorrectPercent = null;
        target.tvTime = null;
        target.tvWrongNum = null;
        target.tvStar = null;
        target.tvBack = null;
        target.tvAgain = null;
        target.llTips = null;
        target.tvTips = null;

        // These stored views outlive the nulled target fields, which is why listeners are removed
        // through them.
        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvAgainView.setOnClickListener(null);
        tvAgainView = null;
    }
}
