/*
 * Detail screen for one exchangeable service received as the "bean" extra. It shows the service's
 * name, thumbnail, star cost and time, an H5 description in a WebView, and a text listing of its
 * item lines. setupWebView runs before the URL is loaded, so the page loads under these settings.
 * The exchange button compares the carried balance with the cost and either shows a toast or opens
 * the submit screen with the same object.
 */
package com.galratec.mstarcity.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.res.StartDepServiceRes;

import com.galratec.mstarcity.R;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.activity.StatusBarHelper;
import modulebase.util.image.ImageLoader;
import modulebase.ui.base.TitleBarActivity;

/**
 * 明星积分详情
 */
public class StarExchangeDeActivity extends TitleBarActivity {

    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;

    /**
     * Service passed in by the catalog screen, with availableStar already copied onto it; may be
     * null, in which case the views keep their layout defaults.
     */
    private StartDepServiceRes.DepServiceRObj service;
    @BindView(R.id.wb_service)
    WebView wbService;
    @BindView(R.id.tv_de)
    TextView tvDe;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Configures the WebView; it must run before loadUrl so the first page uses these settings.
     */
    private void setupWebView() {
        //单列布局
        wbService.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //自适应屏幕
        wbService.getSettings().setLoadWithOverviewMode(true);
        // Returning true after loading the URL here keeps links inside this WebView instead of
        // handing them to another app.
        wbService.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wbService.getSettings().setJavaScriptEnabled(false);
        WebSettings settings = wbService.getSettings();
        //设置字体大小
        settings.setDefaultFontSize(36);
        //隐藏缩放按钮
        settings.setDisplayZoomControls(false);
        //启用webview对viewport meta属性的支持
        settings.setUseWideViewPort(true);
        //缓存
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        //支持通过JS打开新窗口
        wbService.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //禁用文件访问
        wbService.getSettings().setAllowFileAccess(false);
        //禁止从文件URL访问其他文件
        wbService.getSettings().setAllowFileAccessFromFileURLs(false);
        //禁止从文件URL访问任意来源
        wbService.getSettings().setAllowUniversalAccessFromFileURLs(false);
        //启用应用缓存
        wbService.getSettings().setAppCacheEnabled(true);
        //不保存表单数据
        wbService.getSettings().setSaveFormData(false);
        //支持自动加载图片
        wbService.getSettings().setLoadsImagesAutomatically(true);
        //禁用内置缩放
        wbService.getSettings().setBuiltInZoomControls(false);
        wbService.setWebChromeClient(new WebChromeClient());
        //不阻止加载网络图片
        wbService.getSettings().setBlockNetworkImage(false);


        //允许混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            // 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW; the API 21 check is needed because the
            // method only exists from that level.
            wbService.getSettings().setMixedContentMode(0);
        }


        //去除滚动条
        wbService.setHorizontalScrollBarEnabled(false);
        wbService.setVerticalScrollBarEnabled(false);

        //移除系统注入的JS接口
        wbService.removeJavascriptInterface("searchBoxJavaBridge_");
        wbService.removeJavascriptInterface("accessibility");
        wbService.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_exchange_de);

        initStatusBar();
        initStatusBar();
        setBarTextOnly(1, "");
        ButterKnife.bind(this);

        initStatusBar();


        initStatusBar();
        StatusBarHelper.setLightStatusBar(this, true);

        // Same "bean" key the catalog screen uses when it starts this screen.
        service = (StartDepServiceRes.DepServiceRObj) getIntent().getSerializableExtra("bean");

        setupWebView();
        if (service != null) {
            tvName.setText("" + service.serviceName);
            ImageLoader.loadImage(this, service.thumbnailUrl, R.drawable.default_image, ivHead);
            wbService.loadUrl(service.serviceH5Url);
            // Prefixing "" turns the numeric cost into text; a bare int passed to setText would be
            // read as a string resource id.
            tvStar.setText("" + service.exchangeStar);
            tvTime.setText(service.experienceTime);
            ArrayList<StartDepServiceRes.StartDepServiceRObj> itemList = service.itemList;
            if (itemList != null) {
                // The first item starts the text, each later one is prefixed with a newline; items
                // A at 10/hour and B at 20/hour give "A   10/hour" then "B   20/hour" on the next
                // line. A null itemList leaves tvDe untouched.
                String detail = "";
                for (StartDepServiceRes.StartDepServiceRObj sobj : itemList) {
                    if (TextUtils.isEmpty(detail))
                        detail = sobj.serviceName + "   " + sobj.servicePrice + "/" + sobj.serviceUnit;
                    else
                        detail = detail + "\n" + sobj.serviceName + "   " + sobj.servicePrice + "/" + sobj.serviceUnit;
                }
                tvDe.setText(detail);
            }

        }
    }

    @OnClick({R.id.iv_back, R.id.tv_exchange})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_exchange) {
            // Blocks only when the balance is strictly below the cost: 50 against 80 shows the
            // toast, 80 against 80 proceeds. A null service skips the check and goes to the else
            // branch.
            if (service != null && service.availableStar < service.exchangeStar) {
                ToastUtil2.showToast("不好意思，您的积分不够兑换此商品。");
            } else
                ActivityNavigator.startActivity(ExchangeSubmitActivity.class, service);
        }
    }
}
