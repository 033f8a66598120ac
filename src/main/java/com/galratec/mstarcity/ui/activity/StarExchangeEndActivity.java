package com.galratec.mstarcity.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.res.StartQuesRes;

import app.star.base.IdRes;
import app.star.base.LayoutRes;
import app.star.base.R2;

import module.ui.activity.BaseActivity;

/**
 * Result screen shown after an exchange. Both buttons only close it.
 */
public class StarExchangeEndActivity extends BaseActivity {

    @BindView(R2.id.tv_tips)
    TextView tvTips;
    @BindView(R2.id.ll_tips)
    LinearLayout llTips;
    @BindView(R2.id.tv_back)
    TextView tvBack;
    @BindView(R2.id.tv_again)
    TextView tvAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_star_exchange_end);
        initWindow();
        initParams();
        initTitle(1, "");
        ButterKnife.bind(this);
        StartQuesRes.FinalEntity bean = (StartQuesRes.FinalEntity) getIntent().getSerializableExtra("bean");
        setTips("arg0");
    }

    @OnClick({R2.id.tv_back, R2.id.tv_again})
    public void onViewClicked(View view) {
        int i = view.getId();
        // tv_back and tv_again both finish this screen, returning to whichever screen started it.
        if (i == IdRes.tv_back) {
            finish();
        } else if (i == IdRes.tv_again) {
            finish();
        }
    }
}
