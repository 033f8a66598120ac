/*
 * Gives a non-activity page that builds its view lazily on the first getContentView call. That
 * first call runs initContent, where the subclass must set contentView through setContentLayout or
 * setContent. When loading is enabled it wraps that view in a RelativeLayout with a full-size
 * loading view, then calls onContentReady. After wrapping, contentView points to the wrapper
 * rather than the inner view. The loading controls match the activity version but take an int for
 * the background flag, and retry callbacks come through PageResetListener.
 */
package com.library.baseui.page;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.library.baseui.view.loading.LoadingLayout;
import com.library.baseui.view.loading.LoadingView;

/**
 * base class for page ,support loading layout
 */
public abstract  class BasePage {

    protected Context context;
    protected View contentView;
    protected LoadingView loadingView;
    /**
     * Set only by the two-argument constructor. hideLoading clears it when no loading view exists,
     * so calling hideLoading before the first getContentView builds the page without loading.
     */
    private boolean wrapWithLoading;

    public BasePage(Context context){
        this.context = context;
    }

    public BasePage(Context context, boolean hasLoading){
        this.context = context;
        wrapWithLoading = hasLoading;
    }

    /**
     * Inflated with a null parent, so the layout's root params are dropped; buildContent sets
     * MATCH_PARENT params when it wraps.
     */
    protected void setContentLayout(int layoutResID) {
        contentView = LayoutInflater.from(context).inflate(layoutResID,null);
    }

    /**
     *
     * @param contentView which may be wrapped in a {@link RelativeLayout} to add loading view
     */
    protected  void setContent(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Searches contentView and its descendants, so it finds inner views even after wrapping, but
     * only once initContent has set contentView.
     */
    protected  View findViewById(int id){
        return contentView.findViewById(id);
    }

    protected abstract void initContent();

    /**
     *
     * @return the whole page view on the top of screen ,which combined by LoadingLayout and the content view.
     */
    public View getContentView() {
        // The build runs only while contentView is null, so later calls return the same cached
        // view and onContentReady fires once.
        if (contentView == null) {
            buildContent();
            onContentReady();
        }
        return  contentView;
    }

    private void buildContent() {
        initContent();
        // Without loading, the view set by initContent is returned unchanged.
        if (!wrapWithLoading) {
            return;
        }
        RelativeLayout layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        layout.addView(contentView);
        addLoadingLayout(layout);
        // From here on contentView is the wrapper root, which is what callers must add to their
        // own hierarchy.
        this.contentView = layout;
    }


    /**
     *
     * @param layout layout that receives the loading view
     */
    protected void addLoadingLayout(RelativeLayout layout) {
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        // getLoadingDrawables must return at least three values, passed to init in
        // order. There is no BELOW rule, so the loading view covers the whole page.
        int[] drawables = getLoadingDrawables();
        LoadingView v = new LoadingLayout(context);
        ((LoadingLayout)v).init(context,drawables[0], drawables[1], drawables[2]);
        this.loadingView=v;
        this.loadingView.setLayoutParams(loadingParams);
        layout.addView(this.loadingView);
        this.loadingView.setOnResetLoading(new  PageResetListener());
        this.loadingView.prepare();
    }
    /**
     * The height is in pixels and replaces any earlier params; with no rules the view sits at the
     * top of the wrapper.
     */
    protected void setLoadingHeight(int height) {
        if (loadingView == null) {
            return;
        }
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        this.loadingView.setLayoutParams(loadingParams);
        this.loadingView.setGravity(Gravity.CENTER);
    }

    /**
     * setup some info.
     */
    public void setLoadingTexts(String ... loadingTexts) {
    }

    /**
     * override to give the loading layout other drawables
     */
    protected int[] getLoadingDrawables(){
        return new int[]{0, 0, 0};
    }

    /**
     * Registers the retry listener and calls prepare before storing; the view is not added to any
     * layout here. A null view is ignored, so the previous one remains.
     */
    protected void setLoadingView(LoadingView loadView) {
        if (loadView == null) {
            return;
        }
        loadView.setOnResetLoading(new PageResetListener());
        loadView.prepare();
        this.loadingView = loadView;
    }


    /**
     * when the content view has been combined in the viewGroup , this method will be called
     */
    public void onContentReady(){

    }
    public void clearLoading(){
        if (loadingView == null) {
            return;
        }
        loadingView.clear();
    }

    public void onLoadingStatus(int tips){

    }

    /**
     * When no loading view exists it also disables wrapping, which only matters before the first
     * build.
     */
    public void hideLoading(){
        if(loadingView ==null) {
            wrapWithLoading = false;
            return;
        }
        loadingView.stopLoading();
        loadingView .setVisibility(View.GONE);
    }

    public void showLoading(){
        if (loadingView == null) {
            return;
        }
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.startLoading();
    }

    protected void updateLoading(boolean loading,int tips, String extendInfo ,boolean changeBackground) {
        // Maps true to 1 and false to 0 before forwarding.
        updateLoadingState(loading,tips,extendInfo,changeBackground?1:0);
    }

    /**
     * loading=false hides the view and ignores the other arguments.
     */
    protected void updateLoadingState(boolean loading, int tips, String extendInfo, int changeBackground) {
        if (!loading) {
            hideLoading();
            return;
        }
        showLoadingState(tips,extendInfo,changeBackground);
    }

    /**
     * Sets the state and makes the view visible without calling startLoading.
     */
    protected void showLoadingState(int tips, String extendInfo, int changeBackground) {
        if (loadingView == null) {
            return;
        }
        loadingView.showState(tips, extendInfo, changeBackground);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载失败，点击后重新加载（onLoadingRetry）
     */
    protected void loadingFailed() {
        // Passes tip 0, the failure text as extra info, and 1 for a background change, matching
        // the retry path of PageResetListener.
        showLoadingState(0, "加载失败，点击重新加载", 1);
    }

    /**
     * show in screen , maybe you should update some views now
     */
    public void onShow() {

    }
    public void onHide() {

    }
    public void onLoadingRetry() {
        //when retry
    }

    protected void onLoadingAction(int position){

    }


    public class PageResetListener implements LoadingView.ResetCallback {
        public PageResetListener() {

        }

        @Override
        public void onReset(int type) {
            // Type 1 is a retry; any other value goes to onLoadingAction as its position.
            if (type == 1) {
                onLoadingRetry();
            } else {
                onLoadingAction(type);
            }

        }
    }


}
