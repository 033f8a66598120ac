/*
 * Fills report rows with drug guidance. The title is the drug name and specification, the body is
 * usage, dosage and frequency, and the time line holds the guidance text. Null fields show as
 * empty text.
 */
package mhos.ui.adapter.disease;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

import mhos.ui.adapter.ReportRowAdapter;
import modulebase.net.res.check.DrugGuideRes;

/**
 * 用药指导：药品与规格、用法用量频次、指导说明
 */
public class DrugGuideAdapter extends ReportRowAdapter<DrugGuideRes.DrugGuideObj> {

    public DrugGuideAdapter(List<DrugGuideRes.DrugGuideObj> items, Resources resources, Context context) {
        super(items, context);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DrugGuideRes.DrugGuideObj item = items.get(position);
        show(holder, text(item.drugname) + "  " + text(item.specification),
                "用法：" + text(item.usage) + "  用量：" + text(item.dosage) + "  频次：" + text(item.frequency),
                text(item.guidance));
    }
}
