/*
 * Shows one drug's detail page in a web view and lets the user go on to the questionnaire screen
 * with that drug. The drug object and a type string come from the intent. The page loads the
 * drug's detail HTML5 address, and the bar title becomes the drug name when it is not empty. The
 * action button is hidden when the drug is out of stock or when the type is "1". A SaveOrderEvent
 * posted on EventBus closes the screen.
 */
package com.example.mbjpy.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mbjpy.net.res.GetDrugsRes;
import com.example.mbjpy.ui.event.SaveOrderEvent;

import drug.module.lib.R;

import modulebase.common.util.ActivityNavigator;

import modulebase.ui.activity.WebViewActivity;
import modulebase.ui.view.web.WebViewFly;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describe 药品详情
 */
public class MDrugActivityDe extends WebViewActivity {

    private View clearButton;
    private LinearLayout webTitleLayout;
    private GetDrugsRes.DrugsObj drug;
    private String type;// 为1时隐藏按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_de);
        applyDarkStyle();
        showBackIcon();

        WebViewFly webView = (WebViewFly) findViewById(R.id.web_view);
        webTitleLayout = (LinearLayout) findViewById(R.id.web_title_ll);
        TextView titleView = (TextView) findViewById(R.id.web_title_tv);
        TextView msgView = (TextView) findViewById(R.id.web_msg_tv);
        drug = (GetDrugsRes.DrugsObj) readSerializableExtra("bean");
        type = readStringExtra("arg0");
        attachWebView(webView);
        webView.setWebViewHead(webTitleLayout);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        showDetail(drug);
        webTitleLayout.setVisibility(View.GONE);
        clearButton = findViewById(R.id.tv_clear);
        clearButton.setOnClickListener(this);

        // 固定title抬头显示
        if (drug != null) {
            String title = drug.name;
            // A null or empty name keeps whatever bar title was set before.
            if (!TextUtils.isEmpty(title)) {
                setBarTextOnly(1, title);
            }

            // 判断类型，是否有货
            if (drug.outOfStock) {
                // 缺货，将按钮隐藏
                clearButton.setVisibility(View.GONE);
            }
        }
        // This check runs after the stock check and either one hides the button. Nothing shown
        // here makes it visible again.
        if (TextUtils.equals("1", type)) {
            clearButton.setVisibility(View.GONE);
        }
        EventBus.getDefault().register(this);

    }

    private void showDetail(GetDrugsRes.DrugsObj drugs) {
        this.webTitleLayout.setVisibility(View.GONE);

        // 直接加载到网页
        loadUrl(drugs.detailHtml5);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call at the end of onCreate.
        EventBus.getDefault().unregister(this);
    }

    // 接收保存订单的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(SaveOrderEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Override
    protected void onBarClick(int type) {
        if (type == R.id.tv_clear) {
            // Passes the same drug object received in the "bean" extra to the questionnaire
            // screen.
            ActivityNavigator.startActivity(MDrugActivityQs.class, drug);
        } else {
            super.onBarClick(type);
        }
    }
}
