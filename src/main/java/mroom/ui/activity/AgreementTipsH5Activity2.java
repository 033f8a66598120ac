/*
 * Shows the HTML consent text for a repeat-visit prescription and records whether the user agrees.
 * onCreate configures the WebView, then sends InsuranceReminderRequest, whose success handler
 * renders the returned content as HTML. The agree and disagree buttons both lead into
 * submitStatus, which posts a PayZeroReq with status 1 or 0 for the logged-in user. Agreeing, when
 * a record comes back, sets the flow to 3, opens MRoomHomeActivity with that record's id and
 * closes this screen; disagreeing closes it directly.
 */
package mroom.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;

import modulebase.net.req.tips.PayZeroReq;
import modulebase.net.res.pat.UserPat;
import modulebase.net.res.tips.TipsRes;
import modulebase.ui.view.dialog.MessageDialog;

import app.R;
import core.net.manager.flow.FlowManager;
import modulebase.net.tips.InsuranceReminderRequest;
import modulebase.net.tips.PayZeroRequest;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

/**
 * 复诊开药知情同意书
 */
public class AgreementTipsH5Activity2 extends TitleBarActivity {


    /**
     * Read from the arg1 extra and passed on unchanged to the home screen after consent.
     */
    private String sourcePage;

    private InsuranceReminderRequest tipsLoader;
    private TextView noButton;
    private TextView yesButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_tips_h5);
        initTitleBar();
        showBackIcon();
        setBarTextOnly(1, "复诊开药知情同意书");
        sourcePage = readStringExtra("arg1");
        webView = findViewById(R.id.web_view);
        noButton = findViewById(R.id.tv_no);
        yesButton = findViewById(R.id.tv_yes);
        noButton.setText("不同意");
        yesButton.setText("同意");
        // The activity listens to both buttons, and onBarClick tests for these two ids.
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置结构布局算法
        webView.getSettings().setLoadWithOverviewMode(true); // 打开页面时， 自适应屏幕
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);//支持js
        WebSettings webSettings = webView.getSettings();
        // A default font size of 40 enlarges any text whose size the page does not set itself.
        webSettings.setDefaultFontSize(40);
        webSettings.setDisplayZoomControls(true);// 显示缩放控件
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setSavePassword(false);// 关闭密码保存提醒功能
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webView.getSettings().setAllowFileAccess(false);// 禁用文件访问
        webView.getSettings().setAppCacheEnabled(true);// 开启应用程序缓存
        webView.getSettings().setSaveFormData(false);// 关闭表单数据保存
        webView.getSettings().setLoadsImagesAutomatically(true);// 支持自动加载图片
        webView.getSettings().setBuiltInZoomControls(false);// 关闭内置缩放
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);// 开启显示网络图片，默认为false，即可以显示
        // Mixed content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {// Android 5.0及以上允许混合内容加载
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // These bridge names are removed so their objects are not reachable from page scripts,
        // which are enabled above.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        tipsLoader = new InsuranceReminderRequest(this);
        tipsLoader.setListener(new InsuranceReminderRequest.ReminderListener() {

            @Override
            public void onSuccess(Object obj) {
                // The dialog is dismissed before any branch, so it closes whatever code the server
                // returns.
                dismissLoadingDialog();
                TipsRes res = (TipsRes) obj;
                if (res.code == 0) {
                    TipsRes.TipsMsg msg = res.obj;
                    LogUtil.log("TipsMsg ",new Gson().toJson(msg));
                    if (msg != null) {
                        // The body is loaded as an HTML string with a null base URL, so relative
                        // links inside it have nothing to resolve against.
                        webView.loadDataWithBaseURL(null, msg.content, "text/html", "utf-8", null);
                    }
                } else if (res.code == 88888888) {
                    if (consentDialog == null) {
                        consentDialog = new MessageDialog(AgreementTipsH5Activity2.this);
                        consentDialog.setMessage(res.msg);
                        consentDialog.setGravity(Gravity.CENTER);
                    }
                } else {
                    // Any other code shows the server message as a toast and leaves the page
                    // empty.
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // The request is sent before the loading dialog appears; both callbacks dismiss that
        // dialog.
        tipsLoader.doRequest();
        showLoadingDialog();
    }


    private MessageDialog consentDialog;
    private WebView webView;

    @Override
    protected void onBarClick(int v) {
        if (v == R.id.tv_yes) {
            if (submitStatus("1")) {
                return;
            }
        } else if (v == R.id.tv_no) {
            if (submitStatus("0")) {
                return;
            }
        } else {
            super.onBarClick(v);
        }
    }

    /**
     * Returns true only when no user is logged in, after showing a toast; otherwise it sends the
     * request and returns false at once, before the answer arrives.
     */
    private boolean submitStatus(String submitStatus) {
        PayZeroRequest loader = new PayZeroRequest(this);
        PayZeroReq req = loader.getRequest();
        UserPat pat = app.getUserPat();
        if (pat == null) {
            ToastUtil2.showToast("请重新登录");
            return true;
        }
        req.loginUserId = pat.id;
        // Type 2 goes out with both statuses, and the status string also decides what happens on
        // success.
        req.type = "2";
        req.status = submitStatus;
        loader.setListener(new PayZeroRequest.PayZeroListener() {

            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                TipsRes res = (TipsRes) obj;
                // A null response is ignored after the dialog closes, so the screen stays open.
                if (res == null) {
                    return;
                }
                if (res.succ) {
                    if (TextUtils.equals("1", submitStatus)) {
                        // Without a returned record, agreeing does nothing further and the screen
                        // stays open, because the home screen is started with that record's id.
                        if (res.obj != null) {
                            FlowManager.getInstance().setFlow(3);
                            ActivityNavigator.startActivity(app.getActivityClass("MRoomHomeActivity"), "1", sourcePage, res.obj.id);
                            finish();
                        }
                    } else {
                        // Disagreeing closes the screen without reading res.obj.
                        finish();
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        loader.doRequest();
        showLoadingDialog();
        return false;
    }
}
