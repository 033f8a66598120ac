/*
 * Shows one of two things in a single WebView set up by initWebView. If the "arg0" extra is not
 * "1", it shows a service's H5 introduction with a button to go on with booking. If it equals "1",
 * it shows the nurse home-visit service agreement whose URL is fetched from the server. Service
 * mode also reads the service from the "bean" extra and offers a right title-bar action that opens
 * its evaluations. The screen finishes on any BackEvent while it is registered on EventBus.
 */
package dranodor.ui.activity.nurse;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.ServiceProtocolRequest;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.ServiceTipRes;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.BackEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ServiceDetailsActivity extends BaseActivity {
    private WebView webView;
    /**
     * Only read when mode is not "1"; in agreement mode it stays null.
     */
    private NurseServiceTypeRes.AllService.ServiceDetails serviceDetail;
    private View bottomBar;
    private String mode;//1：协议；其他有数据
    ServiceProtocolRequest protocolRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);

        mode=readStringExtra("arg0");
        // serviceDetail must be read before initWebView, which loads its H5 URL.
        if(!TextUtils.equals("1",mode)){
            serviceDetail=(NurseServiceTypeRes.AllService.ServiceDetails)getIntent().getSerializableExtra("bean");
            setBarTextOnly(2,"查看评价");
        }
        if(serviceDetail!=null){
            String serviceName=serviceDetail.getServiceName();
            if(!TextUtils.isEmpty(serviceName)){
                setBarTextOnly(1,serviceName);
            }
        }
        // initWebView must run before the agreement branch below, which uses webView and
        // bottomBar.
        applyDarkStyle();
        showBackIcon();
        initWebView();
        EventBus.getDefault().register(this);

        if(TextUtils.equals("1",mode)){
            //服务条款
            setBarTextOnly(1,"护士上门服务协议");
            if(protocolRequest ==null){
                protocolRequest =new ServiceProtocolRequest(this);
            }
            protocolRequest.setListener(new ServiceProtocolRequest.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    ServiceTipRes res= (ServiceTipRes) result;
                    int code = res.getCode();
                    // The message is shown for every response; the URL loads only on code 0 and
                    // only when it is not empty.
                    ToastUtil2.showToast(res.getMsg());
                    if(code==0){
                        String tip = res.getServiceProtocalUrl();
                        if(!TextUtils.isEmpty(tip)){
                            webView.loadUrl(tip);
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);
                }
            });

            protocolRequest.doRequest();
            showLoadingDialog();
            // Agreement mode hides the bottom bar that holds the next button.
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRightClick() {//查看评价
        // Opens the evaluation list with the service id passed as a string.
        ActivityNavigator.startActivity(NurseServiceEvaluationActivity.class,new String[]{serviceDetail.getId()+""});
    }
    private void initWebView(){

        View tvNext=findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);

        bottomBar=findViewById(R.id.rv_bottom);

        webView=(WebView)findViewById(R.id.wb_service);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Each link the page follows loads in this same WebView and is not handed to another app.
        WebViewClient client=new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(client);
        // JavaScript is off in both modes, so page scripts do not run.
        webView.getSettings().setJavaScriptEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultFontSize(24);//设置字体大小
        webSettings.setDisplayZoomControls(false);//设置不显示放大缩小
        webSettings.setUseWideViewPort(true);
        // A cached copy is used whenever one exists, even if it has expired; the network is used
        // only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);

        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);//设置自动加载所有图片
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, http resources may load inside https pages.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        if(serviceDetail!=null){
            String h5Url=serviceDetail.getH5Introduction();
            if(!TextUtils.isEmpty(h5Url)){
                webView.loadUrl(h5Url);
            }
        }
        // The three named JavaScript interfaces are removed only in service mode.
        if(!TextUtils.equals("1",mode)){
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Passes the current service to the basic-info form; in agreement mode this button is
        // hidden along with the bottom bar.
        if(v.getId()==R.id.tv_next){
            //下一步
            ActivityNavigator.startActivity(FillInBasicInfoActivity.class,serviceDetail);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event){
        // Other screens close this one by posting BackEvent; RepayActivity and RewardActivity post
        // it after a successful submit.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters after the base teardown has run.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
