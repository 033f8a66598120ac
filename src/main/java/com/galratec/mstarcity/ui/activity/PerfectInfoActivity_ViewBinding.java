/*
 * Binds the five view fields of PerfectInfoActivity from its layout and routes clicks on the
 * confirm, region and detail views to onViewClicked. unbind nulls those fields and detaches the
 * three listeners, and it may be called only once.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class PerfectInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; a second unbind throws IllegalStateException.
   */
  private PerfectInfoActivity activity;

  private View tvConfirmView;

  private View tvProvinceView;

  private View tvDeView;

  public PerfectInfoActivity_ViewBinding(final PerfectInfoActivity activity, View view) {
    this.activity = activity;

    View view1;
    // Each clickable view is looked up once and cast, so the same object fills the activity field
    // and the reference used later to remove its listener; a missing id or a wrong type throws.
    view1 = Utils.findRequiredView(view, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    activity.tvConfirm = Utils.castView(view1, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvS = Utils.findRequiredViewAsType(view, R.id.tv_s, "field 'tvS'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.tv_province, "field 'tvProvince' and method 'onViewClicked'");
    activity.tvProvince = Utils.castView(view1, R.id.tv_province, "field 'tvProvince'", TextView.class);
    tvProvinceView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvSs = Utils.findRequiredViewAsType(view, R.id.tv_ss, "field 'tvSs'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.tv_de, "field 'tvDe' and method 'onViewClicked'");
    // tv_de is cast to EditText, so the layout must declare it as an EditText or a subclass of it.
    activity.tvDe = Utils.castView(view1, R.id.tv_de, "field 'tvDe'", EditText.class);
    tvDeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PerfectInfoActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.tvConfirm = null;
    activity.tvS = null;
    activity.tvProvince = null;
    activity.tvSs = null;
    activity.tvDe = null;

    // Detaching the listeners stops the views from referencing the activity through them after
    // unbind.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvProvinceView.setOnClickListener(null);
    tvProvinceView = null;
    tvDeView.setOnClickListener(null);
    tvDeView = null;
  }
}
