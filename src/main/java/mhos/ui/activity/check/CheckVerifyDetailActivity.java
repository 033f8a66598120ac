/*
 * Shows one lab test report. onCreate binds the views, reads a sample number from "arg0" and a
 * CheckReportResult from "bean", fills the header with showReport and then starts the detail
 * request through onLoadingRetry. The request is built from the report's assayno and the sample
 * number. When it succeeds, handleServerMessage puts the returned list into the CheckReportAdapter
 * shown in the RecyclerView. The report field is set once in onCreate and is read by both
 * showReport and onLoadingRetry.
 */
package mhos.ui.activity.check;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.library.baseui.util.text.ColorTextUtils;
import mhos.R;
import mhos.net.check.AssayDetailRequest;
import mhos.net.res.check.CheckReportResult;
import mhos.ui.adapter.check.CheckReportAdapter;
import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

public class CheckVerifyDetailActivity extends TitleBarActivity {

    TextView verifyNameText;//检验项目名称
    TextView verifyIdText;//检验项目编号
    TextView patNameText;//姓名
    TextView deptNameText;//科室
    TextView patSexText;//性别
    TextView deptAreaText;//病区
    TextView patAgeText;//年龄
    TextView bedNumberText;//病床
    TextView sendDocText;//送检医生
    TextView checkTypeText;//标本类型
    TextView checkDocText;//检验医生
    TextView sampleIdText;//检验样本号
    TextView confirmDocText;//审核医生
    TextView diagnoseText;//临床诊断
    TextView sendTimeText;//采集日期
    TextView checkTimeText;//检验日期
    RecyclerView reportList;

