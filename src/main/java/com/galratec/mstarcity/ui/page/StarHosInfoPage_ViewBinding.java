/*
 * Binds StarHosInfoPage to its inflated layout and undoes it: the constructor looks up the four
 * required views by id, stores them in the page's fields and routes taps on tv_more to
 * onViewClicked, and unbind clears those fields and the click listener.
 */
package com.galratec.mstarcity.ui.page;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import module.star.app.R;

public class StarHosInfoPage_ViewBinding implements Unbinder {
  private StarHosInfoPage target;

  private View viewTvMore;

  public StarHosInfoPage_ViewBinding(final StarHosInfoPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    // The debouncing listener filters out rapid repeat taps so onViewClicked is not run several
    // times for one quick burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rcLabel = Utils.findRequiredViewAsType(source, R.id.rc_label, "field 'rcLabel'", RecyclerView.class);
    target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    StarHosInfoPage target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.rcLabel = null;
    target.rcData = null;
    target.etSearch = null;

    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
  }
}
