/*
 * Lists hospital guidance topics in a four-column grid and shows the selected topic's page in a
 * WebView. onCreate sets up the WebView and the grid, then asks TipsRequest for the instructions;
 * when they arrive, showTips builds the adapter and loads the first entry. Tapping a grid cell
 * loads that entry's URL and marks the cell as selected. onBarClick maps several view ids to other
 * screens, which are looked up by name through app.getActivityClass.
 */
package mroom.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import base.net.manager.tips.TipsRequest;
import modulebase.net.res.tips.GetHosTipsRes;
import modulebase.ui.activity.StatusBarHelper;

import app.R;
import app.ui.adapter.tips.TipsAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;

public class MedicalTipsActivity extends TitleBarActivity {

    private WebView webView;
    private RecyclerView tipsList;
    /**
     * Holds the last list passed to showTips; item clicks index into it, so it must match the
     * adapter's data.
     */
    private ArrayList<GetHosTipsRes.JYTTipsObj> tips;
    private TipsAdapter tipsAdapter;

    private void setupWebView(){
        webView = findViewById(R.id.wb_service);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 设置结构布局算法
        webView.getSettings().setLoadWithOverviewMode(true); // 打开页面时， 自适应屏幕
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        // JavaScript stays off here, so the pages render as static content.
        webView.getSettings().setJavaScriptEnabled(false);//禁用js
        WebSettings webSettings = webView.getSettings();
        // Text is drawn at 270 percent of its normal size.
        webSettings.setTextZoom(270);
        webSettings.setDisplayZoomControls(false);// 隐藏缩放控件
        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 优先使用缓存
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setSavePassword(false);// 关闭密码保存提醒功能
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webView.getSettings().setAllowFileAccess(false);// 禁用文件访问
        // File URLs can read neither other files nor any other origin, on top of file access being
        // off.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAppCacheEnabled(true);// 开启应用程序缓存
        webView.getSettings().setSaveFormData(false);// 关闭表单数据保存
        webView.getSettings().setLoadsImagesAutomatically(true);// 支持自动加载图片
        webView.getSettings().setBuiltInZoomControls(false);// 关闭内置缩放
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);// 开启显示网络图片，默认为false，即可以显示
        if (Build.VERSION.SDK_INT >= 21) {// Android 5.0及以上允许混合内容加载
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Removing these bridge names keeps their objects away from page scripts.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_tips);
        initTitleBar();
        showBackIcon();
        hideHeader();
        app.setCurrentActivity(this);
        StatusBarHelper.setLightStatusBar(this,true);

        setupWebView();
        tipsList = (RecyclerView) findViewById(R.id.rc_tips);
        // Four cells per row; further items wrap onto new rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        tipsList.setLayoutManager(gridLayoutManager);
        // 提示来自须知接口的 jingYiTongInstructionsList；没有时网格没有适配器，网页空白
        TipsRequest request = new TipsRequest(this);
        request.setCallback(new TipsRequest.TipsCallback() {
            @Override
            public void onSuccess(Object data) {
                GetHosTipsRes.GetAllTipsObj obj = ((GetHosTipsRes) data).obj;
                if (obj != null) {
                    showTips(obj.jingYiTongInstructionsList);
                }
            }
        });
        request.doRequest();

        findViewById(R.id.iv_left).setOnClickListener(this);


    }

    private void showTips(ArrayList<GetHosTipsRes.JYTTipsObj> list) {
        tips = list;
        // Each entry's content is used as a URL, not as HTML; for example, a three-entry list
        // loads entry 0 at once and leaves entries 1 and 2 to taps.
        if (tips!=null && tips.size()>0){
            tipsAdapter = new TipsAdapter(tips,getResources(),this);
            tipsList.setAdapter(tipsAdapter);
            webView.loadUrl(tips.get(0).content);
            // The listener reads from the tips field, so position pos maps straight to
            // tips.get(pos).
            tipsAdapter.setOnItemClick(new TipsAdapter.Listener() {
                @Override
                public void onItemClick(int pos) {
                    GetHosTipsRes.JYTTipsObj item = tips.get(pos);
                    webView.loadUrl(item.content);
                    // Selection is updated after the load request, so the highlighted cell follows
                    // the page being shown.
                    tipsAdapter.setSelected(pos);
                }
            });
        }
    }

    @Override
    protected void onBarClick(int id) {
        // iv_left is wired up in onCreate and closes the screen; the other ids open screens by
        // their registered names, with the string arguments passed through as given.
        if (id ==R.id.iv_left){
            finish();
        }
        else if (id==R.id.rl_1){
            ActivityNavigator.startActivity(app.getActivityClass("AgreementTipsH5Activity"));
        }
        else if (id==R.id.rl_2){
            ActivityNavigator.startActivity(app.getActivityClass("MRoomOrderActivity"));
        }
        else if (id==R.id.rl_3){
            ActivityNavigator.startActivity(app.getActivityClass("PrescriptionPatActivity"), "", "1");
        }
        else if (id==R.id.tv_check || id==R.id.rl_4){
            ActivityNavigator.startActivity(app.getActivityClass("HospitalInvoiceHisActivity"), "222");
        }
        else if (id == R.id.tv_hos_pay) {
            ActivityNavigator.startActivity(app.getActivityClass("PrescriptionDrugPayActivity"), "", "1");
        }else {
            super.onBarClick(id);
        }

    }
}
