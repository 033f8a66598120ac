/*
 * Binds PrescriptionDrugPayActivity's annotated fields to views found in a source view, failing
 * when a required view is missing. Both tab containers are wired to onViewClicked through a
 * debouncing click listener. unbind clears the fields and the listeners once; a second call throws
 * IllegalStateException.
 */
package dranodor.ui.activity.medical_pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.library.baseui.view.page.ViewPagerNotSlide;

import app.R;

public class PrescriptionDrugPayActivity_ViewBinding implements Unbinder {
  private PrescriptionDrugPayActivity target;

  /**
   * Kept only so that unbind can remove the click listeners it installed.
   */
  private View rlWindowView;
  private View rlScanView;

  public PrescriptionDrugPayActivity_ViewBinding(final PrescriptionDrugPayActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvWindow = Utils.findRequiredViewAsType(source, R.id.tv_window, "field 'tvWindow'", TextView.class);
    target.viewWindow = Utils.findRequiredView(source, R.id.view_window, "field 'viewWindow'");
    // Each container is looked up once, then stored in the field and given the click handler.
    view = Utils.findRequiredView(source, R.id.rl_window, "field 'rlWindow' and method 'onViewClicked'");
    target.rlWindow = Utils.castView(view, R.id.rl_window, "field 'rlWindow'", RelativeLayout.class);
    rlWindowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    target.viewScan = Utils.findRequiredView(source, R.id.view_scan, "field 'viewScan'");
    view = Utils.findRequiredView(source, R.id.rl_scan, "field 'rlScan' and method 'onViewClicked'");
    target.rlScan = Utils.castView(view, R.id.rl_scan, "field 'rlScan'", RelativeLayout.class);
    rlScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mdocHomeSearchLl = Utils.findRequiredViewAsType(source, R.id.mdoc_home_search_ll, "field 'mdocHomeSearchLl'", LinearLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPagerNotSlide.class);
  }

  @Override
  public void unbind() {
    PrescriptionDrugPayActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of dereferencing
    // the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWindow = null;
    target.viewWindow = null;
    target.rlWindow = null;
    target.tvScan = null;
    target.viewScan = null;
    target.rlScan = null;
    target.mdocHomeSearchLl = null;
    target.vp = null;

    // Removing the listeners drops their references to the activity after the fields are cleared.
    rlWindowView.setOnClickListener(null);
    rlWindowView = null;
    rlScanView.setOnClickListener(null);
    rlScanView = null;
  }
}
