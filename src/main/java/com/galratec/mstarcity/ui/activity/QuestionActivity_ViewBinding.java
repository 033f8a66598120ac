/*
 * Connects QuestionActivity's annotated fields to views found by id in the given root and routes
 * taps on the video area and the confirm button to onViewClicked through debounced listeners.
 * unbind undoes this once, nulling the fields and listeners; a second call throws
 * IllegalStateException.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import module.city.app.R;

public class QuestionActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private QuestionActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View rlVideoView;

  private View tvConfirmView;

  public QuestionActivity_ViewBinding(final QuestionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type, so the
    // layout must keep these ids and types.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.rcAnswer = Utils.findRequiredViewAsType(source, R.id.rc_answer, "field 'rcAnswer'", RecyclerView.class);
    target.tvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'tvAnswer'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
    target.ivVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    // rl_video is both a field and a click target, so it is found once, cast, stored and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.rl_video, "field 'rlVideo' and method 'onViewClicked'");
    target.rlVideo = Utils.castView(view, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    rlVideoView = view;
    // DebouncingOnClickListener filters taps repeated in quick succession, limiting duplicate
    // submits or video launches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvVideoDes = Utils.findRequiredViewAsType(source, R.id.tv_video_des, "field 'tvVideoDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ne = Utils.findRequiredViewAsType(source, R.id.ne, "field 'ne'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    QuestionActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvNum = null;
    target.tvQuestion = null;
    target.rcAnswer = null;
    target.tvAnswer = null;
    target.tvTips = null;
    target.llTips = null;
    target.ivVideo = null;
    target.rlVideo = null;
    target.tvVideoDes = null;
    target.tvConfirm = null;
    target.ne = null;

    // Removing the listeners stops the views from calling back into the activity after unbind.
    rlVideoView.setOnClickListener(null);
    rlVideoView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
