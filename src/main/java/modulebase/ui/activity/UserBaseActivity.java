/*
 * Base screen for user features, built on LoadingActivity. It reads the cached user when the
 * layout is prepared, and on every resume it compares the user's loginTime to decide between
 * onUserLoggedIn and onUserLoggedOut. That lets subclasses react to a login, an account switch or
 * a logout that happened on another screen. It can place a network-error banner above the content,
 * adds the loading page with its retry wiring, and offers shared dialogs for waiting, features not
 * yet opened and a missing ID card. Server messages go through handleServerMessage, which uses the
 * MainApplication upgrade counter that onCreate resets.
 */
package modulebase.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.library.baseui.activity.LoadingActivity;
import com.library.baseui.view.loading.LoadingLayout;
import com.retrofits.net.common.HttpConfig;
import modulebase.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.utils.ConnectionMonitor;
import modulebase.util.common.LogUtil;
import modulebase.util.tools.PermissionManager;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.ApiUrls;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.dialog.BaseDialog;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.dialog.NotOpenedDialog;
import modulebase.ui.dialog.WaitingDialog;
import modulebase.ui.popup.base.ItemSelectDialog;
import modulebase.ui.view.dialog.MessageDialog;
import com.library.baseui.view.loading.LoadingView;
import com.library.baseui.utils.media.VoicePlayer;

public class UserBaseActivity extends LoadingActivity implements HttpConfig, BaseDialog.DialogActionListener, ItemSelectDialog.ItemSelectListener {

    /**
     * ID card of the cached user, refreshed on each resume and read by checkIdCard.
     */
    protected String userIdcard;
    protected boolean isLogin;
    protected MainApplication app;
    protected UserBaseActivity self;


