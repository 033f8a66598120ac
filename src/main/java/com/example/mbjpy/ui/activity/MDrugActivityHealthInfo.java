/*
 * Lists the health-information questions of the drug passed in the intent. On confirm, it posts
 * that drug to EventBus and closes.
 */
package com.example.mbjpy.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mbjpy.net.res.GetDrugsRes;

import drug.module.lib.R;
import drug.module.lib.ui.adapter.QsAdapter;

import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 添加健康信息
 */
public class MDrugActivityHealthInfo extends TitleBarActivity {

    private RecyclerView qsList;
    private QsAdapter qsAdapter;
    private GetDrugsRes.DrugsObj drug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mbase_activity_drug_health_info);
        applyDarkStyle();
        showBackIcon();
        drug = (GetDrugsRes.DrugsObj) readSerializableExtra("bean");
        qsList = findViewById(R.id.rc_qs);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        setBarTextOnly(1, "添加健康信息");

        qsList.setLayoutManager(new LinearLayoutManager(this));
        // Without a drug no adapter is set, so the list stays empty.
        if (drug != null) {
            // The questions come from the drug's healthInfoList.
            qsAdapter = new QsAdapter(drug.healthInfoList, getResources(), this);
            qsList.setAdapter(qsAdapter);
        }
    }

    @Override
    protected void onBarClick(int type) {
        // Ids other than tv_clear are passed to the base class.
        if (type == R.id.tv_clear) {
            // Hands the same drug object received in the bean extra to EventBus.getDefault().post, then
            // closes.
            EventBus.getDefault().post(drug);
            finish();
        } else {
            super.onBarClick(type);
        }
    }
}
