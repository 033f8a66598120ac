/*
 * Full-screen popup that shows a drug instruction page in a WebView. initViews configures the
 * WebView once, with JavaScript and DOM storage on, cache-first loading and followed links kept
 * inside the view. loadInstruction then loads the given URL and sizes the content area to the
 * screen width and to the screen height minus a fixed dimension. The confirm button only
 * dismisses.
 */
package com.example.mdrugs.ui.view;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.example.mdrugs.R;

import com.library.baseui.util.date.DateUtil;
import modulebase.ui.popup.base.ItemSelectDialog;
import lib.utils.common.CommonUtil;

//说明书
public class InstructionDialog extends ItemSelectDialog implements View.OnClickListener{
    private WebView webView;
    private RelativeLayout contentLayout;
    public InstructionDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.pop_drug_instruction);
        findView(R.id.tv_confirm).setOnClickListener(this);
        webView=(WebView)findView(R.id.web_view);
        contentLayout=(RelativeLayout) findView(R.id.rl_content);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(24);//设置字体大小
        webSettings.setDisplayZoomControls(false);//不显示缩放按钮
        webSettings.setUseWideViewPort(true);//支持viewport
        // This mode serves cached copies even when they have expired and only goes to the network
        // when nothing is cached, so a changed page can stay stale.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
        webSettings.setDomStorageEnabled(true);//开启DOM storage API功能
        webSettings.setSavePassword(false);//不保存密码
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        webView.getSettings().setAllowFileAccess(false);//不允许访问文件
        webView.getSettings().setAppCacheEnabled(true);//启动缓存
        webView.getSettings().setSaveFormData(false);//不保存数据
        webView.getSettings().setLoadsImagesAutomatically(true);//自动加载图片
        webView.getSettings().setBuiltInZoomControls(false);//不缩放
        webView.setWebChromeClient(new WebChromeClient());
        //移除一些系统接口防止漏洞攻击
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        //不阻止加载网络图片
        webView.getSettings().setBlockNetworkImage(false);
        /**
         * android 5.0上 webview默认不允许加载Http与Https混合内容，需要设置webview允许其加载混合网络协议内容
         * 5.0以下默认是允许的
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Only the scrollbars are hidden; the page still scrolls.
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
    }

    public void loadInstruction(String url)
    {
        webView.loadUrl(url);

        // Sizing happens here, on each load, rather than in initViews. Example: on a 1080 by 1920
        // screen, if padding_90 resolves to 270 px, the area becomes 1080 by 1650.
        DisplayMetrics display= activity.getResources().getDisplayMetrics();
        int width=display.widthPixels;
        int height=display.heightPixels;
        int contentHeight= CommonUtil.getDimenPx(R.dimen.padding_90);
        // The content layout must already have layout params from the inflated layout, because
        // they are edited in place and then set back.
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.height=height-contentHeight;
        params.width=width;
        contentLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id== R.id.tv_confirm) dismiss();
    }
}
