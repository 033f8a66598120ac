/*
 * Connects EditTitleActivity's bound fields and its tv_edit_my click handler to the views under a
 * given root, and undoes that in unbind. The constructor fills each field through ButterKnife's
 * Utils lookups, which fail when a required id is absent, and keeps the edit button so its
 * listener can be removed later. unbind may run once; it clears the activity reference first, so a
 * second call throws IllegalStateException.
 */
package com.galratec.mstarcity.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class EditTitleActivity_ViewBinding implements Unbinder {
  private EditTitleActivity activity;

  private View editButton;

  public EditTitleActivity_ViewBinding(EditTitleActivity activity, View view) {
    this.activity = activity;
    activity.tvTitleMy = Utils.findRequiredViewAsType(view, R.id.tv_title_my, "field 'tvTitleMy'", TextView.class);
    activity.tvDesMy = Utils.findRequiredViewAsType(view, R.id.tv_des_my, "field 'tvDesMy'", TextView.class);
    View view2 = Utils.findRequiredView(view, R.id.tv_edit_my, "field 'tvEditMy' and method 'onViewClicked'");
    activity.tvEditMy = Utils.castView(view2, R.id.tv_edit_my, "field 'tvEditMy'", TextView.class);
    this.editButton = view2;
    // Forwards taps to onViewClicked while filtering out rapid repeated clicks.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked();
      }
    });
    activity.rcMy = Utils.findRequiredViewAsType(view, R.id.rc_my, "field 'rcMy'", RecyclerView.class);
    activity.tvTitleAll = Utils.findRequiredViewAsType(view, R.id.tv_title_all, "field 'tvTitleAll'", TextView.class);
    activity.tvDesAll = Utils.findRequiredViewAsType(view, R.id.tv_des_all, "field 'tvDesAll'", TextView.class);
    activity.rcEdit = Utils.findRequiredViewAsType(view, R.id.rc_edit, "field 'rcEdit'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EditTitleActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the guard above.
    activity = null;

    target.tvTitleMy = null;
    target.tvDesMy = null;
    target.tvEditMy = null;
    target.rcMy = null;
    target.tvTitleAll = null;
    target.tvDesAll = null;
    target.rcEdit = null;

    editButton.setOnClickListener(null);
    editButton = null;
  }
}
