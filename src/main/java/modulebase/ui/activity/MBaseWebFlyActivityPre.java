/*
 * Shows web content from an MBaseWeb bean, loading a URL for type 1 or titled HTML for types 2 and
 * 3. onCreate reads the bean and arg0 and sets the title bar. It hides the header block before
 * loadByType decides whether the block reappears. The right-click handler opens the activity that
 * app returns for the name PdfActivityShowSign.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.retrofits.util.JsonUtil;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.util.common.LogUtil;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.web.WebViewFly;
import modulebase.R;
import modulebase.common.utils.AppInfo;

/**
 * 显示Web界面
 */

public class MBaseWebFlyActivityPre extends WebViewActivity {
    private LinearLayout titleLayout;
    private int webType;
    TextView titleView, msgView;
    /**
     * Value of arg0. When non-empty, bar slot 2 reads 原始处方 and onRightClick passes this value on.
     */
    private String argValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_webview_pre);
        initTitleBar();
        initStatusBar();

        WebViewFly webView = (WebViewFly) findViewById(R.id.web_view);
        titleLayout = (LinearLayout) findViewById(R.id.web_title_ll);
        titleView = (TextView) findViewById(R.id.web_title_tv);
        msgView = (TextView) findViewById(R.id.web_msg_tv);
        MBaseWeb webBean = (MBaseWeb) readSerializableExtra("bean");
        argValue = readStringExtra("arg0");
        // The bean extra must be present, because its type, title and isNotBar are read directly.
        webType = webBean.type;
        LogUtil.log("WebBean:", JsonUtil.toJson(webBean));
        String title = webBean.title;
        if (!TextUtils.isEmpty(title)) {
            setBarTextOnly(1, title);
        }
        if (webBean.isNotBar) {
            hideHeader();
        }
        if (!TextUtils.isEmpty(argValue)) {
            setBarTextOnly(2,"原始处方");
        }
        attachWebView(webView);
        webView.setWebViewHead(titleLayout);
        // Runs before loadByType, so types 2 and 3 can show the header again.
        titleLayout.setVisibility(View.GONE);
        // 获取Web数据
        loadByType(webBean);
    }

    @Override
    protected void onRightClick() {
        // Looks the target class up by name through app, then passes arg0, the title 原始处方 and the
        // app version name with _1 appended; prefixing with "" turns a null argValue into the text
        // null.
        ActivityNavigator.startActivity(app.getActivityClass("PdfActivityShowSign"), "" + argValue, "原始处方", AppInfo.getInstance().getVersionName() + "_1");
    }

    /**
     * The header is visible when either text is non-empty; an empty title with the message "B"
     * shows only the message, and both empty keeps the whole block hidden.
     */
    private void setTitles(String webTitle, String webMsg) {
        int titleVis = View.GONE;
        int msgVis = View.GONE;
        if (!TextUtils.isEmpty(webTitle)) {
            titleVis = View.VISIBLE;
        }
        if (!TextUtils.isEmpty(webMsg)) {
            msgVis = View.VISIBLE;
        }
        titleView.setText(webTitle);
        msgView.setText(webMsg);
        titleView.setVisibility(titleVis);
        msgView.setVisibility(msgVis);
        if (titleVis == View.GONE && msgVis == View.GONE) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadByType(MBaseWeb webBean) {
        // Types 2 and 3 behave the same here; any type outside 1 to 3 goes to onWebBean.
        switch (webType) {
            case 1:
                // 显示URL
                titleLayout.setVisibility(View.GONE);
                loadUrl(webBean.url);
                break;
            case 2:
                // 带标题样式
                setTitles(webBean.webTitle, webBean.webMsg);
                loadHtml(webBean.htmlCode);
                break;
            case 3:
                // 带标题样式
                setTitles(webBean.webTitle, webBean.webMsg);
                loadHtml(webBean.htmlCode);
                break;
            default:
                onWebBean(webBean);
        }
    }

    /**
     * Empty by default, so a bean of another type loads nothing unless a subclass fills this in.
     */
    protected void onWebBean(MBaseWeb webBean) {

    }

}
