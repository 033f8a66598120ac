/*
 * Shows treatment instructions in a web page and gates a check-in step behind an agreement.
 * onCreate binds the views, hides the title head and fires a UserAgreementList request under a
 * loading dialog. On a code-0 reply that carries instructions, it loads the H5 url and puts the
 * title in the bar. A stored preference flag decides whether the agree area shows at once or only
 * after a 10-second countdown. When onBarClick gets the tv_clear id with the box ticked, the flag
 * is saved, CheckInQsActivity starts with the two intent extras, and this screen closes.
 */
package dranodor.ui.activity.tip;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.net.check.UserAgreementList;
import modulebase.net.res.check.CheckPrivateUrlRes;
import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.event.LogoutEvent;
import modulebase.ui.view.web.WebViewFly;

import dranodor.R;
import dranodor.ui.activity.nurse.CheckInQsActivity;

import org.greenrobot.eventbus.EventBus;

public class HosTipsActivity2 extends WebViewActivity {


    /**
     * Values of the "arg0" and "arg1" extras, passed on in the same order to CheckInQsActivity
     * once the user agrees.
     */
    private String firstArg,secondArg;
    private LinearLayout titleLayout;
    TextView titleTv,msgTv;
    /**
     * bottomView and tipsView swap visibility: wherever one is set visible, the other is set gone.
     */
    private View bottomView;
    private CheckBox checkBox;
    private TextView tipsView;
    private View clearView;
    private CountDownTimer countDownTimer;
    private String countdownText;
    private int treatmentType;//how the instructions are shown: 1 loads the H5 page, 2 and 3 show the title head

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.setContentView(R.layout.activity_hos_tips222);
        applyDarkStyle();
        this.showBackIcon();
        WebViewFly webView = (WebViewFly) this.findViewById(R.id.web_view);
        titleLayout = (LinearLayout) this.findViewById(R.id.web_title_ll);
         titleTv = (TextView) this.findViewById(R.id.web_title_tv);
         msgTv = (TextView) this.findViewById(R.id.web_msg_tv);
         firstArg = readStringExtra("arg0");
         secondArg = readStringExtra("arg1");
        this.attachWebView(webView);
        // The title layout acts as the web view's head. It stays hidden until setTitles gets
        // non-empty text.
        webView.setWebViewHead(this.titleLayout);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        titleLayout.setVisibility(View.GONE);

        clearView = this.findViewById(R.id.tv_clear);
         tipsView = (TextView) this.findViewById(R.id.tv_tips);
        // The activity is the click listener here; the tv_clear case is tested by id in onBarClick
        // below.
        clearView.setOnClickListener(this);

        bottomView = this.findViewById(R.id.rl_bo);
        checkBox = (CheckBox) this.findViewById(R.id.cb_check);

        UserAgreementList userAgreementList = new UserAgreementList(this);
        userAgreementList.setListener(new UserAgreementList.UserAgreementListener() {
            @Override
            public void onSuccess(Object result) {
                // Dismissed on both success and error. A non-zero code or null instructions loads
                // nothing and shows no message.
                dismissLoadingDialog();
                CheckPrivateUrlRes res = (CheckPrivateUrlRes) result;
                if (res.code == 0) {
                    CheckPrivateUrlRes.PriUrlObj2 treatmentInstructionsInfo = res.obj.treatmentInstructionsInfo;
                    if (treatmentInstructionsInfo != null) {
                        // Type 1 makes showTreatment load the H5 url. webTitle, webMsg and
                        // htmlCode are not filled here, so the head stays hidden.
                        treatmentType = 1;
                        MBaseWeb webParams = new MBaseWeb();
                        webParams.title = treatmentInstructionsInfo.treatmentInstructionsTitle;
                            webParams.url = treatmentInstructionsInfo.treatmentInstructionsH5;
                        showTreatment(webParams);

                        setBarTextOnly(1, treatmentInstructionsInfo.treatmentInstructionsTitle + "");
                        // An empty flag means the user has not agreed yet. Any non-empty value
                        // counts as agreed, and onBarClick stores "data" for it.
                        String agreedFlag = PrefUtil.get(PrefUtil.KEY_TIPS_AGREED);
                        if (TextUtils.isEmpty(agreedFlag)) {
                            bottomView.setVisibility(View.GONE);
                            tipsView.setVisibility(View.VISIBLE);
                            // A first-time reader sees a 10-second countdown before the agree area
                            // appears; a reader who agreed before gets it at once.
                            startCountdown(10);
                        }else {
                            bottomView.setVisibility(View.VISIBLE);
                            tipsView.setVisibility(View.GONE);
                        }

                    }

                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
            }
        });
        userAgreementList.doRequest();
        showLoadingDialog();

    }

