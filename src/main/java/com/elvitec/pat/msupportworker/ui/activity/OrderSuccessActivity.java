/*
 * Shows the confirmation screen after a support order is placed. It reads the order passed in
 * under the "bean" extra and offers two buttons: one opens that order's details screen by its id,
 * and the other starts the class that UserSession returns for "MainActivity".
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.os.Bundle;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.GetOrderListRes;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ActivityNavigator;
import modulebase.net.manager.UserSession;

public class OrderSuccessActivity extends TitleBarActivity {

    private GetOrderListRes.SupportOrderDetails orderDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        orderDetails = (GetOrderListRes.SupportOrderDetails) getIntent().getSerializableExtra("bean");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "预约详情");

        findViewById(R.id.tv_back_home).setOnClickListener(this);
        findViewById(R.id.tv_details).setOnClickListener(this);
    }

    @Override
    protected void onBarClick(int action) {
        if (action == R.id.tv_details) {
            // Needs the "bean" extra, because orderDetails is dereferenced here without a null
            // check and its id is passed as the single string argument.
            ActivityNavigator.startActivity(SupportOrderDetailsActivity.class, new String[]{orderDetails.id});
            return;
        }
        if (action == R.id.tv_back_home) {
            ActivityNavigator.startActivity(UserSession.getActivityClass("MainActivity"));
            return;
        }
        super.onBarClick(action);
    }
}
