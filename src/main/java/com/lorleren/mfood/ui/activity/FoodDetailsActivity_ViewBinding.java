/*
 * Connects the views of the food details screen to the activity's fields and routes clicks on five
 * of them to the activity's onViewClicked handler. The constructor looks up each view in the
 * source layout by resource ID, checks its type and assigns it on the target. It also keeps the
 * five clickable views here. unbind() is meant to run once after the constructor: it clears every
 * field it assigned on the activity and detaches the listeners, and a second call fails.
 */
package com.lorleren.mfood.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import food.module.app.R;

/**
 * Implements Unbinder so the activity can release all of these view references and listeners
 * through a single unbind() call.
 */
public class FoodDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind() sets it to null, and that null is how a repeated
   * unbind() is detected.
   */
  private FoodDetailsActivity target;

  // Clickable views, kept so their listeners can be released in unbind()
  private View viewTvAdd;

  private View viewTvBuyImmediately;

  private View viewRlShoppingCenter;

  private View viewIvBack;

  private View viewTvAllJudge;

  /**
   * Each lookup throws if the ID is missing from source or the view has a different type, with the
   * quoted field description in the message. A layout change that drops or retypes one of these
   * views therefore fails here rather than later as a null field.
   */
  public FoodDetailsActivity_ViewBinding(final FoodDetailsActivity target, View source) {
    this.target = target;

    // Reused holder for each clickable view, so one reference can be cast into the activity field
    // and also saved for unbind().
    View view;
    target.ivCart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'ivCart'", ImageView.class);
    target.tvCenterAmount = Utils.findRequiredViewAsType(source, R.id.tv_center_amount, "field 'tvCenterAmount'", TextView.class);
    target.rlShopping = Utils.findRequiredViewAsType(source, R.id.rl_shopping, "field 'rlShopping'", RelativeLayout.class);
    // Clickable views take two steps: findRequiredView fetches an untyped View, then castView
    // checks it against the field's type. The untyped reference is the one that gets the listener
    // and is stored.
    view = Utils.findRequiredView(source, R.id.rl_shopping_center, "field 'rlShoppingCenter' and method 'onViewClicked'");
    target.rlShoppingCenter = Utils.castView(view, R.id.rl_shopping_center, "field 'rlShoppingCenter'", RelativeLayout.class);
    viewRlShoppingCenter = view;
    // The debouncing listener ignores clicks that arrive before the main thread has finished with
    // the current one, so a quick double tap does not run onViewClicked twice. All five listeners
    // pass the clicked view, so the activity must tell them apart by its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_immediately, "field 'tvBuyImmediately' and method 'onViewClicked'");
    target.tvBuyImmediately = Utils.castView(view, R.id.tv_buy_immediately, "field 'tvBuyImmediately'", TextView.class);
    viewTvBuyImmediately = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    viewTvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tv23 = Utils.findRequiredViewAsType(source, R.id.tv23, "field 'tv23'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_judge, "field 'tvAllJudge' and method 'onViewClicked'");
    target.tvAllJudge = Utils.castView(view, R.id.tv_all_judge, "field 'tvAllJudge'", TextView.class);
    viewTvAllJudge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rcJudge = Utils.findRequiredViewAsType(source, R.id.rc_judge, "field 'rcJudge'", RecyclerView.class);
    target.rcRemark = Utils.findRequiredViewAsType(source, R.id.rc_remark, "field 'rcRemark'", RecyclerView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.rlDes = Utils.findRequiredViewAsType(source, R.id.rl_des, "field 'rlDes'", RelativeLayout.class);
    // The field tvDes is bound to the view with ID tv_des2, and tvOther below to tv_other2.
    // Renaming those layout IDs means changing these lookups as well.
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des2, "field 'tvDes'", TextView.class);
    target.tvMain2 = Utils.findRequiredViewAsType(source, R.id.tv_main2, "field 'tvMain2'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other2, "field 'tvOther'", TextView.class);
    target.tvFlavor = Utils.findRequiredViewAsType(source, R.id.tv_flavor, "field 'tvFlavor'", TextView.class);
    target.tvSpec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tvSpec'", TextView.class);
    target.tvMeat = Utils.findRequiredViewAsType(source, R.id.tv_meat, "field 'tvMeat'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.rlDes22 = Utils.findRequiredViewAsType(source, R.id.rl_des22, "field 'rlDes22'", RelativeLayout.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    target.rlOther = Utils.findRequiredViewAsType(source, R.id.rl_other, "field 'rlOther'", RelativeLayout.class);
    target.rlFlavor = Utils.findRequiredViewAsType(source, R.id.rl_flavor, "field 'rlFlavor'", RelativeLayout.class);
    target.rlSpec = Utils.findRequiredViewAsType(source, R.id.rl_spec, "field 'rlSpec'", RelativeLayout.class);
    target.rlMeat = Utils.findRequiredViewAsType(source, R.id.rl_meat, "field 'rlMeat'", RelativeLayout.class);
    target.rlType = Utils.findRequiredViewAsType(source, R.id.rl_type, "field 'rlType'", RelativeLayout.class);
    target.rlAmount = Utils.findRequiredViewAsType(source, R.id.rl_amount, "field 'rlAmount'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local so that this.target can be cleared before the field
    // assignments, which still need the activity.
    FoodDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before anything else turns a second unbind() into the
    // IllegalStateException above instead of repeating the work.
    this.target = null;

    // Dropping the view references from the activity keeps it from holding the view hierarchy
    // after unbinding. Touching any of these fields after unbind() gives a NullPointerException.
    target.ivCart = null;
    target.tvCenterAmount = null;
    target.rlShopping = null;
    target.rlShoppingCenter = null;
    target.tvBuyImmediately = null;
    target.tvAdd = null;
    target.llBottom = null;
    target.ivPic = null;
    target.ivBack = null;
    target.tv11 = null;
    target.tvPrice = null;
    target.tvName = null;
    target.tvTag = null;
    target.tv23 = null;
    target.tvNum = null;
    target.tvAllJudge = null;
    target.rcJudge = null;
    target.rcRemark = null;
    target.tvRemark = null;
    target.rlDes = null;
    target.tvDes = null;
    target.tvMain2 = null;
    target.tvOther = null;
    target.tvFlavor = null;
    target.tvSpec = null;
    target.tvMeat = null;
    target.tvType = null;
    target.tvAmount = null;
    target.rlDes22 = null;
    target.rlMain = null;
    target.rlOther = null;
    target.rlFlavor = null;
    target.rlSpec = null;
    target.rlMeat = null;
    target.rlType = null;
    target.rlAmount = null;

    // The anonymous listeners capture the activity through target, so they are removed from the
    // saved views before those references are cleared.
    viewRlShoppingCenter.setOnClickListener(null);
    viewRlShoppingCenter = null;
    viewTvBuyImmediately.setOnClickListener(null);
    viewTvBuyImmediately = null;
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvAllJudge.setOnClickListener(null);
    viewTvAllJudge = null;
  }
}
