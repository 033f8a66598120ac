/*
 * Shows a fixed title, a 360 dp web view and a dismiss button. setUrl loads the given address into
 * the web view.
 */
package com.lorleren.mfood.ui.view.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * 点餐说明：网页（orderUrl），“我知道了”关闭
 */
public class TipsDialog extends FoodBaseDialog {

    private final WebView webView;

    public TipsDialog(Context context) {
        super(context);
        addText(content, "点餐说明", 17);
        webView = new WebView(context);
        // Fixed height of 360 dp, converted to pixels with dp.
        content.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(360)));
        addButton("我知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }
}
