/*
 * Shows one hospital news item: a header with title, tag, time and read count sits above a web
 * view that loads either a URL or inline HTML. The screen also offers sharing to WeChat, Moments
 * or Weibo. onCreate reads a ConsultInfoBean under key bean, and every later step reads that bean.
 * The share button opens a bottom menu whose choice comes back in onResult.
 */
package dranodor.ui.activity.hos;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.share.WbShareHandler;

import com.retrofits.util.JsonUtil;

import modulebase.util.common.LogUtil;
import modulebase.common.util.PayChannelUtil;
import modulebase.common.util.ShareHelper;
import modulebase.net.manager.ApiUrls;
import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.popup.menu.BottomMenuDialog;
import modulebase.ui.view.web.WebViewFly;

import dranodor.R;
import dranodor.ui.bean.ConsultInfoBean;

public class MDocHosNewDetailsActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdoc_hos_new_details);
        initTitleBar();
        showBackIcon();

        WebViewFly view = findViewById(R.id.web_view);
        titleLayout = findViewById(R.id.web_title_ll);
        titleView = findViewById(R.id.web_title_tv);
        tagView = findViewById(R.id.web_tag_tv);
        timeView = findViewById(R.id.web_time_tv);
        contentView7 = findViewById(R.id.web_msg_tv);

        // No null check follows; the bean's type, share flag, title and fullScreen flag set up the
        // bar before any content loads.
        webBean = (ConsultInfoBean) readSerializableExtra("bean");

        contentType = webBean.type;
        showShare = webBean.isShare;
        LogUtil.log("WebBean:", JsonUtil.toJson(webBean));
        String title = webBean.title;
        if (!TextUtils.isEmpty(title)) {
            setBarTextOnly(1, title);
        }
        if (showShare) {
            setBarTextOnly(2, "分享");
        }
        if (webBean.fullScreen) {
            hideHeader();
        }

        // The view is attached to the base class before bindContent, whose loadHtml and loadUrl
        // calls act on it; the header layout is then handed to the web view.
        attachWebView(view);
        view.setWebViewHead(titleLayout);
        bindContent(this.webBean);
    }

    private ConsultInfoBean webBean;
    private boolean showShare;
    private int contentType;

    private void bindContent(MBaseWeb bean) {
        fillViews();
        // Type 2 loads inline HTML and type 1 loads the URL; any other type fills the header but
        // loads nothing.
        if (2 == contentType) {
            loadHtml(webBean.html);
        } else if (1 == contentType) {
            loadUrl(bean.url);
        }
    }

    private void fillViews() {
        titleView.setText(webBean.newsTitle);
        tagView.setText(webBean.tagName);
        tagView.setVisibility(TextUtils.isEmpty(webBean.tagName) ? View.GONE : View.VISIBLE);
        timeView.setText(webBean.timeText);
        // The read count is shown as the number followed by " 阅读", so 12 becomes "12 阅读".
        contentView7.setText(webBean.readCount + " 阅读");
    }


    //################################################################
    private BottomMenuDialog bottomDialog;

    @Override
    protected void onRightClick() {
        // The menu is built once and reused; its choice reaches onResult through the back
        // listener.
        if (bottomDialog == null) {
            bottomDialog = new BottomMenuDialog(this);
            bottomDialog.setOnPopupBackListener(this);
        }
        bottomDialog.showLocation(Gravity.BOTTOM);
    }

    public void onResult(int requestCode, int position, Object obj) {
        // The link and text are built before the branch, whatever the position. Positions 1, 2 and
        // 3 share to WeChat, Moments and Weibo, and other positions do nothing.
        String url = buildShareUrl();
        String content = buildShareContent();
        if (1 == position) {
            PayChannelUtil.getInstance().shareToWeChat(this, webBean.shareTitle, content, url, webBean.shareImage, R.drawable.ic_launcher);
        } else if (2 == position) {
            PayChannelUtil.getInstance().shareToMoments(this, webBean.shareTitle, content, url, webBean.shareImage, R.drawable.ic_launcher);
        } else if (3 == position) {
            if (shareHandler == null) {
                shareHandler = new WbShareHandler(this);
            }
            ShareHelper.with(this, shareHandler).shareWebPage(webBean.newsTitle, url);
        }
    }

    private String buildShareContent() {
        // A non-empty url marks the article as a web page, so a fixed label replaces the excerpt.
        if (!TextUtils.isEmpty(webBean.url)) {
            return "[该文章来自于网页]";
        }
        String value = webBean.html;
        value = value != null ? value : "";
        // Rendering the HTML into a throwaway TextView strips the markup. The plain text is then
        // cut to 30 characters, so a 45-character text keeps only its first 30.
        Spanned spanned = Html.fromHtml(value);
        TextView tv = new TextView(this);
        tv.setText(spanned);
        String content = tv.getText().toString();
        return content.length() > 30 ? content.substring(0, 30) : content;
    }

    private String buildShareUrl() {
        String type = "头条详情";
        // The link is built from the content id and a fixed type label.
        String url = ApiUrls.getShareUrl(webBean.contentId, type);
        LogUtil.log("分享--", url);
        return url;
    }

    WbShareHandler shareHandler;


    TextView titleView;
    TextView tagView;
    TextView timeView;
    TextView contentView7;
    private LinearLayout titleLayout;

}
