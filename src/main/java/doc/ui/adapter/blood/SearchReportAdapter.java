/*
 * Fills report rows with name, date and risk level name.
 */
package doc.ui.adapter.blood;

import android.app.Activity;
import android.content.res.Resources;

import java.util.ArrayList;

import dranodor.net.res.blood_assessment.SearchBloodAssessmentOrderRes;

/**
 * 按身份证号查到的血脂报告：姓名、日期、风险分层；支付状态 0 为待支付
 */
public class SearchReportAdapter extends ReportAdapter<SearchBloodAssessmentOrderRes.BloodReport> {

    public SearchReportAdapter(ArrayList<SearchBloodAssessmentOrderRes.BloodReport> reports, Resources resources, Activity activity) {
        super(reports, activity);
    }

    @Override
    protected boolean bind(ReportHolder holder, SearchBloodAssessmentOrderRes.BloodReport report) {
        // Every text is set directly from the report fields.
        holder.nameView.setText(report.name);
        holder.timeView.setText(report.createTime);
        holder.stateView.setText(report.resultLevelName);
        // The pay button appears only when payStatus is exactly "0" and the base adapter has a
        // user id.
        return "0".equals(report.payStatus);
    }
}
