/*
 * Lets the user pick one of five examination types. Each row sets a type code and display name and
 * opens ChecksActivity with the patient, patient number, visit number, department code, code and
 * name, in that order. The patient and the three numbers come from the launching intent and are
 * passed on unchanged.
 */
package mhos.ui.activity.check;

import android.os.Bundle;
import android.view.View;

import mhos.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;

public class ChectCategoryActivity extends TitleBarActivity {

    private IllPatRes patient;
    /**
     * These hold the last picked type, and each click overwrites both before launching.
     */
    private String typeCode, typeName;
    private String patientNo, visitNo, deptCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chect_category);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "检查报告");
        patient = (IllPatRes) readSerializableExtra("bean");
        patientNo = readStringExtra("arg0");
        visitNo = readStringExtra("arg1");
        deptCode = readStringExtra("arg2");
        // The activity itself listens to all five rows, and onClick tells them apart by view id.
        findViewById(R.id.check_1_ll).setOnClickListener(this);
        findViewById(R.id.check_2_ll).setOnClickListener(this);
        findViewById(R.id.check_3_ll).setOnClickListener(this);
        findViewById(R.id.check_4_ll).setOnClickListener(this);
        findViewById(R.id.check_5_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Row 1 gives inspcettyp_bchao with B超, row 2 gives inspcettyp_pacs with 放射, row 3 gives
        // inspcettyp_bingli with 病理, row 4 gives inspcettyp_xindian with 心电, and row 5 gives
        // inspcettyp_neijing with 内镜. Any other id launches nothing.
        if (id == R.id.check_1_ll) {
            typeCode = "inspcettyp_bchao";
            typeName = "B超";
            ActivityNavigator.startActivity(ChecksActivity.class, patient, patientNo, visitNo, deptCode, typeCode, typeName);
        } else if (id == R.id.check_2_ll) {
            typeCode = "inspcettyp_pacs";
            typeName = "放射";
            ActivityNavigator.startActivity(ChecksActivity.class, patient, patientNo, visitNo, deptCode, typeCode, typeName);
        } else if (id == R.id.check_3_ll) {
            typeCode = "inspcettyp_bingli";
            typeName = "病理";
            ActivityNavigator.startActivity(ChecksActivity.class, patient, patientNo, visitNo, deptCode, typeCode, typeName);
        } else if (id == R.id.check_4_ll) {
            typeCode = "inspcettyp_xindian";
            typeName = "心电";
            ActivityNavigator.startActivity(ChecksActivity.class, patient, patientNo, visitNo, deptCode, typeCode, typeName);
        } else if (id == R.id.check_5_ll) {
            typeCode = "inspcettyp_neijing";
            typeName = "内镜";
            ActivityNavigator.startActivity(ChecksActivity.class, patient, patientNo, visitNo, deptCode, typeCode, typeName);
        }
    }
}
