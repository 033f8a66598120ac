/*
 * Shows one information item in a WebView. onCreate reads the title and item id from the extras,
 * configures the WebView and starts InformationDetailsRequest, and onLoadingRetry reruns that
 * request. handleServerMessage then either loads the content as a URL or renders it as HTML under
 * an escaped title heading.
 */
package information.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.module.information.R;

import information.net.api.InformationDetailsRequest;
import information.net.res.InformationIntroRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

public class InformationDetailsActivity extends TitleBarActivity {

    WebView webView;
    private InformationDetailsRequest detailsRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_webview, true);
        applyDarkStyle();
        showBackIcon();

        // arg0 and arg1 carry the title and the id, in the order InformationAdapter passes them
        // when an item is clicked.
        String titleText=readStringExtra("arg0");
        String informationId =readStringExtra("arg1");
        setBarTextOnly(1,titleText);

        webView = (WebView) findViewById(R.id.web_view);
        // 获取WebView设置
        WebSettings webSettings = webView.getSettings();
        // 自适应屏幕大小展示
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 禁用密码功能
        webSettings.setSavePassword(false);
        // 禁用文件访问
        webSettings.setAllowFileAccess(false);
        // 允许加载网络图片
        webSettings.setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptEnabled(true);
        //图片
        webView.getSettings().setBlockNetworkImage(false);
        //移除系统注入的JS接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        detailsRequest =new InformationDetailsRequest(this);
        detailsRequest.setInformationId(informationId);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        detailsRequest.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object obj, String msg, String tag) {

        switch (what){
            case ApiCallback.WHAT_SUCCEED:{
                //数据加载成功
                InformationIntroRes detailsRes= (InformationIntroRes) obj;
                // A null result becomes an empty item, so newsType is null and the HTML branch
                // runs. The heading then reads "null" because String.valueOf is given a null
                // title.
                if(detailsRes==null){
                    detailsRes=new InformationIntroRes();
                }
                String newsType=detailsRes.newsType;

                // Only the exact string "URL" takes this branch. The content is then treated as an
                // address, and the bar keeps the title from the extras.
                if("URL".equals(newsType)){
                    //外链文章，打开指定网址
                    webView.loadUrl(detailsRes.content);
                    clearLoading();
                }else {
                    String htmlContent=detailsRes.content;
                    // The title is HTML-escaped before it goes into the heading, while the content
                    // is inserted unchanged as markup.
                    String head="<h3 align = center >"
                            +TextUtils.htmlEncode(String.valueOf(detailsRes.title))+"</h3>";
                    // The style makes every image span the page width with no border.
                    String css="<style>img{border:0;width:100%;}</style>";

                    webView.loadDataWithBaseURL(null, css+head + htmlContent, "text/html",
                            "utf-8", null);

                    setBarTextOnly(1,detailsRes.title);
                    clearLoading();
                }
                break;
            }
            default:{
                //数据失败
                loadingFailed();
                break;
            }
        }
        // This runs after the branch handling, for both success and failure.
        super.handleServerMessage(what, obj, msg, tag);
    }
}
