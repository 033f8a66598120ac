/*
 * Holds process-wide state for the app: the current user, its IM signature, a points requester,
 * page read timers and a counter that limits the upgrade notice. onCreate publishes the instance
 * and context through static fields, which other code reads through getInstance or directly.
 * Logged-in state rests on the token from ApiUrls. getUserPat drops the cached user whenever the
 * token is empty, and otherwise loads the user lazily from PrefUtil. So the token must be set
 * before the user is read, and setUser must run after login.
 */
package modulebase.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import modulebase.common.utils.FileUtils;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import modulebase.common.utils.AppInfo;
import modulebase.util.common.LogUtil;
import modulebase.common.utils.PrefUtil;
import modulebase.net.manager.ApiUrls;
import modulebase.net.integral.IntegralRequester;
import modulebase.net.res.pat.UserPat;

/**
 * Application object that holds the current user, the points requester and the counter used to gate
 * the upgrade notice.
 */
public class MainApplication extends Application {

    private static final String TAG = "b";

    // TIM SDKAppIDs (placeholders)
    private static final int SDK_APP_ID = 0;
    private static final int SDK_APP_ID_ALT = 0;

    public static MainApplication instance;
    public static Context appContext;

    public String extraInfo;

    //当前打开的咨询详情的咨询id
    public String consultId;

    public Activity currentActivity;

    public static String userId = "";
    public static String sessionId = "";
    public static String userKey = "";

    private UserPat currentUser;

    private IntegralRequester integralRequester;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = this;

    }

    //初始化聊天界面
    public void initTuiKit(){
        AppInfo.getInstance().init(this);
        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(new V2TIMSDKConfig());
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        // Environment 1 uses SDK_APP_ID and 0 uses SDK_APP_ID_ALT; any other value leaves TUIKit
        // uninitialised. Each call builds fresh default configs.
        if (ApiUrls.getEnvironment()==1){
            LogUtil.log("sdkappid 1 ", String.valueOf(SDK_APP_ID));
            TUIKit.init(this, SDK_APP_ID, configs);
        }else if (ApiUrls.getEnvironment()==0){
            TUIKit.init(this, SDK_APP_ID_ALT, configs);
            LogUtil.log("sdkappid 0 ", String.valueOf(SDK_APP_ID_ALT));
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded on devices without native multidex support.
        MultiDex.install(this);
    }

    public Class<?> getActivityClass(String fullpath) {
        return null;
    }

    // 页面阅读时长：会话id -> 开始时间
    private final java.util.Map<String, Long> readSessions = new java.util.HashMap<>();

    /**
     * 页面回到前台，开始计时
     */
    public void resumeSession(String sessionId) {
        // Calling again before a pause restarts the timer, because put overwrites the earlier
        // start time.
        readSessions.put(sessionId, System.currentTimeMillis());
    }

    /**
     * 页面离开，记下这一段的阅读时长
     */
    public void pauseSession(String sessionId) {
        // remove makes each resume count once. Example: a resume at 1000 ms and a pause at 4500 ms
        // track 3500 under "read_time_" plus the id. A second pause then finds nothing and records
        // nothing.
        Long start = readSessions.remove(sessionId);
        if (start != null) {
            lib.util.helper.Analytics.track("read_time_" + sessionId, System.currentTimeMillis() - start);
        }
    }

    /**
     * 页面关闭，丢掉未结束的计时
     */
    public void release() {
        // Open timers are dropped without being tracked.
        readSessions.clear();
    }

    /**
     * 当前页面（弹窗要用 Activity）；没有时为应用本身
     */
    public Context getContext() {
        // Dialogs need an Activity window, so the tracked activity is preferred. It is whatever
        // setCurrentActivity last stored and may be null, in which case the application context is
        // returned.
        return currentActivity != null ? currentActivity : this;
    }

    /**
     * 清掉本机缓存的文件（图片、下载）
     */
    public void clearCache() {
        FileUtils.clearCache();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public void setUser(UserPat user) {
        currentUser = user;
        // The user is also persisted, so getUserPat can reload it after the in-memory copy is
        // lost; passing null clears both copies.
        PrefUtil.put(PrefUtil.KEY_USER, user);
    }

    /**
     * 当前用户（叫 getUserPat：Context 已有 getUser()，返回 UserHandle）
     */
    public UserPat getUserPat() {
        // An empty token means logged out: the cached user is dropped even if prefs still hold
        // one.
        if (TextUtils.isEmpty(ApiUrls.getToken())) {
            currentUser = null;
            return null;
        }
        if (currentUser == null) {
            // Loaded lazily from prefs; it stays null if nothing was saved.
            currentUser = (UserPat) PrefUtil.get(PrefUtil.KEY_USER);
        }
        return currentUser;
    }

    /**
     * 换了账号登录：清除上一个用户留在本机的数据
     */
    public void clearUserData() {
        // Besides the user, the saved order info and invoice are cleared so the next account does
        // not see them.
        setUser(null);
        PrefUtil.put(PrefUtil.ORDER_INFO, null);
        PrefUtil.put(PrefUtil.KEY_ORDER_INVOICE, null);
    }

    private String userSig;

    /**
     * IM 登录签名（取 IM 配置时存下）
     */
    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public String getUserSig() {
        return userSig;
    }

    /**
     * 登录后：记下用户 id 和令牌，给不在页面里的代码用（推送令牌上传等）
     */
    public void onLogin() {
        UserPat user = getUserPat();
        // These static fields mirror the current login for code that runs outside any screen; a
        // missing user or token becomes an empty string.
        userId = user == null ? "" : user.id;
        BaseApplication.userToken = ApiUrls.getToken() == null ? "" : ApiUrls.getToken();
    }

    public boolean isLoggedIn() {
        // Called for its side effect: it clears or reloads currentUser according to the token
        // before the check.
        getUserPat();
        return currentUser != null;
    }

    public void startIntegralUpdate(String expectedKey) {
        // The request only starts for a logged-in user. The requester is created once and reused.
        if (!isLoggedIn()) {
            return;
        }
        if (integralRequester == null) {
            integralRequester = new IntegralRequester(this);
        }
        integralRequester.setExpectedKey(expectedKey);
        integralRequester.doRequest();
    }

    public void resetIntegralKeys() {
        // Before the first startIntegralUpdate there is no requester, and both key calls do
        // nothing.
        if (integralRequester == null) {
            return;
        }
        integralRequester.resetKeys();
    }

    public void confirmIntegralKey(String expectedKey) {
        if (integralRequester == null) {
            return;
        }
        integralRequester.confirmKey(expectedKey);
    }

    public void onSocketOpened() {

    }

    public void onNotifyDismissed(Context context, int notifyId) {

    }

    public void onSocketClosed() {

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }




    public void setUserId(String userId) {
        MainApplication.userId = userId;
    }

    public int upgradeNoticeCount = 0;

    public void increaseUpgradeNoticeCount() {
        // UserBaseActivity bumps this when it handles an upgrade message and resets it in each of
        // its onCreate calls. So the notice is handled once, then skipped until a newly created
        // screen resets it.
        upgradeNoticeCount++;
    }

    public int getUpgradeNoticeCount() {
        return upgradeNoticeCount;
    }

    public void resetUpgradeNoticeCount() {
        upgradeNoticeCount = 0;
    }

}
