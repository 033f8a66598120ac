/*
 * Fills report rows with discharge summaries. The title is department and doctor, the body puts
 * admission diagnosis, discharge diagnosis, treatment and discharge advice on four lines, and the
 * time line shows the stay as admission date 至 discharge date. Null fields show as empty.
 */
package mhos.ui.adapter.history;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

import mhos.net.res.disease_his.CheckOutRes;
import mhos.ui.adapter.ReportRowAdapter;

/**
 * 出院小结：科室与住院日期，入/出院诊断、诊疗经过、出院医嘱
 */
public class CheckOutSummaryAdapter extends ReportRowAdapter<CheckOutRes.CheckOutObj> {

    public CheckOutSummaryAdapter(List<CheckOutRes.CheckOutObj> items, Resources resources, Context context) {
        super(items, context);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CheckOutRes.CheckOutObj item = items.get(position);
        show(holder, text(item.deptname) + "  " + text(item.docname),
                "入院诊断：" + text(item.indiagnosis) + "\n出院诊断：" + text(item.outdiagnosis)
                        + "\n诊疗经过：" + text(item.treatment) + "\n出院医嘱：" + text(item.outadvice),
                text(item.inhospitaldate) + " 至 " + text(item.outhospitaldate));
    }
}
