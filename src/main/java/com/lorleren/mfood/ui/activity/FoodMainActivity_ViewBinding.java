/*
 * Connects the views of FoodMainActivity's layout to the activity's fields and sends clicks from
 * twelve of them to the one onViewClicked method. The constructor does all the lookups and
 * listener setup in a single pass over the given root view. unbind undoes that work and can run
 * once per binding. Seven views are bound as fields only, with no click listener.
 */
package com.lorleren.mfood.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import food.module.app.R;

/**
 * Holds the link between one activity and its views until unbind is called; a second unbind is
 * rejected.
 */
public class FoodMainActivity_ViewBinding implements Unbinder {
    /**
     * A non-null value means the bindings are live. unbind sets it to null, which is how it
     * detects a repeated call.
     */
    private FoodMainActivity target;

    /**
     * Each clickable view is kept here as well as in the activity's field, so unbind can remove
     * its listener without reading the activity's fields, which it has already cleared.
     */
    private View viewIvBack;
    private View viewIvMore;

    private View viewIvCart;
    private View viewIvSearch;
    private View viewRbBreakfast;
    private View viewRbLaunch;
    private View viewRbDinner;
    private View viewRbOther;
    private View viewRlCart;
    private View viewTvTips;
    private View viewIvCloseTips;
    private View viewRlTips;

    /**
     * Every lookup is required, so a missing id stops construction with a message built from the
     * quoted description. Each clickable view follows the same steps: find it, cast it into the
     * field, store it, then attach the listener.
     */
    public FoodMainActivity_ViewBinding(final FoodMainActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap calls the
        // handler once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Each listener passes on the clicked view itself, so onViewClicked must tell its
                // twelve sources apart from that view.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
        // castView checks the found view against TextView, so the layout element with this id must
        // be a TextView or a subclass of it, or binding fails here.
        target.ivMore = Utils.castView(view, R.id.iv_more, "field 'ivMore'", TextView.class);
        viewIvMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_cart, "field 'ivCart' and method 'onViewClicked'");
        target.ivCart = Utils.castView(view, R.id.iv_cart, "field 'ivCart'", ImageView.class);
        viewIvCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
        target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        viewIvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // findRequiredViewAsType does the find and the cast in one call. No listener is attached,
        // so no reference is kept for unbind.
        target.rcTime = Utils.findRequiredViewAsType(source, R.id.rc_time, "field 'rcTime'", RecyclerView.class);
        target.rcType = Utils.findRequiredViewAsType(source, R.id.rc_type, "field 'rcType'", RecyclerView.class);
        // Breakfast, launch, dinner and other each get their own click listener, while their
        // RadioGroup below gets none. Selection changes reach the activity only through these
        // clicks.
        view = Utils.findRequiredView(source, R.id.rb_breakfast, "field 'rbBreakfast' and method 'onViewClicked'");
        target.rbBreakfast = Utils.castView(view, R.id.rb_breakfast, "field 'rbBreakfast'", RadioButton.class);
        viewRbBreakfast = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_launch, "field 'rbLaunch' and method 'onViewClicked'");
        target.rbLaunch = Utils.castView(view, R.id.rb_launch, "field 'rbLaunch'", RadioButton.class);
        viewRbLaunch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_dinner, "field 'rbDinner' and method 'onViewClicked'");
        target.rbDinner = Utils.castView(view, R.id.rb_dinner, "field 'rbDinner'", RadioButton.class);
        viewRbDinner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rb_other, "field 'rbOther' and method 'onViewClicked'");
        target.rbOther = Utils.castView(view, R.id.rb_other, "field 'rbOther'", RadioButton.class);
        viewRbOther = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
        target.rcDetails = Utils.findRequiredViewAsType(source, R.id.rc_details, "field 'rcDetails'", RecyclerView.class);
        target.tvCenterAmount = Utils.findRequiredViewAsType(source, R.id.tv_center_amount, "field 'tvCenterAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_cart, "field 'rlCart' and method 'onViewClicked'");
        target.rlCart = Utils.castView(view, R.id.rl_cart, "field 'rlCart'", RelativeLayout.class);
        viewRlCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // This is bound as a plain View, so the layout may use any view type for this id.
        target.viewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
        view = Utils.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'onViewClicked'");
        target.tvTips = Utils.castView(view, R.id.tv_tips, "field 'tvTips'", TextView.class);
        viewTvTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The tips container is only bound. Its children tvTips and ivCloseTips, and rlTips, each
        // carry their own click listener.
        target.rlFoodTips = Utils.findRequiredViewAsType(source, R.id.rl_food_tips, "field 'rlFoodTips'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close_tips, "field 'ivCloseTips' and method 'onViewClicked'");
        target.ivCloseTips = Utils.castView(view, R.id.iv_close_tips, "field 'ivCloseTips'", ImageView.class);
        viewIvCloseTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_tips, "field 'rlTips' and method 'onViewClicked'");
        target.rlTips = Utils.castView(view, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
        viewRlTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        FoodMainActivity target = this.target;
        // Reading the field into a local and checking it first makes a second unbind throw rather
        // than run on already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this first marks the binding as finished before any view is touched.
        this.target = null;

        // After this point, any activity code that reads these fields gets null. It must not run
        // once unbind has been called.
        target.ivBack = null;
        target.ivMore = null;
        target.ivCart = null;
        target.ivSearch = null;
        target.rcTime = null;
        target.rcType = null;
        target.rbBreakfast = null;
        target.rbLaunch = null;
        target.rbDinner = null;
        target.rbOther = null;
        target.rg = null;
        target.rcDetails = null;
        target.tvCenterAmount = null;
        target.rlCart = null;
        target.viewBottom = null;
        target.tvTips = null;
        target.rlFoodTips = null;
        target.ivCloseTips = null;
        target.rlTips = null;

        // Each listener captures target, so clearing the listeners cuts the path from the views
        // back to the activity. Nulling the stored views then drops this object's own references
        // to them.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewIvMore.setOnClickListener(null);
        viewIvMore = null;
        viewIvCart.setOnClickListener(null);
        viewIvCart = null;
        viewIvSearch.setOnClickListener(null);
        viewIvSearch = null;
        viewRbBreakfast.setOnClickListener(null);
        viewRbBreakfast = null;
        viewRbLaunch.setOnClickListener(null);
        viewRbLaunch = null;
        viewRbDinner.setOnClickListener(null);
        viewRbDinner = null;
        viewRbOther.setOnClickListener(null);
        viewRbOther = null;
        viewRlCart.setOnClickListener(null);
        viewRlCart = null;
        viewTvTips.setOnClickListener(null);
        viewTvTips = null;
        viewIvCloseTips.setOnClickListener(null);
        viewIvCloseTips = null;
        viewRlTips.setOnClickListener(null);
        viewRlTips = null;
    }
}
