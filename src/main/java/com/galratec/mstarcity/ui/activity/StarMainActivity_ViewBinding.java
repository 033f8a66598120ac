/*
 * Binds a StarMainActivity to its layout. Five clickable views, four RelativeLayout containers and
 * the tvAll TextView, receive debounced listeners that all call the activity's
 * onViewClicked(View). tvQuestion and the RecyclerView rcData are only looked up and stored.
 * unbind() nulls the seven activity fields and removes the five listeners, and it throws if the
 * bindings were already cleared.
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

public class StarMainActivity_ViewBinding implements Unbinder {
  private StarMainActivity target;

  private View questionClickView;

  private View starClickView;

  private View adviceClickView;

  private View mineClickView;

  private View allClickView;

  /**
   * A missing id, or a view of the wrong class, makes the lookup throw with the quoted description
   * in its message. The lookups run in the order written, so a failure leaves earlier fields set
   * and earlier listeners attached.
   */
  public StarMainActivity_ViewBinding(final StarMainActivity target, View source) {
    this.target = target;

    View view;
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_question, "field 'rlQuestion' and method 'onViewClicked'");
    target.rlQuestion = Utils.castView(view, R.id.rl_question, "field 'rlQuestion'", RelativeLayout.class);
    questionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_star, "field 'rlStar' and method 'onViewClicked'");
    target.rlStar = Utils.castView(view, R.id.rl_star, "field 'rlStar'", RelativeLayout.class);
    starClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_advice, "field 'rlAdvice' and method 'onViewClicked'");
    target.rlAdvice = Utils.castView(view, R.id.rl_advice, "field 'rlAdvice'", RelativeLayout.class);
    adviceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine, "field 'rlMine' and method 'onViewClicked'");
    target.rlMine = Utils.castView(view, R.id.rl_mine, "field 'rlMine'", RelativeLayout.class);
    mineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvAll is the one clickable TextView here. The same view object is stored in tvAll and in
    // allClickView.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    allClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // rcData gets no listener, so it has no counterpart among the click-view fields.
    target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StarMainActivity target = this.target;
    // this.target is cleared right after this check, so a repeated unbind() fails here rather than
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
    target.rlQuestion = null;
    target.rlStar = null;
    target.rlAdvice = null;
    target.rlMine = null;
    target.tvAll = null;
    target.rcData = null;

    // Listeners are removed through the saved click views, because the activity fields that point
    // to the same views were nulled just above.
    questionClickView.setOnClickListener(null);
    questionClickView = null;
    starClickView.setOnClickListener(null);
    starClickView = null;
    adviceClickView.setOnClickListener(null);
    adviceClickView = null;
    mineClickView.setOnClickListener(null);
    mineClickView = null;
    allClickView.setOnClickListener(null);
    allClickView = null;
  }
}
