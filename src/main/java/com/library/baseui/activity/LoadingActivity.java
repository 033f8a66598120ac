/*
 * Wraps each content view in a RelativeLayout that can hold a header view on top and a loading
 * view laid over the content. Every setContent entry point runs setContentViewWrapped, which calls
 * buildContentView (header, content, loading, then onPrepareLayout and the real setContentView)
 * and then onViewReady. The two standard setContentView overrides pass hasLoading=false, so only
 * the setContentLayout variants get a loading view. When no loading view exists, the show, hide
 * and state methods return at once. Loading-view reset callbacks arrive through
 * LoadingResetListener, which sends type 1 to onLoadingRetry and any other type to
 * onLoadingAction.
 */
package com.library.baseui.activity;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.library.baseui.view.loading.LoadingLayout;
import com.library.baseui.view.loading.LoadingView;

/**
 * Activity with loading layout
 */

public class LoadingActivity extends BaseActivity {

    /**
     * Holds the unwrapped content view, not the RelativeLayout root that is passed to the window.
     */
    protected View contentView;
    protected LoadingView loadingView;
    protected View headerView;
    /**
     * Applied to the header in buildContentView only when nonzero; 0 keeps the header's own
     * background.
     */
    private int backgroundColor;

    /**
     * No header and no loading view; a caller that wants either uses setContentViewWrapped.
     */
    @Override
    public void setContentView(View view) {
        setContentViewWrapped(view,0,false);
    }


    @Override
    public void setContentView(int layoutResID) {
        setContentLayoutWithHeader(layoutResID,0,false);
    }

    /**
     * set content layout
     * @param contentLayoutId layout for content
     * @param hasLoading whether wrap content with loadingLayout to support loadingView
     */
    public void setContentLayout(int contentLayoutId ,boolean hasLoading) {
        // Inflated with a null parent, so the layout's root params are dropped; buildContentView
        // gives it MATCH_PARENT params instead.
        View view = LayoutInflater.from(this).inflate(contentLayoutId,
                null);
        setContentViewWrapped(view,0,hasLoading);
    }

    /**
     * set Activity content , wrapped in a Relative Layout
     * @param headerLayoutId  this layout will be show in the top of all view
     */
    public void setContentLayoutWithHeader(int contentLayoutId, int headerLayoutId, boolean hasLoading) {
        View view = LayoutInflater.from(this).inflate(contentLayoutId,
                null);
        setContentViewWrapped(view,headerLayoutId,hasLoading);
    }

    /**
     * set Activity content , wrapped to a Relative Layout
     * @param contentView  view for content
     */
    public void setContentViewWrapped(View contentView, int headerLayoutId ,boolean hasLoading) {
        // The layout is attached before onViewReady runs, so findViewById already works inside
        // that hook.
        buildContentView(contentView,headerLayoutId,hasLoading);
        onViewReady();
    }

    protected void addLoadingLayout(RelativeLayout layout) {
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // The header's id equals its layout resource id, so this rule keeps the loading view under
        // the header and leaves the header uncovered.
        if (headerView != null) {
            loadingParams.addRule(RelativeLayout.BELOW, headerView.getId());
        }
        // With loading enabled, getLoadingDrawables must return at least three values. They are
        // passed to init in order.
        int[] drawables = getLoadingDrawables();
        // LoadingLayout is cast back to reach init; the three drawable ids go in the order
        // returned.
        LoadingView v = new LoadingLayout(this);
        ((LoadingLayout)v).init(this,drawables[0], drawables[1], drawables[2]);
        this.loadingView=v;
        this.loadingView.setLayoutParams(loadingParams);
        layout.addView(this.loadingView);
        // Reset events from the loading view reach onLoadingRetry or onLoadingAction through this
        // listener.
        this.loadingView.setOnResetLoading(new LoadingResetListener());
        this.loadingView.prepare();
    }

