/*
 * Shows a web page in a WebView: the URL comes from the "arg0" string extra, with a fixed fallback
 * page when it is empty, and links are followed inside the same view.
 */
package com.example.mdrugs.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.mdrugs.R;

import modulebase.ui.base.TitleBarActivity;

public class MyWebActivity extends TitleBarActivity {
    private String url;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        url = readStringExtra("arg0");
        webView = (WebView) findViewById(R.id.web);
        applyDarkStyle();
        setupWebView();
        webView.loadUrl(TextUtils.isEmpty(url) ? "http://qy1.sfda.gov.cn" : url);
    }

    /**
     * WebView 设置
     */
    private void setupWebView() {
        // These settings fit the page to the screen width with a wide viewport, load from cache
        // before the network, and enable JavaScript and DOM storage.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(24);
        webSettings.setSupportZoom(true);   //支持缩放
        webSettings.setBuiltInZoomControls(true);  //设置内置的缩放控件。
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // This later call overrides the earlier setBuiltInZoomControls(true), so built-in zoom
        // controls end up disabled while setSupportZoom stays on.
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        // Removes these named JavaScript interfaces, so page scripts cannot call objects under
        // those names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setBlockNetworkImage(false);

        // setMixedContentMode exists only from Lollipop on; this mode lets HTTPS pages load HTTP
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前的webview中跳转到新的url
                view.loadUrl(url);
                // Returning true tells the WebView the app handled the URL; since it was already
                // loaded into this view, navigation stays in this activity instead of opening
                // another app.
                return true;
            }

        });

    }

}
