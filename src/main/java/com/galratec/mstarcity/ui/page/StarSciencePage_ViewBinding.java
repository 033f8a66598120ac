/*
 * Binds the views of a StarSciencePage into the page's fields and routes clicks on six of them to
 * target.onViewClicked, then undoes this in unbind. The constructor looks up each id under source
 * with ButterKnife's Utils, which throws if a required view is missing or has the wrong type, so
 * the layout must contain every listed id. The clickable views are also stored here so unbind can
 * detach their listeners. unbind may run once; a second call throws.
 */
package com.galratec.mstarcity.ui.page;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galratec.mstarcity.R;

public class StarSciencePage_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private StarSciencePage target;
    /**
     * These six views are kept only so unbind can remove their click listeners.
     */
    private View tvMoreClickView;
    private View hotClickView;
    private View likeClickView;
    private View timeClickView;
    private View collectClickView;
    private View commentClickView;

    public StarSciencePage_ViewBinding(final StarSciencePage target, View source) {
        super();
        this.target = target;
        // The description string is only used in the exception message when the id is not found
        // under source.
        View view = Utils.findRequiredView(source, R.id.tv_more, "field \'tvMore\' and method \'onViewClicked\'");
        // castView checks that the found view is a TextView; the untyped view is still kept for
        // the listener.
        target.tvMore = Utils.castView(view, R.id.tv_more, "field \'tvMore\'", TextView.class);
        this.tvMoreClickView = view;
        // DebouncingOnClickListener drops clicks that follow one another too quickly before
        // handing one to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click binding forwards to the same target.onViewClicked with the clicked
                // view, so telling the sources apart is left to that method.
                target.onViewClicked(v);
            }
        });
        // Fields without click handling use findRequiredViewAsType, which does the lookup and type
        // check in one call.
        target.rcLabel = Utils.findRequiredViewAsType(source, R.id.rc_label, "field \'rcLabel\'", RecyclerView.class);
        target.rcData = Utils.findRequiredViewAsType(source, R.id.rc_data, "field \'rcData\'", RecyclerView.class);
        target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field \'tvHot\'", TextView.class);
        target.cbHotUp = Utils.findRequiredViewAsType(source, R.id.cb_hot_up, "field \'cbHotUp\'", ImageView.class);
        target.cbHotDown = Utils.findRequiredViewAsType(source, R.id.cb_hot_down, "field \'cbHotDown\'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field \'tvTime\'", TextView.class);
        target.cbTimeUp = Utils.findRequiredViewAsType(source, R.id.cb_time_up, "field \'cbTimeUp\'", ImageView.class);
        target.cbTimeDown = Utils.findRequiredViewAsType(source, R.id.cb_time_down, "field \'cbTimeDown\'", ImageView.class);
        target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field \'tvLike\'", TextView.class);
        target.cbLikeUp = Utils.findRequiredViewAsType(source, R.id.cb_like_up, "field \'cbLikeUp\'", ImageView.class);
        target.cbLikeDown = Utils.findRequiredViewAsType(source, R.id.cb_like_down, "field \'cbLikeDown\'", ImageView.class);
        target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field \'tvCollect\'", TextView.class);
        target.cbCollectUp = Utils.findRequiredViewAsType(source, R.id.cb_collect_up, "field \'cbCollectUp\'", ImageView.class);
        target.cbCollectDown = Utils.findRequiredViewAsType(source, R.id.cb_collect_down, "field \'cbCollectDown\'", ImageView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field \'tvComment\'", TextView.class);
        target.cbCommentUp = Utils.findRequiredViewAsType(source, R.id.cb_comment_up, "field \'cbCommentUp\'", ImageView.class);
        target.cbCommentDown = Utils.findRequiredViewAsType(source, R.id.cb_comment_down, "field \'cbCommentDown\'", ImageView.class);
        target.tvNone = Utils.findRequiredViewAsType(source, R.id.tv_none, "field \'tvNone\'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field \'etSearch\'", EditText.class);
        // The local view variable is reused for each clickable view; binding goes by id, so the
        // rl_ ids fill the llHot, llLike and llTime fields as they stand, and each view must be a
        // LinearLayout or castView throws.
        view = Utils.findRequiredView(source, R.id.rl_hot, "field \'llHot\' and method \'onViewClicked\'");
        target.llHot = Utils.castView(view, R.id.rl_hot, "field \'llHot\'", LinearLayout.class);
        this.hotClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_like, "field \'llLike\' and method \'onViewClicked\'");
        target.llLike = Utils.castView(view, R.id.rl_like, "field \'llLike\'", LinearLayout.class);
        this.likeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_time, "field \'llTime\' and method \'onViewClicked\'");
        target.llTime = Utils.castView(view, R.id.rl_time, "field \'llTime\'", LinearLayout.class);
        this.timeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_collect, "field \'rlCollect\' and method \'onViewClicked\'");
        target.rlCollect = Utils.castView(view, R.id.rl_collect, "field \'rlCollect\'", LinearLayout.class);
        this.collectClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_comment, "field \'rlComment\' and method \'onViewClicked\'");
        target.rlComment = Utils.castView(view, R.id.rl_comment, "field \'rlComment\'", LinearLayout.class);
        this.commentClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local so the page's fields can still be cleared after the binding's own
        // reference is dropped.
        StarSciencePage target = this.target;
        // Guards against a second unbind.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so the binding counts as unbound even before the rest of the teardown
        // runs.
        this.target = null;
        // Nulling the page's fields stops the page from holding on to the views after unbinding.
        target.tvMore = null;
        target.rcLabel = null;
        target.rcData = null;
        target.tvHot = null;
        target.cbHotUp = null;
        target.cbHotDown = null;
        target.tvTime = null;
        target.cbTimeUp = null;
        target.cbTimeDown = null;
        target.tvLike = null;
        target.cbLikeUp = null;
        target.cbLikeDown = null;
        target.tvCollect = null;
        target.cbCollectUp = null;
        target.cbCollectDown = null;
        target.tvComment = null;
        target.cbCommentUp = null;
        target.cbCommentDown = null;
        target.tvNone = null;
        target.etSearch = null;
        target.llHot = null;
        target.llLike = null;
        target.llTime = null;
        target.rlCollect = null;
        target.rlComment = null;
        // Each listener captures target, so it is removed before the stored view is dropped,
        // leaving the views with no path back to the page.
        this.tvMoreClickView.setOnClickListener(null);
        this.tvMoreClickView = null;
        this.hotClickView.setOnClickListener(null);
        this.hotClickView = null;
        this.likeClickView.setOnClickListener(null);
        this.likeClickView = null;
        this.timeClickView.setOnClickListener(null);
        this.timeClickView = null;
        this.collectClickView.setOnClickListener(null);
        this.collectClickView = null;
        this.commentClickView.setOnClickListener(null);
        this.commentClickView = null;
    }
}
