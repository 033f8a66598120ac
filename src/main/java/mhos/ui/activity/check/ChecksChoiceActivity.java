/*
 * Offers two report categories. A tap on either row stores its category code and opens
 * ChectCategoryActivity with the patient, that code and the patient and visit numbers read from
 * the launching intent.
 */
package mhos.ui.activity.check;

import android.os.Bundle;
import android.view.View;

import mhos.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;

public class ChecksChoiceActivity extends TitleBarActivity {

    private IllPatRes patient;
    private String categoryCode, patientNo, visitNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checks_choice);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "检查报告");
        findViewById(R.id.check_1_ll).setOnClickListener(this);
        findViewById(R.id.check_2_ll).setOnClickListener(this);
        patient = (IllPatRes) readSerializableExtra("bean");
        // The value read here is replaced by "1-1" or "1-2" before it is ever passed on.
        categoryCode = readStringExtra("arg0");
        patientNo = readStringExtra("arg1");
        visitNo = readStringExtra("arg2");
    }

    @Override
    public void onClick(View v) {
        // Base-class click handling runs first for every view, and ids other than the two rows
        // then do nothing here.
        super.onClick(v);
        if (v.getId() == R.id.check_1_ll) {
            categoryCode = "1-1";
            ActivityNavigator.startActivity(ChectCategoryActivity.class, patient, categoryCode, patientNo, visitNo);
        } else if (v.getId() == R.id.check_2_ll) {
            categoryCode = "1-2";
            ActivityNavigator.startActivity(ChectCategoryActivity.class, patient, categoryCode, patientNo, visitNo);
        }
    }

}
