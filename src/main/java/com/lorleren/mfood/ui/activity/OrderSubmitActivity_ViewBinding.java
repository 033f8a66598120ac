/*
 * Connects an OrderSubmitActivity to the views of its layout. The constructor looks up each view
 * in the given root and stores it in the matching activity field. It also hooks seven of those
 * views to the activity's single onViewClicked handler. unbind reverses this by nulling every
 * activity field and detaching those listeners, and it may run only once per instance. The
 * activity's view fields are usable only between construction and unbind, since afterwards they
 * are null.
 */
package com.lorleren.mfood.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Holds the bound activity plus a raw reference to each clickable view. unbind needs those views
 * again to remove their listeners after the activity's own fields have been nulled.
 */
public class OrderSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, so a null value here is what marks the
   * binding as already released.
   */
  private OrderSubmitActivity target;

  /**
   * Each of the seven view fields pairs with one listener set in the constructor. A new clickable
   * view needs a field here, a setOnClickListener in the constructor and a matching clear in
   * unbind.
   */
  private View viewTvConfirm;

  private View viewRbTransport;

  private View viewRbSelf;

  private View viewRlDepartment;

  private View viewTvSaveAddress;

  private View viewRlTime;

  private View viewIvEdit;

  /**
   * If any id is missing from source, the lookup throws with the quoted field and method text in
   * its message, so the layout must contain every id used here. The activity's fields must be
   * non-private, because they are assigned from this class, and of a type the found view can be
   * cast to.
   */
  public OrderSubmitActivity_ViewBinding(final OrderSubmitActivity target, View source) {
    this.target = target;

    View view;
    // Views that need both a field and a listener use findRequiredView followed by a separate
    // castView. The uncast View goes to the listener and the view field, and the cast one goes to
    // the activity.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    // The debouncing wrapper drops a click that follows another one too closely, so a quick double
    // tap on confirm calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor passes the clicked view itself, so onViewClicked must
        // tell the seven sources apart by view.getId(). For example, a tap on rb_self arrives with
        // the RadioButton whose id is R.id.rb_self.
        target.onViewClicked(v);
      }
    });
    target.tvActualMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_actual_money2, "field 'tvActualMoney2'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    // Clicks on the two radio buttons reach onViewClicked on top of the RadioGroup's own
    // checked-state switching. The handler therefore sees the tap even when the tapped button was
    // already checked.
    view = Utils.findRequiredView(source, R.id.rb_transport, "field 'rbTransport' and method 'onViewClicked'");
    target.rbTransport = Utils.castView(view, R.id.rb_transport, "field 'rbTransport'", RadioButton.class);
    viewRbTransport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_self, "field 'rbSelf' and method 'onViewClicked'");
    target.rbSelf = Utils.castView(view, R.id.rb_self, "field 'rbSelf'", RadioButton.class);
    viewRbSelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.iv13 = Utils.findRequiredViewAsType(source, R.id.iv13, "field 'iv13'", ImageView.class);
    target.tvDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    // The whole row is the click target, so taps on its non-clickable children, such as
    // tvDepartment and iv13, also reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_department, "field 'rlDepartment' and method 'onViewClicked'");
    target.rlDepartment = Utils.castView(view, R.id.rl_department, "field 'rlDepartment'", RelativeLayout.class);
    viewRlDepartment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.etBed = Utils.findRequiredViewAsType(source, R.id.et_bed, "field 'etBed'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save_address, "field 'tvSaveAddress' and method 'onViewClicked'");
    target.tvSaveAddress = Utils.castView(view, R.id.tv_save_address, "field 'tvSaveAddress'", TextView.class);
    viewTvSaveAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // Same pattern for the time row: the RelativeLayout gets the listener, while tvTime is only
    // stored as a field.
    view = Utils.findRequiredView(source, R.id.rl_time, "field 'rlTime' and method 'onViewClicked'");
    target.rlTime = Utils.castView(view, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    viewRlTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The remaining views are bound without listeners and get no click handling from this class.
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field 'rcData'", RecyclerView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    target.tvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
    target.tv9 = Utils.findRequiredViewAsType(source, R.id.tv9, "field 'tv9'", TextView.class);
    target.tvActualMoney = Utils.findRequiredViewAsType(source, R.id.tv_actual_money, "field 'tvActualMoney'", TextView.class);
    target.tv91 = Utils.findRequiredViewAsType(source, R.id.tv91, "field 'tv91'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    // Each lookup is independent, so their order changes nothing except which missing id is
    // reported first.
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAddressDe = Utils.findRequiredViewAsType(source, R.id.tv_address_de, "field 'tvAddressDe'", TextView.class);
    target.tvNamePhone = Utils.findRequiredViewAsType(source, R.id.tv_name_phone, "field 'tvNamePhone'", TextView.class);
    target.rlAddress = Utils.findRequiredViewAsType(source, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    target.tvPackageMoney = Utils.findRequiredViewAsType(source, R.id.tv_package_money, "field 'tvPackageMoney'", TextView.class);
    target.rlPackage = Utils.findRequiredViewAsType(source, R.id.rl_package, "field 'rlPackage'", RelativeLayout.class);
    target.tvTransportMoney = Utils.findRequiredViewAsType(source, R.id.tv_transport_money, "field 'tvTransportMoney'", TextView.class);
    target.rlTransport = Utils.findRequiredViewAsType(source, R.id.rl_transport, "field 'rlTransport'", RelativeLayout.class);
    target.etTakeName = Utils.findRequiredViewAsType(source, R.id.et_take_name, "field 'etTakeName'", EditText.class);
    target.etTakePhone = Utils.findRequiredViewAsType(source, R.id.et_take_phone, "field 'etTakePhone'", EditText.class);
    target.llTakeSelf = Utils.findRequiredViewAsType(source, R.id.ll_take_self, "field 'llTakeSelf'", LinearLayout.class);
    target.rgTransport = Utils.findRequiredViewAsType(source, R.id.rg_transport, "field 'rgTransport'", RadioGroup.class);
  }

  /**
   * unbind may be called only once. A second call finds target null and throws instead of silently
   * doing nothing, which exposes a double release.
   */
  @Override
  public void unbind() {
    // Copying target to a local and clearing the field right away marks the binding as released
    // before the per-field clearing runs.
    OrderSubmitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views so they can be collected.
    // Any code that reads these fields after unbind gets null.
    target.tvConfirm = null;
    target.tvActualMoney2 = null;
    target.rlBottom = null;
    target.rbTransport = null;
    target.rbSelf = null;
    target.tv1 = null;
    target.etName = null;
    target.tv2 = null;
    target.etPhone = null;
    target.tv3 = null;
    target.etAddress = null;
    target.tv4 = null;
    target.iv13 = null;
    target.tvDepartment = null;
    target.rlDepartment = null;
    target.tv5 = null;
    target.etBed = null;
    target.tvSaveAddress = null;
    target.tv6 = null;
    target.tvTime = null;
    target.rlTime = null;
    target.llAddress = null;
    target.rcData = null;
    target.tv7 = null;
    target.tvTotalMoney = null;
    target.tv8 = null;
    target.tvDiscountMoney = null;
    target.tv9 = null;
    target.tvActualMoney = null;
    target.tv91 = null;
    target.etRemark = null;
    target.ivEdit = null;
    target.tvAddressDe = null;
    target.tvNamePhone = null;
    target.rlAddress = null;
    target.tvPackageMoney = null;
    target.rlPackage = null;
    target.tvTransportMoney = null;
    target.rlTransport = null;
    target.etTakeName = null;
    target.etTakePhone = null;
    target.llTakeSelf = null;
    target.rgTransport = null;

    // Each listener captured the final target parameter. Leaving the listeners in place would keep
    // the activity reachable from any view that outlives this call.
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewRbTransport.setOnClickListener(null);
    viewRbTransport = null;
    viewRbSelf.setOnClickListener(null);
    viewRbSelf = null;
    viewRlDepartment.setOnClickListener(null);
    viewRlDepartment = null;
    viewTvSaveAddress.setOnClickListener(null);
    viewTvSaveAddress = null;
    viewRlTime.setOnClickListener(null);
    viewRlTime = null;
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
  }
}
