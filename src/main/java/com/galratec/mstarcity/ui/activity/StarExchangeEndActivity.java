/*
 * Closing screen shown after an exchange. It binds its views and reads the "bean" and "arg0"
 * extras. Both of its buttons simply finish it, returning to the screen that started it.
 */
package com.galratec.mstarcity.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.res.StartQuesRes;

import com.galratec.mstarcity.R;

import modulebase.ui.base.TitleBarActivity;

public class StarExchangeEndActivity extends TitleBarActivity {

    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_again)
    TextView tvAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_exchange_end);
        initStatusBar();
        initStatusBar();
        setBarTextOnly(1, "");
        ButterKnife.bind(this);
        StartQuesRes.FinalEntity bean = (StartQuesRes.FinalEntity) getIntent().getSerializableExtra("bean");
        readStringExtra("arg0");
    }

    @OnClick({R.id.tv_back, R.id.tv_again})
    public void onViewClicked(View view) {
        int i = view.getId();
        // Both buttons end the screen the same way; neither starts a new exchange.
        if (i == R.id.tv_back) {
            finish();
        } else if (i == R.id.tv_again) {
            finish();
        }
    }
}
