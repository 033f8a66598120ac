/*
 * Shows the follow-up visit notice in a WebView and lets the user accept or decline it. onCreate
 * sets up the WebView and then calls InsuranceReminderRequest. A code-0 reply loads the
 * returnVisitAgreementH5 URL from the response into the WebView. tv_yes reports a button-click
 * statistic and opens the activity class the session maps to "MRoomHomeActivity", while tv_no
 * closes the screen.
 */
package mroom.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mroom.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.app.AppStatisticsRequest;
import modulebase.net.tips.InsuranceReminderRequest;
import modulebase.net.res.tips.TipsRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.dialog.MessageDialog;

/**
 * 复诊须知
 */

public class AgreementTipsH5Activity extends TitleBarActivity {
    private WebView webView;
    private View tvNo, tvYes;
    private MessageDialog dialog;
    private InsuranceReminderRequest tipsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_tips_h5);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "复诊须知");
        webView = (WebView) findViewById(R.id.web_view);
        tvNo = findViewById(R.id.tv_no);
        tvYes = findViewById(R.id.tv_yes);
        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(this);

        //设置自适应屏幕，两者合用
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //屏幕自适应网页
        webView.getSettings().setLoadWithOverviewMode(true);
        // Keeps every link the page follows inside this WebView; returning true tells the WebView
        // the load has been handled here.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //使用WebView加载显示url
                view.loadUrl(url);
                //返回true
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        //支持使用js
        webSettings.setJavaScriptEnabled(true);
        //设置默认字体大小
        webSettings.setDefaultFontSize(16);
        //不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        //支持手动设定页面内容展开尺寸
        webSettings.setUseWideViewPort(true);
        //设置webview优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //支持dom存储api
        webSettings.setDomStorageEnabled(true);
        //不保存密码
        webSettings.setSavePassword(false);
        //支持js打开新窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //禁止系统访问文件
        webSettings.setAllowFileAccess(false);
        //支持appCache应用缓存
        webSettings.setAppCacheEnabled(true);
        //不保存表单数据
        webSettings.setSaveFormData(false);
        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //禁用内置缩放控件
        webSettings.setBuiltInZoomControls(false);

        webView.setWebChromeClient(new WebChromeClient());
        //允许加载网络图片
        webView.getSettings().setBlockNetworkImage(false);
        // Mixed content mode only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0以上开启混合模式加载
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //防止搜索框漏洞
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // Together with searchBoxJavaBridge_, these are the JavaScript interfaces removed from the
        // WebView.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        tipsRequest = new InsuranceReminderRequest(this);
        tipsRequest.setListener(new InsuranceReminderRequest.ReminderListener() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                TipsRes tipsRes = (TipsRes) res;
                // Code 0 loads the notice URL, and code 88888888 builds a centered MessageDialog
                // holding the server message, creating it only once. Any other code shows the
                // message as a toast.
                if (tipsRes.code == 0) {
                    webView.loadUrl(tipsRes.obj.returnVisitAgreementH5);
                } else if (tipsRes.code == 88888888) {
                    if (dialog == null) {
                        dialog = new MessageDialog(AgreementTipsH5Activity.this);
                        dialog.setMessage(tipsRes.msg);
                        dialog.setGravity(Gravity.CENTER);
                    }
                } else {
                    ToastUtil2.showToast(tipsRes.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // The request is started before the loading dialog is shown; both callbacks dismiss the
        // dialog.
        tipsRequest.doRequest();
        showLoadingDialog();
    }


    @Override
    protected void onBarClick(int type) {
        if (type == R.id.tv_yes) {
            // The statistic is reported before navigating. The argument 3 is passed to
            // reportButtonClick as it stands.
            AppStatisticsRequest.getInstance().reportButtonClick(3);
            // Opens the mapped activity with the argument "1", and this screen is not finished.
            ActivityNavigator.startActivity(UserSession.getActivityClass("MRoomHomeActivity"), "1");
        } else if (type == R.id.tv_no) {
            finish();
        } else {
            super.onBarClick(type);
        }
    }

}
