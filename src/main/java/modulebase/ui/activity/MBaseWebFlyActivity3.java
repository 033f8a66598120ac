/*
 * Shows web content together with a consent form: agree and disagree buttons, a yes/no
 * sign-on-behalf choice and an opinion box. onCreate reads an MBaseWeb bean and arg0, sets up the
 * bar and web view, then loads a URL or HTML by the bean's type. Agree needs a choice first; it
 * then posts a SignValuationEvent with arg0, the choice and any opinion on EventBus and closes.
 * Disagree only closes.
 */
package modulebase.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import com.retrofits.util.JsonUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.event.SignValuationEvent;
import modulebase.ui.view.web.WebViewFly;
import modulebase.R;

public class MBaseWebFlyActivity3 extends WebViewActivity {
    private LinearLayout titleLayout;
    private int webType;
    TextView titleView, msgView;
    private String argValue;
    private EditText opinionEdit;
    private RadioButton yesRadio;
    private RadioButton noRadio;
    /**
     * Empty until a radio button is checked, then "1" for yes or "0" for no; it is never reset to
     * empty, so once chosen the agree check always passes.
     */
    String signFlag = "";

    @Override
    protected void onBarClick(int res) {
        if (res == R.id.tv_disagree) {
            finish();
        } else if (res == R.id.tv_agree) {
            // Blocks agree until a radio button has been checked; the toast prompts for a choice
            // and the screen stays open.
            if (TextUtils.isEmpty(signFlag)) {
                ToastUtil2.showToast("请选择是否代签");
                return;
            }
            SignValuationEvent event = new SignValuationEvent();
            // serviceId and str both carry the same arg0 value.
            event.serviceId = event.str = argValue;
            event.otherSignatureFlag = signFlag;
            String opinionStr = opinionEdit.getText().toString();
            // An empty opinion box leaves userOrFamilyOpinions unset instead of sending an empty
            // string.
            if (!TextUtils.isEmpty(opinionStr)) {
                event.userOrFamilyOpinions = opinionStr;
            }
            EventBus.getDefault().post(event);
            finish();
        } else {
            // Any other id goes to the parent's handling.
            super.onBarClick(res);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_webview3);
        initTitleBar();
        initStatusBar();
        WebViewFly webView = (WebViewFly) findViewById(R.id.web_view);
        titleLayout = (LinearLayout) findViewById(R.id.web_title_ll);
        titleView = (TextView) findViewById(R.id.web_title_tv);
        msgView = (TextView) findViewById(R.id.web_msg_tv);


        // The bean extra must be present, because its type, title and isNotBar are read straight
        // away.
        MBaseWeb webBean = (MBaseWeb) readSerializableExtra("bean");
        argValue = readStringExtra("arg0");
        webType = webBean.type;
        LogUtil.log("WebBean:", JsonUtil.toJson(webBean));
        String title = webBean.title;
        if (!TextUtils.isEmpty(title)) {
            setBarTextOnly(1, title);
        }
        if (webBean.isNotBar) {
            hideHeader();
        }

        attachWebView(webView);
        webView.setWebViewHead(titleLayout);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false);//垂直不显示滚动条
        // Runs before loadByType, so types 2 and 3 can show the header again.
        titleLayout.setVisibility(View.GONE);
        // 获取Web数据
        loadByType(webBean);
        // The activity itself listens; its onBarClick branches on tv_disagree and tv_agree.
        findViewById(R.id.tv_disagree).setOnClickListener(this);
        findViewById(R.id.tv_agree).setOnClickListener(this);
        opinionEdit = findViewById(R.id.et_advice);
        yesRadio = findViewById(R.id.rb_yes);
        noRadio = findViewById(R.id.rb_no);
        // Each listener checks its own button's isChecked rather than the passed flag, so only a
        // button becoming checked writes signFlag, and unchecking does nothing.
        noRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (noRadio.isChecked()) {
                    signFlag = "0";
                }
            }
        });
        yesRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (yesRadio.isChecked()) {
                    signFlag = "1";
                }
            }
        });
    }

    /**
     * The header shows when at least one text is non-empty: a title of "A" with an empty message
     * shows the title, hides the message and keeps the header visible.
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
        // Type 1 loads bean.url with the header hidden; types 2 and 3 share one path that fills
        // the header texts and loads bean.htmlCode; any other type goes to onWebBean.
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
     * Hook for types other than 1, 2 and 3; it is empty here, so such a bean loads nothing unless
     * a subclass overrides it.
     */
    protected void onWebBean(MBaseWeb webBean) {

    }

}
