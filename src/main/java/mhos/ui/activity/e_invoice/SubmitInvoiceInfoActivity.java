/*
 * Shows one invoice in a WebView. The item comes from extra bean. When issueFlag is set, its
 * eBillUrl loads at once. Otherwise the page sends the same issue request as the list page and
 * loads the returned obj.url on code 0, while any other code or an error shows a toast.
 * initWebView runs before either load, so both use the same settings and client.
 */
package mhos.ui.activity.e_invoice;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mhos.R;
import mhos.net.disease.InvoiceInfoRequest;
import mhos.net.req.disease_his.InvoiceListReq;
import mhos.net.res.disease_his.InvoiceInfoRes;
import mhos.net.res.disease_his.InvoiceListRes;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

//发票详情页面
public class SubmitInvoiceInfoActivity extends TitleBarActivity {

    private  WebView webView;
    /**
     * Invoice item from the list page, where patId was filled in before launch.
     */
    private InvoiceListRes.InvoiceDetailsObj data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_invoice_info);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"申请开具发票");

        data=(InvoiceListRes.InvoiceDetailsObj)getIntent().getSerializableExtra("bean");
        webView=findViewById(R.id.web_view);
        initWebView();

        String urlLoading="";
        //是否已开发票
        if (data.issueFlag){
            setBarTextOnly(1,"发票详情");

            urlLoading=data.eBillUrl;
            webView.loadUrl(urlLoading);

        }else {
            setBarTextOnly(1,"申请开具发票");
            // A new request is made for each page creation, so every opening of an unissued item
            // sends its own issue request.
            InvoiceInfoRequest invoiceInfoRequest  = new InvoiceInfoRequest(this);
            InvoiceListReq request = invoiceInfoRequest.getRequest();
            request.setVisitNumber(data.visitNumber);
            request.setUserCommonPatId(data.patId);
            request.setLoginUserId(app.getUserPat().id);
            request.setInvoicenumber(data.invoiceNumber);
            request.setOutreg(data.outreg);


            invoiceInfoRequest.setListener(new InvoiceInfoRequest.InvoiceInfoListener() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    InvoiceInfoRes res = (InvoiceInfoRes) result;
                    // Only code 0 loads a page; otherwise the WebView stays empty and only the
                    // message is shown.
                    if (res.code == 0) {
                        InvoiceInfoRes.InvoiceInfoObj obj = res.obj;
                        webView.loadUrl(obj.url);
                    }else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            showLoadingDialog();
            invoiceInfoRequest.doRequest();
        }

    }


    /**
     * Configures the WebView once, before any URL is loaded.
     */
    private void initWebView() {
        //单列布局
        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕大小,提高网页浏览效果
        webView.getSettings().setLoadWithOverviewMode(true);
        //加载数据
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same view, and returning true keeps the WebView from
                // handing the URL elsewhere.
                view.loadUrl(url);
                //在WebView内加载网页
                return true;
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);// 启用JavaScript
        webView.getSettings().setDefaultFontSize(24);  //设置默认字体大小
        webView.getSettings().setDisplayZoomControls(false); // 是否显示缩放按钮，默认false否
        webView.getSettings().setUseWideViewPort(true);// 支持viewport
        // LOAD_CACHE_ELSE_NETWORK uses a cached copy even after it has expired, so a changed bill
        // page can show older content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
        //启用DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);// 不保存密码
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webView.getSettings().setAllowFileAccess(false);// 禁止文件访问
        webView.getSettings().setAppCacheEnabled(true);// 启用APP缓存
        webView.getSettings().setSaveFormData(false);// 不保存表单数据
        webView.getSettings().setLoadsImagesAutomatically(true); // 自动加载网页图片
        webView.getSettings().setBuiltInZoomControls(false);// 不启用内置缩放
        webView.setWebChromeClient(new WebChromeClient());


        webView.getSettings().setBlockNetworkImage(false);// 不阻止加载网络图片
        // The mixed-content setting exists from API 21, hence the version check; from then on,
        // http resources inside https pages are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        /**
         * 关闭滚动条
         */
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        /**
         * 移除部分系统JavaScript接口
         */
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");


    }
}
