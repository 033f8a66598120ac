/*
 * Binds views from MineCollectActivity's layout into the activity's fields and routes clicks on
 * six of them to the activity's single onViewClicked method. The constructor looks up every view
 * by id, so a layout missing any of them fails at bind time rather than later. The six clickable
 * views are also kept in this object's own fields, so that unbind can first null the activity's
 * fields and then detach those listeners. Because unbind nulls the activity reference, it may run
 * only once.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class MineCollectActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first thing in unbind, so a null here means unbind has
   * already run and a second call throws.
   */
  private MineCollectActivity activity;

  /**
   * The six View fields hold the clickable views (four tab rows plus clear and delete) so unbind
   * can remove their listeners after the activity's own fields are gone.
   */
  private View rlFocusView;

  private View rlCollectView;

  private View rlLikeView;

  private View rlCommentView;

  private View tvClearView;

  private View tvDeleteView;

  public MineCollectActivity_ViewBinding(final MineCollectActivity activity, View view) {
    this.activity = activity;

    View view1;
    activity.tvFocus = Utils.findRequiredViewAsType(view, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    activity.viewFocus = Utils.findRequiredView(view, R.id.view_focus, "field 'viewFocus'");
    // For clickable views the lookup happens once and is then cast, so the same object fills the
    // activity field and is kept here for listener removal; a missing id throws
    // IllegalStateException naming the field and method.
    view1 = Utils.findRequiredView(view, R.id.rl_focus, "field 'rlFocus' and method 'onViewClicked'");
    activity.rlFocus = Utils.castView(view1, R.id.rl_focus, "field 'rlFocus'", RelativeLayout.class);
    rlFocusView = view1;
    // All six listeners forward to the same onViewClicked, which must tell the views apart by id;
    // the debouncing base drops rapid repeated clicks.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvCollect = Utils.findRequiredViewAsType(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    activity.viewCollect = Utils.findRequiredView(view, R.id.view_collect, "field 'viewCollect'");
    view1 = Utils.findRequiredView(view, R.id.rl_collect, "field 'rlCollect' and method 'onViewClicked'");
    activity.rlCollect = Utils.castView(view1, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    rlCollectView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvLike = Utils.findRequiredViewAsType(view, R.id.tv_like, "field 'tvLike'", TextView.class);
    activity.viewLike = Utils.findRequiredView(view, R.id.view_like, "field 'viewLike'");
    view1 = Utils.findRequiredView(view, R.id.rl_like, "field 'rlLike' and method 'onViewClicked'");
    activity.rlLike = Utils.castView(view1, R.id.rl_like, "field 'rlLike'", RelativeLayout.class);
    rlLikeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvComment = Utils.findRequiredViewAsType(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    activity.viewComment = Utils.findRequiredView(view, R.id.view_comment, "field 'viewComment'");
    view1 = Utils.findRequiredView(view, R.id.rl_comment, "field 'rlComment' and method 'onViewClicked'");
    activity.rlComment = Utils.castView(view1, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    rlCommentView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // These views are only looked up, with no listener, so unbind just nulls them.
    activity.llContent = Utils.findRequiredViewAsType(view, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    activity.rcFocus = Utils.findRequiredViewAsType(view, R.id.rc_focus, "field 'rcFocus'", RecyclerView.class);
    activity.rcCollect = Utils.findRequiredViewAsType(view, R.id.rc_collect, "field 'rcCollect'", RecyclerView.class);
    view1 = Utils.findRequiredView(view, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
    activity.tvClear = Utils.castView(view1, R.id.tv_clear, "field 'tvClear'", TextView.class);
    tvClearView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view1 = Utils.findRequiredView(view, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    activity.tvDelete = Utils.castView(view1, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.rlBottom = Utils.findRequiredViewAsType(view, R.id.rl_bottom, "field 'rlBottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MineCollectActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so a second unbind fails fast instead of touching the views
    // again.
    this.activity = null;

    activity.tvFocus = null;
    activity.viewFocus = null;
    activity.rlFocus = null;
    activity.tvCollect = null;
    activity.viewCollect = null;
    activity.rlCollect = null;
    activity.tvLike = null;
    activity.viewLike = null;
    activity.rlLike = null;
    activity.tvComment = null;
    activity.viewComment = null;
    activity.rlComment = null;
    activity.llContent = null;
    activity.rcFocus = null;
    activity.rcCollect = null;
    activity.tvClear = null;
    activity.tvDelete = null;
    activity.rlBottom = null;

    // Removing each listener ends the link the anonymous listeners hold from the view back to the
    // activity; each view reference is then dropped.
    rlFocusView.setOnClickListener(null);
    rlFocusView = null;
    rlCollectView.setOnClickListener(null);
    rlCollectView = null;
    rlLikeView.setOnClickListener(null);
    rlLikeView = null;
    rlCommentView.setOnClickListener(null);
    rlCommentView = null;
    tvClearView.setOnClickListener(null);
    tvClearView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
  }
}
