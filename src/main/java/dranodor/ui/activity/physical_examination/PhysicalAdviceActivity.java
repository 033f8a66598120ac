/*
 * Shows one examination advice item passed as the "bean" extra. Its title goes in the bar and its
 * tooltip in the tips text. Its advice entries are listed vertically through AdviceAdapter. The
 * empty view is shown whenever there is no advice or no entries.
 */
package dranodor.ui.activity.physical_examination;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;
import dranodor.ui.physical.AdviceAdapter;

public class PhysicalAdviceActivity extends TitleBarActivity {

    private RecyclerView recyclerView;
    private TextView tipsView;
    private View emptyView;

    private PhysicalExaminationRes.ExminationAdvice advice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_advice);

        applyDarkStyle();

        showBackIcon();

        // This is null when the extra is absent. The bar title then stays unset and initViews
        // shows only the empty view.
        advice = (PhysicalExaminationRes.ExminationAdvice) getIntent().getSerializableExtra("bean");
        if (advice != null) {
            setBarTextOnly(1, advice.getTitle());
        }

        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rc_data);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        // The empty view's visibility is set on every branch below, so the layout's initial state
        // never shows through.
        emptyView = findViewById(R.id.rv_nurse_none);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // 设置数据
        if (advice != null){
            // The tooltip is shown even when the advice has no entries.
            tipsView.setText(advice.getToolTip());
            ArrayList<PhysicalExaminationRes.ExminationAdviceDetails> mList = advice.getAdviceContents();
            // The adapter is set only for a non-empty list. Otherwise the RecyclerView has no
            // adapter and the empty view stands in.
            if (mList != null && mList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                AdviceAdapter adapter = new AdviceAdapter(mList, getResources(), this);
                recyclerView.setAdapter(adapter);
            }else {
                // 无数据
                emptyView.setVisibility(View.VISIBLE);
            }
        }else {
            // 无数据
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
