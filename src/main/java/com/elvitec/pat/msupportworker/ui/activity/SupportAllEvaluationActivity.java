/*
 * Shows, in a RecyclerView, the service evaluations passed in through the intent extra "bean".
 * onCreate reads "arg0", sets up the views and then fills the adapter's list from the extra.
 */
package com.elvitec.pat.msupportworker.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvitec.pat.msupportworker.R;
import com.elvitec.pat.msupportworker.net.res.SupportServiceDetailsRes;
import com.elvitec.pat.msupportworker.ui.adapter.EvaluateAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;

public class SupportAllEvaluationActivity extends TitleBarActivity {

    private TagFlowLayout flowLayout;
    private RecyclerView recyclerView;
    private View emptyView, contentLayout;
    private LinearLayoutManager linearLayoutManager;
    private EvaluateAdapter evaluationAdapter;
    /**
     * The list backing the adapter. showEvaluations appends the intent's evaluations to it.
     */
    private ArrayList<SupportServiceDetailsRes.EvaluateEntity> evaluations = new ArrayList<SupportServiceDetailsRes.EvaluateEntity>();


    private int pageIndex = 1;
    private String argValue, lastType = "all";
    private boolean isNoneData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_all_evaluation);
        argValue = readStringExtra("arg0");
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "服务评价");


        // initViews must run first, because showEvaluations needs recyclerView set up with its
        // layout manager.
        initViews();
        showEvaluations();
    }

    private ArrayList<SupportServiceDetailsRes.EvaluateEntity> extraEvaluations;

    private void showEvaluations() {
        // If the "bean" extra is missing, the list stays empty.
        extraEvaluations = (ArrayList<SupportServiceDetailsRes.EvaluateEntity>) getIntent().getSerializableExtra("bean");
        if (extraEvaluations != null) {
            evaluations.addAll(extraEvaluations);
        }

        // The adapter is created on the first call. A later call would only pass the isNoneData
        // flag and refresh the list.
        if (evaluationAdapter == null) {
            evaluationAdapter = new EvaluateAdapter(evaluations, getResources(),SupportAllEvaluationActivity.this);
            recyclerView.setAdapter(evaluationAdapter);
        } else {
            evaluationAdapter.setNoneData(isNoneData);
            evaluationAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        flowLayout = (TagFlowLayout) findViewById(R.id.flow_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        emptyView = findViewById(R.id.rv_none);
        contentLayout = findViewById(R.id.ll_content);
        linearLayoutManager = new LinearLayoutManager(SupportAllEvaluationActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }


}
