/*
 * Shows a consent screen for the privacy policy and user agreement, and fetches both documents'
 * links when it opens. Once both arrive, the two bracketed titles in the consent text become links
 * that open the matching page in a web screen. Agree is refused until both links exist. Otherwise
 * it records the choice and goes to a recommended or default launch screen, depending on whether a
 * file exists at PathHelper.getPath. Cancel swaps in a tips layout showing the server's
 * disagreement notice, where return swaps back and out finishes.
 */
package com.brivinia.fenhuangpat.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.brivinia.fenhuangpat.R;
import modulebase.ui.base.TitleBarActivity;
import com.brivinia.fenhuangpat.ui.activity.launch.LaunchDefaultActivity;
import com.brivinia.fenhuangpat.ui.activity.launch.LaunchRecommendActivity;

import java.io.File;

import modulebase.net.check.UserAgreementList;
import modulebase.common.util.ActivityNavigator;
import lib.util.helper.Analytics;
import appbase.utils.common.PathHelper;
import modulebase.common.util.ToastUtil2;

import modulebase.net.res.check.CheckPrivateUrlRes;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.txt.LinkSpan;

public class Pop222Activity extends TitleBarActivity {

    private TextView tipsText;
    private TextView returnText;
    private TextView outText;
    /**
     * buildAgreementText links fixed character ranges of this text, so editing anything before the
     * two titles moves the links.
     */
    String agreementText = "感谢您使用示例康复中心App，当您使用本软件时，我们可能会对您的部分个人信息进行收集、使用，请您仔细阅读《用户隐私政策》 《用户协议》并确认我们对您个人信息的处理规则，主要包括：1、我们如何收集和使用个人信息2、我们对cookie和同类技术的使用。";
    private TextView privacyTextView;
    /**
     * Both stay null until the request succeeds with code 0, and agreeing is blocked while either
     * is null.
     */
    private CheckPrivateUrlRes.PriUrlObj privacyAgreement;
    private CheckPrivateUrlRes.PriUrlObj userAgreement;
    private View tipsLayout;
    private View agreementLayout;

    /**
     * Range 52 to 60 covers 《用户隐私政策》 and 61 to 67 covers 《用户协议》. The ends are exclusive, so the
     * space at 60 stays plain.
     */
    private SpannableString buildAgreementText() {
        SpannableString string = new SpannableString(agreementText);
        string.setSpan(new LinkSpan(this, Color.BLUE, false) {
            @Override
            public void onClick(View widget) {
                MBaseWeb baseWeb = new MBaseWeb();
                // The URL and name are read when the link is tapped, not when the span is built.
                baseWeb.url = privacyAgreement.url;
                baseWeb.title = privacyAgreement.name;
                baseWeb.type = 1;
                ActivityNavigator.startActivity(MBaseWebFlyActivity.class, baseWeb);
            }
        }, 52, 60, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        string.setSpan(new LinkSpan(this, Color.BLUE, false) {
            @Override
            public void onClick(View widget) {
                MBaseWeb baseWeb = new MBaseWeb();
                baseWeb.url = userAgreement.url;
                baseWeb.title = userAgreement.name;
                baseWeb.type = 1;

                ActivityNavigator.startActivity(MBaseWebFlyActivity.class, baseWeb);
            }
        }, 61, 67, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop222);
        initTitleBar();
        // 获取控件的事件
        findViewById(R.id.tv_cancel22).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        privacyTextView = findViewById(R.id.tv_private);
        privacyTextView.setOnClickListener(this);
        tipsLayout = findViewById(R.id.ll_tips);
        agreementLayout = findViewById(R.id.ll_agreement);

        tipsText = findViewById(R.id.tv_tips);
        returnText = findViewById(R.id.tv_return);
        outText = findViewById(R.id.tv_out);
        outText.setOnClickListener(this);
        returnText.setOnClickListener(this);
        /*
         * 获取 用户隐私政策 和 用户协议
         * */
        UserAgreementList request = new UserAgreementList(this);
        request.setListener(new UserAgreementList.UserAgreementListener() {
            @Override
            public void onSuccess(Object obj) {
                CheckPrivateUrlRes res = (CheckPrivateUrlRes) obj;
                if (res.code == 0) {
                    CheckPrivateUrlRes.CheckPriUrlObj checkPriUrlObj = res.obj;
                    privacyAgreement = checkPriUrlObj.privacyAgreementInfo;
                    userAgreement = checkPriUrlObj.userAgreementInfo;
                    // The notice is joined with an empty string, so a missing value is shown as
                    // "null".
                    tipsText.setText(checkPriUrlObj.disagreementNotice + "");
                    // Links are built only when both documents arrived; otherwise the text keeps
                    // its layout default.
                    if (privacyAgreement != null && userAgreement != null) {
                        privacyTextView.setText(buildAgreementText());
                        // Without this movement method the text view would not pass taps to the
                        // spans.
                        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());

                    }
                }
            }

            // Errors are ignored, so the agreements stay null and Agree keeps showing the busy
            // toast.
            @Override
            public void onError(String msg) {

            }
        });
        request.doRequest();

    }

    @Override
    protected void onBarClick(int resId) {
        if (resId == R.id.tv_agree) {
            if (privacyAgreement == null || userAgreement == null) {
                ToastUtil2.showToast("服务器繁忙，请稍后再试");
                return;
            }
            Analytics.track(Analytics.PRIVACY_AGREEMENT, "agree");
            // 启动图存在时进入推荐启动页，否则进入默认启动页
            String path = PathHelper.getPath();
            File file = new File(path);
            // If the launch image file exists, the recommend launch screen opens; otherwise the
            // default one does. This screen then finishes in either case.
            if (file.exists()) {
                ActivityNavigator.startActivity(LaunchRecommendActivity.class);

            } else {
                ActivityNavigator.startActivity(LaunchDefaultActivity.class);
            }
            finish();
        } else if (resId == R.id.tv_cancel22) {
            // Cancel and return swap the same two layouts, so only one of the consent and tips
            // panels is ever visible.
            agreementLayout.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.VISIBLE);
        } else if (resId == R.id.tv_out) {
            finish();
        } else if (resId == R.id.tv_return) {
            agreementLayout.setVisibility(View.VISIBLE);
            tipsLayout.setVisibility(View.GONE);
        } else {
            super.onBarClick(resId);
        }
    }
}
