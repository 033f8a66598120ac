/*
 * Runs the app's five-tab main screen: a ViewPager of pages from createFragments, kept in step
 * with a Tab indicator whose titles, icons and badge slots share the same index order. onCreate
 * builds the pages, registers for EventBus, starts the update check, sets the badges, starts IM
 * setup through initIm and asks whether a popup is due. Each tab change goes through
 * onTabSelected, which blocks login-only tabs and updates the title and statistics. A server
 * message of type 4022 supplies the user signature used to initialise and log in to TUIKit. The
 * login and logout hooks rebuild or clear every page, restart badges and step counting, and log IM
 * in or out.
 */
package com.brivinia.fenhuangpat.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import androidx.viewpager.widget.ViewPager;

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
import modulebase.ui.base.TitleBarActivity;
import com.brivinia.fenhuangpat.ui.view.tab.Tab;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;

import core.common.lib.util.chat.ChatManager;
import com.library.baseui.util.number.NumberUtil;
import extra.push.sdk.core.client.manager.PushManager;

import modulebase.net.im.ImConfigRequester;
import modulebase.net.app.AppUpdateRequest;
import modulebase.net.app.AppStatisticsRequest;
import lib.biz.net.request.PhbRequest;
import maccount.net.account.UserInfoRequest;
import lib.config.SdkConfig;
import lib.msg.count.ServiceConfig;
import lib.msg.count.ServiceInitializer;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.ActivityNavigator;
import lib.util.helper.ActivityStack;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import maccount.ui.activity.account.MAccountLoginActivity;

import modulebase.net.res.check.CheckPHBRes;
import modulebase.net.res.im.GetImConfigRes;
import modulebase.net.res.pat.UserPat;
import modulebase.service.StepService;
import modulebase.ui.activity.BaseConstants;
import modulebase.ui.event.FinishAppEvent;
import modulebase.ui.event.ImReloginEvent;
import modulebase.ui.event.MsgNewEvent;
import modulebase.ui.event.PushConsultEvent;

import dranodor.ui.activity.doc.MDocScanActivity;
import dranodor.ui.view.PopupDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dranodor.ui.home.DoctorMsgPage;
import dranodor.ui.home.HomeFragment;
import dranodor.ui.home.HealthHomePage;
import patient.main.ui.pager.OrderPage;

import maccount.ui.mine.MinePage;

/**
 * 类描述： 主页面
 */
public class MainActivity extends TitleBarActivity {

    /**
     * Index order must match createFragments and getTabIcons; onTabSelected uses the page position
     * as an index here for the bar title.
     */
    private String[] tabTitles = {"首页", "我的医生", "健康集市", "订单", "我的"};
    private ViewPager viewPager;
    private Tab tabIndicator;
    private ItemPagerAdapter pagerAdapter;
    /**
     * Starts at 0; holds the previously shown tab until onTabSelected overwrites it, so the
     * ChatManager release and the login revert both see the old tab.
     */
    private int currentTab;
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private MinePage mineFragment;
    /**
     * At 0 the first back press is always far more than 2000 ms after it, so that press only shows
     * the hint.
     */
    private long lastBackPressTime = 0L;
    /**
     * Written in the popup request callback and read again by the delayed handler about a second
     * later.
     */
    private CheckPHBRes.CheckPHBObj popInfo;

    /**
     * The list position is the tab index: 1 and 3 carry badges, 2 is the only page open without
     * login, and 4 must be the MinePage because onTabSelected casts it.
     */
    private ArrayList<BaseLoadingPage> createFragments() {
        ArrayList<BaseLoadingPage> list = new ArrayList<>();
        list.add(new HomeFragment(this));//home
        list.add(new DoctorMsgPage(this));//doctor
        list.add(new HealthHomePage(this));//mall
        list.add(new OrderPage(this));//order
        mineFragment = new MinePage(this);//mine
        list.add(mineFragment);
        return list;
    }

