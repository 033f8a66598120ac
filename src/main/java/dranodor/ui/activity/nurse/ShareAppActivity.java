/*
 * Shows a server-supplied share page and lets the user share its link to WeChat, WeChat Moments or
 * Weibo. onCreate sets up the title bar and WebView, then sends an InvitationCodeDetailRequest
 * keyed by the logged-in user's id. A successful reply stores the page address in shareUrl and
 * loads it. The right title-bar item opens a SharePopup, whose choice comes back through onResult;
 * both paths read shareUrl, so sharing works only after the request has succeeded.
 */
package dranodor.ui.activity.nurse;

import modulebase.net.manager.UserSession;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sina.weibo.sdk.share.WbShareHandler;

import modulebase.common.util.PayChannelUtil;
import modulebase.common.util.ShareHelper;
import modulebase.common.util.ToastUtil2;

import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.InvitationCodeDetailRequest;
import dranodor.net.res.nurse.GetShareUrlRes;
import dranodor.ui.popup.SharePopup;

/**
 * description ：分享下载APP
 */
public class ShareAppActivity extends TitleBarActivity {
    private WebView webView;
    /**
     * Set only from a successful (code 0) reply and stays null until then, which onRightClick
     * treats as sharing being unavailable.
     */
    private String shareUrl;
    private SharePopup shareDialog;
    /**
     * Created on the first Weibo share and reused for later ones.
     */
    private WbShareHandler weiboShareHandler;
    private InvitationCodeDetailRequest shareUrlPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        applyDarkStyle();
        showBackIcon();
        setBarTextWithColor(2, -16215041, "分享");
        setBarTextOnly(1, "分享下载APP");
        setupWebView();
        // Created once per activity instance; the null check stops a second call from replacing
        // it.
        if (shareUrlPresenter == null) {
             shareUrlPresenter = new InvitationCodeDetailRequest(this);
        }
        // The request is keyed by the current user's id, so UserSession must already hold a
        // logged-in user at this point.
        shareUrlPresenter.getRequest().setLoginUserId(UserSession.getUser().id);
        shareUrlPresenter.setListener(new InvitationCodeDetailRequest.InvitationCodeDetailListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                GetShareUrlRes invitationCodeRes = (GetShareUrlRes) result;
                // A null reply or a non-zero code leaves shareUrl empty and only shows a toast. A
                // non-zero code shows the server's own message, and a null reply shows a generic
                // busy message.
                if (invitationCodeRes!=null){
                    if (invitationCodeRes.getCode()==0){
                        shareUrl = invitationCodeRes.getObj().getQrcodeUrl();
                        webView.loadUrl(shareUrl);
                    }else ToastUtil2.showToast(invitationCodeRes.getMsg());
                }else ToastUtil2.showToast("服务器繁忙，请稍后再试");
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        shareUrlPresenter.doRequest();
        showLoadingDialog();
    }

    private void setupWebView() {
        webView = (WebView) findViewById(R.id.web_view);
        // Single-column layout together with overview mode fits the page to the screen width.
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
        webSettings.setDefaultFontSize(24);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        //优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);//启用DOM存储
        //禁用保存密码提示框
        webSettings.setSavePassword(false);
        //允许JS自动打开窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置禁止从webView访问文件数据
        webView.getSettings().setAllowFileAccess(false);
        //启用缓存
        webView.getSettings().setAppCacheEnabled(true);
        //设置不保存表单数据
        webView.getSettings().setSaveFormData(false);
        //加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        //不使用缩放按钮
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);//加载网络图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//允许混合内容
        }
        //不显示垂直及水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        //移除系统注入的JS接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    protected void onRightClick() {
        // Blocks sharing before the request has succeeded, or after it has failed.
        if (TextUtils.isEmpty(shareUrl)){
           ToastUtil2.showToast("分享不可用");
           return;
        }
        // The popup is built once and reports the chosen channel back to this activity's onResult.
        if (shareDialog == null) {
            shareDialog = new SharePopup(this);
            shareDialog.setOnPopupBackListener(this);
        }
        shareDialog.showLocation(Gravity.BOTTOM);
    }

    @Override
    public void onResult(int action, int result, Object obj) {
        // Only result decides the channel: 1 is WeChat chat, 2 is Moments and 3 is Weibo, and any
        // other value does nothing. Both WeChat channels send the same title, description,
        // shareUrl and launcher icon.
        switch (result) {
            case 1:
                PayChannelUtil.getInstance().shareToWeChat(this, "示例健康中心",
                        "一键在手，挂号交费查报告\n在线咨询，随时随地问医生\n网约护理，示例护理服务更优质",
                        shareUrl, "", R.drawable.ic_launcher);
                break;
            case 2:
                PayChannelUtil.getInstance().shareToMoments(this, "示例健康中心",
                        "一键在手，挂号交费查报告\n在线咨询，随时随地问医生\n网约护理，示例护理服务更优质",
                        shareUrl, "", R.drawable.ic_launcher);
                break;
            case 3://微博
               if (weiboShareHandler == null) {
                   weiboShareHandler = new WbShareHandler(this);
               }
                // Weibo gets only the title and the link, without the description text used by the
                // WeChat channels.
                ShareHelper shareHelper = ShareHelper.with(this, weiboShareHandler);
                shareHelper.shareWebPage("示例健康中心",shareUrl);
                break;
        }
    }
}
