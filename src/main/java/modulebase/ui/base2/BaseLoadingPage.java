/*
 * Base page that shows loading states, a blocking wait dialog and shared handling of server
 * errors. addLoadingLayout builds a LoadingLayout from three drawables and sends its reset taps to
 * onLoadingRetry for type 1, or to onLoadingAction for any other type. showEmpty, showState and
 * updateLoading either hide that layout or pass an icon, text and state to showLoadingState.
 * Server events go to handleResult, which checks the error text for two marker phrases and
 * otherwise shows a toast. An app-wide counter on MainApplication, reset whenever a loading layout
 * is built, stops upgrade messages from being handled more than once.
 */
package modulebase.ui.base2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.baseui.page.BasePage;
import com.library.baseui.view.loading.LoadingView;
import com.retrofits.net.common.HttpConfig;

import modulebase.R;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.dialog.BaseDialog;
import modulebase.ui.dialog.WaitingDialog;
import modulebase.ui.popup.base.ItemSelectDialog;
import modulebase.ui.view.dialog.MessageDialog;
import com.library.baseui.view.loading.LoadingLayout;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

/**
 * 带加载状态的页面基类
 */
public abstract class BaseLoadingPage extends BasePage implements HttpConfig, BaseDialog.DialogActionListener, ItemSelectDialog.ItemSelectListener {

    /**
     * Created on the first showLoading2 call and reused for the life of the page.
     */
    private WaitingDialog waitingDialog;
    /**
     * Both constructors cast the application context, so the app's Application class must be
     * MainApplication or construction throws ClassCastException.
     */
    protected MainApplication app;

    public BaseLoadingPage(Context context) {
        super(context);
        app= (MainApplication) context.getApplicationContext();
    }
    public BaseLoadingPage(Context context, boolean userLoading) {
        super(context,userLoading);
        app= (MainApplication) context.getApplicationContext();
    }

    /**
     * Returns three drawable ids. addLoadingLayout reads indices 0, 1 and 2, so an
     * override must return at least three entries.
     */
    @Override
    protected int[] getLoadingDrawables() {
        return new int[]{R.drawable.loading_fixation,R.drawable.loading_tailor,R.drawable.loading_failure};
    }
    /**
     * 显示加载dialog
     */
    protected void showLoading2() {
        // One dialog per page: later calls only show the same instance again.
        if(waitingDialog==null) {
            waitingDialog= new WaitingDialog(context);
        }
        waitingDialog.show();
    }

    /**
     * 隐藏加载dialog
     */
    protected void hideLoading2(){
        // Calling this before any showLoading2 does nothing, because no dialog exists yet.
        if(waitingDialog==null){
            return;
        }
        waitingDialog.dismiss();
    }

    /**
     * 添加加载布局
     */
    @Override
    protected void addLoadingLayout(RelativeLayout loadingLayout) {
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Index 0, 1 and 2 go to init in that order, which by default is fixation, tailor,
        // failure.
        int[] drawables = getLoadingDrawables();
        LoadingLayout loading = new LoadingLayout(context);
        loading.init(context,drawables[0], drawables[1], drawables[2]);
        // Kept in the inherited loadingView field, which the listener and start calls below act
        // on.
        this.loadingView = loading;
        this.loadingView.setLayoutParams(layoutParams1);
        loadingLayout.addView(this.loadingView);
        this.loadingView.setOnResetLoading(new LoadingStateListener());
        this.loadingView.startLoading();
        // handleResult skips upgrade messages while this app-wide count is above zero, so this
        // reset decides when such a message can be handled again.
        app.resetUpgradeNoticeCount();
    }

    /**
     * Only type 1 counts as a retry; any other value, 0 included, goes to onLoadingAction with
     * that type.
     */
    class LoadingStateListener implements LoadingView.ResetCallback {
        @Override
        public void onReset(int type) {
            if(type == 1) {
                onLoadingRetry();
            }else{
                onLoadingAction(type);
            }
        }
    }

    /**
     * 只显示无数据
     * @param reset 点击后是否刷新
     */
    protected void showEmpty(boolean isShow, boolean reset) {
        // Same as the next overload, but with a fixed built-in message; reset becomes state 1 or 0
        // through updateLoading.
        updateLoading(isShow, R.drawable.loagding_empty, "\u4ec0\u4e48\u90fd\u6ca1\u6709\u53d1\u73b0",reset);
    }

    /**
     * 只显示当前文字
     * @param reset 点击后是否刷新
     */
    protected void showEmpty(boolean isShow, String msg, boolean reset) {
        updateLoading(isShow, R.drawable.loagding_empty, msg,reset);
    }

