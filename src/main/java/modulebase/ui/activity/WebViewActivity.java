/*
 * Hosts a web page in a WebViewFly: a subclass supplies the view through attachWebView, which
 * applies settings and routes the view's callbacks back into this activity. Back steps through
 * page history before leaving. File chooser requests open the gallery under request code 12, and
 * the pick is handed back to the view. Base64 images saved from the page are decoded and passed to
 * onImageDecoded. loadUrl, loadHtml and back handling all assume attachWebView has run with a
 * non-null view.
 */
package modulebase.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import modulebase.utils.image.BitmapUtil;
import modulebase.util.common.LogUtil;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.web.WebViewFly;

/**
 * HTML 显示页
 */
public class WebViewActivity extends TitleBarActivity {
    private WebViewFly webView;
    /**
     * Lets WebViewCallback reach handleUrl; subclasses can reassign it to point elsewhere.
     */
    protected WebViewActivity self2 = this;

    @Override
    public void onBackPressed() {
        // Back first walks the page history, and the activity closes only when no earlier page is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    /**
     * 显示X关闭按钮
     */
    @Override
    protected void onBackClick() {
        // The title bar's back closes the page at once, skipping the page history.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when no view was attached; cleanup runs before the base class's onDestroy.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView.clearCache(true);
            webView.clearHistory();
        }
        super.onDestroy();
    }

    protected void attachWebView(WebViewFly webView) {
        // A null view is ignored, so any view attached earlier stays in place.
        if (webView == null) return;
        this.webView = webView;
        applyWebSettings();
        showCloseIcon();
    }

    protected void applyWebSettings() {
        //2.一般设置 设置支持javascript
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);//支持js

        //解决root漏洞 对js交互进行破解
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        settings.setSavePassword(false);//设置不保存用户名与密码
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP content; this setter exists only from API 21.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media play without a tap; this setter exists from API 17.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        //3.更多设置 缓存
        settings.setDatabaseEnabled(true);//启用数据库
        settings.setAppCacheEnabled(true);//应用可以有缓存
        settings.setAppCacheMaxSize(8 * 1024 * 1024);//设置缓存大小 8M
        settings.setAllowFileAccess(false);//不允许访问文件
        settings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        settings.setDomStorageEnabled(true);
        webView.setOnWebClient(new WebViewCallback());
    }

    class WebViewCallback implements WebViewFly.OnWebClientListener {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, String cookie) {
            // Returning null lets every request load normally; the cookie is not used.
            return null;
        }

        @Override
        public boolean shouldOverrideUrl(String url) {
            // The answer comes from handleUrl, which returns false unless a subclass overrides it.
            return self2.handleUrl(url);
        }

        @Override
        public void onLoadFinished(String html) {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Opens the gallery under request code 12 and returns true; the pick reaches the view
            // in onActivityResult.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 12);
            return true;
        }

        @Override
        public void onSaveImage(String data) {
            LogUtil.log("保存的图片", data);
            // Strips a JPEG or PNG data URL prefix so only the base64 body is decoded; any other
            // prefix is left in place.
            data = data.replace("data:image/jpeg;base64,", "");
            data = data.replace("data:image/png;base64,", "");
            LogUtil.log("保存的图片", data);
            Bitmap bitmap = BitmapUtil.base64ToBitmap(data);
            onImageDecoded(bitmap);
        }
    }

    /**
     * Receives the decoded bitmap; empty by default.
     */
    protected void onImageDecoded(Bitmap bitmap) {
    }

    /**
     * 显示网页
     */
    protected void loadUrl(String url) {
        webView.loadUrl(url);
        LogUtil.log(" url", url);
    }

    protected void loadHtml(String data) {
        // Stretches page images to full width with no border, and loads with a null base URL.
        String head = "<style>img{border:0;width:100%;}</style>";
        webView.loadDataWithBaseURL(null, head + data, "text/html", "utf-8", null);
    }

    protected boolean handleUrl(String url) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                // The result intent is passed to the view whatever the result code.
                webView.setWebData(data);
                break;
        }
    }

}