    /**
     * Type 1 loads the url with the head hidden. Types 2 and 3 fill the head and load htmlCode.
     * Any other value goes to showContent, which is empty here.
     */
    private void showTreatment(MBaseWeb webParams) {
        switch (treatmentType) {
            case 1:
                titleLayout.setVisibility(View.GONE);
                this.loadUrl(webParams.url);
                break;
            case 2:
                setTitles(webParams.webTitle, webParams.webMsg);
                loadHtml(webParams.htmlCode);
                break;
            case 3:
                setTitles(webParams.webTitle, webParams.webMsg);
                loadHtml(webParams.htmlCode);
                break;
            default:
                this.showContent(webParams);
                break;
        }
    }

    /**
     * Fallback for treatmentType values other than 1, 2 and 3. It does nothing here and is
     * protected, so a subclass can supply behaviour.
     */
    protected void showContent(MBaseWeb params){

    };

    @Override
    protected void onBarClick(int paramInt) {
        if (paramInt == R.id.tv_clear) {
            // Agreement requires the checkbox. Without it a toast asks the user to confirm, and
            // nothing is saved or opened.
            if (!checkBox.isChecked()) {
                ToastUtil2.showToast("请确认已阅读完并且同意协议");
                return;
            }
            // Saved before navigating, so later visits skip the countdown and show the agree area
            // at once.
            PrefUtil.put(PrefUtil.KEY_TIPS_AGREED, "data");
            ActivityNavigator.startActivity(CheckInQsActivity.class, "" + firstArg, secondArg);
            finish();

        } else {
            super.onBarClick(paramInt);
        }

    }

    @Override
    public void onResult(int requestCode, int resultCode, Object obj) {

        switch (requestCode) {
            // Request 10411 clears the stored login info, broadcasts a LogoutEvent and closes the
            // screen. super.onResult still runs afterwards for every request code.
            case 10411:
                PrefUtil.put(PrefUtil.KEY_LOGIN_INFO, "");
                EventBus.getDefault().post(new LogoutEvent());
                this.finish();

                break;

        }
        super.onResult(requestCode, resultCode, obj);
    }

    /**
     * Each text view is hidden when its text is empty. The head is hidden only when both are
     * empty.
     */
    private void setTitles(String title, String msg) {
        boolean titleEmpty = TextUtils.isEmpty(title);
        boolean msgEmpty = TextUtils.isEmpty(msg);
        int hideT = titleEmpty?View.GONE:View.VISIBLE;
        int hideM = msgEmpty?View.GONE:View.VISIBLE;
        titleTv.setText(title);
        msgTv.setText(msg);
        titleTv.setVisibility(hideT);
        msgTv.setVisibility(hideM);
        if (hideT == View.GONE && hideM == View.GONE) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Ticks once a second for sec seconds, writing gray "请仔细阅读", the remaining seconds in red and
     * a gray space. onFinish hides the tips line and reveals the agree area. countDownTimer keeps
     * only the latest timer, which is the one onDestroy cancels.
     */
    public void startCountdown(int sec) {
        countDownTimer =
                new CountDownTimer(sec * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        countdownText = formatCountDown(millisUntilFinished);
                        Spanned spanStr = ColorTextUtils.getColorText(new String[]{
                                "#666666","#f4888c","#666666"
                        },new String[]{"请仔细阅读",formatCountDown(millisUntilFinished)," "});
                        tipsView.setText(spanStr);
                    }

                    @Override
                    public void onFinish() {
                        tipsView.setVisibility(View.GONE);
                        bottomView.setVisibility(View.VISIBLE);

                    }
                };
        countDownTimer.start();

    }

    @Override
    protected void onDestroy() {
        // Stops ticks from touching tipsView after the activity is gone. The timer is null when
        // the agreed flag was already set, because no countdown was started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    /**
     * Formats a millisecond duration as its seconds field plus 秒, reading it as a time after the
     * epoch in GMT so no local offset shifts it. Only the seconds field is printed: 9400 gives
     * "09秒", while 65000 gives "05秒" because whole minutes drop out. Durations must therefore stay
     * below 60 seconds.
     */
    public static String formatCountDown(long timer) {
        SimpleDateFormat format = new SimpleDateFormat("ss秒");
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return format.format(timer);
    }
}
