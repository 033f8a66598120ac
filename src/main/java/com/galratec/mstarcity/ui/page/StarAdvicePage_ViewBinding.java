/*
 * Binds the advice page's two grids, text input, confirm button and two header texts from a view
 * tree, and routes confirm clicks to onViewClicked. unbind clears those fields and the confirm
 * listener, and throws if called twice.
 */
package com.galratec.mstarcity.ui.page;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class StarAdvicePage_ViewBinding implements Unbinder {
  private StarAdvicePage pager;

  private View sureView;

  public StarAdvicePage_ViewBinding(final StarAdvicePage pager, View view) {
    this.pager = pager;

    pager.rcData1 = Utils.findRequiredViewAsType(view, R.id.rc_data1, "field 'rcData1'", RecyclerView.class);
    pager.rcData2 = Utils.findRequiredViewAsType(view, R.id.rc_data2, "field 'rcData2'", RecyclerView.class);
    pager.etAdvice = Utils.findRequiredViewAsType(view, R.id.et_advice, "field 'etAdvice'", EditText.class);
    View sureTv = Utils.findRequiredView(view, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    pager.tvConfirm = Utils.castView(sureTv, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    // Kept so that unbind can detach the listener after the page's field is set to null.
    sureView = sureTv;
    sureTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The debouncing listener suppresses repeat taps until the current click is handled, which
        // keeps rapid taps from submitting twice.
        pager.onViewClicked();
      }
    });
    pager.tvType = Utils.findRequiredViewAsType(view, R.id.tv_type, "field 'tvType'", TextView.class);
    pager.tvView = Utils.findRequiredViewAsType(view, R.id.tv_view, "field 'tvView'", TextView.class);
  }

  @Override
  public void unbind() {
    StarAdvicePage target = pager;
    // Clearing pager first makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    pager = null;

    target.rcData1 = null;
    target.rcData2 = null;
    target.etAdvice = null;
    target.tvConfirm = null;
    target.tvType = null;
    target.tvView = null;

    sureView.setOnClickListener(null);
    sureView = null;
  }
}