    private HintDialog confirmDialog;
    private View tipView;
    /**
     * Off unless a subclass calls setNetworkErrorEnabled(true) before onPrepareLayout; otherwise
     * no banner is created.
     */
    private boolean showTip;
    /**
     * loginTime of the user this screen last saw; empty means no user has been seen yet.
     */
    private String userLoginTime;
    /**
     * Makes the no-dialog path of checkIdCard call onCardPromptDismissed only on the first check
     * of this screen.
     */
    private boolean userChecked;
    private WaitingDialog progressDialog;
    private NotOpenedDialog notOpenedDialog;
    //权限请求结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionManager receives the result for this request code.
        PermissionManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (MainApplication) getApplication();
        // Each newly created screen clears the upgrade counter, so the upgrade message can be
        // handled again there.
        app.resetUpgradeNoticeCount();
    }

    @Override
    protected void onPrepareLayout(RelativeLayout contentLayout) {
        super.onPrepareLayout(contentLayout);
        self = this;
        //读取缓存的用户信息
        UserPat cacheUser = app.getUserPat();
        // Starting from the cached user's loginTime means the first onResume for that same user
        // fires no login hook.
        if (cacheUser != null) {
            isLogin = true;
            userLoginTime = cacheUser.loginTime;
            userIdcard = cacheUser.getPatIdcard();
        }
        //添加网络状态提示
        addNetworkErrorView(contentLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is refreshed on every resume, because the network may have changed while the
        // screen was hidden.
        updateNetworkErrorVisibility();
        UserPat cacheUser = app.getUserPat();
        // Logout detected: this screen had a user but the cache is now empty, for example after
        // the token was cleared on another screen.
        if (isLogin && cacheUser == null) {
            userLoginTime = "";
            isLogin = false;
            onUserLoggedOut();
            return;
        }
        if (cacheUser == null) {
            return;
        }
        userIdcard = cacheUser.getPatIdcard();
        String cacheUserLoginTime = cacheUser.loginTime;
        //切换登录
        if (!TextUtils.isEmpty(userLoginTime) && !TextUtils.isEmpty(cacheUserLoginTime) && !userLoginTime.equals(cacheUserLoginTime)) {
            isLogin = true;
            userLoginTime = cacheUserLoginTime;
            onUserLoggedIn();
            return;
        }
        //第一次登录
        if (TextUtils.isEmpty(userLoginTime) && !TextUtils.isEmpty(cacheUserLoginTime)) {
            // First login: the screen saw no time and the cache now has one, e.g. the user logged
            // in elsewhere after this screen opened without a user.
            isLogin = true;
            userLoginTime = cacheUserLoginTime;
            onUserLoggedIn();
        }
    }

    protected void onUserLoggedIn() {
        //子类实现
    }

    /**
     * 初始化网络状态提示
     */
    private void addNetworkErrorView(RelativeLayout contentLayout) {
        // Must be enabled before the layout is prepared; turning it on later has no effect,
        // because the view is only added here.
        if (!showTip) {
            return;
        }
        tipView = createNetworkErrorView();
        // The banner goes below the header when there is one, and the content and loading views
        // are then moved below the banner.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (headerView != null) {
            layoutParams.addRule(RelativeLayout.BELOW, headerView.getId());
        }

        // The banner needs an id so the BELOW rules that follow can refer to it.
        tipView.setId(R.id.tag_view_tv);
        tipView.setLayoutParams(layoutParams);
        contentLayout.addView(tipView);
        RelativeLayout.LayoutParams contentUnderError = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentUnderError.addRule(RelativeLayout.BELOW, tipView.getId());
        contentView.setLayoutParams(contentUnderError);
        if (loadingView == null) {
            return;
        }
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingParams.addRule(RelativeLayout.BELOW, tipView.getId());
        loadingView.setLayoutParams(loadingParams);
    }

    protected View createNetworkErrorView() {
        TextView errorView = new TextView(this);
        errorView.setText("网络连接不可用");
        errorView.setTextSize(13.0F);
        errorView.setTextColor(0xFFFFFFFF);
        errorView.setBackgroundColor(0xFFA15820);
        errorView.setPadding(32, 16, 0, 16);
        return errorView;
    }

    protected void setNetworkErrorEnabled(boolean enabled) {
        showTip = enabled;
    }

    public void updateNetworkErrorVisibility() {
        if (tipView == null) {
            return;
        }
        ConnectionMonitor.getInstance().update(this);
        int status = ConnectionMonitor.getInstance().getNetworkState();
        // A negative network state shows the banner; zero or above hides it.
        boolean isVisible = status >= 0;
        tipView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int[] getLoadingDrawables() {
        // addLoadingLayout reads these by index 0 to 2, so an override must return at least three
        // drawables.
        return new int[] { R.drawable.loading_fixation, R.drawable.loading_tailor, R.drawable.loading_failure };
    }

    protected void onUserLoggedOut() {
        //子类用的，退出登录
    }

    protected void setupRefresh(SwipeRefreshLayout mSwipe) {
        // Attaches the pull-to-refresh listener, which goes to onRefresh.
        setRefreshEnabled(mSwipe, true);
    }

    protected void setRefreshEnabled(SwipeRefreshLayout mSwipe, boolean enabled) {
        if (enabled) {
            // Passing false does nothing; it does not remove a listener set earlier.
            mSwipe.setOnRefreshListener(new RefreshListener());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the shared voice player and drops every pending handler message (a
        // null token matches all), so no queued task runs against the destroyed screen.
        VoicePlayer.getInstance().stop();
        VoicePlayer.getInstance().release();
        getHandler().removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Clears the in-memory user, the saved user and the token. After this, app.getUserPat() returns
     * null and other screens see a logout on resume.
     */
    protected void logout() {
        // The hook runs after the state is cleared, so it sees a logged-out app.
        isLogin = false;
        app.setUser(null);
        ApiUrls.setToken(null);
        onUserLoggedOut();
    }

    @Override
    public void onResult(int taskId, int resultId, Object result) {
        //子类用的
    }

    protected void checkIdCard() {
        // ID card present while the prompt exists: the user filled it in meanwhile, so the prompt
        // is closed and the hook runs.
        if (!TextUtils.isEmpty(userIdcard) && confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
            onCardPromptDismissed();
            return;
        }
        if (!TextUtils.isEmpty(userIdcard)) {
            // ID card present and no prompt was ever shown: the hook runs only on the first check
            // of this screen.
            if (userChecked) {
                return;
            }
            userChecked = true;
            onCardPromptDismissed();
            return;
        }
        // No ID card: the prompt is built once and shown on every check. Action 1 closes the
        // screen, and action 2 opens whatever class getActivityClass returns for the edit screen
        // name.
        if (confirmDialog == null) {
            confirmDialog = new HintDialog(this);
            confirmDialog.setMessageGravity(Gravity.CENTER);
            confirmDialog.setMessage("请先完善您的身份证号");
            confirmDialog.setLeftRightText("取消", "前往填写");
            confirmDialog.setActionCancelable(false);
            confirmDialog.setListener(new BaseDialog.DialogActionListener() {
                @Override
                public void onAction(int dialogId, final int actionId, String... extras) {
                    if (actionId == 1) {
                        finish();
                    }
                    if (actionId == 2) {
                        ActivityNavigator.startActivity(app.getActivityClass("MAccountCardEditActivity"));
                    }
                }
            });
        }
        confirmDialog.show();
    }

    protected void onCardPromptDismissed() {
        //子类使用的

    }

    public void setStatusBarTransparent(Activity activity) {
        // API 21 and up lays the content under a fully transparent status bar, API 19 and 20 use
        // the translucent flag, and older versions leave the bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {//19
                Window window = activity.getWindow();
                //状态栏透明
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                // The flag is ORed in so the window's other flags stay set.
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }
        }
    }

    @Override
    public void onAction(int dialogId, int actionId, String... extras) {
        //子类使用的
    }

    //下拉刷新监听
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Pull-to-refresh goes through onRefresh, which by default retries the loading page.
            UserBaseActivity.this.onRefresh();
        }

    }

    protected void onRefresh() {
        onLoadingRetry();
    }

    public void showLoadingDialog() {
        if (progressDialog == null) {
            // One waiting dialog per screen, created on first use; dismissing before that does
            // nothing.
            progressDialog = new WaitingDialog(this);
        }
        progressDialog.show();
    }

    public void dismissLoadingDialog() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    public void showNotOpenedDialog() {
        if (notOpenedDialog == null) {
            notOpenedDialog = new NotOpenedDialog(this);
        }
        notOpenedDialog.show();
    }

    /**
     * 通用的服务端数据返回处理
     */
    public void handleServerMessage(int method, Object result, String message, String tag) {
        LogUtil.log("what = ", "" + method);
        if (!TextUtils.isEmpty(tag) && tag.contains("2")) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            // Example: with the counter at 0 the dialog is built, the counter becomes 1 and
            // handling returns. The next upgrade message on any screen sees 1 and returns until a
            // newly created UserBaseActivity resets the counter to 0.
            if (message.contains("系统正在升级")) {
                // The upgrade message is handled once until a new screen resets the counter. This
                // branch shows the dialog and bumps the counter, and no toast follows.
                if (app.getUpgradeNoticeCount() > 0) {
                    return;
                }
                if (upgradeDialog == null) {
                    upgradeDialog = new MessageDialog(this);
                    upgradeDialog.setMessage(message);
                    upgradeDialog.setGravity(Gravity.CENTER);
                }
                app.increaseUpgradeNoticeCount();
                return;
            }
            if (message.contains("您已登出系统")) {
                // The logged-out message relaunches the login screen, but handling continues, so a
                // toast may still follow.
                ActivityNavigator.relaunchActivity(app.getActivityClass("MAccountLoginActivity"));
            }
            if (message.contains("2")) {
                return;
            }
        }
        // A non-empty tag is toasted in place of the message.
        if (!TextUtils.isEmpty(tag)) {
            ToastUtil2.showToast(tag);
        } else if (!TextUtils.isEmpty(message)) {
            Log.e("sss", message);
            ToastUtil2.showToast(message);
        }
    }

    @Override
    public void onServerEvent(int method, Object result, String message, String tag) {
        //服务端返回数据操作
        handleServerMessage(method, result, message, tag);
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {
        //子类用的
    }

    private MessageDialog upgradeDialog;

    public void onClick(View v) {
        //子类用的

    }

    @Override
    protected void addLoadingLayout(RelativeLayout contentLayout) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Like the banner, the loading page sits below the header when one exists.
        if (headerView != null) {
            layoutParams.addRule(RelativeLayout.BELOW, headerView.getId());
        }
        // Uses the three drawables in the order that getLoadingDrawables returns them.
        int[] drawables = getLoadingDrawables();
        LoadingView lv = new LoadingView(this);
        lv.init(this, drawables[0], drawables[1], drawables[2]);
        loadingView = lv;
        loadingView.setLayoutParams(layoutParams);
        contentLayout.addView(loadingView);
        // The listener maps the page's reset states to onLoadingRetry or onLoadingAction, and
        // loading starts as soon as the view is added.
        loadingView.setOnResetLoading(new LoadingPageListener());
        loadingView.startLoading();//开始加载
    }

    protected void showEmpty() {
        showEmpty(true, false);
    }

    protected void showEmpty(boolean isShow, boolean canRefesh) {
        // Both empty variants use the same empty image; showEmpty() shows it with refresh turned
        // off.
        updateLoading(isShow, R.drawable.loagding_empty, "什么都没有发现", canRefesh);
    }

    protected void showEmptyWithText(boolean isShow, String emptyMsg, boolean canRefesh) {
        updateLoading(isShow, R.drawable.loagding_empty, emptyMsg, canRefesh);
    }

    class LoadingPageListener implements LoadingLayout.ResetCallback {
        //加载页状态回调

        @Override
        public void onReset(int state) {
            // State 1 means retry; any other state is passed to onLoadingAction unchanged.
            if (state == 1) {
                onLoadingRetry();
            } else {
                onLoadingAction(state);
            }
        }
    }
}
