/*
 * Binds StarMinePage's views from the inflated layout: three display views by typed lookup, and
 * six rows that are also wired to the page's onViewClicked(View). ButterKnife.bind(this,
 * contentView) in StarMinePage.initContent creates it, so every required id must exist under
 * contentView or construction throws. unbind() reverses the work once: it nulls the page fields,
 * then detaches the six listeners through views kept here.
 */
package com.galratec.mstarcity.ui.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

/**
 * The page's fields are written directly, so StarMinePage must keep them accessible within this
 * package.
 */
public class StarMinePage_ViewBinding implements Unbinder {
  private StarMinePage target;

  /**
   * These six private view references exist only for unbind(), which can no longer read the views
   * from the page once it has nulled the page's fields.
   */
  private View rlCollectView;

  private View rlFocusView;

  private View rlLikeView;

  private View rlCommentView;

  private View rlPatPublishView;

  private View rlExchangeView;

  public StarMinePage_ViewBinding(final StarMinePage target, View source) {
    this.target = target;

    View view;
    // ivHead, tvName and tvDes get no click handling. A missing id, or a view of the wrong class,
    // throws here with the field named in the message.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_collect, "field 'rlCollect' and method 'onViewClicked'");
    target.rlCollect = Utils.castView(view, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    rlCollectView = view;
    // Every row listener forwards the clicked view, and StarMinePage.onViewClicked branches on its
    // id; the debouncing listener can drop a rapid repeated tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_focus, "field 'rlFocus' and method 'onViewClicked'");
    target.rlFocus = Utils.castView(view, R.id.rl_focus, "field 'rlFocus'", RelativeLayout.class);
    rlFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_like, "field 'rlLike' and method 'onViewClicked'");
    target.rlLike = Utils.castView(view, R.id.rl_like, "field 'rlLike'", RelativeLayout.class);
    rlLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_comment, "field 'rlComment' and method 'onViewClicked'");
    target.rlComment = Utils.castView(view, R.id.rl_comment, "field 'rlComment'", RelativeLayout.class);
    rlCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_exchange, "field 'rlExchange' and method 'onViewClicked'");
    target.rlExchange = Utils.castView(view, R.id.rl_exchange, "field 'rlExchange'", RelativeLayout.class);
    rlExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_pat_publish, "field 'rlPatPublish' and method 'onViewClicked'");
    target.rlPatPublish = Utils.castView(view, R.id.rl_pat_publish, "field 'rlPatPublish'", RelativeLayout.class);
    rlPatPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException on a second call, because this.target is nulled before anything
   * else; page fields are cleared first and listeners second.
   */
  @Override
  public void unbind() {
    StarMinePage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvDes = null;
    target.rlCollect = null;
    target.rlFocus = null;
    target.rlLike = null;
    target.rlComment = null;
    target.rlExchange = null;
    target.rlPatPublish = null;

    // Removing the listeners drops the anonymous classes' references to the page, so the views no
    // longer keep it reachable.
    rlCollectView.setOnClickListener(null);
    rlCollectView = null;
    rlFocusView.setOnClickListener(null);
    rlFocusView = null;
    rlLikeView.setOnClickListener(null);
    rlLikeView = null;
    rlCommentView.setOnClickListener(null);
    rlCommentView = null;
    rlPatPublishView.setOnClickListener(null);
    rlPatPublishView = null;
    rlExchangeView.setOnClickListener(null);
    rlExchangeView = null;
  }
}
