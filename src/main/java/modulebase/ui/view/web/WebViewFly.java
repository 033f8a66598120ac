/*
 * A WebView that installs its own page client, chrome client and a JavaScript object named "app",
 * and passes page events to one OnWebClientListener. The listener can take over navigation and
 * resource requests, receives the page HTML after each load, handles file choosers and receives
 * images that the page hands to app.saveImage. A file chooser callback is kept until setWebData
 * answers it. An optional header view is shifted with the page scroll.
 */
package modulebase.ui.view.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.retrofits.util.JsonUtil;

/**
 * 通用WebView：页面事件交给OnWebClientListener，
 * 头部视图随网页滚动，网页可通过app.saveImage(base64)保存图片
 */
public class WebViewFly extends WebView {

    private View headView;
    private OnWebClientListener listener;
    /** 网页选择文件的回调，选择结果由setWebData返回 */
    private ValueCallback<Uri[]> fileCallback;

    public WebViewFly(Context context) {
        super(context);
        init();
    }

    public WebViewFly(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebViewClient(new FlyWebViewClient());
        setWebChromeClient(new FlyChromeClient());
        addJavascriptInterface(new JsBridge(), "app");
    }

    /**
     * 设置网页头部视图，网页滚动时头部跟着滚动
     */
    public void setWebViewHead(View headView) {
        this.headView = headView;
    }

    public void setOnWebClient(OnWebClientListener listener) {
        this.listener = listener;
    }

    /**
     * 返回网页选择的文件
     *
     * @param data 选择结果，为空表示取消
     */
    public void setWebData(Intent data) {
        if (fileCallback == null) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        // One picked uri, or null when data is null or carries no uri, which WebView treats as a
        // cancel. Clearing it means each chooser is answered only once.
        fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        fileCallback = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (headView != null) {
            // The header moves up by the scroll offset, e.g. scrolled 120 px gives a translation
            // of -120.
            headView.setTranslationY(-t);
        }
    }

    class FlyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // true from the listener means the page handled the link and WebView does not load it.
            if (listener != null && listener.shouldOverrideUrl(url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (listener != null) {
                // The cookie stored for the request's url is passed along; a null response from
                // the listener leaves loading to WebView.
                String cookie = CookieManager.getInstance().getCookie(request.getUrl().toString());
                WebResourceResponse response = listener.shouldInterceptRequest(view, request, cookie);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Without a listener the page HTML is not fetched at all.
            if (listener == null) {
                return;
            }
            view.evaluateJavascript("document.documentElement.outerHTML", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String html) {
                    // Checked again because the listener may have been cleared before the script
                    // result comes back.
                    if (listener != null) {
                        // evaluateJavascript hands back the page as a JSON string literal
                        listener.onLoadFinished(JsonUtil.fromJson(html, String.class));
                    }
                }
            });
        }
    }

    class FlyChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (listener == null) {
                // With no listener, false tells WebView that the callback will not be used.
                return false;
            }
            // Stored before the listener sees it, so that a later setWebData can answer it.
            fileCallback = filePathCallback;
            return listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    class JsBridge {
        @JavascriptInterface
        public void saveImage(final String data) {
            // JavaScript interface methods are called on a WebView background thread; posting
            // moves the listener call to the main thread.
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSaveImage(data);
                    }
                }
            });
        }
    }

    /**
     * 网页事件
     */
    public interface OnWebClientListener {
        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request, String cookie);

        /**
         * @return true：由页面处理该链接
         */
        boolean shouldOverrideUrl(String url);

        void onLoadFinished(String html);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);

        /**
         * @param data 图片的base64数据
         */
        void onSaveImage(String data);
    }
}
