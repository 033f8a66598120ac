/*
 * Shows prescription drugs as plain text rows in a ListView. Items can arrive through setItems or
 * setPayInfo before initContent builds the adapter. In that case they are kept in drugs and
 * rendered once the adapter exists. A null or empty list shows the empty state instead of rows.
 */
package mroom.page.pager.drug;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base2.BaseLoadingPage;
import mroom.R;
import mroom.net.res.express.ExpressDetailsRes;
import mroom.net.res.prescription.GetSelfPayRes;

/**
 * 处方详情页：处方里的药品，一行一种（名称、数量单位、单价、用法）
 */
public class DrugDetailFragment extends BaseLoadingPage {

    private ArrayAdapter<String> adapter;
    private ArrayList<ExpressDetailsRes.ExpressDrugObj> drugs;

    public DrugDetailFragment(Context context, IllPatRes patient, String type) {
        super(context, true);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.page_simple_list);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.lv)).setAdapter(adapter);
        // Replays items that were handed in before the view existed.
        if (drugs != null) {
            setItems(drugs);
        }
    }

    public void setPayInfo(GetSelfPayRes.AllDataInfo payInfo) {
        // payInfo is dereferenced directly, so it must not be null; its itemlist is passed on as
        // is.
        setItems(payInfo.itemlist);
    }

    public void setItems(ArrayList<ExpressDetailsRes.ExpressDrugObj> drugs) {
        this.drugs = drugs;
        // Before initContent there is no adapter, so only the list is stored.
        if (adapter == null) return;
        adapter.clear();
        if (drugs == null || drugs.size() == 0) {
            showEmpty(true, "暂无药品", false);
            return;
        }
        for (ExpressDetailsRes.ExpressDrugObj drug : drugs) {
            // Each row is the name, then the number joined to its unit, then the unit price after
            // ￥, with usage on a second line.
            adapter.add(drug.itemName + "  " + drug.itemNumber + drug.itemUnit + "  ￥" + drug.itemUnitPrice + "\n" + drug.usage);
        }
        // Only the non-empty path hides the loading view.
        hideLoading();
    }
}
