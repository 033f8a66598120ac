/*
 * Binds views from an inflated layout onto PublishDeActivity's fields and routes clicks on the
 * collect, judge, zan, focus and share text views to the activity's onViewClicked(View). The
 * constructor does all the lookups and wiring in one pass. The binding keeps the activity and the
 * five clickable views so that unbind can later clear the activity's fields and detach the
 * listeners. unbind is meant to run once after construction; a second call throws.
 */
package com.galratec.mstarcity.ui.activity.pat;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class PublishDeActivity_ViewBinding implements Unbinder {
  private PublishDeActivity activity;

  /**
   * These are kept apart from the activity's typed fields so that unbind can still reach them to
   * remove listeners after those fields are set to null.
   */
  private View collectView;
  private View judgeView;
  private View zanView;
  private View focusView;
  private View shareView;

  /**
   * Each findRequired* call fails with an error naming the quoted field when the id is absent from
   * view, so every id here must exist in the layout. Clickable views are looked up as plain View,
   * cast for the field, then given a listener.
   */
  public PublishDeActivity_ViewBinding(final PublishDeActivity activity, View view) {
    this.activity = activity;

    activity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    activity.ivHead = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    activity.tvDocName = Utils.findRequiredViewAsType(view, R.id.tv_doc_name, "field 'tvDocName'", TextView.class);
    activity.tvDocDes = Utils.findRequiredViewAsType(view, R.id.tv_doc_des, "field 'tvDocDes'", TextView.class);
    View tvCollectView = Utils.findRequiredView(view, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
    activity.tvCollect = Utils.castView(tvCollectView, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    collectView = tvCollectView;
    // DebouncingOnClickListener suppresses repeat clicks until the current one has been handled,
    // so rapid taps do not call onViewClicked twice. The clicked view is passed on so the activity
    // can branch on its id.
    tvCollectView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    View tvJudgeView = Utils.findRequiredView(view, R.id.tv_judge, "field 'tvJudge' and method 'onViewClicked'");
    activity.tvJudge = Utils.castView(tvJudgeView, R.id.tv_judge, "field 'tvJudge'", TextView.class);
    judgeView = tvJudgeView;
    tvJudgeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    View tvZanView = Utils.findRequiredView(view, R.id.tv_zan, "field 'tvZan' and method 'onViewClicked'");
    activity.tvZan = Utils.castView(tvZanView, R.id.tv_zan, "field 'tvZan'", TextView.class);
    zanView = tvZanView;
    tvZanView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // Views with no click method are found and cast in a single call.
    activity.etJudge = Utils.findRequiredViewAsType(view, R.id.et_judge, "field 'etJudge'", EditText.class);
    View tvFocusView = Utils.findRequiredView(view, R.id.tv_focus, "field 'tvFocus' and method 'onViewClicked'");
    activity.tvFocus = Utils.castView(tvFocusView, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    focusView = tvFocusView;
    tvFocusView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
    activity.tvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    activity.rcJudge = Utils.findRequiredViewAsType(view, R.id.rc_judge, "field 'rcJudge'", RecyclerView.class);
    activity.tvNone = Utils.findRequiredViewAsType(view, R.id.tv_none, "field 'tvNone'", TextView.class);
    activity.rlBottom = Utils.findRequiredViewAsType(view, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    activity.mWbService = Utils.findRequiredViewAsType(view, R.id.wb_service, "field 'mWbService'", WebView.class);
    View shareTv = Utils.findRequiredView(view, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    activity.tvShare = Utils.castView(shareTv, R.id.tv_share, "field 'tvShare'", TextView.class);
    shareView = shareTv;
    shareTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading into a local first lets the binding clear its own reference right away, so a second
    // unbind hits the null check and throws instead of running again.
    PublishDeActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    // Clearing these fields drops the activity's references into the view tree.
    target.tvTitle = null;
    target.ivHead = null;
    target.tvDocName = null;
    target.tvDocDes = null;
    target.tvCollect = null;
    target.tvJudge = null;
    target.tvZan = null;
    target.etJudge = null;
    target.tvFocus = null;
    target.tvContent = null;
    target.tvTime = null;
    target.rcJudge = null;
    target.tvNone = null;
    target.rlBottom = null;
    target.mWbService = null;
    target.tvShare = null;

    // The anonymous listeners capture the activity, so they are removed from the kept views as
    // well as dropping the references.
    collectView.setOnClickListener(null);
    collectView = null;
    judgeView.setOnClickListener(null);
    judgeView = null;
    zanView.setOnClickListener(null);
    zanView = null;
    focusView.setOnClickListener(null);
    focusView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
