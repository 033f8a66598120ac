/*
 * Shows the checked items of one medical exam report from a list passed in at construction, with
 * no network request. initContent loads the list into ItemsAdapter, and onContentReady then
 * chooses between the empty message and the content.
 */
package mhos.ui.pager.medical;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import java.util.List;

import mhos.R;
import mhos.net.res.medical.MedicalDetailsItemRes;
import modulebase.ui.base2.BaseLoadingPage;

/**
 * 体检报告的检查项目页：每行项目名、结果（超出参考范围时标 ↑ / ↓）、参考范围
 */
public class MedicalItemsPage extends BaseLoadingPage {

    private List<MedicalDetailsItemRes> items;

    public MedicalItemsPage(Context context, List<MedicalDetailsItemRes> items) {
        super(context, true);
        this.items = items;
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.hos_page_list);
        ListView listView = (ListView) findViewById(R.id.lv);
        ItemsAdapter adapter = new ItemsAdapter();
        listView.setAdapter(adapter);
        adapter.setItems(items);
    }

    @Override
    public void onContentReady() {
        // A null or empty list shows the empty message.
        if (items == null || items.size() == 0) {
            showEmpty(true, "暂无检查项目", false);
        } else {
            hideLoading();
        }
    }

    class ItemsAdapter extends BaseListAdapter<MedicalDetailsItemRes> {
        @Override
        protected View buildView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.hos_item_check_result, parent, false);
            }
            MedicalDetailsItemRes res = items.get(position);
            String flag = res.getAbnormalflags();
            // Flag "2" appends ↑, flag "3" appends ↓, and any other value, including null, appends
            // nothing.
            String mark = "2".equals(flag) ? "↑" : "3".equals(flag) ? "↓" : "";
            // Prefers medicalexamresult and falls back to result when that is null or empty.
            String result = TextUtils.isEmpty(res.medicalexamresult) ? res.result : res.medicalexamresult;
            ((TextView) view.findViewById(R.id.item_name_tv)).setText(res.itemname);
            ((TextView) view.findViewById(R.id.item_result_tv)).setText((result == null ? "" : result) + mark);
            // Builds "down-up" and leaves a missing end blank. For example, down "3.5" with up
            // null gives "3.5-", and both empty gives "". A non-empty unit is then added after a
            // space, so "3.5-5.5" with unit "mmol/L" becomes "3.5-5.5 mmol/L".
            String range = TextUtils.isEmpty(res.refrangeDown) && TextUtils.isEmpty(res.refrangeUp) ? ""
                    : (res.refrangeDown == null ? "" : res.refrangeDown) + "-" + (res.refrangeUp == null ? "" : res.refrangeUp);
            if (!TextUtils.isEmpty(res.unit)) {
                range = range + " " + res.unit;
            }
            ((TextView) view.findViewById(R.id.item_reference_tv)).setText(range);
            return view;
        }
    }
}
