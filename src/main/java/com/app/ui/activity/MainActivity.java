/*
 * Runs the app's main screen: four tab pages in a ViewPager, tab badges for unread messages, and
 * setup of IM login and push registration for the signed-in user. onCreate builds the pages and
 * tabs, starts an update check, registers for EventBus events, shows badges and calls syncUser.
 * syncUser requests the IM configuration; onRequestResult then initializes the IM kit, logs in and
 * uploads the profile, while registerPush stores the push token. onLogin and onLogout rebuild or
 * clear every page, refresh badges and start or stop step counting. onNewIntent uses the "arg0"
 * extra to switch tabs or sign the user out.
 */
package com.app.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.app.net.common.helper.NetworkHelper;
import com.app.ui.activity.base.BaseTabActivity;
import com.app.ui.view.tab.Tab;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.brivinia.fenhuangpat.R;

import java.util.ArrayList;
import java.util.HashMap;

import maccount.ui.activity.account.MAccountLoginActivity;
import maccount.ui.mine.MinePage;

import dranodor.ui.home.DoctorMsgPage;
import dranodor.ui.home.HealthHomePage;
import dranodor.ui.home.HomeFragment;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.PermissionUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.config.AppIdConfig;
import modulebase.db.dao.LocalDbManager;
import modulebase.db.dao.NewMsgBean;
import modulebase.net.app.AppStatisticsRequest;
import modulebase.net.app.AppUpdateRequest;
import modulebase.net.im.ImConfigRequester;
import modulebase.net.res.im.GetImConfigRes;
import modulebase.net.res.pat.UserPat;
import modulebase.service.StepService;
import modulebase.ui.activity.AppSession;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.event.AccountManager;
import modulebase.ui.event.LogoutEvent;
import modulebase.ui.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.library.baseui.utils.media.VoicePlayer;
import com.library.baseui.util.number.NumberUtil;

/**
 * 主界面
 */

public class MainActivity extends BaseTabActivity {

    private ViewPager viewPager;
    private Tab tabs;
    private ItemPagerAdapter pagerAdapter;
    private MinePage accountPage;

    /**
     * Titles are indexed by tab position and must stay in the same order as createPages and
     * createTabIcons.
     */
    private String[] titles = new String[]{"首页", "我的医生", "健康集市", "我的"};
    /**
     * Tab shown before the latest selection; selectPage reads it as the tab being left and
     * restores it when a switch is refused.
     */
    private int currentPage;
    private String tag = MainActivity.class.getSimpleName();

    private String[] permissions = new String[]
            {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent(true);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabs = (Tab) findViewById(R.id.view_pager_indicator);
        pagerAdapter = new ItemPagerAdapter(createPages());
        viewPager.setAdapter(pagerAdapter);
        tabs.setupWithViewPager(viewPager);
        tabs.setTabTxt(titles);
        tabs.setIcon(createTabIcons());
        tabs.build();
        viewPager.addOnPageChangeListener(new PageListener());
        // Starts an update check in mode 1 with this activity as host; onDestroy releases it.
        AppUpdateRequest.getInstance().setActivity(this).setUpdateMode(1).check();
        // Registered here and unregistered in onDestroy; the three onBack overloads are the
        // subscribers.
        EventBus.getDefault().register(this);
        // postUpdate calls onBack directly, so the badges are set synchronously here rather than
        // through the event bus.
        postUpdate();
        // Step counting starts here only for a logged-in session; onLogin and onLogout start and
        // stop it later.
        if (loggedIn) {
            StepService.startCounting(this);
        }
        userSession.init(this);
        PermissionUtil.request(this);
        syncUser();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored first so that readStringExtra reads "arg0" from it rather than
        // from the launching intent.
        storeIntent(intent);
        int index = NumberUtil.parseInt(readStringExtra("arg0"));
        // Values 4 and 3 open the market and mine tabs at positions 2 and 3; 1 and 2 sign out; any
        // other value changes nothing before syncUser.
        switch (index) {
            case 4:
                //跳转至健康集市
                viewPager.setCurrentItem(2);
                break;
            case 3:
                //跳转至我的
                viewPager.setCurrentItem(3);
                break;
            // Signs out of IM and the app account and stops push delivery to this device.
            case 1:
                logoutIm();
                logout();
                XGPushManager.unregisterPush(MainActivity.this);
                break;
            // Same sign-out as case 1, but also tells the user the account was used on another
            // device and relaunches the login screen.
            case 2:
                //跳转至登录界面
                logoutIm();
                XGPushManager.unregisterPush(MainActivity.this);
                ToastUtil2.showToast("您的账号在另一部设备登录");
                logout();
                ActivityNavigator.relaunchActivity(userSession.getActivityClass("MAccountLoginActivity"));
                break;
        }
        // Runs after every intent; when a user is still in the session it requests the IM
        // configuration and registers push again.
        syncUser();
    }

