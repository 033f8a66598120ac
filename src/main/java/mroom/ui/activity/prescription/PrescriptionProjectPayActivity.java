/*
 * Shows one unpaid detail read from the "bean" extra: the department, doctor and project name at
 * the top and in the title, and its drug list through UnpaidDrugAdapter.
 * PrescriptionDetailsHomeActivity fills deptName, docName and projectName just before opening this
 * screen.
 */
package mroom.ui.activity.prescription;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import modulebase.ui.base.TitleBarActivity;

import mroom.R;
import mroom.net.res.prescription.UnpaidDetailInfo;
import mroom.ui.invoice.UnpaidDrugAdapter;

public class PrescriptionProjectPayActivity extends TitleBarActivity {
    /**科室*/
    TextView deptTv;
    /**医生*/
    TextView docTv;

    TextView priceTv;

    ListView projectListView;

    private UnpaidDrugAdapter projectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_project);
        showBackIcon();
        applyDarkStyle();

        deptTv = (TextView) findViewById(R.id.project_dept_tv);
        docTv = (TextView) findViewById(R.id.project_doc_tv);
        priceTv = (TextView) findViewById(R.id.project_price_tv);
        projectListView = (ListView) findViewById(R.id.lv);

        UnpaidDetailInfo info = (UnpaidDetailInfo) readSerializableExtra("bean");
        deptTv.setText(info.deptName);
        docTv.setText(info.docName);
        // priceTv shows projectName, which the caller sets to the first drug's name, not an
        // amount.
        priceTv.setText(info.projectName);
        setBarTextOnly(1,info.projectName);

        projectAdapter = new UnpaidDrugAdapter();
        projectListView.setAdapter(projectAdapter);

        projectAdapter.setItems(info.list);
    }
}
