/*
 * Hosts a community screen built from seven pages in a pager, a row of tab buttons, and a
 * title-bar action chosen from currentTab. Each tab click moves the pager, swaps the underline and
 * label colours, and sets currentTab, which decides what the bar action opens. onCreate fetches
 * profile state that can route to other activities and then opens either a sign-in list dialog or
 * a news pop-up. It also asks for overlay permission and fetches a screening banner. Each resume
 * refreshes the unread count, the main page's info and the scrolling notice, while EventBus events
 * show and hide a floating service view.
 */
package com.galratec.mstarcity.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.net.manager.ScreeningRequest;
import com.galratec.mstarcity.net.manager.SignInRequest;
import com.galratec.mstarcity.net.manager.SignListRequest;
import com.galratec.mstarcity.net.manager.SignOnSwitchRequest;
import com.galratec.mstarcity.net.manager.StarHelperRequest;
import com.galratec.mstarcity.net.manager.StarNoticeRequest;
import com.galratec.mstarcity.net.manager.label.PerfectInfoRequest;
import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.GetSignListRes;
import com.galratec.mstarcity.net.res.GetTaskRes;
import com.galratec.mstarcity.net.res.PerfectInfoRes;
import com.galratec.mstarcity.net.res.ScienceListRes;
import com.galratec.mstarcity.net.res.ScreeningRes;
import com.galratec.mstarcity.net.res.StarHelperRes;
import com.galratec.mstarcity.net.res.StartNoticeRes;
import com.galratec.mstarcity.ui.activity.pat.PatPublishActivity;
import com.galratec.mstarcity.ui.page.StarAdvicePage;
import com.galratec.mstarcity.ui.page.StarHosInfoPage;
import com.galratec.mstarcity.ui.page.StarMainPage;
import com.galratec.mstarcity.ui.page.StarMinePage;
import com.galratec.mstarcity.ui.page.StarPatPublishPage;
import com.galratec.mstarcity.ui.page.StarQuesPage;
import com.galratec.mstarcity.ui.page.StarSciencePage;
import com.galratec.mstarcity.ui.view.dialog.NewsPopDialog;
import com.galratec.mstarcity.ui.view.dialog.SignDialog;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.List;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.StatusBarHelper;
import modulebase.ui.event.HideStarFloatEvent;
import modulebase.ui.event.ServiceFloatShowEvent;
import modulebase.ui.view.ServiceFloatView;
import modulebase.ui.view.dialog.NoticeDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StarMainActivity2 extends TitleBarActivity {

    /**
     * Holds the scrolling notice bar; loadNotice shows or hides it, and a click on it opens the
     * full notice through showNoticeDialog.
     */
    @BindView(R.id.rl_tip)
    RelativeLayout rlTip;
    /**
     * The page index here follows the add order in createPages: 0 science, 1 main, 2 questions, 3
     * hospital info, 4 publish, 5 advice, 6 mine. The tab handlers pass these numbers literally,
     * so reordering createPages means changing each handler too.
     */
    @BindView(R.id.vp)
    ViewPagerNotSlide vp;

    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_science)
    TextView tvScience;
    @BindView(R.id.tv_advice)
    TextView tvAdvice;
    @BindView(R.id.tv_mine)
    TextView tvMine;

    /**
     * In each tab handler exactly one of these underline views is VISIBLE. The others are set
     * INVISIBLE rather than GONE, so they keep their space and the tab row does not shift.
     */
    @BindView(R.id.view_star)
    View viewStar;
    @BindView(R.id.view_ques)
    View viewQues;
    @BindView(R.id.view_science)
    View viewScience;
    @BindView(R.id.view_advice)
    View viewAdvice;
    @BindView(R.id.view_mine)
    View viewMine;
  
    @BindView(R.id.rl_star)
    RelativeLayout rlStar;
    @BindView(R.id.rl_question)
    RelativeLayout rlQuestion;
    @BindView(R.id.rl_science)
    RelativeLayout rlScience;
    @BindView(R.id.rl_advice)
    RelativeLayout rlAdvice;
    @BindView(R.id.rl_mine)
    RelativeLayout rlMine;
    @BindView(R.id.tv_pat_publish)
    TextView tvPatPublish;
    @BindView(R.id.rl_pat_publish)
    RelativeLayout rlPatPublish;
    @BindView(R.id.view_pat_publish)
    View viewPatPublish;
    @BindView(R.id.rl_hos_info)
    RelativeLayout rlHosInfo;
    @BindView(R.id.tv_hos_info)
    TextView tvHosInfo;
    @BindView(R.id.view_hos_info)
    View viewHosInfo;
    @BindView(R.id.tv_tip_details)
    TextView tvTipDetails;

    /**
     * Wraps the list returned by createPages; the pager shows its pages by position.
     */
    private ItemPagerAdapter pagerAdapter;
    /**
     * This is not the pager index. It selects the right-hand bar action read by onRightClick() and
     * setCurrentTab(): 1 is answer records, 4 is publish, 5 is feedback history, and any other
     * value is the customer-service chat. It stays -1 until a tab is chosen.
     */
    public int currentTab = -1;

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rl_screening)
    RelativeLayout rlScreening;
    @BindView(R.id.tv_screening)
    TextView tvScreening;

    /**
     * Last unread count taken from a WHAT_UNREAD message in handleServerMessage and passed on to
     * the floating view.
     */
    private int unreadNum;

    /**
     * These three are filled by loadNotice only when the server's showFlag is true, and
     * showNoticeDialog reads them. When a later load hides the bar, the previous values are kept.
     */
    private String noticeTitle;
    private String noticeDate;
    private String noticeMessage;
    /**
     * Built lazily on the first showNoticeDialog call and then reused.
     */
    private NoticeDialog noticeDialog;

    /**
     * Last screening object from a response with code 0; the rl_screening click reads its switch
     * and ids.
     */
    private ScreeningRes.ScreeningObj screeningInfo;
    private StarMainPage mainPage;
    /**
     * Created before onCreate's logged-in check, so onResume can call doRequest on it even when
     * onCreate returned early.
     */
    private StarHelperRequest starHelper;

    /**
     * The page fields keep direct references so that code such as onResume can call a page, as
     * with mainPage.loadStarInfo, without searching pageList.
     */
    private ArrayList<BaseLoadingPage> pageList;
    private StarSciencePage sciencePage;
    private StarQuesPage quesPage;
    private StarHosInfoPage hosInfoPage;
    private StarPatPublishPage patPublishPage;
    private StarAdvicePage advicePage;
    private StarMinePage minePage;

    /**
     * Replaced by a new instance on each successful loadSignList; signIn dismisses whichever
     * instance is current.
     */
    private SignDialog signDialog;
    private GetSignListRes.GetSignListObj signInfo;
    /**
     * Profile-state object from onCreate's request; it decides the redirects and whether the sign
     * list or the news pop-up is shown.
     */
    private PerfectInfoRes.PerfectInfoObj perfectInfo;
    /**
     * Fetches the notice for the logged-in user and updates the bar; with no user it returns
     * before sending anything. onResume calls it, so the notice is refreshed on every return to
     * this screen.
     */
    private void loadNotice() {
        StarNoticeRequest request = new StarNoticeRequest(this);
        UserPat userPat = app.getUserPat();
        if (userPat == null) {
            return;
        }
        request.getReq().loginUserId = userPat.id;
        request.setCallback(new StarNoticeRequest.StarNoticeCallback() {
            @Override
            public void onSuccess(Object data) {
                StartNoticeRes res = (StartNoticeRes) data;
                if (res.succ) {
                    StartNoticeRes.StartNoticeObj noticeObj = res.obj;
                    if (noticeObj != null) {
                        if (noticeObj.showFlag) {
                            rlTip.setVisibility(View.VISIBLE);
                            // Prefixing "" turns a null notice into the text null instead of
                            // passing null to setText.
                            tvTip.setText("" + noticeObj.notice);

                            tvTip.setSelected(true);

                            noticeTitle = noticeObj.title;
                            noticeDate = noticeObj.publishDate;
                            // Reset before the join below so that lines from an earlier notice do
                            // not carry over into this one.
                            noticeMessage = "";
                            ArrayList<String> list = noticeObj.messageList;
                            if (list != null) {
                                // Items are joined with <br/>, and an empty running value is
                                // replaced instead of appended to. For example, ["a","b"] gives
                                // "a<br/>b", and ["","b"] gives "b".
                                for (String item : list) {
                                    LogUtil.log("fasada ", item);
                                    if (TextUtils.isEmpty(noticeMessage)) {
                                        noticeMessage = item;
                                    } else {
                                        noticeMessage = noticeMessage + "<br/>" + item;
                                    }
                                }
                            }
                        } else {
                            // Three paths hide the bar: showFlag false, a null obj, or an
                            // unsuccessful response. The unsuccessful path also shows the server
                            // message.
                            rlTip.setVisibility(View.GONE);
                        }
                    } else {
                        rlTip.setVisibility(View.GONE);
                    }
                } else {
                    rlTip.setVisibility(View.GONE);
                    ToastUtil2.showToast("" + res.msg);
                }

            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast("" + msg);
                rlTip.setVisibility(View.GONE);
            }
        });
        request.doRequest();
    }

    /**
     * Builds the seven pages in pager order and hands each one this activity through setActivity.
     * It also stores them in pageList and the page fields, so a second call would replace those
     * references.
     */
    private ArrayList<BaseLoadingPage> createPages() {
        pageList = new ArrayList();

        sciencePage = new StarSciencePage(this);
        sciencePage.setActivity(this);
        pageList.add(sciencePage);
        
        mainPage = new StarMainPage(this);
        mainPage.setActivity(this);
        pageList.add(mainPage);

        quesPage = new StarQuesPage(this);
        quesPage.setActivity(this);
        pageList.add(quesPage);

        hosInfoPage = new StarHosInfoPage(this);
        hosInfoPage.setActivity(this);
        pageList.add(hosInfoPage);

        patPublishPage = new StarPatPublishPage(this);
        patPublishPage.setActivity(this);
        pageList.add(patPublishPage);

        advicePage = new StarAdvicePage(this);
        advicePage.setActivity(this);
        pageList.add(advicePage);

        minePage = new StarMinePage(this);
        minePage.setActivity(this);
        pageList.add(minePage);
        return pageList;
    }

    /**
     * Selects page 1 and sets currentTab to 1. The rl_star handler calls setCurrentTab(-1) right
     * after, which replaces that 1.
     */
    private void showStarTab() {
        viewStar.setVisibility(View.VISIBLE);
        viewQues.setVisibility(View.INVISIBLE);
        viewScience.setVisibility(View.INVISIBLE);
        viewAdvice.setVisibility(View.INVISIBLE);
        viewMine.setVisibility(View.INVISIBLE);
        viewHosInfo.setVisibility(View.INVISIBLE);
        viewPatPublish.setVisibility(View.INVISIBLE);

        // #5A5B5D is used for unselected labels and #2E7BDB for the chosen tab's label in every
        // handler.
        tvPatPublish.setTextColor(Color.parseColor("#5A5B5D"));
        tvAdvice.setTextColor(Color.parseColor("#5A5B5D"));
        tvScience.setTextColor(Color.parseColor("#5A5B5D"));
        tvQuestion.setTextColor(Color.parseColor("#5A5B5D"));
        tvMine.setTextColor(Color.parseColor("#5A5B5D"));
        tvHosInfo.setTextColor(Color.parseColor("#5A5B5D"));

        vp.setCurrentItem(1);
        setCurrentTab(1);
    }

    /**
     * Selects page 0 with currentTab -1, so the bar shows the chat fallback; onCreate uses this as
     * the starting tab.
     */
    private void showScienceTab() {
        viewStar.setVisibility(View.INVISIBLE);
        viewQues.setVisibility(View.INVISIBLE);
        viewScience.setVisibility(View.VISIBLE);
        viewAdvice.setVisibility(View.INVISIBLE);
        viewMine.setVisibility(View.INVISIBLE);
        viewHosInfo.setVisibility(View.INVISIBLE);
        viewPatPublish.setVisibility(View.INVISIBLE);

        tvPatPublish.setTextColor(Color.parseColor("#5A5B5D"));
        tvAdvice.setTextColor(Color.parseColor("#5A5B5D"));
        tvScience.setTextColor(Color.parseColor("#2E7BDB"));
        tvQuestion.setTextColor(Color.parseColor("#5A5B5D"));
        tvMine.setTextColor(Color.parseColor("#5A5B5D"));
        tvHosInfo.setTextColor(Color.parseColor("#5A5B5D"));

        vp.setCurrentItem(0);
        setCurrentTab(-1);
    }

    /**
     * Does nothing while noticeMessage is empty, which is the case before any notice with items
     * has loaded or when every item was empty.
     */
    private void showNoticeDialog() {
        if (TextUtils.isEmpty(noticeMessage)) {
            return;
        }
        // The dialog is built once. Date, title and message are refreshed on every show, so later
        // notice loads reach an existing dialog.
        if (noticeDialog == null) {
            // Registering this activity as back listener sends the dialog's results through the
            // activity's callbacks, as with the other dialogs here.
            noticeDialog = new NoticeDialog(this);
            noticeDialog.setOnDialogBackListener(this);
        }
        noticeDialog.setDate(noticeDate);
        noticeDialog.setNoticeTitle(noticeTitle);
        noticeDialog.setMessage(noticeMessage);
        noticeDialog.show(Gravity.CENTER);
    }

    /**
     * Sends the sign-in request and then shows the loading dialog. Both callbacks dismiss it, and
     * a successful sign-in also closes the current sign dialog.
     */
    private void signIn() {
        SignInRequest request = new SignInRequest(this);
        request.getReq().loginUserId = app.getUserPat().id;
        request.setCallback(new SignInRequest.SignInCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                GetTaskRes res = (GetTaskRes) data;
                if (res.succ) {
                    ToastUtil2.showToast("" + res.msg);
                    if (signDialog != null) {
                        signDialog.dismiss();
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();
        showLoadingDialog();
    }

    /**
     * Loads the sign-in list and, when the response succeeds with a non-null obj, opens a fresh
     * SignDialog with that data. A successful response with a null obj only dismisses the loading
     * dialog.
     */
    public void loadSignList() {
        SignListRequest request = new SignListRequest(this);
        request.getReq().loginUserId = app.getUserPat().id;
        request.setCallback(new SignListRequest.SignListCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                GetSignListRes res = (GetSignListRes) data;
                if (res.succ) {
                    signInfo = res.obj;
                    if (signInfo != null) {
                        signDialog = new SignDialog(StarMainActivity2.this);
                        signDialog.setOnDialogBackListener(StarMainActivity2.this);
                        signDialog.setData(signInfo);
                        signDialog.show(Gravity.CENTER);
                    }
                    
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();
        showLoadingDialog();
    }
    
    /**
     * Request code 1001 matches the overlay-permission intent started in onCreate. The result code
     * is not checked, so the show event is posted whether or not permission was granted; every
     * other code goes to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 悬浮窗权限设置页返回
        if(requestCode == 1001){
            EventBus.getDefault().post(new ServiceFloatShowEvent());
        }else{
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs on the main thread for each ServiceFloatShowEvent. The float is shown and its click
     * listener set again whether or not the event is null, because only the log depends on the
     * null check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ServiceFloatShowEvent event) {
        if (event != null) {
            LogUtil.log("ServiceFloatShowEvent ");
        }
        ServiceFloatView.showFloat(StarMainActivity2.this.getApplication(), R.layout.float_video_layout_service);

        ServiceFloatView.setOnFloatClickListener(new ServiceFloatView.OnFloatClickListener() {
            @Override
            public void onClick(View view) {
                // A click with no logged-in user is ignored; otherwise it opens the chat activity
                // that app looks up by name.
                if (app.getUserPat() == null) {
                    return;
                }

                ActivityNavigator.startActivity(app.getActivityClass("MDocMsgChatActivityStar"));
            }
        });
    }

    /**
     * Sets up the layout and title bar, then requests profile state; everything after the user
     * check needs a logged-in user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_star2);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "心声社区");
        bindClickListeners();
        StatusBarHelper.setLightStatusBar(this, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarColor(R.color.blue0e);
        }
        // Must follow setContentView so that the bound views can be found in the inflated layout.
        ButterKnife.bind(this);

        starHelper = new StarHelperRequest(this);

        PerfectInfoRequest request = new PerfectInfoRequest(this);
        GetLabelReq req = request.getReq();
        UserPat userPat = app.getUserPat();
        // With no user, the method returns here. The pager, tabs, EventBus registration, overlay
        // prompt and screening request are then not set up, although starHelper already exists.
        if (userPat == null) {
            return;
        }
        req.loginUserId = userPat.id;
        request.setCallback(new PerfectInfoRequest.PerfectInfoCallback() {
            @Override
            public void onSuccess(Object data) {
                PerfectInfoRes res = (PerfectInfoRes) data;
                if (res == null) {
                    return;
                }
                if (res.succ) {
                    perfectInfo = res.obj;
                    if (perfectInfo != null) {
                        // An incomplete profile opens PerfectInfoActivity with the profile object.
                        // Only a complete profile can lead to InterestActivity, when subjectFlag
                        // is set.
                        if (!perfectInfo.perfectFlag) {
                            ActivityNavigator.startActivity(PerfectInfoActivity.class, perfectInfo);
                        } else if (perfectInfo.subjectFlag) {
                            ActivityNavigator.startActivity(InterestActivity.class);
                        }

                        // This choice does not depend on the redirect above. If sign-on is
                        // switched on and today's sign-on is not done, the sign list loads;
                        // otherwise a non-empty newsPopList opens the news pop-up.
                        if (perfectInfo.signOnSwitch && perfectInfo.todaySignOnFlag != true) {
                            loadSignList();
                        } else {
                            ArrayList<ScienceListRes.ArticleObj> newsPopList = perfectInfo.newsPopList;
                            
                            if (newsPopList != null && newsPopList.size() > 0) {
                                NewsPopDialog newsPopDialog = new NewsPopDialog(StarMainActivity2.this);
                                newsPopDialog.setOnDialogBackListener(StarMainActivity2.this);
                                newsPopDialog.setData(newsPopList);
                                newsPopDialog.show(Gravity.CENTER);
                            }
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        request.doRequest();

        // The adapter gets its pages from createPages, so pager positions match the index list on
        // vp.
        pagerAdapter = new ItemPagerAdapter(createPages());
        vp.setAdapter(pagerAdapter);

        // Starts on the science page and syncs the bar text to the fallback action.
        showScienceTab();

        // Registration comes before the post below, because otherwise this activity's own
        // subscriber would not receive the ServiceFloatShowEvent.
        EventBus.getDefault().register(this);
        // 没有悬浮窗权限时先去设置页申请
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 1001);
        } else {
            EventBus.getDefault().post(new ServiceFloatShowEvent());
        }

        // Fetches the screening banner. It treats code 0 as success rather than a succ flag, and a
        // response of another type is ignored.
        ScreeningRequest screeningRequest = new ScreeningRequest(this);
        screeningRequest.getReq().loginUserId = userPat.id;
        screeningRequest.setCallback(new ScreeningRequest.ScreeningCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof ScreeningRes) {
                    ScreeningRes res = (ScreeningRes) o;
                    if (res.code == 0) {
                        screeningInfo = res.obj;
                        // A null obj leaves the banner's visibility and screeningInfo as they were
                        // before this response.
                        if (screeningInfo != null) {
                            if (screeningInfo.screeningSwitch) {
                                rlScreening.setVisibility(View.VISIBLE);
                                tvScreening.setText("" + screeningInfo.title);
                            } else {
                                rlScreening.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ToastUtil2.showToast("" + res.msg);
                    }
                }
            }

            @Override
            public void onError(String s) {
                ToastUtil2.showToast("" + s);
            }
        });
        screeningRequest.doRequest();
    }

    /**
     * Unregisters from EventBus and removes the floating view when the activity goes away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(StarMainActivity2.this);
        ServiceFloatView.hideFloat();
    }

    /**
     * Refreshes on each resume: the unread count request, the float (re-posted if not showing),
     * the main page's info and the notice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        starHelper.doRequest();
        // Covers the case where the float is not up, for example after returning from the
        // permission screen or after hideFloat ran.
        if (!ServiceFloatView.isShow) {
            LogUtil.log("onResume");
            EventBus.getDefault().post(new ServiceFloatShowEvent());
        }

        if (mainPage != null) {
            mainPage.loadStarInfo();
        }

        loadNotice();
    }

    /**
     * Routes taps on the tab rows, the notice bar and the screening banner.
     */
    @OnClick({R.id.rl_star, R.id.rl_question, R.id.rl_screening, R.id.rl_tip,
            R.id.rl_pat_publish, R.id.rl_science, R.id.rl_advice, R.id.rl_mine, R.id.rl_hos_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_screening:
                // The switch is checked again, so a tap on a banner that a later response turned
                // off does nothing. The ids are passed as strings.
                if (screeningInfo != null && screeningInfo.screeningSwitch) {
                    ActivityNavigator.startActivity(app.getActivityClass("HosRegisterDeptActivity"), "" + screeningInfo.hosId, "" + screeningInfo.deptId);
                }
                break;
            case R.id.rl_tip:
                showNoticeDialog();
                break;
            case R.id.rl_science:
                showScienceTab();
                break;
            case R.id.rl_star:
                showStarTab();
                // Replaces the 1 set inside showStarTab, so on this tab the bar offers the chat
                // fallback.
                setCurrentTab(-1);
                break;
            case R.id.rl_question:
                // Question tab: page 2, currentTab 1, giving the answer-records action.
                viewStar.setVisibility(View.INVISIBLE);
                viewQues.setVisibility(View.VISIBLE);
                viewScience.setVisibility(View.INVISIBLE);
                viewAdvice.setVisibility(View.INVISIBLE);
                viewMine.setVisibility(View.INVISIBLE);
                viewHosInfo.setVisibility(View.INVISIBLE);
                viewPatPublish.setVisibility(View.INVISIBLE);

                tvAdvice.setTextColor(Color.parseColor("#5A5B5D"));
                tvScience.setTextColor(Color.parseColor("#5A5B5D"));
                tvQuestion.setTextColor(Color.parseColor("#2E7BDB"));
                tvMine.setTextColor(Color.parseColor("#5A5B5D"));
                tvHosInfo.setTextColor(Color.parseColor("#5A5B5D"));
                tvPatPublish.setTextColor(Color.parseColor("#5A5B5D"));

                vp.setCurrentItem(2);
                setCurrentTab(1);
                break;
            // Hospital-info tab: page 3. It also uses currentTab 1, so it shares the question
            // tab's bar action.
            case R.id.rl_hos_info:
                viewStar.setVisibility(View.INVISIBLE);
                viewQues.setVisibility(View.INVISIBLE);
                viewScience.setVisibility(View.INVISIBLE);
                viewAdvice.setVisibility(View.INVISIBLE);
                viewMine.setVisibility(View.INVISIBLE);
                viewHosInfo.setVisibility(View.VISIBLE);

                viewPatPublish.setVisibility(View.INVISIBLE);
                
                tvPatPublish.setTextColor(Color.parseColor("#5A5B5D"));
                tvAdvice.setTextColor(Color.parseColor("#5A5B5D"));
                tvScience.setTextColor(Color.parseColor("#5A5B5D"));
                tvQuestion.setTextColor(Color.parseColor("#5A5B5D"));
                tvMine.setTextColor(Color.parseColor("#5A5B5D"));
                tvHosInfo.setTextColor(Color.parseColor("#2E7BDB"));

                vp.setCurrentItem(3);
                setCurrentTab(1);
                break;
            // Publish tab: page 4 and currentTab 4.
            case R.id.rl_pat_publish:
                viewStar.setVisibility(View.INVISIBLE);
                viewQues.setVisibility(View.INVISIBLE);
                viewScience.setVisibility(View.INVISIBLE);
                viewAdvice.setVisibility(View.INVISIBLE);
                viewMine.setVisibility(View.INVISIBLE);
                viewHosInfo.setVisibility(View.INVISIBLE);
                viewPatPublish.setVisibility(View.VISIBLE);

                tvPatPublish.setTextColor(Color.parseColor("#2E7BDB"));
                tvAdvice.setTextColor(Color.parseColor("#5A5B5D"));
                tvScience.setTextColor(Color.parseColor("#5A5B5D"));
                tvQuestion.setTextColor(Color.parseColor("#5A5B5D"));
                tvMine.setTextColor(Color.parseColor("#5A5B5D"));
                tvHosInfo.setTextColor(Color.parseColor("#5A5B5D"));

                vp.setCurrentItem(4);
                setCurrentTab(4);
                break;
            // Advice tab: page 5 and currentTab 5.
            case R.id.rl_advice:
                viewStar.setVisibility(View.INVISIBLE);
                viewQues.setVisibility(View.INVISIBLE);
                viewScience.setVisibility(View.INVISIBLE);
                viewAdvice.setVisibility(View.VISIBLE);
                viewMine.setVisibility(View.INVISIBLE);
                viewHosInfo.setVisibility(View.INVISIBLE);
                viewPatPublish.setVisibility(View.INVISIBLE);

                tvPatPublish.setTextColor(Color.parseColor("#5A5B5D"));
                tvAdvice.setTextColor(Color.parseColor("#2E7BDB"));
                tvScience.setTextColor(Color.parseColor("#5A5B5D"));
                tvQuestion.setTextColor(Color.parseColor("#5A5B5D"));
                tvMine.setTextColor(Color.parseColor("#5A5B5D"));
                tvHosInfo.setTextColor(Color.parseColor("#5A5B5D"));

                vp.setCurrentItem(5);
                setCurrentTab(5);
                break;
            // Mine tab: page 6 and currentTab 6. No branch matches 6, so the bar falls back to the
            // chat action.
            case R.id.rl_mine:
                viewStar.setVisibility(View.INVISIBLE);
                viewQues.setVisibility(View.INVISIBLE);
                viewScience.setVisibility(View.INVISIBLE);
                viewAdvice.setVisibility(View.INVISIBLE);
                viewMine.setVisibility(View.VISIBLE);
                viewHosInfo.setVisibility(View.INVISIBLE);
                viewPatPublish.setVisibility(View.INVISIBLE);

                tvPatPublish.setTextColor(Color.parseColor("#5A5B5D"));
                tvAdvice.setTextColor(Color.parseColor("#5A5B5D"));
                tvScience.setTextColor(Color.parseColor("#5A5B5D"));
                tvQuestion.setTextColor(Color.parseColor("#5A5B5D"));
                tvMine.setTextColor(Color.parseColor("#2E7BDB"));
                tvHosInfo.setTextColor(Color.parseColor("#5A5B5D"));

                vp.setCurrentItem(6);
                setCurrentTab(6);
                break;
        }
    }

    /**
     * Opens the screen for currentTab. Only 1, 4 and 5 have their own targets, and any other
     * value, such as -1 or 6, opens the chat activity looked up by name.
     */
    @Override
    protected void onRightClick() {
        if (currentTab == 1) {
            ActivityNavigator.startActivity(QuesRecordListActivity.class);
        } else if (currentTab == 5) {
            ActivityNavigator.startActivity(StarAdviceListActivity.class);
        } else if (currentTab == 4) {
            ActivityNavigator.startActivity(PatPublishActivity.class);
        } else {
            ActivityNavigator.startActivity(app.getActivityClass("MDocMsgChatActivityStar"));
        }
    }

    /**
     * Keeps the bar text in step with onRightClick(), using the same three values and the same fallback.
     */
    public void setCurrentTab(int currentTab) {
        // The field is set before the label, so onRightClick and the visible text always agree
        // after this call.
        this.currentTab = currentTab;
        if (currentTab == 1) {
            setBarTextOnly(2, "答题记录");
        } else if (currentTab == 5) {
            setBarTextOnly(2, "反馈历史");
        } else if (currentTab == 4) {
            setBarTextOnly(2, "发布心声");
        } else {
            setBarTextOnly(2, "心声客服");
        }
    }

    /**
     * A WHAT_UNREAD message updates the unread count and clears the loading state; any other flag
     * marks loading as failed. super runs in both cases.
     */
    @Override
    public void handleServerMessage(int flag, Object t, String error, String fromFlag) {
        if (flag != StarHelperRequest.WHAT_UNREAD) {
            loadingFailed();
        } else {
            // The payload is cast without a check, so a WHAT_UNREAD message must carry a
            // StarHelperRes.
            StarHelperRes res = (StarHelperRes) t;
            unreadNum = res.noReadNum;
            ServiceFloatView.setUnreadNum(unreadNum);
            clearLoading();
        }
        super.handleServerMessage(flag, t, error, fromFlag);
    }
//  判断栈顶 Activity 是否为指定名称
    public boolean isTopActivity(String cmpName) {
        // getRunningTasks is deprecated since API 21, and from then on it returns at most the
        // caller's own tasks. cmpName is compared exactly with the full ComponentName string.
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // Asking for one task means that index 0, when present, is the topmost task.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        String cmpNameTemp = null;
        if (runningTaskInfos != null) {
            cmpNameTemp = (runningTaskInfos.get(0).topActivity).toString();
            LogUtil.log("cmpname", "" + cmpNameTemp);
        }
        if (cmpNameTemp == null) {
            return false;
        }
        // Both sides come from ComponentName.toString, so the caller must pass a name in that same
        // format, as onBack does with getComponentName().
        return cmpNameTemp.equals(cmpName);
    }

    /**
     * Hides the float while this activity is not on top of the task, so it does not stay over
     * other screens; a null event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(HideStarFloatEvent event) {
        if (event != null) {
            if (!isTopActivity(getComponentName().toString())) {
                LogUtil.log("HideStarFloatEvent");
                ServiceFloatView.hideFloat();
            }
        }
    }

    /**
     * Handles flags from the dialogs that registered this activity as their listener. Flag 1242
     * signs in, and flag 1243 sends the sign-on switch.
     */
    @Override
    public void onResult(int flag, int code, Object object) {
        // The flag checks are separate ifs, and super.onResult runs for every flag.
        if (flag == 1242) {
            signIn();
        }

        if (flag == 1243) {
            SignOnSwitchRequest request = new SignOnSwitchRequest(this);
            AnswerQuesReq switchReq = request.getReq();
            switchReq.loginUserId = app.getUserPat().id;
            // The switch value is the result code as text; for example, code 1 is sent as "1".
            switchReq.signOnSwitch = code + "";
            request.setCallback(new SignOnSwitchRequest.SignOnSwitchCallback() {
                @Override
                public void onSuccess(Object data) {
                    GetTaskRes res = (GetTaskRes) data;
                    // A successful switch change gives no feedback, and only a failed one shows
                    // the server message.
                    if (!res.succ) {
                        ToastUtil2.showToast("" + res.msg);
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtil2.showToast(msg);
                }
            });
            request.doRequest();
        }
        super.onResult(flag, code, object);
    }
}