    private void buildContentView(View contentView,int headerLayoutId,boolean hasLoading) {
        RelativeLayout layout = new RelativeLayout(this);
        // Cleared first so that a later rebuild without a header does not keep a stale header or
        // its BELOW rule.
        headerView = null;
        if (headerLayoutId != 0) {
            headerView = LayoutInflater.from(this).inflate(headerLayoutId, null);
            // Using the layout id as the view id gives the BELOW rules a stable anchor.
            headerView.setId(headerLayoutId);
            layout.addView(headerView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a translucent status bar the header extends under it, so its top padding grows by
        // the bar height; for example 8px plus a 63px bar gives 71px, and the other three sides
        // are set to 0.
        if (isTranslucentStatus() && headerView!= null) {
            int top = getStatusBarHeight();
            headerView.setPadding(0, headerView.getPaddingTop() + top, 0, 0);
        }
        if (headerView!= null && backgroundColor!=0) {
            headerView.setBackgroundColor(backgroundColor);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (headerView != null) {
            params.addRule(RelativeLayout.BELOW, headerView.getId());
        }
        contentView.setLayoutParams(params);
        layout.addView(contentView);
        this.contentView = contentView;
        // Added after the content, so the loading view is drawn above it in the RelativeLayout.
        if (hasLoading) {
            addLoadingLayout(layout);
        }
        // Runs before the layout is attached to the window, so subclasses can still add views or
        // change it.
        onPrepareLayout(layout);
        super.setContentView(layout);
    }

    private boolean isTranslucentStatus() {
        // The translucent-status flag exists only from KitKat on, so older devices always report
        // false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        int bts = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // True only when every bit of the flag is set in the window attributes.
        return (winParams.flags & bts) == bts;
    }


    protected void showHeader() {
        if (headerView == null) {
            return;
        }
        headerView.setVisibility(View.VISIBLE);
    }

    protected void hideHeader() {
        if (headerView == null) {
            return;
        }
        headerView.setVisibility(View.GONE);
    }

    protected int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension; an id of 0 means it was not found
        // and the result stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    protected void clearLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.clear();
    }

    protected void hideLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.stopLoading();
        loadingView.setVisibility(View.GONE);
    }

    protected void showLoading() {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    /**
     * loading=false hides the view; otherwise the state is shown with the boolean turned into 1 or
     * 0.
     */
    protected void updateLoading(boolean loading,int tips, String extendInfo ,boolean changeBackground) {
        if (!loading) {
            hideLoading();
            return;
        }
        showLoadingState(tips,extendInfo,changeBackground);
    }

    /**
     * Sets the state and makes the view visible without calling startLoading, unlike showLoading.
     */
    protected void showLoadingState(int tips, String extendInfo, boolean changeBackground) {
        if (loadingView == null) {
            return;
        }
        loadingView.showState(tips, extendInfo, changeBackground?1:0);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载失败，点击后重新加载（onLoadingRetry）
     */
    protected void loadingFailed() {
        // Passes tip 0, the failure text as extra info, and 1 for a background change.
        showLoadingState(0, "加载失败，点击重新加载", true);
    }

    /**
     * addLoadingLayout reads indexes 0 to 2, so overrides must return an array with at least three
     * entries.
     */
    protected int[] getLoadingDrawables() {
        return new int[]{0, 0, 0};
    }

    protected void onViewReady() {

    }

    protected void onPrepareLayout(RelativeLayout layout) {

    }

    protected void onLoadingRetry() {

    }

    protected void onLoadingAction(int position){

    }

    public class LoadingResetListener implements LoadingView.ResetCallback {
        public LoadingResetListener() {

        }

        @Override
        public void onReset(int type) {
            // Type 1 is a retry; any other value goes to onLoadingAction unchanged as its
            // position.
            if (type == 1) {
                onLoadingRetry();
            } else {
                onLoadingAction(type);
            }

        }
    }


}