    /**
     * Signs out of the IM kit; both success and error are ignored.
     */
    private void logoutIm() {
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
    }

    @Override
    protected void onLogout() {
        // Returns to the first tab and clears every page's content.
        viewPager.setCurrentItem(0);
        ArrayList<BaseLoadingPage> pages = pagerAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).clearContent();
        }
        // Badges are refreshed; onBack resets them to zero whenever loggedIn is false.
        postUpdate();
        StepService.stopCounting(this);
        logoutIm();
    }

    @Override
    protected void onLogin() {
        // Rebuilds every page, refreshes badges, resumes step counting and starts the IM and push
        // setup for the new user.
        ArrayList<BaseLoadingPage> pages = pagerAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).buildContent();
        }
        postUpdate();
        userSession.clear();
        StepService.startCounting(this);
        syncUser();
    }

    /**
     * Does nothing without a session user; otherwise the IM config request returns through
     * onRequestResult, and push registration starts at the same time.
     */
    private void syncUser() {
        UserPat userPat = userSession.getUser();
        if (userPat != null) {
            ImConfigRequester requester = new ImConfigRequester(this);
            requester.withUserId(userPat.id);
            requester.doRequest();
            registerPush();
        }
    }

    private void registerPush() {
        // Debug logging and third-party push channels are enabled before registering with the push
        // service.
        XGPushConfig.enableDebug(this, true);
        XGPushConfig.enableOtherPush(getApplicationContext(), true);
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e("TPush", "注册成功，设备token为：" + data);
                // The device token from the push service is kept as AppSession.sessionId and
                // passed to MainApplication.TAG.registerToken.
                AppSession.sessionId = data.toString();

                MainApplication.TAG.registerToken(data.toString());
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    /**
     * Time of the previous back press in milliseconds; 0 means none yet, so the first press always
     * shows the toast.
     */
    private long lastBackTime = 0;

    @Override
    public void onBackPressed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Exit needs two presses within 2000 ms: presses at 10000 and 11500 exit, while presses at
        // 10000 and 12500 only show the toast again, because every press resets lastBackTime.
        if (currentTimeMillis - lastBackTime < 2000) {
            finish();
        } else {
            ToastUtil2.showToast("再按一次退出");
        }
        lastBackTime = currentTimeMillis;
    }

    //获取fragment
    private ArrayList<BaseLoadingPage> createPages() {
        // Page order fixes tab positions: home 0, doctor 1, market 2, mine 3; the mine page is
        // also kept in accountPage.
        ArrayList<BaseLoadingPage> pages = new ArrayList<>();
        BaseLoadingPage page = new HomeFragment(this);
        pages.add(page);
        page = new DoctorMsgPage(this);
        pages.add(page);
        page = new HealthHomePage(this);
        pages.add(page);
        page = new MinePage(this);
        this.accountPage = (MinePage) page;
        pages.add(page);
        return pages;
    }

    //设置tab图标
    private ArrayList<Integer> createTabIcons() {
        // Icons follow the same order as the pages and titles.
        ArrayList<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.main_tab_icon_one);
        icons.add(R.drawable.main_tab_icon_two);
        icons.add(R.drawable.main_tab_icon_three);
        icons.add(R.drawable.main_tab_icon_four);
        return icons;
    }

    //切换tab时回调
    private void selectPage(int position) {
        // currentPage still holds the tab being left. Leaving tab 0 or 2 stops the voice clip
        // that may be playing there.
        if (currentPage == 0 || currentPage == 2) {
            //跳转时要做的操作
            VoicePlayer.getInstance().stop();
        }
        // Without a login only tab 2 can be opened; tabs 0, 1 and 3 open the login screen and the
        // pager moves back to the previous tab.
        if (!userSession.isLoggedIn()) {
            if (position == 3 || position == 1 || position == 0) {
                ActivityNavigator.startActivity(MAccountLoginActivity.class);
                viewPager.setCurrentItem(currentPage);
                return;
            }
        }
        // The mine page is rebuilt and fully reloaded each time it is selected.
        if (position == 3) {
            MinePage page = (MinePage) pagerAdapter.pages.get(position);
            page.buildContent();
            page.reloadAll();
        }
        setTitle(titles[position]);
        setSelectedTab(position);
        currentPage = position;
        // Each switch to tabs 1, 2 or 3 reports a button click with codes 14, 15 or 16; tab 0 is
        // not reported.
        switch (position) {
            case 1:
                //我的医生
                AppStatisticsRequest.getInstance().reportButtonClick(14);
                break;
            case 2:
                //健康集市
                AppStatisticsRequest.getInstance().reportButtonClick(15);
                break;
            case 3:
                //个人中心
                AppStatisticsRequest.getInstance().reportButtonClick(16);
                break;
        }
    }

    /**
     * Builds a type 0 RefreshEvent aimed at this class and handles it in place to refresh the
     * badges.
     */
    private void postUpdate() {
        RefreshEvent event = new RefreshEvent();
        event.type = 0;
        event.targetClass = MainActivity.class;
        onBack(event);
    }

    /**
     * The first count goes on the doctor tab at position 1 and the second on the mine tab at
     * position 3.
     */
    private void setBadges(int count1, int count4) {
        tabs.setBadgeCount(1, count1);
        tabs.setBadgeCount(3, count4);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        // Events aimed at other classes are ignored.
        if (!event.isTarget(getClass().getName())) return;
        if (!loggedIn) {
            setBadges(0, 0);
            return;
        }

        // Type 0 reads unread counts from the local database: A goes to tab 1 and B plus C to tab
        // 3, so A=2, B=1, C=3 shows 2 and 4.
        if (event.type == 0) {
            NewMsgBean msg = LocalDbManager.getNewMsg();
            setBadges(msg.getCountA(), msg.getCountC() + msg.getCountB());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops event delivery, releases the update check, hides every page and signs out of IM.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppUpdateRequest.getInstance().release();
        ArrayList<BaseLoadingPage> pages = pagerAdapter.pages;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).onHide();
        }
        logoutIm();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountManager event) {
        // An AccountManager event aimed at this activity clears the network helper's cache.
        if (!event.isTarget(getClass().getName())) return;
        NetworkHelper.getInstance().clearCache();
    }


    @Override
    public void onRequestResult(int resultId, Object data, String error, String extra) {
        // Result 4022 is treated as a GetImConfigRes; its user signature is saved in the session
        // before the IM login uses it.
        if (resultId == 4022) {
            final GetImConfigRes imConfigBean = (GetImConfigRes) data;
            userSession.setUserSig(imConfigBean.userSig);

            final String userId = userSession.getUser().id;

            TUIKitConfigs configs = TUIKit.getConfigs();
            configs.setSdkConfig(new V2TIMSDKConfig());
            configs.setCustomFaceConfig(new CustomFaceConfig());
            configs.setGeneralConfig(new GeneralConfig());
            int IM_APPID = AppIdConfig.getAppId();
            // The kit is initialized with fresh default configs and the app id before login, on
            // every such result.
            TUIKitImpl.init(getApplicationContext(), IM_APPID, configs);
            TUIKit.login(userId, imConfigBean.userSig, new IUIKitCallBack() {
                @Override
                public void onError(String module, int errCode, String errMsg) {
                    Log.e("im error:", "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
                }

                @Override
                public void onSuccess(Object data) {
                    Log.e("im onSuccess:", "onSuccess ");
                    UserModel model = new UserModel();
                    // After login the session user's id, avatar, phone and name are copied into
                    // the profile manager's user model.
                    model.userSig = imConfigBean.userSig;
                    model.userId = userSession.getUser().id;
                    model.userAvatar = userSession.getUser().patAvatar;
                    model.phone = userSession.getUser().patMobile;
                    model.userName = userSession.getUser().patName;
                    ProfileManager.getInstance().setUserModel(model);
                    // 设置用户资料
                    HashMap<String, Object> profileMap = new HashMap<>();
                    profileMap.put("Tag_Profile_IM_Nick", userSession.getUser().patName);
                    // The nickname is always sent, and the avatar only when it is non-empty.
                    if (!TextUtils.isEmpty(userSession.getUser().patAvatar))
                        profileMap.put("Tag_Profile_IM_Image", userSession.getUser().patAvatar);
                    TIMFriendshipManager.getInstance().modifySelfProfile(profileMap, new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e("TAG", "modifySelfProfile err code = " + code + ", desc = " + desc);
                            ToastUtil.toastShortMessage("Error code = " + code + ", desc = " + desc);
                        }

                        @Override
                        public void onSuccess() {
                            Log.e("TAG", "modifySelfProfile success");
                        }
                    });

                    // Offline push from the IM SDK is turned off and its reminder sound cleared.
                    TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                    settings.setC2cMsgRemindSound(null); //禁用铃声
                    settings.setEnabled(false); //禁用推送通知
                    TIMManager.getInstance().setOfflinePushSettings(settings);
                }
            });
        }
        // Every result, 4022 included, is passed on to the base class, always with empty error and
        // extra strings.
        super.onRequestResult(resultId, data, "", "");
    }

    /**
     * Any LogoutEvent closes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(LogoutEvent event) {
        finish();
    }

    /**
     * Only page selection is handled; each selected index goes to selectPage.
     */
    class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int i) {
            selectPage(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
