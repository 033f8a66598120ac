/*
 * Builds one DiscountListPage in mode 10, places its view in the frame container and starts its
 * first load.
 */
package mmine.ui.activity.discount;

import android.os.Bundle;
import android.view.ViewGroup;

import mmine.R;
import mmine.ui.discount2.DiscountListPage;

import modulebase.ui.base.TitleBarActivity;

/**
 * 支付时选优惠券：DiscountListPage 模式 10，点一张券或“不使用”后把结果发给支付页并关闭
 */
public class MMineDiscountOptionActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmine_activity_discount_option);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "选择优惠券");
        DiscountListPage page = new DiscountListPage(this, 10);
        ((ViewGroup) findViewById(R.id.discount_option_fl)).addView(page.getContentView());
        // Called after addView, so the page's view is in the layout before its request starts.
        page.onLoadingRetry();
    }
}
