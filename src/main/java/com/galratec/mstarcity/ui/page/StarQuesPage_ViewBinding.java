/*
 * Binds the page's views from the inflated layout to the StarQuesPage fields and routes clicks on
 * the two question rows to onViewClicked. The constructor does all lookups and listener setup at
 * once; unbind reverses it and may run only once.
 */
package com.galratec.mstarcity.ui.page;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

 public class StarQuesPage_ViewBinding implements Unbinder {
  private StarQuesPage target;

  /**
   * The row views are kept here so unbind can detach their listeners after the target's fields are
   * cleared.
   */
  private View viewQuestionToday;

  private View viewSpecial;

  public StarQuesPage_ViewBinding(final StarQuesPage target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or has the wrong type, and the message
    // names the field.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_question_today, "field 'rlQuestionToday' and method 'onViewClicked'");
    target.rlQuestionToday = Utils.castView(view, R.id.rl_question_today, "field 'rlQuestionToday'", RelativeLayout.class);
    viewQuestionToday = view;
    // The debouncing listener drops repeated clicks that arrive before the first one is processed,
    // so one tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_special, "field 'rlSpecial' and method 'onViewClicked'");
    target.rlSpecial = Utils.castView(view, R.id.rl_special, "field 'rlSpecial'", RelativeLayout.class);
    viewSpecial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.rlStar = Utils.findRequiredViewAsType(source, R.id.rl_star, "field 'rlStar'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StarQuesPage target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the state counts as unbound even if a later step fails.
    this.target = null;

    target.tvQuestion = null;
    target.rlQuestionToday = null;
    target.rlSpecial = null;
    target.tvTitle = null;
    target.tvToday = null;
    target.tvTotal = null;
    target.rlStar = null;

    viewQuestionToday.setOnClickListener(null);
    viewQuestionToday = null;
    viewSpecial.setOnClickListener(null);
    viewSpecial = null;
  }
}