    /**
     * Unlike the boolean overloads, this passes the int state through unchanged, so values other
     * than 0 and 1 can reach showLoadingState.
     */
    protected void showEmpty(boolean isShow,String content,int state){
        showState(isShow,content, R.drawable.loagding_empty,state);
    }

    /**
     * With isShow false the other arguments are ignored and the loading view is hidden.
     */
    protected void showState(boolean isShow,String content,int iconId,int state){
        if(!isShow) {
            hideLoading();
            return;
        }
        showLoadingState(iconId,content,state);
    }

    @Override
    public void updateLoading(boolean isShow,int resIcon,String content,boolean isClickRetry){
        if(!isShow) {
            hideLoading();
            return;
        }
        // Example: showEmpty(true, true) arrives here with isClickRetry true and calls
        // showLoadingState(empty icon, text, 1).
        int loadingState= isClickRetry?1:0;
        showLoadingState(resIcon,content,loadingState);
    }

    @Override
    public void onServerEvent(int taskId, Object data, String errMsg, String errCode) {
        // Every server event goes to handleResult, which is public so subclasses can override the
        // error policy.
        handleResult(taskId,data,errMsg,errCode);
    }

    /**
     * These three callbacks are empty defaults that subclasses override when needed.
     */
    @Override
    public void onResult(int taskId, int result, Object data) {}
    @Override
    public void onAction(int taskId, int action, String... msg) {}
    @Override
    public void onProgress(int what, String url, String path, long total, long current) {}

    /*******************************************************
     * 处理请求结果
     *******************************************************/
    /**
     * 处理页面结果
     * 系统升级时弹出提示，登出时跳转登录页，其余弹吐丝
     */
    public void handleResult(int taskId, Object data, String errMsg, String errCode){ if(!TextUtils.isEmpty(errMsg)) {
            // A message with the first marker phrase never produces a toast. While the app-wide
            // upgrade notice count is above zero it is ignored entirely.
            if(errMsg.contains("\u7cfb\u7edf\u6b63\u5728\u5347\u7ea7")) {
                // The count is shared across pages through MainApplication, so one page's notice
                // blocks the notice on every other page until the count is reset.
                if(app.getUpgradeNoticeCount()>0) {
                    return;
                }
                // The dialog is built at most once per page, so its message comes from the first
                // upgrade message this page handles.
                if(hintDialog==null){
                    hintDialog=new MessageDialog(app.getCurrentActivity());
                    hintDialog.setMessage(errMsg);
                    hintDialog.setGravity(Gravity.CENTER);
                }
                // Raising the count right after handling makes later upgrade messages return early
                // at the check above.
                app.increaseUpgradeNoticeCount();
                return;
            }else if(errMsg.contains("\u60a8\u5df2\u767b\u51fa\u7cfb\u7edf")){
                // The login screen is looked up by class name through the application; execution
                // then falls through, so a toast still follows.
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
            }
        }
        // Reached with an empty errMsg as well; showToast may still show errCode.
        showToast(errMsg, errCode);
    }

    /**
     * errCode wins over errMsg: errMsg "x" with errCode "E1" shows "E1", and if both are empty no
     * toast appears.
     */
    private void showToast(String errMsg, String errCode) {
        if(!TextUtils.isEmpty(errCode)) {
            ToastUtil2.showToast(errCode);
        }else if(!TextUtils.isEmpty(errMsg)) {
            ToastUtil2.showToast(errMsg);
        }
    }

    protected boolean isLoggedIn(){
        return app.isLoggedIn();
    }

    /**
     * retryLoad, refresh and SwipeRefreshListener.onRefresh all end in onLoadingRetry.
     */
    protected void retryLoad() {
        onLoadingRetry();
    }

    /**
     * 页面外要求重新加载（如支付完成后刷新列表）
     */
    public void refresh() {
        retryLoad();
    }

    /**
     * Pass an instance to a SwipeRefreshLayout so that pulling to refresh reloads the page.
     */
    public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
        @Override
        public void onRefresh() {
            retryLoad();
        }
    }
    /**
     * Created in handleResult on the first upgrade message and kept afterwards.
     */
    private MessageDialog hintDialog;

    /**
     * Empty hooks for subclasses.
     */
    protected void onRefreshLayoutReady(SwipeRefreshLayout refreshLayout) {}

    public void onPageShow() {}

    public void onPageRelease() {}

    /**
     * 登录后加载页面数据，子类实现
     */
    public void buildContent() {}

    /**
     * 退出登录后清空页面数据，子类实现
     */
    public void clearContent() {}
}
