/*
 * Shows one doctor's name, title, hospital, department, skill and picture consultation price, with
 * two actions below. setDoc can run before or after the dialog is created, because showDoc draws
 * only once both the views and the doctor exist, and onCreate calls it again. Either action view
 * dismisses the dialog and reports type 0, with action 1 for evaluation or 2 for consultation.
 */
package mhos.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mhos.R;
import mhos.net.res.medical.MedicalDoc;
import modulebase.ui.dialog.BaseDialog;

/**
 * 报告解读的医生：显示医生信息，按钮 1 查看评价，按钮 2 图文咨询（onAction(0, 1|2)）
 */
public class MedicalDocDialog extends BaseDialog {

    private MedicalDoc doc;
    private TextView nameTv, deptTv, skillTv, priceTv;

    public MedicalDocDialog(Context context) {
        super(context, R.style.HosDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_dialog_medical_doc);
        nameTv = (TextView) findViewById(R.id.doc_name_tv);
        deptTv = (TextView) findViewById(R.id.doc_dept_tv);
        skillTv = (TextView) findViewById(R.id.doc_skill_tv);
        priceTv = (TextView) findViewById(R.id.doc_price_tv);
        findViewById(R.id.doc_evaluate_tv).setOnClickListener(this);
        findViewById(R.id.doc_consult_tv).setOnClickListener(this);
        showDoc();
    }

    public void setDoc(MedicalDoc doc) {
        this.doc = doc;
        showDoc();
    }

    public MedicalDoc getDoc() {
        return doc;
    }

    private void showDoc() {
        // nameTv is null until onCreate runs, so an early setDoc only stores the doctor.
        if (nameTv == null || doc == null) {
            return;
        }
        nameTv.setText(doc.docName + "  " + (doc.docTitle == null ? "" : doc.docTitle));
        deptTv.setText((doc.hosName == null ? "" : doc.hosName) + "  " + (doc.deptName == null ? "" : doc.deptName));
        // A null skill shows a fixed placeholder instead of empty text.
        skillTv.setText(doc.docSkill == null ? "暂未填写" : doc.docSkill);
        priceTv.setText("图文咨询：" + doc.getPicConsultPrice() + "元");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only two views have this listener, so anything other than the evaluate view is the
        // consult view.
        int action = id == R.id.doc_evaluate_tv ? 1 : 2;
        dismiss();
        if (listener != null) {
            listener.onAction(0, action);
        }
    }
}