    /**
     * Only selection matters; it fires for swipes and for setCurrentItem calls that change the
     * page, including the revert inside onTabSelected.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            onTabSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    /**
     * 退出IM
     */
    private void logoutIm() {
        // Both outcomes are ignored, so a failed IM logout leaves no trace here.
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    /**
     * 注册信鸽
     */
    private void registerPush() {
        //设置日志打印
        XGPushConfig.enableDebug(this, true);
        //设置厂商推送
        XGPushConfig.setMiPushAppId(getApplicationContext(), "YOUR_MIPUSH_APP_ID");
        // The vendor app id and key must be set before enableOtherPush and registerPush below,
        // which use them for the vendor channel.
        XGPushConfig.setMiPushAppKey(getApplicationContext(), "YOUR_MIPUSH_APP_KEY");
        //注册第三方push
        MiPushClient.registerPush(getApplicationContext(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        XGPushConfig.enableOtherPush(getApplicationContext(), true);

        // 注册信鸽
        XGPushManager.registerPush(MainActivity.this, new XGIOperateCallback() {
            // On success the device token is kept in BaseConstants.deviceToken and tokenEvent is
            // posted through MainApplication so it can be picked up elsewhere.
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e("TPush", "注册成功，设备token为：" + data);
                BaseConstants.deviceToken = data.toString();
                MainApplication.instance.postMessage(BaseConstants.tokenEvent);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                // On failure it only logs, and deviceToken keeps whatever value it had before.
                Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    /**
     * 消息数
     */
    private void refreshTabBadges() {
        // Builds a type 0 event aimed at this class and calls onBack directly rather than posting
        // it, so the badges are recomputed at once through the same path as a real event.
        MsgNewEvent event = new MsgNewEvent();
        event.type = 0;
        event.cls = MainActivity.class;
        onBack(event);
    }

    private void checkPopup() {
        PhbRequest request = new PhbRequest(this);
        UserPat pat = app.getUserPat();
        // Without a logged-in patient there is no user id to send, so no popup check is made.
        if (pat == null) {
            return;
        }
        request.getReq().loginUserId = pat.id;
        request.setCallback(new PhbRequest.Callback() {
            @Override
            public void onSuccess(Object obj) {
                CheckPHBRes res = (CheckPHBRes) obj;
                // Code 0 is success; any other code shows the server message, and a null message
                // appears as the text "null".
                if (res.code == 0) {
                    popInfo = res.obj;
                    if (popInfo != null) {
                        if (popInfo.popFlag) {
                            // This Handler is bound to the Looper of the thread running onSuccess;
                            // after the 1000 ms delay it configures a PopupDialog from popInfo and
                            // then calls loadUserInfo.
                            Handler handler = new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    PopupDialog dialog = new PopupDialog(MainActivity.this);
                                    dialog.setOwner(MainActivity.this);
                                    dialog.setTitle(popInfo.popTitle);
                                    dialog.setAdUrl(popInfo.popAdUrl);
                                    dialog.setUserSession(app);
                                    dialog.setItemList(popInfo.popItemList);
                                    dialog.setIconLink(popInfo.iconLink);
                                    dialog.setGravity(Gravity.CENTER);
                                    loadUserInfo();
                                    return false;
                                }
                            });
                            handler.sendEmptyMessageDelayed(0, 1000);
                        }

                    }
                    // Returning here means a successful reply never shows a toast, even when
                    // popInfo is null or popFlag is false.
                    return;
                }
                ToastUtil2.showToast("" + res.msg);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();
    }

    /**
     * The icon order follows tabTitles, so the order tab at index 3 gets main_tab_icon_order2.
     */
    private ArrayList<Integer> getTabIcons() {
        ArrayList<Integer> list = new ArrayList<>();
        list.add(R.drawable.main_tab_icon_one);
        list.add(R.drawable.main_tab_icon_two);
        list.add(R.drawable.main_tab_icon_three);
        list.add(R.drawable.main_tab_icon_order2);
        list.add(R.drawable.main_tab_icon_four);
        return list;
    }

    /**
     * IM初始化
     */
    private void initIm() {
        // No patient means no IM config request and no push registration. registerPush is called
        // right after doRequest and does not wait for the reply.
        UserPat user = app.getUserPat();
        if (user == null) {
            return;
        }
        ImConfigRequester request = new ImConfigRequester(this);
        request.withUserId(user.id);
        request.doRequest();
        registerPush();
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs after super: stop events, release the update request, hide each page, then
        // log out of IM. It relies on onCreate having set pagerAdapter.
        super.onDestroy();
        Log.e("onDestroy", "onDestroy执行了");
        EventBus.getDefault().unregister(this);
        AppUpdateRequest.getInstance().release();
        ArrayList<BaseLoadingPage> fragments = pagerAdapter.pages;
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).onHide();
        }
        logoutIm();
    }

    /**
     * IM重新登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ImReloginEvent event) {
        // isLogin comes from the base class, so a relogin event while logged out does nothing.
        if (isLogin) {
            initIm();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored first because readStringExtra reads from the stored one.
        storeIntent(intent);

        int stype = NumberUtil.parseInt(readStringExtra("arg0"));
        // 1 logs out of IM and the account and unregisters push; 2 does the same, shows the
        // other-device toast and opens the login screen; 3 and 4 switch pages; any other value
        // changes nothing here.
        switch (stype) {
            case 1:
                logoutIm();
                logout();
                XGPushManager.unregisterPush(this);
                break;
            case 2:
                logoutIm();
                XGPushManager.unregisterPush(this);
                ToastUtil2.showToast("您的账号在另一部设备登录");
                logout();
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
                break;
            case 3:
                // setCurrentItem goes through PageChangeListener, so onTabSelected's login check
                // and statistics also apply to these jumps.
                viewPager.setCurrentItem(3);
                break;
            case 4:
                viewPager.setCurrentItem(2);
                break;
        }
        // Runs for every case, including after a logout; initIm itself returns early if no patient
        // is left.
        initIm();
    }

    /**
     * 咨询推送相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(PushConsultEvent event) {
        // Events for other screens are ignored; only matching ones run the consult handling in
        // PushManager.
        if (!event.isTarget(MainActivity.class.getName())) {
            return;
        }
        PushManager.getInstance().handleConsult();
    }

    /**
     * 退出App相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FinishAppEvent event) {
        finish();
    }

    /**
     * 消息数相关
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(MsgNewEvent event) {
        // Once the event is confirmed for this screen, a logged-out state clears both badges, and
        // only type 0 reads counts. For example, doc 2, order 1 and notice 4 give badge 2 on tab 1
        // and 5 on tab 3.
        if (!event.isTarget(MainActivity.class.getName())) {
            return;
        }
        if (!isLogin) {
            setTabBadges(0, 0);
            return;
        }
        if (event.type == 0) {
            ServiceConfig cfg = ServiceInitializer.getConfig();
            setTabBadges(cfg.getDocMsgCount(), cfg.getOrderMsgCount() + cfg.getNoticeMsgCount());
        }
    }

    /**
     * Badge slots are the doctor tab at 1 and the order tab at 3; the first argument goes to the
     * doctor tab and the second to the order tab.
     */
    private void setTabBadges(int num1, int num2) {
        tabIndicator.setBadge(1, num1);
        tabIndicator.setBadge(3, num2);
    }

    private void onTabSelected(int position) {
        // currentTab still holds the tab being left, so chat resources are released whenever the
        // user leaves tab 0 or 2.
        if (currentTab == 0 || currentTab == 2) {
            ChatManager.getInstance().release();
        }

        // Every tab except 2 needs a login; without one, the login screen opens and the pager
        // snaps back to the previous tab.
        if (!app.isLoggedIn() && (position == 3 || position == 1 || position == 0 || position == 4)) {
            ActivityNavigator.startActivity(MAccountLoginActivity.class);
            viewPager.setCurrentItem(currentTab);
            return;
        }

        if (position == 4) {
            // The cast relies on createFragments placing MinePage at index 4; the content is built
            // before reloadAll runs.
            BaseLoadingPage f = pagerAdapter.pages.get(position);
            f.buildContent();
            ((MinePage) f).reloadAll();
        }

        setBarTextOnly(1, tabTitles[position]);

        onTabIndexChanged(position);

        // This is updated only after the hook, so the next call's release check sees this tab as
        // the one being left.
        currentTab = position;

        // Only tabs 1 to 3 report a click; tabs 0 and 4 send nothing.
        switch (position) {
            case 1:
                AppStatisticsRequest.getInstance().reportButtonClick(14);
                break;
            case 2:
                AppStatisticsRequest.getInstance().reportButtonClick(15);
                break;
            case 3:
                AppStatisticsRequest.getInstance().reportButtonClick(16);
                break;
        }
    }

    /**
     * 首页（HomeFragment）交来的搜索、消息、扫一扫
     */
    @Override
    protected void onBarClick(int id) {
        // These ids belong to views on the home page; search and message box are found by name
        // through app.getActivityClass, while the scanner is opened by class.
        if (id == R.id.mdoc_home_search_ll) {
            ActivityNavigator.startActivity(app.getActivityClass("MDocSearchActivity"));
        } else if (id == R.id.mdoc_home_msg_rl) {
            ActivityNavigator.startActivity(app.getActivityClass("MDocMsgBoxActivity"));
        } else if (id == R.id.mdoc_home_scan_iv) {
            ActivityNavigator.startActivity(MDocScanActivity.class);
        }
    }

    public void loadUserInfo() {
        UserInfoRequest request = new UserInfoRequest(this);
        // This expects a logged-in patient, since getUserPat().id is read without a null check;
        // both results are ignored.
        request.getReq().loginUserId = app.getUserPat().id;
        request.setCallback(new UserInfoRequest.Callback() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        request.doRequest();
    }

    /**
     * 请求回调
     */
    @Override
    public void handleServerMessage(int type, Object data, String msg, String tag) {
        // The 4022 reply stores the user signature. If a patient is present, TUIKit is then set up
        // with fresh default configs and the SdkConfig app id, and logged in with the patient id
        // and that signature.
        if (type == 4022) {
            LogUtil.log("im token");
            GetImConfigRes res = (GetImConfigRes) data;
            app.setUserSig(res.userSig);
            UserPat userPat = app.getUserPat();
            if (userPat != null) {
                String userId = userPat.id;
                TUIKitConfigs configs = TUIKit.getConfigs();
                configs.setSdkConfig(new V2TIMSDKConfig());
                configs.setCustomFaceConfig(new CustomFaceConfig());
                configs.setGeneralConfig(new GeneralConfig());

                TUIKitImpl.init(getApplicationContext(), SdkConfig.getSdkAppId(), configs);
                TUIKit.login(userId, res.userSig, new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {

                        LogUtil.log("im onSuccess:", "onSuccess ");

                        // The call profile is filled from the current patient, so the avatar and
                        // name shown in calls match the account.
                        UserModel userModel = new UserModel();
                        userModel.userSig = res.userSig;
                        userModel.userId = app.getUserPat().id;
                        userModel.userAvatar = app.getUserPat().patAvatar;
                        userModel.phone = app.getUserPat().patMobile;
                        userModel.userName = app.getUserPat().patName;
                        ProfileManager.getInstance().setUserModel(userModel);//设置用户头像、名称
                        HashMap<String, Object> profileMap = new HashMap<>();
                        profileMap.put("Tag_Profile_IM_Nick", app.getUserPat().patName);
                        // The IM nickname is always sent, but the avatar only when it is
                        // non-empty, so an empty avatar does not overwrite the stored one.
                        if (!TextUtils.isEmpty(app.getUserPat().patAvatar)) {
                            profileMap.put("Tag_Profile_IM_Image", app.getUserPat().patAvatar);
                        }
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
                        // Each successful login turns off IM offline push and clears its reminder
                        // sound.
                        TIMOfflinePushSettings settings = new TIMOfflinePushSettings();
                        settings.setC2cMsgRemindSound(null);
                        settings.setEnabled(false);
                        TIMManager.getInstance().setOfflinePushSettings(settings);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        Log.e("im error:", "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
                    }

                });
            }
        }
        // The base handler always runs, for every type, but gets empty strings in place of the
        // original msg and tag.
        super.handleServerMessage(type, data, "", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "onResume执行了");

    }

    @Override
    public void onBackPressed() {
        // 获取当前时间戳
        long currentTimeMillis = System.currentTimeMillis();
        //当前时间减去上次点击返回键的时间戳  如果大于2000毫秒  也就是两次间点击间隔大于2秒 也就是第一次点击
        if (currentTimeMillis - lastBackPressTime < 2000) {
            finish();
        } else {
            // 弹出提示，可以有多种方式
            ToastUtil2.showToast("再按一次退出");
        }
        // The time is saved on every press, so each toast starts a new window: presses at 10000
        // and 11500 ms finish the activity, but 10000 and 13000 ms only show the toast again.
        lastBackPressTime = currentTimeMillis;
    }

    /**
     * 设置初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarDark(true);
        // The content view has to be set before the findViewById calls below.
        setContentView(R.layout.activity_main);

        Log.e("onCreate", "onCreate执行了");

        viewPager = findViewById(R.id.view_pager);
        tabIndicator = findViewById(R.id.view_pager_indicator);

        // The adapter gets its pages before the indicator is bound, so the titles and icons match
        // the page count.
        pagerAdapter = new ItemPagerAdapter(createFragments());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setupWithViewPager(viewPager);
        tabIndicator.setTabTxt(tabTitles);
        tabIndicator.setIcon(getTabIcons());
        tabIndicator.refresh();
        // The listener is added last, so the setup steps above do not go through onTabSelected.
        viewPager.addOnPageChangeListener(new PageChangeListener());

        AppUpdateRequest.getInstance().setActivity(this).setUpdateMode(1).doRequest();
        // Registered here and removed in onDestroy; refreshTabBadges calls onBack directly and
        // does not depend on this registration.
        EventBus.getDefault().register(this);
        refreshTabBadges();
        app.setCurrentActivity(this);
        ActivityStack.push(this);

        initIm();//初始化im

        setStatusBarColor(R.color.blue2e);//设置沉浸式的颜色
        checkPopup();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart执行了");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("onStart", "onStart执行了");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause执行了");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("onStop", "onStop执行了");
    }


    @Override
    protected void onUserLoggedOut() {
        // Going back to the first tab goes through onTabSelected before each page's content is
        // cleared.
        viewPager.setCurrentItem(0);
        ArrayList<BaseLoadingPage> fragments = pagerAdapter.pages;
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).clearContent();
        }
        refreshTabBadges();
        StepService.stopCounting(this);
        logoutIm();
    }

    @Override
    protected void onUserLoggedIn() {
        // Every page builds its content before badges, step counting and IM are restarted for the
        // new user.
        ArrayList<BaseLoadingPage> fragments = pagerAdapter.pages;
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).buildContent();
        }
        refreshTabBadges();
        app.onLogin();
        StepService.startCounting(this);
        initIm();
    }
}
