/*
 * Binds the views of a QuesAllActivity layout to the activity's fields and sends clicks on two
 * relative layouts to the activity's onViewClicked. The constructor looks up each id under the
 * given source view and assigns the field. It also keeps the two clickable views so unbind can
 * detach their listeners after the activity's fields are nulled. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class QuesAllActivity_ViewBinding implements Unbinder {
    private QuesAllActivity target;

    /**
     * Held apart from target.rlQuestionToday so its listener can still be removed in unbind after
     * the activity field has been set to null.
     */
    private View rlQuestionTodayView;

    private View rlSpecialView;

    public QuesAllActivity_ViewBinding(final QuesAllActivity target, View source) {
        this.target = target;

        View view;
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
        // findRequiredView throws if the id is absent, and this description, naming both the field
        // and the method, goes into that error message.
        view = Utils.findRequiredView(source, R.id.rl_question_today, "field 'rlQuestionToday' and method 'onViewClicked'");
        target.rlQuestionToday = Utils.castView(view, R.id.rl_question_today, "field 'rlQuestionToday'", RelativeLayout.class);
        rlQuestionTodayView = view;
        // ButterKnife's debouncing listener drops a second click delivered before the first has
        // been handled, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Both layouts share this one handler; the activity tells them apart by the id of
                // p0.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_special, "field 'rlSpecial' and method 'onViewClicked'");
        target.rlSpecial = Utils.castView(view, R.id.rl_special, "field 'rlSpecial'", RelativeLayout.class);
        rlSpecialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
        target.rcStar = Utils.findRequiredViewAsType(source, R.id.rc_star, "field 'rcStar'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        QuesAllActivity target = this.target;
        // target is nulled before the fields are cleared, so this guard catches any repeated
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvQuestion = null;
        target.rlQuestionToday = null;
        target.rlSpecial = null;
        target.tvTitle = null;
        target.tvToday = null;
        target.tvTotal = null;
        target.rcStar = null;

        // The anonymous listeners capture target, so detaching them drops the views' references to
        // the activity.
        rlQuestionTodayView.setOnClickListener(null);
        rlQuestionTodayView = null;
        rlSpecialView.setOnClickListener(null);
        rlSpecialView = null;
    }
}
