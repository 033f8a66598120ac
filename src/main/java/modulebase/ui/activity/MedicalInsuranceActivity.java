/*
 * Sets up a face-recognition screen around a WebView configured in initWebView. Navigation stays
 * inside the view, JavaScript and DOM storage are on, and cached pages are preferred over the
 * network. Zoom controls and scroll bars are off, and from Lollipop mixed content is allowed.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import modulebase.R;
import modulebase.ui.base.TitleBarActivity;

public class MedicalInsuranceActivity extends TitleBarActivity  {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_insurance);
        setBarTextOnly(1, "人脸识别");
        applyDarkStyle();
        showBackIcon();
        initWebView();
    }

    private void initWebView()
    {
        webView=(WebView)findViewById(R.id.wb_service);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//为了适配
        webView.getSettings().setLoadWithOverviewMode(true); //缩小浏览器适配
        // Returning false from both overloads lets the WebView load every navigated URL itself
        // instead of passing it to another app. The String overload serves older platforms and
        // also logs the URL, and the WebResourceRequest overload is used from API 24.
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)//覆盖原页面打开
            {
                Log.e("======","shouldOverrideUrlLoading String"+url);

                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                return false;
            }
        });

        //支持js
        webView.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings=webView.getSettings();
        webSettings.setDefaultFontSize(24);//默认字体大小
        webSettings.setDisplayZoomControls(false);//去掉缩放按钮

        // With the wide viewport and overview mode set, the page honours its viewport meta tag and
        // starts zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);//适配已更大的方式打开（适配H5标签）
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy even if expired and goes to the network
        // only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);

        //关闭内置缩放
        webView.getSettings().setBuiltInZoomControls(false);

        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
    }






}
