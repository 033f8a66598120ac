/*
 * Hosts a WebViewFly whose content comes from the bean extra. onCreate first applies the bean's
 * bar title and isNotBar flag. It then hands the web view to the parent through attachWebView and
 * gives it the title layout as its head. Finally applyWebType loads a URL for type 1, or HTML with
 * an optional title and message header for types 2 and 3. Any other type goes to the overridable
 * onBeanReady.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.retrofits.util.JsonUtil;

import modulebase.R;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.web.WebViewFly;
import modulebase.util.common.LogUtil;

/**
 * Web page driven by the MBaseWeb "bean" extra. Its type picks url, html, or subclass handling in
 * onBeanReady.
 */
public class MBaseWebFlyActivity extends WebViewActivity {

    TextView titleView, msgTextView;
    private LinearLayout titleLayout;
    /**
     * Only 1, 2 and 3 get their own branch; 0 or any other value falls to onBeanReady.
     */
    private int webType;//0,加载bean  1,加载url  2，加载html  3更新面板


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mbase_activity_webview);
        applyDarkStyle();
        showBackIcon();
        WebViewFly webView = (WebViewFly) findViewById(R.id.web_view);

        titleLayout = (LinearLayout) findViewById(R.id.web_title_ll);
        titleView = (TextView) findViewById(R.id.web_title_tv);
        msgTextView = (TextView) findViewById(R.id.web_msg_tv);

        // The bean extra is required: it is dereferenced with no null check.
        MBaseWeb bean = (MBaseWeb) readSerializableExtra("bean");
        webType = bean.type;
        LogUtil.log("WebBean:", JsonUtil.toJson(bean));
        String title = bean.title;
        if (!TextUtils.isEmpty(title)) {
            setBarTextOnly(1, title);
        }
        if (bean.isNotBar) {
            hideHeader();
        }

        attachWebView(webView);
        webView.setWebViewHead(titleLayout);

        // Runs before applyWebType, so types 2 and 3 can show the header again.
        titleLayout.setVisibility(View.GONE);
        applyWebType(bean);
    }


    private void applyWebType(MBaseWeb bean) {
        switch (webType) {
            case 1://加载url
                titleLayout.setVisibility(View.GONE);
                loadUrl(bean.url);
                break;
            case 2://加载html
                setTitles(bean.webTitle,bean.webMsg);
                loadHtml(bean.htmlCode);
                break;
            case 3://更新面板
                setTitles(bean.webTitle,bean.webMsg);
                loadHtml(bean.htmlCode);
                break;
            default:
                onBeanReady(bean);
                break;
        }

    }

    /**
     * Empty hook, called during onCreate after the web view is attached and the header hidden, so
     * an override can load its own content.
     */
    protected void onBeanReady(MBaseWeb bean) {

    }

    /**
     * Each text view is hidden when its string is null or empty, and the header shows if at least
     * one stays visible; a title "A" with an empty message shows only the title row.
     */
    private void setTitles(String webTitle,String msg){

        int visTitle = TextUtils.isEmpty(webTitle) ? View.GONE : View.VISIBLE;
        int visMsg = TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE;
        titleView.setText(webTitle);
        msgTextView.setText(msg);
        titleView.setVisibility(visTitle);
        msgTextView.setVisibility(visMsg);

        if (visTitle==View.GONE&&visMsg==View.GONE){
            titleLayout.setVisibility(View.GONE);
        }else titleLayout.setVisibility(View.VISIBLE);
    }
}
