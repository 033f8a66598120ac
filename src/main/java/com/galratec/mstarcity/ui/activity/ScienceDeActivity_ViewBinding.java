/*
 * Looks up the views of a ScienceDeActivity layout from a root view and stores them in the
 * activity's fields. Clicks on the collect, judge, zan, focus and share text views all go to the
 * one onViewClicked(View) handler, which tells them apart by the view passed in. The constructor
 * does all the binding at once. unbind reverses it by nulling every field it set and removing the
 * five click listeners. The five clickable views are also kept in fields of this class, because
 * unbind still needs them after the activity's fields have been cleared.
 */
package com.galratec.mstarcity.ui.activity;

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

public class ScienceDeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private ScienceDeActivity target;

  /**
   * Kept apart from target.tvCollect so that unbind can still reach the view and remove its
   * listener after the activity's field is nulled. The other four view fields serve the same
   * purpose.
   */
  private View viewTvCollect;

  private View viewTvJudge;

  private View viewTvZan;

  private View viewTvFocus;

  private View viewTvShare;

  public ScienceDeActivity_ViewBinding(final ScienceDeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the quoted field if the id is missing from source
    // or the view is not of the requested type. A layout lacking any of these ids therefore makes
    // construction fail rather than leave a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvDocName = Utils.findRequiredViewAsType(source, R.id.tv_doc_name, "field 'tvDocName'", TextView.class);
    target.tvDocDes = Utils.findRequiredViewAsType(source, R.id.tv_doc_des, "field 'tvDocDes'", TextView.class);
    // Clickable views are fetched once as a plain View and then cast for the field. The same
    // reference can then both fill the field and carry the listener.
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onViewClicked'");
    target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    viewTvCollect = view;
    // The debouncing listener ignores further clicks until the main thread has processed the
    // previous one. A quick double tap on collect therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_judge, "field 'tvJudge' and method 'onViewClicked'");
    target.tvJudge = Utils.castView(view, R.id.tv_judge, "field 'tvJudge'", TextView.class);
    viewTvJudge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zan, "field 'tvZan' and method 'onViewClicked'");
    target.tvZan = Utils.castView(view, R.id.tv_zan, "field 'tvZan'", TextView.class);
    viewTvZan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etJudge = Utils.findRequiredViewAsType(source, R.id.et_judge, "field 'etJudge'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_focus, "field 'tvFocus' and method 'onViewClicked'");
    target.tvFocus = Utils.castView(view, R.id.tv_focus, "field 'tvFocus'", TextView.class);
    viewTvFocus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rcJudge = Utils.findRequiredViewAsType(source, R.id.rc_judge, "field 'rcJudge'", RecyclerView.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field 'tvNone'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.mWbService = Utils.findRequiredViewAsType(source, R.id.wb_service, "field 'mWbService'", WebView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'onViewClicked'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAllJudge = Utils.findRequiredViewAsType(source, R.id.tv_all_judge, "field 'tvAllJudge'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local first so the field can be cleared before the views are
    // released. A second call then finds null and throws.
    ScienceDeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.tvAllJudge = null;
    target.tvCount = null;

    // Listeners are removed through the saved view references because the activity fields holding
    // the same views were nulled above. This drops the listeners' references to the activity.
    viewTvCollect.setOnClickListener(null);
    viewTvCollect = null;
    viewTvJudge.setOnClickListener(null);
    viewTvJudge = null;
    viewTvZan.setOnClickListener(null);
    viewTvZan = null;
    viewTvFocus.setOnClickListener(null);
    viewTvFocus = null;
    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
