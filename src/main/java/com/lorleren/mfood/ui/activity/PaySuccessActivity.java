/*
 * Shows the payment-success screen. onCreate loads the layout, binds the annotated fields through
 * ButterKnife and sets up the status and title bars with a fixed title. onViewClicked then either
 * closes the screen or opens FoodOrderActivity.
 */
package com.lorleren.mfood.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import food.module.app.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;

public class PaySuccessActivity extends TitleBarActivity {
    @BindView(2131428220)
    TextView tvFinish;

    @BindView(2131427738)
    ImageView ivSucc;
    @BindView(2131428251)
    TextView tvPrice;
    @BindView(2131428242)
    TextView tvOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // Must come after setContentView, because binding looks the views up in the content that
        // was just set.
        ButterKnife.bind(this);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1,"支付成功");
    }

    @OnClick({2131428220, 2131428242})
    public void onViewClicked(View view) {
        int id =view.getId();
        if(id==R.id.tv_finish){
            finish();
        }else if(id==R.id.tv_order){
            // This branch does not call finish().
            ActivityNavigator.startActivity(FoodOrderActivity.class);
        }
    }
}
