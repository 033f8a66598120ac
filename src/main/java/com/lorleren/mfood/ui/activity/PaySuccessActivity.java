package com.lorleren.mfood.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ids.AppLayoutIds;
import app.resources.ids.AppResIds;
import core.util.nav.ActivityNavigator;
import core.ui.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity {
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
        setContentView(AppLayoutIds.activity_pay_success);
        // Has to follow setContentView, since binding looks the views up in the layout just set.
        ButterKnife.bind(this);
        initWindowStyle();
        initTitleBar();
        setTitleBar(1,"支付成功");
    }

    @OnClick({2131428220, 2131428242})
    public void onViewClicked(View view) {
        int id =view.getId();
        if(id==AppResIds.tv_finish){
            finish();
        }else if(id==AppResIds.tv_order){
            ActivityNavigator.startActivity(FoodOrderActivity.class);
        }
    }
}
