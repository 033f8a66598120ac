/*
 * Binds the cart screen's views to fields of a CartCenterActivity and routes clicks on three of
 * them to its onViewClicked method. The constructor looks up each view once in the given source
 * hierarchy and stores it in the activity's fields. unbind reverses this, clearing those fields
 * and the three click listeners. A binding must be built after the layout is inflated, and it can
 * be unbound only once.
 */
package com.lorleren.mfood.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import food.module.app.R;

public class CartCenterActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the activity. Setting it to null is what marks the binding as
     * cleared.
     */
    private CartCenterActivity target;

    /**
     * The three clickable views are also kept here, so their listeners can still be removed after
     * the activity's own fields are nulled.
     */
    private View cbAllView;
    private View tvCheckOutView;
    private View tvClearView;

    public CartCenterActivity_ViewBinding(CartCenterActivity target, View source) {
        this.target = target;

        View view;
        // This lookup is required: if source has no view with this id, the call fails with an
        // exception whose message uses the description string.
        view = Utils.findRequiredView(source, R.id.cb_all, "field 'cbAll' and method 'onViewClicked'");
        target.cbAll = Utils.castView(view, R.id.cb_all, "field 'cbAll'", CheckBox.class);
        cbAllView = view;
        // Clicks pass through ButterKnife's debouncing listener, which ignores further clicks
        // until the current one is handled. All three clickable views call the same handler, which
        // tells them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_check_out, "field 'tvCheckOut' and method 'onViewClicked'");
        target.tvCheckOut = Utils.castView(view, R.id.tv_check_out, "field 'tvCheckOut'", TextView.class);
        tvCheckOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.cbAllDelete = Utils.findRequiredViewAsType(source, R.id.cb_all_delete, "field 'cbAllDelete'", CheckBox.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.rlBottomDelete = Utils.findRequiredViewAsType(source, R.id.rl_bottom_delete, "field 'rlBottomDelete'", RelativeLayout.class);
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.rcShop = Utils.findRequiredViewAsType(source, R.id.rc_shop, "field 'rcShop'", RecyclerView.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
        target.rvNone = Utils.findRequiredViewAsType(source, R.id.rv_none, "field 'rvNone'", RelativeLayout.class);
        target.rcDisable = Utils.findRequiredViewAsType(source, R.id.rc_disable, "field 'rcDisable'", RecyclerView.class);
        target.llDisable = Utils.findRequiredViewAsType(source, R.id.ll_disable, "field 'llDisable'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tvClear' and method 'onViewClicked'");
        target.tvClear = Utils.castView(view, R.id.tv_clear, "field 'tvClear'", TextView.class);
        tvClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CartCenterActivity target = this.target;
        // A second unbind finds target already null and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbAll = null;
        target.tvPrice = null;
        target.tvCheckOut = null;
        target.cbAllDelete = null;
        target.tvDelete = null;
        target.rlBottomDelete = null;
        target.view = null;
        target.rcShop = null;
        target.rlContent = null;
        target.rvNone = null;
        target.rcDisable = null;
        target.llDisable = null;
        target.tvClear = null;

        // The listeners capture the activity, so removing them drops that reference from the
        // views.
        cbAllView.setOnClickListener(null);
        cbAllView = null;
        tvCheckOutView.setOnClickListener(null);
        tvCheckOutView = null;
        tvClearView.setOnClickListener(null);
        tvClearView = null;
    }
}
