/*
 * Connects a StarMainActivity2 instance to the views of its layout. The constructor looks up each
 * view by id and stores it in the activity's fields. It also attaches a debounced click listener
 * to nine containers, and every one of them forwards to the activity's single onViewClicked(View)
 * handler. unbind() reverses this: it nulls every stored field and detaches the listeners. The
 * constructor runs once, after the layout exists under source; unbind() may then run once, and a
 * second call throws.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.baseui.view.page.ViewPagerNotSlide;

import com.galratec.mstarcity.R;

public class StarMainActivity2_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(). A null value marks the bindings as already
   * released, which is how unbind() detects a repeated call.
   */
  private StarMainActivity2 target;

  /**
   * Each click-view field keeps the view that received a listener. unbind() can then still detach
   * that listener after the matching activity field has been set to null.
   */
  private View starClickView;

  private View questionClickView;

  private View scienceClickView;

  private View hosInfoClickView;

  private View adviceClickView;

  private View mineClickView;

  private View patPublishClickView;

  private View tipClickView;

  private View screeningClickView;

  /**
   * A missing id, or a view whose class does not match the requested type, makes the Utils lookup
   * throw with the quoted description in its message. Lookups run in the order written, so a
   * failure partway leaves the earlier fields set and the earlier listeners attached.
   */
  public StarMainActivity2_ViewBinding(final StarMainActivity2 target, View source) {
    this.target = target;

    View view;
    target.tvStar = Utils.findRequiredViewAsType(source, R.id.tv_star, "field 'tvStar'", TextView.class);
    target.viewStar = Utils.findRequiredView(source, R.id.view_star, "field 'viewStar'");
    // The same View is both cast into the RelativeLayout field and given the listener. castView
    // only checks and converts the type, so rlStar and starClickView refer to one object.
    view = Utils.findRequiredView(source, R.id.rl_star, "field 'rlStar' and method 'onViewClicked'");
    target.rlStar = Utils.castView(view, R.id.rl_star, "field 'rlStar'", RelativeLayout.class);
    starClickView = view;
    // DebouncingOnClickListener calls doClick only when no other debounced click is pending. It
    // then blocks further clicks until a reset posted to the main thread runs, so two fast taps on
    // different tabs deliver only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each container passes the clicked view itself, so the activity's shared handler can tell
        // the nine tabs apart only by that view or its id.
        target.onViewClicked(v);
      }
    });
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.viewQues = Utils.findRequiredView(source, R.id.view_ques, "field 'viewQues'");
    view = Utils.findRequiredView(source, R.id.rl_question, "field 'rlQuestion' and method 'onViewClicked'");
    target.rlQuestion = Utils.castView(view, R.id.rl_question, "field 'rlQuestion'", RelativeLayout.class);
    questionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvScience = Utils.findRequiredViewAsType(source, R.id.tv_science, "field 'tvScience'", TextView.class);
    target.viewScience = Utils.findRequiredView(source, R.id.view_science, "field 'viewScience'");
    view = Utils.findRequiredView(source, R.id.rl_science, "field 'rlScience' and method 'onViewClicked'");
    target.rlScience = Utils.castView(view, R.id.rl_science, "field 'rlScience'", RelativeLayout.class);
    scienceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHosInfo = Utils.findRequiredViewAsType(source, R.id.tv_hos_info, "field 'tvHosInfo'", TextView.class);
    target.viewHosInfo = Utils.findRequiredView(source, R.id.view_hos_info, "field 'viewHosInfo'");
    view = Utils.findRequiredView(source, R.id.rl_hos_info, "field 'rlHosInfo' and method 'onViewClicked'");
    target.rlHosInfo = Utils.castView(view, R.id.rl_hos_info, "field 'rlHosInfo'", RelativeLayout.class);
    hosInfoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAdvice = Utils.findRequiredViewAsType(source, R.id.tv_advice, "field 'tvAdvice'", TextView.class);
    target.viewAdvice = Utils.findRequiredView(source, R.id.view_advice, "field 'viewAdvice'");
    view = Utils.findRequiredView(source, R.id.rl_advice, "field 'rlAdvice' and method 'onViewClicked'");
    target.rlAdvice = Utils.castView(view, R.id.rl_advice, "field 'rlAdvice'", RelativeLayout.class);
    adviceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tvMine'", TextView.class);
    target.viewMine = Utils.findRequiredView(source, R.id.view_mine, "field 'viewMine'");
    view = Utils.findRequiredView(source, R.id.rl_mine, "field 'rlMine' and method 'onViewClicked'");
    target.rlMine = Utils.castView(view, R.id.rl_mine, "field 'rlMine'", RelativeLayout.class);
    mineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // vp is a plain field with no listener, so it has no click-view counterpart in unbind().
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPagerNotSlide.class);
    target.tvPatPublish = Utils.findRequiredViewAsType(source, R.id.tv_pat_publish, "field 'tvPatPublish'", TextView.class);
    target.viewPatPublish = Utils.findRequiredView(source, R.id.view_pat_publish, "field 'viewPatPublish'");
    view = Utils.findRequiredView(source, R.id.rl_pat_publish, "field 'rlPatPublish' and method 'onViewClicked'");
    target.rlPatPublish = Utils.castView(view, R.id.rl_pat_publish, "field 'rlPatPublish'", RelativeLayout.class);
    patPublishClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tip, "field 'rlTip' and method 'onViewClicked'");
    target.rlTip = Utils.castView(view, R.id.rl_tip, "field 'rlTip'", RelativeLayout.class);
    tipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTipDetails = Utils.findRequiredViewAsType(source, R.id.tv_tip_details, "field 'tvTipDetails'", TextView.class);
    // The field tvTip is read from id tv_tips, not tv_tip. The field name and the resource id
    // differ, so a search for one will not find the other.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTip'", TextView.class);
    target.tvScreening = Utils.findRequiredViewAsType(source, R.id.tv_screening, "field 'tvScreening'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_screening, "field 'rlScreening' and method 'onViewClicked'");
    target.rlScreening = Utils.castView(view, R.id.rl_screening, "field 'rlScreening'", RelativeLayout.class);
    screeningClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    StarMainActivity2 target = this.target;
    // Clearing this.target right after this check means a second unbind() call throws here instead
    // of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the view tree, so a retained activity
    // object does not keep the released layout alive.
    target.tvStar = null;
    target.viewStar = null;
    target.rlStar = null;
    target.tvQuestion = null;
    target.viewQues = null;
    target.rlQuestion = null;
    target.tvScience = null;
    target.viewScience = null;
    target.rlScience = null;
    target.tvHosInfo = null;
    target.viewHosInfo = null;
    target.rlHosInfo = null;
    target.tvAdvice = null;
    target.viewAdvice = null;
    target.rlAdvice = null;
    target.tvMine = null;
    target.viewMine = null;
    target.rlMine = null;
    target.vp = null;
    target.tvPatPublish = null;
    target.viewPatPublish = null;
    target.rlPatPublish = null;
    target.rlTip = null;
    target.tvTipDetails = null;
    target.tvTip = null;
    target.tvScreening = null;
    target.rlScreening = null;

    // Removing each listener breaks the chain from view to listener to activity, because every
    // listener's doClick captures the final target parameter.
    starClickView.setOnClickListener(null);
    starClickView = null;
    questionClickView.setOnClickListener(null);
    questionClickView = null;
    scienceClickView.setOnClickListener(null);
    scienceClickView = null;
    hosInfoClickView.setOnClickListener(null);
    hosInfoClickView = null;
    adviceClickView.setOnClickListener(null);
    adviceClickView = null;
    mineClickView.setOnClickListener(null);
    mineClickView = null;
    patPublishClickView.setOnClickListener(null);
    patPublishClickView = null;
    tipClickView.setOnClickListener(null);
    tipClickView = null;
    screeningClickView.setOnClickListener(null);
    screeningClickView = null;
  }
}
