/*
 * Binds StarExchangeEndActivity's tip and button views by id. Clicks on the back and again views
 * are sent to the activity's onViewClicked. unbind reverses all of this, and calling it twice
 * throws.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class StarExchangeEndActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how the double-unbind check detects cleared bindings.
   */
  private StarExchangeEndActivity target;

  /**
   * Held separately so unbind can detach the listener after the activity field is cleared.
   */
  private View tvBackView;

  private View tvAgainView;

  public StarExchangeEndActivity_ViewBinding(final StarExchangeEndActivity target, View source) {
    this.target = target;

    View view;
    // Missing ids or mismatched view types raise an exception naming the field.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.llTips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'llTips'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // Debounced so a rapid double tap calls onViewClicked, and thus finish, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_again, "field 'tvAgain' and method 'onViewClicked'");
    target.tvAgain = Utils.castView(view, R.id.tv_again, "field 'tvAgain'", TextView.class);
    tvAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    StarExchangeEndActivity target = this.target;
    // Rejects a second unbind before any views are dereferenced.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;
    target.llTips = null;
    target.tvBack = null;
    target.tvAgain = null;

    // Detaching drops the activity reference the anonymous listeners hold.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvAgainView.setOnClickListener(null);
    tvAgainView = null;
  }
}
