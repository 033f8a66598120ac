/*
 * Shows a service agreement page with a checkbox that the user can tick only after a countdown of
 * second (10) seconds has run out. The page address comes from the extra arg0, and the OrderInfo
 * extra bean supplies the starting checkbox state. Ticking the box writes the new state into bean,
 * posts bean on the default EventBus and closes the screen, which is how the caller learns of the
 * consent. When the extra arg1 is "1", the agreement address is fetched with
 * ServiceProtocolRequest instead, and the top bar and checkbox are hidden.
 */
package dranodor.ui.activity.nurse;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import modulebase.common.util.ToastUtil2;

import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.nurse.ServiceProtocolRequest;
import dranodor.net.res.nurse.ServiceTipRes;
import dranodor.ui.event.OrderInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * description : 服务协议
 */
public class TransportDetailsActivity extends TitleBarActivity {
    private View topView, chooseView;
    /**
     * 0 means not agreed and any other value means agreed; the value picks the checkbox icon.
     */
    private int choiceState;
    private OrderInfo bean;
    private WebView webView;
    private ImageView chooseIcon;
    private String url = "", type;
    private TextView topText;
    private String timeText;
    private CountDownTimer timer;
    /**
     * Countdown length in seconds, passed to startCountdown when the views are built.
     */
    private int second = 10;
    /**
     * Set true when the countdown ends; until then, clicks on the checkbox only show a reminder.
     */
    private boolean flag = false;
    private ServiceProtocolRequest presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_details);
        bean = (OrderInfo) getIntent().getSerializableExtra("bean");
        url = readStringExtra("arg0");
        type = readStringExtra("arg1");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "服务协议");
        // Without a bean, the state stays 0 and the box starts unticked.
        if (bean != null) choiceState = bean.getState();
        initViews();
        // Type 1 replaces the extra's page with one fetched from the server and hides the
        // countdown bar and checkbox, so the user cannot give consent in this mode.
        if (TextUtils.equals("1", type)) {
            setBarTextOnly(1, "护士上门服务协议");
            if (presenter == null) {
                presenter = new ServiceProtocolRequest(this);
            }
            presenter.setListener(new ServiceProtocolRequest.ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    ServiceTipRes serviceTipRes = (ServiceTipRes) result;
                    int code = serviceTipRes.getCode();
                    // The server's message is shown whatever the code; the page loads only when
                    // the code is 0 and the returned address is non-empty.
                    ToastUtil2.showToast(serviceTipRes.getMsg());
                    if (code == 0 && !TextUtils.isEmpty(serviceTipRes.getServiceProtocalUrl())) {
                        webView.loadUrl(serviceTipRes.getServiceProtocalUrl());
                    }
                }

                @Override
                public void onError(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            presenter.doRequest();
            showLoadingDialog();
            topView.setVisibility(View.GONE);
            chooseView.setVisibility(View.GONE);
        }
    }

    protected void initViews() {
        topView = findViewById(R.id.rv_top);
        chooseView = findViewById(R.id.rv_choose);
        chooseView.setOnClickListener(this);
        topText = (TextView) findViewById(R.id.tv_top);
        webView = (WebView) findViewById(R.id.web_view);
        chooseView.setOnClickListener(this);
        chooseIcon = (ImageView) findViewById(R.id.iv_choose);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings2 = webView.getSettings();
        webSettings2.setDefaultFontSize(16);
        webSettings2.setDisplayZoomControls(false);
        webSettings2.setUseWideViewPort(true);
        //优先使用缓存
        webSettings2.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings2.setDomStorageEnabled(true);//启用DOM存储
        //禁用保存密码提示框
        webSettings2.setSavePassword(false);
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
        // An empty arg0 leaves the page blank until the type 1 request, if there is one, supplies
        // an address.
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
        if (choiceState == 0) {
            chooseIcon.setImageResource(R.drawable.icon_search_item_checked_false);
        } else {
            chooseIcon.setImageResource(R.drawable.icon_search_item_checked_true);
        }
        // The countdown starts while the views are built, including in type 1 mode where its bar
        // is hidden.
        startCountdown(second);
    }

    public void startCountdown(int second) {

        // Ticks once per second; for second = 10 the total duration is 10000 ms.
        timer = new CountDownTimer(second * 1000, 1000) {
            @Override
            public void onTick(long l) {
                timeText = formatCountdown(l);
                // The two colors pair index by index with the two text pieces: the prompt in grey
                // and the remaining time highlighted.
                String colors[] = {"#666666", "#f4888c"};
                String text[] = {"请详细阅读", formatCountdown(l)};
                Spanned spanned = ColorTextUtils.getColorText(colors, text);
                topText.setText(spanned);
            }

            @Override
            public void onFinish() {
                flag = true;
            }
        };
        timer.start();
    }

    /**
     * Formats a duration as its seconds field by treating millis as a time after the epoch in GMT,
     * so no local offset shifts it. For example, 9500 ms is 00:00:09.5, which gives 09秒. Only the
     * seconds field is printed, so 65000 gives 05秒; the ten-second countdown stays under that
     * limit.
     */
    public static String formatCountdown(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("ss秒");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return dateFormat.format(millis);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rv_choose) {
            // Before the countdown ends, clicks are refused with a centered toast.
            if (!flag) {
                ToastUtil2.showToast("请仔细阅读", Gravity.CENTER);
                return;
            }
            // Ticking is the only path that reports back: it stores state 1 in bean, posts bean on
            // EventBus and finishes. Unticking only changes the local state and the icon, and
            // nothing is posted.
            if (choiceState == 0) {
                choiceState = 1;
                chooseIcon.setImageResource(R.drawable.icon_search_item_checked_true);
                bean.setState(choiceState);
                EventBus.getDefault().post(bean);
                TransportDetailsActivity.this.finish();
            } else {
                choiceState = 0;
                chooseIcon.setImageResource(R.drawable.icon_search_item_checked_false);
            }
        } else super.onClick(v);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so that its ticks stop updating views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
