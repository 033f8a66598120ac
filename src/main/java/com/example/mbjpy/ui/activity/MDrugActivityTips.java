/*
 * Shows an informed-consent page in a WebView and lets the user go on to BJPYMainActivity only
 * after ticking the agreement box. onCreate configures the WebView; loadTips then asks the server
 * for the page URL for the logged-in user and loads it when the response code is 0 and the URL is
 * non-empty. Both buttons require the tick: one starts the main screen with no arguments, the
 * other passes the single argument "1", and each then closes this screen.
 */
package com.example.mbjpy.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import com.example.mbjpy.net.res.GetTipsRes;

import module.drug.app.R;
import module.drug.app.net.manager.TipsRequest;

import modulebase.net.res.pat.UserPat;
import modulebase.net.manager.UserSession;

/**
 *
 * 知情告知书，点击下一步
 *
 */

public class MDrugActivityTips extends TitleBarActivity{

    /**
     * URL returned by the tips request, kept only so it can be loaded.
     */
    private String tipsUrl;

    private CheckBox agreeCheckBox;

    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_tips);
        super.initTitleBar();
        super.initStatusBar();
        setBarTextOnly(1, "知情告知书");

        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_confirm_visit).setOnClickListener(this);

        agreeCheckBox = (CheckBox)findViewById(R.id.cb);

        webView = (WebView) this.findViewById(R.id.web_view);
        //自适应
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Loading the URL in the same view and returning true keeps every link navigation inside
        // this WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        //WebView加载页面优化
        WebSettings webSettings = webView.getSettings();

        webSettings.setDefaultFontSize(24);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // Cached content is used when present, and the network only when it is not.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        // Removing these named JavaScript interfaces means pages loaded here cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.getSettings().setBlockNetworkImage(false);
        // Mixed-content mode exists only from API 21, hence the version check; from then on, HTTP
        // resources are allowed on HTTPS pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        //加载URL
        loadTips();
    }

    /**
     * Called from the tips callback, which runs after onCreate has already assigned webView.
     */
    public void loadUrl(String url){
        webView.loadUrl(url);
    }

    @Override
    protected void onBarClick(int id) {
        if(id == R.id.tv_confirm) {
            // Both buttons share this agreement check: if the box is unchecked, a toast shows and
            // the user stays on this page.
            if (!agreeCheckBox.isChecked()) {
                ToastUtil2.showToast("阅读并同意此知情同意书才能进行下一步");
                return;
            }

            ActivityNavigator.startActivity(BJPYMainActivity.class);
            finish();
        }else if(id == R.id.tv_confirm_visit){
            if (!agreeCheckBox.isChecked()) {
                ToastUtil2.showToast("阅读并同意此知情同意书才能进行下一步");
                return;
            }
            // The confirm-visit path passes a one-element string array holding "1"; the plain
            // confirm path passes nothing.
            String[] datas = new String[1];
            datas[0] = "1";
            ActivityNavigator.startActivity(BJPYMainActivity.class, datas);
            finish();
        }else{
            super.onBarClick(id);
        }
    }

    /**
     * 加载知情书url，通过URL加载html
     */
    private void loadTips(){
        UserPat userPat = UserSession.getUser();
        // With no logged-in user, nothing is requested and the WebView stays blank, with no toast.
        if(userPat == null){
            return;
        }
        TipsRequest tipsRequest = new TipsRequest(this);
        tipsRequest.getRequest().loginUserId = userPat.id;
        tipsRequest.setCallback(new TipsRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                GetTipsRes res = (GetTipsRes)data;
                // A zero code with an empty URL loads nothing and shows no message.
                if(0 == res.code){
                    tipsUrl = res.obj;
                    if(!TextUtils.isEmpty(tipsUrl)){
                        loadUrl(tipsUrl);//加载url
                    }
                }else {
                    ToastUtil2.showToast(res.msg + "");
                }
                // The loading dialog closes only after the response has been handled, on both
                // success branches.
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        tipsRequest.doRequest();
        this.showLoadingDialog();
    }

}
