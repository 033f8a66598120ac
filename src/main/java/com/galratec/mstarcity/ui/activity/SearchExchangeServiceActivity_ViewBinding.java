/*
 * Binds etSearch and rcData of a SearchExchangeServiceActivity from a root view, without any click
 * listeners. unbind nulls both fields. It throws if called a second time, because the first call
 * clears the target reference.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class SearchExchangeServiceActivity_ViewBinding implements Unbinder {
  private SearchExchangeServiceActivity target;

  public SearchExchangeServiceActivity_ViewBinding(SearchExchangeServiceActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Clearing the target before nulling the fields is what makes a repeated unbind throw instead
    // of silently succeeding.
    SearchExchangeServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rcData = null;
  }
}