    /**
     * Request object built with this activity; onLoadingRetry fills its parameters and sends it.
     */
    private AssayDetailRequest presenter;
    private CheckReportAdapter adapter;
    /**
     * After onCreate this is never null, because a missing "bean" extra is replaced by an empty
     * CheckReportResult.
     */
    private CheckReportResult report;
    /**
     * Sample number from "arg0", sent together with report.assayno on every request.
     */
    private String sampleNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the findViewById calls below, which would otherwise return
        // null.
        setContentLayout(R.layout.hos_activity_check_verify_detail, true);
        setBarTextOnly(1, "检验报告");
        showBackIcon();
        applyDarkStyle();
        verifyNameText = (TextView) findViewById(R.id.verify_name_tv);
        verifyIdText = (TextView) findViewById(R.id.verify_name_id_tv);
        patNameText = (TextView) findViewById(R.id.pat_name_tv);
        deptNameText = (TextView) findViewById(R.id.dept_name_tv);
        patSexText = (TextView) findViewById(R.id.pat_sex_tv);
        deptAreaText = (TextView) findViewById(R.id.dept_area_tv);
        patAgeText = (TextView) findViewById(R.id.pat_age_tv);
        bedNumberText = (TextView) findViewById(R.id.bed_number_tv);
        sendDocText = (TextView) findViewById(R.id.check_doc_name_send_tv);
        checkTypeText = (TextView) findViewById(R.id.check_type_tv);
        checkDocText = (TextView) findViewById(R.id.check_doc_name_tv);
        sampleIdText = (TextView) findViewById(R.id.check_sample_id_tv);
        confirmDocText = (TextView) findViewById(R.id.check_confirm_doc_name_tv);
        diagnoseText = (TextView) findViewById(R.id.check_diagnose_tv);
        sendTimeText = (TextView) findViewById(R.id.check_send_time);
        checkTimeText = (TextView) findViewById(R.id.check_time);
        reportList = (RecyclerView) findViewById(R.id.rl);
        sampleNo = readStringExtra("arg0");
        report = (CheckReportResult) readSerializableExtra("bean");
        // Substituting an empty report keeps the field non-null for showReport and onLoadingRetry,
        // which both read it without checks.
        if (report == null) {
            report = new CheckReportResult();
        }
        presenter = new AssayDetailRequest(this);
        // A RecyclerView lays out nothing without a layout manager, and this one stacks the rows
        // vertically.
        reportList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CheckReportAdapter();
        reportList.setAdapter(adapter);
        // The header is filled from the passed-in report right away, while the result rows arrive
        // later from the request started on the next line.
        showReport();
        onLoadingRetry();
    }

    private void showReport() {
        verifyNameText.setText(report.assayitemname);
        verifyIdText.setText("检验项目编号：  " + nullToEmpty(report.assayno));
        String[] colorArray = {"#666666", "#666666"};

        Spanned patName = ColorTextUtils.getColorText(colorArray, new String[]{"姓名：", report.name});
        patNameText.setText(patName);
        Spanned deptName = ColorTextUtils.getColorText(colorArray, new String[]{"科室：", report.getDeptname()});
        deptNameText.setText(deptName);
        Spanned sex = ColorTextUtils.getColorText(colorArray, new String[]{"性别：", report.getGender()});
        patSexText.setText(sex);
        // The ward, bed, specimen type and sample-number rows are always shown with an empty
        // value.
        Spanned deptArea = ColorTextUtils.getColorText(colorArray, new String[]{"病区：", ""});
        deptAreaText.setText(deptArea);
        Spanned patAge = ColorTextUtils.getColorText(colorArray, new String[]{"年龄：", report.age});
        patAgeText.setText(patAge);
        Spanned bedNo = ColorTextUtils.getColorText(colorArray, new String[]{"病床：", ""});
        bedNumberText.setText(bedNo);
        Spanned sendDoc = ColorTextUtils.getColorText(colorArray, new String[]{"送检医生：", nullToEmpty(report.sjdocname)});
        sendDocText.setText(sendDoc);
        // The sending doctor, examining doctor, collection date, test date and diagnosis rows are
        // filled but hidden with GONE.
        sendDocText.setVisibility(View.GONE);
        Spanned samplingType = ColorTextUtils.getColorText(colorArray, new String[]{"标本类型：", ""});
        checkTypeText.setText(samplingType);
        Spanned checkDoc = ColorTextUtils.getColorText(colorArray, new String[]{"检验医生：", nullToEmpty(report.inspectdocname)});
        checkDocText.setText(checkDoc);
        checkDocText.setVisibility(View.GONE);
        // This local Spanned shadows the sampleNo field inside showReport, and the field itself is
        // left untouched.
        Spanned sampleNo = ColorTextUtils.getColorText(colorArray, new String[]{"检验样本号：", ""});
        sampleIdText.setText(sampleNo);
        Spanned samplingDate = ColorTextUtils.getColorText(colorArray, new String[]{"采集日期：", report.getCollectiondate()});
        Spanned checkDate = ColorTextUtils.getColorText(colorArray, new String[]{"送检日期：", report.getCheckdate()});
        sendTimeText.setText(samplingDate);
        sendTimeText.setVisibility(View.GONE);
        checkDate = ColorTextUtils.getColorText(colorArray, new String[]{"检验日期：", report.getCheckdate()});
        // The reviewer row shows the getter's value alone, with no label prefix.
        confirmDocText.setText(report.getCheckdocname());
        checkTimeText.setText(checkDate);
        checkTimeText.setVisibility(View.GONE);
        diagnoseText.setText(report.assayname);
        diagnoseText.setVisibility(View.GONE);
    }

    private String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    protected void onLoadingRetry() {
        // Called once at the end of onCreate. Each call sets the same assayno and sampleNo again
        // before sending.
        presenter.fillParams(report.assayno, sampleNo);
        presenter.doRequest();
    }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {
        // Java tries every case label before falling back to default, whatever their order, so
        // only WHAT_SUCCEED fills the list and every other code clears the loading state.
        switch (what) {
            default:
                clearLoading();
                break;
            case ApiCallback.WHAT_SUCCEED:
                hideLoading();
                // The success data must be a List, and this raw cast does not check the element
                // type.
                List reports = (List) data;
                adapter.setData(reports);
                break;
        }
        // After the local handling, the base class receives every message from both branches.
        super.handleServerMessage(what, data, msg, tag);
    }
}
